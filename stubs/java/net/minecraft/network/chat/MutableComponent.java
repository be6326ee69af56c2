/* Stand-in for Minecraft's MutableComponent: a literal text or a translation key with arguments, a colour and appended parts. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.client.resources.language.I18n;

public final class MutableComponent implements Component {

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting style;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting style) {
        // Replaces any earlier colour; Minecraft merges the format into the existing style, so a
        // colour and bold can combine.
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public ChatFormatting getStyle() {
        return style;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.siblings.addAll(siblings);
        return copy.withStyle(style);
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : I18n.get(key, Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : arg).toArray()));
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent that && Objects.equals(text, that.text) && Objects.equals(key, that.key)
                && Arrays.equals(args, that.args) && siblings.equals(that.siblings) && style == that.style;
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, siblings, style);
    }

    @Override
    public String toString() {
        // Gives the shown text; Minecraft's toString prints a debug form with contents, siblings
        // and style.
        return getString();
    }
}
