/* Stand-in for Minecraft's EditBox: a one-line text field that takes typed characters. */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox {

    private final Font font;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String value = "";
    private int maxLength = 32;
    private Component hint = Component.literal("");
    private Consumer<String> responder = value -> {
    };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    /**
     * Appends at the end with no focus, editable or allowed-character checks. Minecraft's EditBox
     * inserts at the cursor, and only while it is focused and editable.
     */
    public boolean charTyped(char character, int modifiers) {
        if (value.length() >= maxLength) {
            return false;
        }
        value += character;
        responder.accept(value);
        return true;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, value.isEmpty() ? hint.getString() : value, x + 4, y + 4, 0xFFFFFFFF, true);
    }
}
