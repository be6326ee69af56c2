/*
 * Bridges the Portable Shop item and the shop system on the server. openSelection filters the
 * shops found by ShopIndex through the config and sends them as a ShopListPayload. The client's
 * choice comes back through openShop, which checks the held item, the key and the config again
 * before building the shop with ShopFactory. sendPrices sends the current ShopPrices snapshot.
 */
package fr.elletia.pixelgoshop.shop;

import com.pixelmonmod.pixelmon.api.shop.ShopFactory;

import fr.elletia.pixelgoshop.PixelGOShopConfig;
import fr.elletia.pixelgoshop.PixelGOShopItems;
import fr.elletia.pixelgoshop.network.ItemPricesPayload;
import fr.elletia.pixelgoshop.network.ShopListPayload;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Turns the Portable Shop item into a shop selection/opening service.
 */
public final class PortableShopService {

    private PortableShopService() {}

    /**
     * Resolves the discovered shops the server allows, packages each with a copy of the exact
     * catalogue the shop opens, and asks the client to show the selection screen.
     */
    public static boolean openSelection(final ServerPlayer player) {
        final List<ShopEntry> all = ShopIndex.get().entries();
        // The config filter is applied here and again in openShop, because the config may change
        // between listing and opening.
        final List<ShopEntry> allowed = all.stream().filter(entry -> PixelGOShopConfig.isEnabled(entry.key())).toList();

        if (allowed.isEmpty()) {
            // The message tells apart having no shops at all from having shops that the config has
            // all disabled.
            player.sendSystemMessage(Component.translatable(
                    all.isEmpty() ? "message.pixelgo_shop.no_shops" : "message.pixelgo_shop.all_disabled")
                    .withStyle(ChatFormatting.RED));
            // The return value tells the caller whether a screen was requested; false means only
            // an error message was sent.
            return false;
        }

        final List<ShopListPayload.Entry> payloadEntries = allowed.stream()
                .map(entry -> new ShopListPayload.Entry(
                        entry.key(),
                        entry.nameKey(),
                        entry.variant(),
                        entry.icon(),
                        stockOf(entry),
                        entry.sellable()))
                .toList();

        PacketDistributor.sendToPlayer(player, new ShopListPayload(payloadEntries));
        return true;
    }

    // Sends the current price snapshot to each of the given players.
    public static void sendPrices(final Stream<ServerPlayer> players) {
        // The snapshot is built once and the same payload object is sent to every player in the
        // stream.
        final ItemPricesPayload payload = new ItemPricesPayload(ShopPrices.snapshot());
        players.forEach(player -> PacketDistributor.sendToPlayer(player, payload));
    }

    // Every stack the shop catalogue lists, stripped to a count of one, in catalogue order.
    private static List<ItemStack> stockOf(final ShopEntry shop) {
        // Copies are made so that the sent stacks never share the catalogue's own stack objects
        // and always show a count of one.
        return shop.items().stream().map(item -> item.itemStack().copyWithCount(1)).toList();
    }

    /**
     * Sends a chosen shop's catalogue to the player. Re-validates the shop key against the server's
     * own discovered shops so a tampered packet can never open an arbitrary shop.
     */
    public static void openShop(final ServerPlayer player, final String shopKey) {
        // Without the item in either hand, the request is dropped silently and no message is sent.
        if (!isHoldingPortableShop(player)) {
            return;
        }

        final Optional<ShopEntry> found = ShopIndex.get().find(shopKey);
        // Unknown keys and disabled shops get the same message.
        if (found.isEmpty() || !PixelGOShopConfig.isEnabled(shopKey)) {
            player.sendSystemMessage(Component.translatable("message.pixelgo_shop.unknown_shop")
                    .withStyle(ChatFormatting.RED));
            return;
        }

        final ShopEntry shop = found.get();
        // The shop is built from the server's own entry, so only the key comes from the client.
        ShopFactory.builder()
                .sellable(shop.sellable())
                .items(shop.items())
                .send(player);
    }

    /**
     * Returns true if the player is holding the Portable Shop on either hand.
     */
    public static boolean isHoldingPortableShop(final ServerPlayer player) {
        for (final InteractionHand hand : InteractionHand.values()) {
            if (player.getItemInHand(hand).is(PixelGOShopItems.PORTABLE_SHOP.get())) {
                return true;
            }
        }
        return false;
    }
}
