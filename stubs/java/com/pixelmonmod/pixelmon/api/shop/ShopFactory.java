/* Stand-in for Pixelmon's ShopFactory: builds a shop and opens it as a shop screen on the player's client. */
package com.pixelmonmod.pixelmon.api.shop;

import com.pixelmonmod.pixelmon.client.gui.npc.ShopScreen;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public final class ShopFactory {

    private ShopFactory() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private boolean sellable = true;
        private List<ShopItem> items = List.of();

        public Builder sellable(boolean sellable) {
            this.sellable = sellable;
            return this;
        }

        public Builder items(List<ShopItem> items) {
            this.items = List.copyOf(items);
            return this;
        }

        public void send(ServerPlayer player) {
            player.client.setScreen(new ShopScreen(items, sellable));
        }
    }
}
