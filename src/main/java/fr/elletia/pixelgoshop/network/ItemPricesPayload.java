/*
 * Carries item prices from the server to the client as one flat list of entries. Each entry holds
 * a single stack with its buy and sell price, encoded in list order. The same record type serves
 * as the payload and as its registered TYPE and STREAM_CODEC.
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
 * Lets the client price item stacks sold by the shops. A stack can appear in several shops, so
 * the server keeps, per distinct stack, the best buy and best sell price across every shop it
 * appears in (a buyer only ever pays the cheapest source, a seller only ever gets paid the best).
 */
public record ItemPricesPayload(List<Entry> entries) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ItemPricesPayload> TYPE = new CustomPacketPayload.Type<>(
            PixelGOShop.id("item_prices"));

    /**
     * Encodes the entries as a length-prefixed list, each entry written and read back in the same
     * order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemPricesPayload> STREAM_CODEC = StreamCodec
            .composite(
                    Entry.STREAM_CODEC.apply(ByteBufCodecs.list()),
                    ItemPricesPayload::entries,
                    ItemPricesPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * A buy or sell price of zero means the item cannot be traded in that direction.
     * A single stack, stripped to count 1, alongside its best buy and best sell price.
     */
    public record Entry(ItemStack item, double buyPrice, double sellPrice) {

        /**
         * Writes the stack, then the buy price, then the sell price; the optional stack codec also
         * accepts an empty stack.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC =
                StreamCodec.composite(
                        ItemStack.OPTIONAL_STREAM_CODEC, Entry::item,
                        ByteBufCodecs.DOUBLE, Entry::buyPrice,
                        ByteBufCodecs.DOUBLE, Entry::sellPrice,
                        Entry::new);

        /**
         * The test is strictly greater than zero, so a negative price also counts as not
         * purchasable.
         */
        public boolean isPurchasable() {
            return buyPrice > 0.0D;
        }

        /**
         * As with buying, any price at or below zero means the item cannot be sold.
         */
        public boolean isSellable() {
            return sellPrice > 0.0D;
        }
    }
}
