/* Stand-in for Minecraft's RegistryAccess: the server's registries (the stand-ins keep theirs in BuiltInRegistries). */
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
}
