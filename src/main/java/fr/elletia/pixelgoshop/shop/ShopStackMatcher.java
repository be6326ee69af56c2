/*
 * Decides whether a stack a player holds counts as the stack a shop lists. The items must be the
 * same. Every component set on the offered stack, except custom data, must be equal on the held
 * stack. Custom data is then checked as a subset: each top-level key the offered stack sets must
 * have an equal value on the held stack.
 */
package fr.elletia.pixelgoshop.shop;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Matches a held stack against the stack a shop entry declares.
 */
public final class ShopStackMatcher {

    private ShopStackMatcher() {}

    /**
     * Tells whether {@code held} is the item {@code offered} stands for by a shop.
     *
     * <p>The items must be the same, and every component the offered stack sets must be equal on
     * the held stack; custom data only needs the offered keys to match.
     *
     * @param offered the stack declared by the shop item
     * @param held    the stack the player holds
     * @return of the same item (and same component if relevant)
     */
    public static boolean matches(final ItemStack offered, final ItemStack held) {
        if (!ItemStack.isSameItem(offered, held)) {
            return false;
        }

        // The patch holds only the components that differ from the item's defaults, so defaults
        // are never compared.
        for (final Map.Entry<DataComponentType<?>, Optional<?>> component : offered.getComponentsPatch().entrySet()) {
            final Optional<?> value = component.getValue();
            // A removed component doesn't participate in the comparison.
            // Custom data is compared key by key below, the rest straight away.
            if (value.isEmpty() || component.getKey() == DataComponents.CUSTOM_DATA) {
                continue;
            }
            // If the held stack lacks the component, get returns null, which is never equal to a
            // present value, so the match fails.
            if (!Objects.equals(held.get(component.getKey()), value.get())) {
                return false;
            }
        }

        return matchesCustomData(offered, held);
    }

    private static boolean matchesCustomData(final ItemStack offered, final ItemStack held) {
        final CompoundTag wanted = customData(offered);
        // An offered stack with no custom data, or empty custom data, places no demand on the held
        // stack's custom data.
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }

        final CompoundTag actual = customData(held);
        if (actual == null || actual.isEmpty()) {
            return false;
        }

        // Extra keys on the held stack don't matter, while a differing value is a different item.
        for (final String key : wanted.getAllKeys()) {
            // Only top-level keys form a subset; a nested compound must be equal in full. For
            // example, offered {id:"a"} matches held {id:"a", x:1} but not held {id:"b"}.
            if (!Objects.equals(wanted.get(key), actual.get(key))) {
                return false;
            }
        }
        return true;
    }

    private static CompoundTag customData(final ItemStack stack) {
        final CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Each call returns a copy of the tag, so reading keys never changes the stack's own data.
        return data == null ? null : data.copyTag();
    }
}
