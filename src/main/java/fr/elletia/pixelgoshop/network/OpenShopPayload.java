/*
 * Defines a network payload that carries one shop key string. It has a type id and a stream codec
 * that writes and reads that string as UTF-8.
 */
package fr.elletia.pixelgoshop.network;

import fr.elletia.pixelgoshop.PixelGOShop;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record OpenShopPayload(String shopKey) implements CustomPacketPayload {

    /**
     * Both sides of the connection must register this same id for the payload to be recognised.
     */
    public static final CustomPacketPayload.Type<OpenShopPayload> TYPE =
            new CustomPacketPayload.Type<>(PixelGOShop.id("open_shop"));

    /**
     * Encoding reads shopKey through the accessor. Decoding passes the read string to the record
     * constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenShopPayload> STREAM_CODEC = StreamCodec
            .composite(ByteBufCodecs.STRING_UTF8, OpenShopPayload::shopKey, OpenShopPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
