/*
 * Registers two client-bound payloads (the shop list and the item prices) and one server-bound
 * request to open a shop, all under a single protocol version. Each handler defers its work with
 * enqueueWork instead of acting on the thread that received the packet. Client handlers pass the
 * entries on to PixelGOShopClientHooks, and the server handler passes the requested key to
 * PortableShopService.
 */
package fr.elletia.pixelgoshop.network;

import fr.elletia.pixelgoshop.client.PixelGOShopClientHooks;
import fr.elletia.pixelgoshop.shop.PortableShopService;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers and handles the mod's network payloads.
 */
public final class PixelGOShopNetwork {

    /**
     * Every payload here is registered under this version, so both sides must register the same
     * value.
     */
    private static final String PROTOCOL_VERSION = "2";

    private PixelGOShopNetwork() {}

    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // Client-bound: the server sends this so the client opens the selection screen.
        registrar.playToClient(
                ShopListPayload.TYPE,
                ShopListPayload.STREAM_CODEC,
                PixelGOShopNetwork::onShopList);

        registrar.playToClient(
                ItemPricesPayload.TYPE,
                ItemPricesPayload.STREAM_CODEC,
                PixelGOShopNetwork::onItemPrices);

        // Server-bound: the only packet the client sends, naming the shop it picked.
        registrar.playToServer(
                OpenShopPayload.TYPE,
                OpenShopPayload.STREAM_CODEC,
                PixelGOShopNetwork::onOpenShop);
    }

    private static void onShopList(final ShopListPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> PixelGOShopClientHooks.openSelectionScreen(payload.entries()));
    }

    private static void onItemPrices(final ItemPricesPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> PixelGOShopClientHooks.setItemPrices(payload.entries()));
    }

    private static void onOpenShop(final OpenShopPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // Work is done only when the sender is a server player; any other player type is
            // ignored without a reply.
            if (context.player() instanceof ServerPlayer player) {
                // No checks are made here; openShop checks the held item, the key and the config
                // itself.
                PortableShopService.openShop(player, payload.shopKey());
            }
        });
    }
}
