/*
 * Describes the list of shops the client may pick from. Each entry holds the shop's key, its name
 * translation key, variant, icon stack, stock stacks and whether it accepts sales. The list is
 * encoded as a length-prefixed list of entries.
 */
package fr.elletia.pixelgoshop.network;

import fr.elletia.pixelgoshop.PixelGOShop;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;

/**
 * Sent to the client so it can open the shop selection screen with the list of shops the
 * server allows.
 */
public record ShopListPayload(List<Entry> entries) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ShopListPayload> TYPE = new CustomPacketPayload.Type<>(
            PixelGOShop.id("shop_list"));

    /**
     * Entries keep their order when encoded and decoded, so the client receives the shops in the
     * order the server built them.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShopListPayload> STREAM_CODEC = StreamCodec.composite(
            Entry.STREAM_CODEC.apply(ByteBufCodecs.list()),
            ShopListPayload::entries,
            ShopListPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * @param key      the shop's key
     * @param nameKey  the translation key for the shop's display name
     * @param variant  the shop's variant
     * @param icon     the shop's visual item
     * @param stock    the shop's stacks in display order
     * @param sellable whether this shop accepts sales
     */
    public record Entry(String key, String nameKey, String variant, ItemStack icon, List<ItemStack> stock,
            boolean sellable) {

        /**
         * The six fields are written and read in this fixed order; adding or reordering one
         * changes the wire format for both sides.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Entry::key,
                ByteBufCodecs.STRING_UTF8, Entry::nameKey,
                ByteBufCodecs.STRING_UTF8, Entry::variant,
                ItemStack.OPTIONAL_STREAM_CODEC, Entry::icon,
                ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list()), Entry::stock,
                ByteBufCodecs.BOOL, Entry::sellable,
                Entry::new);

        /**
         * Counts catalogue lines, not items: a line with a stack of 16 still counts as one.
         */
        public int itemCount() {
            return stock.size();
        }
    }
}
