/*
 * Checks ShopStackMatcher.matches(offered, other) on stacks built by Fixtures.stack from an item
 * name and custom-data text. The tests expect a match to need the same item. The offered custom
 * data must appear key by key at the top level of the other stack's data, while nested compounds
 * must be equal in full. Other components, such as the custom name, must be equal.
 */
package fr.elletia.pixelgoshop.shop;

import static fr.elletia.pixelgoshop.shop.Fixtures.stack;
import static fr.elletia.pixelgoshop.shop.ShopStackMatcher.matches;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ShopStackMatcherTest {

    @Test
    void customDataIsATopLevelSubset() {
        ItemStack offered = stack("poke_ball", "{id:'a'}");
        assertTrue(matches(offered, stack("poke_ball", "{id:'a',x:1}")));
        assertFalse(matches(offered, stack("poke_ball", "{id:'b'}")));
        // A stack with no custom data fails even though the offered data has only one key.
        assertFalse(matches(offered, stack("poke_ball", null)));
    }

    @Test
    void nestedCompoundMustBeEqualInFull() {
        ItemStack offered = stack("poke_ball", "{d:{a:1}}");
        assertTrue(matches(offered, stack("poke_ball", "{d:{a:1},x:2}")));
        // Against {d:{a:1,b:2}} this fails: the subset rule applies only at the top level, so the
        // nested d must match exactly.
        assertFalse(matches(offered, stack("poke_ball", "{d:{a:1,b:2}}")));
    }

    @Test
    void otherComponentsMustBeEqual() {
        assertTrue(matches(named("Gift"), named("Gift")));
        assertFalse(matches(named("Gift"), named("Other")));
        // A name on the offered stack that the other stack lacks also fails the match.
        assertFalse(matches(named("Gift"), stack("poke_ball", null)));
    }

    @Test
    void differentItemsNeverMatch() {
        assertFalse(matches(stack("poke_ball", null), stack("great_ball", null)));
    }

    /**
     * This builds a poke_ball with no custom data, so only the custom name component differs
     * between calls.
     */
    private static ItemStack named(String name) {
        ItemStack stack = stack("poke_ball", null);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }
}
