/* Stand-in for Minecraft's Component: literal or translated text, resolved through I18n. */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public interface Component extends FormattedText {

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    MutableComponent copy();

    /** The colour set with withStyle, or null. */
    ChatFormatting getStyle();
}
