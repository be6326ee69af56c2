/*
 * Stand-in for Minecraft's ItemStack: an item, a count and a component patch, with the byte codec
 * the payloads use and the JSON codec {"id", "count", "components"} that presets use.
 */
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {

    private static final Item AIR = BuiltInRegistries.ITEM.get(ResourceLocation.parse("air"));
    public static final ItemStack EMPTY = new ItemStack(AIR, 0);

    public static final Codec<ItemStack> CODEC = json -> {
        JsonObject object = json.getAsJsonObject();
        // A missing id throws here; Minecraft's CODEC gives an error result instead.
        ResourceLocation id = ResourceLocation.parse(object.get("id").getAsString());
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null || item == AIR) {
            return DataResult.error(() -> "Unknown item: " + id);
        }
        // Any count is taken; Minecraft's CODEC accepts only 1 to 99.
        ItemStack stack = new ItemStack(item, GsonHelper.getAsInt(object, "count", 1));
        JsonObject components = object.has("components") ? object.getAsJsonObject("components") : new JsonObject();
        for (Map.Entry<String, JsonElement> component : components.entrySet()) {
            DataComponentType<?> type = DataComponents.byId(component.getKey());
            if (type == null) {
                return DataResult.error(() -> "Unknown component: " + component.getKey());
            }
            stack.patch.put(type, Optional.of(type.fromJson(component.getValue())));
        }
        return DataResult.success(stack);
    };

    /** A count of zero for the empty stack, else the count, the item id and each patched component as JSON. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                buf.writeVarInt(stack.isEmpty() ? 0 : stack.count);
                if (!stack.isEmpty()) {
                    // The id and components go as strings and JSON; Minecraft writes registry ids
                    // and binary component codecs.
                    buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.item).toString());
                    buf.writeVarInt(stack.patch.size());
                    stack.patch.forEach((type, value) -> {
                        buf.writeUtf(type.id());
                        buf.writeBoolean(value.isPresent());
                        value.ifPresent(present -> buf.writeUtf(type.toJson(present).toString()));
                    });
                }
            },
            buf -> {
                int count = buf.readVarInt();
                if (count == 0) {
                    return EMPTY;
                }
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf())), count);
                for (int size = buf.readVarInt(); size > 0; size--) {
                    DataComponentType<?> type = DataComponents.byId(buf.readUtf());
                    stack.patch.put(type, buf.readBoolean()
                            ? Optional.of(type.fromJson(JsonParser.parseString(buf.readUtf()))) : Optional.empty());
                }
                return stack;
            });

    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? AIR : item;
    }

    public int getCount() {
        return count;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public ItemStack copyWithCount(int newCount) {
        ItemStack copy = new ItemStack(item, newCount);
        copy.patch.putAll(patch);
        return copy;
    }

    public DataComponentPatch getComponentsPatch() {
        return new DataComponentPatch(Map.copyOf(patch));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        // Only the patch is read; Minecraft also returns the components that the item has by
        // default.
        Optional<?> value = patch.get(type);
        return value == null ? null : (T) value.orElse(null);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        patch.put(type, Optional.of(value));
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(getItem());
        // Always an item. key; in Minecraft a block item is named by its block. key.
        return name != null ? name : Component.translatable("item." + id.getNamespace() + "." + id.getPath());
    }

    public static boolean isSameItem(ItemStack first, ItemStack second) {
        return first.getItem() == second.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return isSameItem(first, second) && first.patch.equals(second.patch);
    }

    @Override
    public String toString() {
        return count + " " + getItem();
    }
}
