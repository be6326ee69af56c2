/* Stand-in for Minecraft's CreativeModeTabs: the keys of two vanilla tabs. */
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {

    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> key(String path) {
        // Keys are not interned as Minecraft's ResourceKey.create interns them, so equal keys can
        // be distinct objects.
        return new ResourceKey<>(ResourceLocation.parse("creative_mode_tab"), ResourceLocation.parse(path));
    }
}
