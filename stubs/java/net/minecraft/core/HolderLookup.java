/* Stand-in for Minecraft's HolderLookup: the registries a reload may look things up in. */
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
