/* Stand-in for Minecraft's Font: every character is 6 pixels wide. */
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {

    public static final int CHAR_WIDTH = 6;

    public int width(String text) {
        // Counts § formatting codes as characters; Minecraft's Font skips them.
        return text.length() * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), maxWidth / CHAR_WIDTH));
    }
}
