/*
 * Stand-in for NeoForge's ModConfigSpec: values defined by a builder, then loaded from a config
 * read by night-config. A value that is missing or fails its check keeps its default.
 */
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {

    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load(UnmodifiableConfig config) {
        values.forEach(value -> value.load(config));
        loaded = true;
    }

    public static class Builder {

        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Comment lines are dropped here, while NeoForge writes them into the config file.
         */
        public Builder comment(String... lines) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(path, defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultValue, raw -> raw instanceof List<?> list
                    && list.stream().allMatch(elementValidator) ? List.copyOf(castList(list)) : null));
        }

        @SuppressWarnings("unchecked")
        private static <T> List<T> castList(List<?> list) {
            return (List<T>) list;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {

        private final String path;
        private final T defaultValue;
        /** The checked value, or null when the raw one is unusable. */
        private final Function<Object, T> convert;
        private T value;

        ConfigValue(String path, T defaultValue, Function<Object, T> convert) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.convert = convert;
        }

        void load(UnmodifiableConfig config) {
            Object raw = config.get(path);
            // An unusable value falls back to the default only in memory, while NeoForge also
            // corrects the file.
            value = raw == null ? null : convert.apply(raw);
        }

        @Override
        public T get() {
            // Before load this returns the default, where NeoForge's get throws an
            // IllegalStateException.
            return value == null ? defaultValue : value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, raw -> raw instanceof Boolean bool ? bool : null);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(String path, T defaultValue) {
            super(path, defaultValue, raw -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .filter(constant -> constant.name().equalsIgnoreCase(String.valueOf(raw))).findFirst().orElse(null));
        }
    }
}
