/* Stand-in for Minecraft's DataComponents: the two components the stand-ins know, custom data and custom name. */
package net.minecraft.core.component;

import com.google.gson.JsonPrimitive;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {

    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data",
            json -> CustomData.of(CompoundTag.fromJson(json.getAsJsonObject())), data -> data.tag().toJson());
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name",
            json -> Component.literal(json.getAsString()), name -> new JsonPrimitive(name.getString()));

    private DataComponents() {
    }

    /** Null for an id no component has. */
    public static DataComponentType<?> byId(String id) {
        return List.of(CUSTOM_DATA, CUSTOM_NAME).stream().filter(type -> type.id().equals(id)).findFirst().orElse(null);
    }
}
