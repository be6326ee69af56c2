/*
 * Wires the mod into the NeoForge lifecycle. The constructor registers the item, network,
 * creative-tab and config-reload listeners on the mod bus. ServerEvents, on the game bus, installs
 * the shop index reload listener, pushes price tables on data pack sync and empties the static
 * ShopIndex when the server stops. Both price pushes, on sync and on config reload, go through
 * PortableShopService.sendPrices, so players always receive the same table format.
 */
package fr.elletia.pixelgoshop;

import fr.elletia.pixelgoshop.network.PixelGOShopNetwork;
import fr.elletia.pixelgoshop.shop.PortableShopService;
import fr.elletia.pixelgoshop.shop.ShopIndex;
import fr.elletia.pixelgoshop.shop.ShopIndexReloadListener;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point. Registers the portable shop item, the network payloads,
 * the common config and the shop index reload listener.
 */
@Mod(PixelGOShop.MOD_ID)
public class PixelGOShop {

    public static final String MOD_ID = "pixelgo_shop";
    public static final Logger LOGGER = LoggerFactory.getLogger("PixelGO - Shop");

    /**
     * Runs once at mod load with this mod's bus. The config is registered as COMMON, so the same
     * spec backs PixelGOShopConfig on both sides.
     */
    public PixelGOShop(IEventBus modBus, ModContainer modContainer) {
        PixelGOShopItems.ITEMS.register(modBus);

        modBus.addListener(PixelGOShopNetwork::register);
        modBus.addListener(PixelGOShop::addCreativeTabItems);
        modBus.addListener(PixelGOShop::onConfigReloaded);

        modContainer.registerConfig(ModConfig.Type.COMMON, PixelGOShopConfig.SPEC);
    }

    /**
     * For example, id("portable_shop") gives the location "pixelgo_shop:portable_shop".
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    private static void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are shared ResourceKey constants, so identity comparison is enough here.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(PixelGOShopItems.PORTABLE_SHOP.get());
        }
    }

    /**
     * When this mod's config file is reloaded, the price table shown in item
     * tooltips is resent to every connected player.
     */
    private static void onConfigReloaded(ModConfigEvent.Reloading event) {
        // Reload events for any other spec are ignored, so only this mod's file triggers a resend.
        if (event.getConfig().getSpec() != PixelGOShopConfig.SPEC) {
            return;
        }
        // There is no current server on a client that is not hosting a world, and then nothing is
        // sent.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            // Sent from the server thread.
            server.execute(() -> PortableShopService.sendPrices(
                    server.getPlayerList().getPlayers().stream()));
        }
    }

    /**
     * Registered on the game bus, unlike the listeners the constructor adds to the mod bus.
     */
    @EventBusSubscriber(modid = MOD_ID)
    public static class ServerEvents {

        @SubscribeEvent
        public static void onAddReloadListener(AddReloadListenerEvent event) {
            // The reload's registry access is passed in so the listener can resolve
            // registry-backed shop data on every data pack load.
            event.addListener(new ShopIndexReloadListener(event.getRegistryAccess()));
        }

        /**
         * Players that join, or all players after a data pack reload, are
         * sent the current price table.
         */
        @SubscribeEvent
        public static void onDatapackSync(OnDatapackSyncEvent event) {
            PortableShopService.sendPrices(event.getRelevantPlayers());
        }

        @SubscribeEvent
        public static void onServerStopped(ServerStoppedEvent event) {
            // The index is static, so without this a later world in the same game session would
            // start with the previous server's shops.
            ShopIndex.clear();
        }
    }
}
