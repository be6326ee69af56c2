/*
 * Client-only subscriber that appends a gold buy line and a green sell line to item tooltips,
 * using ClientShopPrices, and empties that table when the player logs out. Each line is added only
 * when the merged entry reports that side of the trade, and every price goes through format.
 */
package fr.elletia.pixelgoshop.client;

import fr.elletia.pixelgoshop.PixelGOShop;
import fr.elletia.pixelgoshop.network.ItemPricesPayload;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Writes what the shops charge and pay into the items' tooltips, and clears
 * the price table on logout.
 */
@EventBusSubscriber(modid = PixelGOShop.MOD_ID, value = Dist.CLIENT)
public final class ShopPriceTooltip {

    /**
     * Prices in tooltips show at most this many decimals.
     */
    private static final int MAX_DECIMALS = 2;

    private ShopPriceTooltip() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.isEmpty()) {
            return;
        }

        // A null result means no received entry matches this stack, so the tooltip is left
        // unchanged.
        ItemPricesPayload.Entry price = ClientShopPrices.find(stack);
        if (price == null) {
            return;
        }

        // The table is emptied on logout, so an item we have a price for
        // always refers to the server we are still connected to.
        List<Component> tooltip = event.getToolTip();
        if (price.isPurchasable()) {
            tooltip.add(Component.translatable(
                    "tooltip.pixelgo_shop.buy_price",
                    format(price.buyPrice())
            ).withStyle(ChatFormatting.GOLD));
        }
        if (price.isSellable()) {
            tooltip.add(Component.translatable(
                    "tooltip.pixelgo_shop.sell_price",
                    format(price.sellPrice())
            ).withStyle(ChatFormatting.GREEN));
        }
    }

    /** Rounded half-up to at most {@code MAX_DECIMALS} decimals, with
     *  trailing zeros dropped. */
    private static String format(double price) {
        // BigDecimal.valueOf works from the double's shortest decimal string, so 1.005 rounds
        // half-up to 1.01.
        BigDecimal rounded = BigDecimal.valueOf(price).setScale(MAX_DECIMALS, RoundingMode.HALF_UP);
        // 12.50 becomes "12.5" and 3.00 becomes "3". toPlainString keeps 100 from printing as 1E+2
        // after the zeros are stripped.
        return rounded.stripTrailingZeros().toPlainString();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientShopPrices.clear();
    }
}
