/* Stand-in for Minecraft's ServerPlayer: a player on the integrated server, connected to one client. */
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {

    /** The client this player plays on; what the server sends it reaches this client. */
    public final Minecraft client;

    public ServerPlayer(Minecraft client) {
        this.client = client;
    }

    /** Shown in the client's chat. */
    public void sendSystemMessage(Component message) {
        client.chat.add(message);
    }

    /** What the server does when the client uses the item in that hand. */
    public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        return getItemInHand(hand).getItem().use(new Level(false), this, hand);
    }
}
