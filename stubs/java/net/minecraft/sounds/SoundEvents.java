/* Stand-in for Minecraft's SoundEvents. */
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {

    /**
     * A plain SoundEvent; Minecraft holds this constant as a Holder.
     */
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent(ResourceLocation.parse("ui.button.click"));

    private SoundEvents() {
    }
}
