/*
 * Stand-in for NeoForge's PayloadRegistrar: holds each payload's codec and handler by direction,
 * and delivers a payload by encoding it to bytes, decoding those bytes and calling the handler.
 */
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class PayloadRegistrar {

    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_CLIENT = new ConcurrentHashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_SERVER = new ConcurrentHashMap<>();

    /**
     * The version is ignored here, while NeoForge uses it to match channels with the other side.
     */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        TO_CLIENT.put(type, new Registration<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        TO_SERVER.put(type, new Registration<>(codec, handler));
        return this;
    }

    /** Fails for a payload type not registered in that direction, as the game does. */
    public static void deliver(CustomPacketPayload payload, Player receiver, boolean toClient) {
        Registration<?> registration = (toClient ? TO_CLIENT : TO_SERVER).get(payload.type());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for that direction");
        }
        registration.deliver(payload, receiver);
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            BiConsumer<T, IPayloadContext> handler) {

        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player receiver) {
            RegistryFriendlyByteBuf sent = new RegistryFriendlyByteBuf();
            codec.encode(sent, (T) payload);
            RegistryFriendlyByteBuf received = new RegistryFriendlyByteBuf(sent.toByteArray());
            T decoded = codec.decode(received);
            if (received.readableBytes() != 0) {
                throw new IllegalStateException("Payload " + payload.type().id() + " left unread bytes");
            }
            // The handler runs at once on the sending thread, not on the receiving side's main
            // thread as in NeoForge.
            handler.accept(decoded, new IPayloadContext() {
                @Override
                public Player player() {
                    return receiver;
                }

                @Override
                public CompletableFuture<Void> enqueueWork(Runnable task) {
                    // Runs the task on the calling thread before returning, unlike NeoForge, which
                    // queues it for the main thread.
                    return CompletableFuture.runAsync(task, Runnable::run);
                }
            });
        }
    }
}
