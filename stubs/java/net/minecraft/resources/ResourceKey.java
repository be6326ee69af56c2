/* Stand-in for Minecraft's ResourceKey: a registry name and an entry name; constants compare by identity. */
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
}
