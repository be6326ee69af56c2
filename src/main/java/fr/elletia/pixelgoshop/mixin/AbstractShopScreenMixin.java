/*
 * Repeats clicks on the buy screen's quantity arrows for as long as the left mouse button is held
 * on them. The injected hook runs at the start of every renderBuyScreen call with the mouse
 * position. It reads the button state straight from GLFW and keeps two flags between frames:
 * whether the button was already down, and whether that press began over an arrow. From the second
 * held frame onward, clickBuyMiniScreen is called once per rendered frame while the cursor is
 * still over an arrow.
 */
package fr.elletia.pixelgoshop.mixin;

import com.pixelmonmod.pixelmon.client.gui.npc.AbstractShopScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the quantity arrows repeat while held. Holding the button is emulated from
 * {@code renderBuyScreen}, which runs every frame with the mouse position, by calling
 * {@link AbstractShopScreen#clickBuyMiniScreen} again as long as a press that started on an
 * arrow stays on an arrow.
 */
@Mixin(AbstractShopScreen.class)
public abstract class AbstractShopScreenMixin {

    /**
     * Shadowed hit-box edges of the arrow buttons, read from the target screen; isOverArrow treats
     * every edge as exclusive.
     */
    @Shadow
    private int ARROW_BUTTON_LEFT_EDGE;
    @Shadow
    private int ARROW_BUTTON_RIGHT_EDGE;
    @Shadow
    private int UP_ARROW_BUTTON_TOP_EDGE;
    @Shadow
    private int UP_ARROW_BUTTON_BOTTOM_EDGE;
    @Shadow
    private int DOWN_ARROW_BUTTON_TOP_EDGE;
    @Shadow
    private int DOWN_ARROW_BUTTON_BOTTOM_EDGE;

    @Shadow
    protected abstract void clickBuyMiniScreen(double mouseX, double mouseY, boolean shift);

    @Shadow
    protected abstract boolean isBuyMiniScreenVisible();

    /**
     * True once a held press has been seen, so the first frame of a press can be told apart from
     * later ones.
     */
    @Unique
    private boolean pixelgo_shop$mouseWasDown;

    /**
     * Set only on the first frame of a press, so dragging onto an arrow from elsewhere never
     * starts a repeat.
     */
    @Unique
    private boolean pixelgo_shop$pressStartedOnArrow;

    @Inject(method = "renderBuyScreen", at = @At("HEAD"))
    private void pixelgo_shop$repeatHeldArrow(GuiGraphics graphics, int mouseX, int mouseY,
            CallbackInfo callback) {
        // Releasing the button clears both flags, so the next press starts fresh.
        if (!pixelgo_shop$isLeftButtonDown()) {
            pixelgo_shop$mouseWasDown = false;
            pixelgo_shop$pressStartedOnArrow = false;
            return;
        }

        // Not being over an arrow while the mini screen is hidden stops any repeat even if the
        // button stays down.
        boolean onArrow = isBuyMiniScreenVisible() && pixelgo_shop$isOverArrow(mouseX, mouseY);

        // The first held frame only records where the press began and never clicks, so repeating
        // starts on the next frame.
        if (!pixelgo_shop$mouseWasDown) {
            pixelgo_shop$mouseWasDown = true;
            pixelgo_shop$pressStartedOnArrow = onArrow;
            return;
        }

        // Both arrows count as one area, so a press that starts on the up arrow and slides onto
        // the down arrow keeps repeating, now on the down arrow.
        if (pixelgo_shop$pressStartedOnArrow && onArrow) {
            clickBuyMiniScreen(mouseX, mouseY, false);
        }
    }

    @Unique
    private boolean pixelgo_shop$isOverArrow(int mouseX, int mouseY) {
        // With a left edge of 10 and a right edge of 20, only x from 11 to 19 passes; 10 and 20
        // are rejected.
        if (mouseX <= ARROW_BUTTON_LEFT_EDGE || mouseX >= ARROW_BUTTON_RIGHT_EDGE) {
            return false;
        }
        return (mouseY > UP_ARROW_BUTTON_TOP_EDGE && mouseY < UP_ARROW_BUTTON_BOTTOM_EDGE)
                || (mouseY > DOWN_ARROW_BUTTON_TOP_EDGE
                        && mouseY < DOWN_ARROW_BUTTON_BOTTOM_EDGE);
    }

    @Unique
    private boolean pixelgo_shop$isLeftButtonDown() {
        long window = Minecraft.getInstance().getWindow().getWindow();
        return GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
    }
}
