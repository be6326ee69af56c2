/* Stand-in for Minecraft's InteractionResultHolder: the outcome of using an item. */
package net.minecraft.world;

public record InteractionResultHolder<T>(Result result, T object) {

    /**
     * Three outcomes only; Minecraft's InteractionResult enum also has CONSUME.
     */
    public enum Result { SUCCESS, FAIL, PASS }

    public static <T> InteractionResultHolder<T> success(T object) {
        return new InteractionResultHolder<>(Result.SUCCESS, object);
    }

    public static <T> InteractionResultHolder<T> fail(T object) {
        return new InteractionResultHolder<>(Result.FAIL, object);
    }

    public static <T> InteractionResultHolder<T> pass(T object) {
        return new InteractionResultHolder<>(Result.PASS, object);
    }
}
