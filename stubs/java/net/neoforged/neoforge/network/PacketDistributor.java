/* Stand-in for NeoForge's PacketDistributor: payloads to a player arrive at once; payloads to the server leave with the client's next flush. */
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        PayloadRegistrar.deliver(payload, player.client.player, true);
        for (CustomPacketPayload more : payloads) {
            PayloadRegistrar.deliver(more, player.client.player, true);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft.getInstance().send(payload);
        for (CustomPacketPayload more : payloads) {
            Minecraft.getInstance().send(more);
        }
    }
}
