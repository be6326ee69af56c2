/*
 * Stand-in for Minecraft's client: the open screen, frames that render it, mouse and keyboard input
 * passed to it, item tooltips through ItemTooltipEvent, the chat, and logout. With a GLFW window,
 * each frame polls its events and a left press on it reaches the screen as mouseClicked.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.lwjgl.glfw.GLFW;

public class Minecraft {

    private static Minecraft instance;

    public final Font font = new Font();
    public final List<Component> chat = new ArrayList<>();
    /** The player on this side, given to the handlers of client-bound payloads. */
    public final Player player = new Player();
    /** This client's player on the server, where server-bound payloads go. */
    public ServerPlayer connection;
    public Screen screen;
    private final IEventBus gameBus;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    /** Payloads for the server, sent once the input or frame that made them is handled. */
    private final List<CustomPacketPayload> outgoing = new ArrayList<>();

    public Minecraft(IEventBus gameBus) {
        this.gameBus = gameBus;
        instance = this;
        if (window.getWindow() != 0) {
            GLFW.glfwSetMouseButtonCallback(window.getWindow(), (handle, button, action, mods) -> {
                double[] x = new double[1];
                double[] y = new double[1];
                GLFW.glfwGetCursorPos(handle, x, y);
                if (screen != null && action == GLFW.GLFW_PRESS) {
                    screen.mouseClicked(x[0], y[0], button);
                } else if (screen != null && action == GLFW.GLFW_RELEASE) {
                    screen.mouseReleased(x[0], y[0], button);
                }
            });
        }
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void setScreen(Screen newScreen) {
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** One frame with the pointer where GLFW has it, after its events are polled. */
    public GuiGraphics frame() {
        GLFW.glfwPollEvents();
        double[] x = new double[1];
        double[] y = new double[1];
        GLFW.glfwGetCursorPos(window.getWindow(), x, y);
        return frame((int) x[0], (int) y[0]);
    }

    /** One frame with the pointer at the given place. */
    public GuiGraphics frame(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        if (screen != null) {
            screen.render(graphics, mouseX, mouseY, 0.0F);
        }
        flush();
        return graphics;
    }

    public void click(double mouseX, double mouseY) {
        screen.mouseClicked(mouseX, mouseY, 0);
        // The click may have closed the screen.
        if (screen != null) {
            screen.mouseReleased(mouseX, mouseY, 0);
        }
        flush();
    }

    public void type(String text) {
        text.chars().forEach(character -> screen.charTyped((char) character, 0));
        flush();
    }

    public void send(CustomPacketPayload payload) {
        outgoing.add(payload);
    }

    private void flush() {
        List<CustomPacketPayload> sent = List.copyOf(outgoing);
        outgoing.clear();
        sent.forEach(payload -> PayloadRegistrar.deliver(payload, connection, false));
    }

    public List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        gameBus.post(new ItemTooltipEvent(stack, lines));
        return lines;
    }

    public void logout() {
        gameBus.post(new ClientPlayerNetworkEvent.LoggingOut());
    }
}
