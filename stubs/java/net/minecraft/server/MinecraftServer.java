/*
 * Stand-in for Minecraft's integrated server: data-pack folders reloaded through
 * AddReloadListenerEvent, players that join and are synced with OnDatapackSyncEvent, and a stop
 * that posts ServerStoppedEvent. Tasks run at once on the calling thread.
 */
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {

    private final IEventBus gameBus;
    private final List<Path> dataPacks;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(IEventBus gameBus, List<Path> dataPacks) {
        this.gameBus = gameBus;
        this.dataPacks = dataPacks;
        ServerLifecycleHooks.setCurrentServer(this);
        reloadResources();
    }

    public void execute(Runnable task) {
        task.run();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** As at start and on /reload: runs every reload listener, then syncs the connected players. */
    public void reloadResources() {
        AddReloadListenerEvent event = new AddReloadListenerEvent(new RegistryAccess() {
        });
        gameBus.post(event);
        MultiPackResourceManager resources = new MultiPackResourceManager(dataPacks);
        event.getListeners().forEach(listener -> listener.reload(resources, ProfilerFiller.INACTIVE));
        if (!playerList.getPlayers().isEmpty()) {
            gameBus.post(new OnDatapackSyncEvent(playerList, null));
        }
    }

    public ServerPlayer join(Minecraft client) {
        ServerPlayer player = new ServerPlayer(client);
        client.connection = player;
        playerList.getPlayers().add(player);
        gameBus.post(new OnDatapackSyncEvent(playerList, player));
        return player;
    }

    public void stop() {
        gameBus.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
