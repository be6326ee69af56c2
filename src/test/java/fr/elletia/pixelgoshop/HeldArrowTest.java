/*
 * Drives a real GLFW window through xdotool to check that holding the buy screen's up arrow keeps
 * stepping the quantity. play runs inside the mixin launcher. It writes a one-item pokemart
 * preset, opens the Portable Shop, picks the first shop and its first line, then presses, holds,
 * releases and slides the pointer, recording the quantity after frames. moveTo and frameUntil keep
 * rendering client frames until the window reports each pointer event, giving up after five
 * seconds.
 */
package fr.elletia.pixelgoshop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pixelmonmod.pixelmon.client.gui.npc.AbstractShopScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.MixinLauncher;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * The held arrows through the whole chain: the mod's classes load through the mixin launcher, and a real X
 * pointer (xdotool) holds the left button on the buy screen's up arrow in a GLFW window.
 */
public class HeldArrowTest {

    /**
     * The seven values are 2 on the first frame of the press, 3 to 6 over the four held frames, 6
     * after the release and 6 after sliding onto the arrow.
     */
    @Test
    void holdingTheUpArrowRepeatsFromTheSecondFrameAndOnlyForAPressThatStartedOnIt() throws Exception {
        // While held: one step from the click, then one a frame; released: no more; slid onto the arrow: none.
        assertEquals(List.of(2, 3, 4, 5, 6, 6, 6), MixinLauncher.invoke(HeldArrowTest.class.getName(), "play"));
    }

    /**
     * The launcher finds this method by its class name and the string "play", so renaming it or
     * making it non-public breaks the test.
     */
    public static List<Integer> play() throws Exception {
        Path pack = Files.createTempDirectory("pack");
        Path preset = pack.resolve("data/pixelmon/pixelmon/npc/preset/shopkeeper/pokemart.json");
        Files.createDirectories(preset.getParent());
        Files.writeString(preset, "{\"type\": \"pixelmon:open_shop\", \"items\": [{\"item\": {\"id\": \"pixelmon:poke_ball\"},"
                + " \"buyPrice\": 200}]}");
        ModLoader mods = new ModLoader(pack.resolve("config"));
        MinecraftServer server = new MinecraftServer(mods.gameBus, List.of(pack));
        Minecraft client = new Minecraft(mods.gameBus);
        long window = client.getWindow().getWindow();
        // A zero handle means no window was created, which is what happens without an X display.
        if (window == 0) {
            throw new IllegalStateException("No display: run under Xvfb (DISPLAY is " + System.getenv("DISPLAY") + ")");
        }
        ServerPlayer player = server.join(client);
        player.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("pixelgo_shop:portable_shop"))));
        player.useItem(InteractionHand.MAIN_HAND);
        // The first click hits the first row of the selection screen and opens that shop. The
        // second click lands just inside the shop list's first line, so later pointer actions
        // reach the quantity arrows.
        client.click(120, 80);
        client.click(AbstractShopScreen.LIST_LEFT + 5, AbstractShopScreen.LIST_TOP + 5);
        AbstractShopScreen shop = (AbstractShopScreen) client.screen;

        // The up arrow spans x 300 to 316 and y 100 to 112, edges excluded.
        List<Integer> quantities = new ArrayList<>();
        // (308, 106) is the arrow's centre, clear of its excluded edges.
        moveTo(client, 308, 106);
        xdotool("mousedown", "1");
        // The loop waits for the first step instead of counting frames, because the time X takes
        // to deliver the press varies.
        frameUntil(client, () -> shop.getQuantity() == 2);
        quantities.add(shop.getQuantity());
        for (int frame = 0; frame < 4; frame++) {
            client.frame();
            quantities.add(shop.getQuantity());
        }
        xdotool("mouseup", "1");
        // The loop waits until GLFW sees the release, and one more frame then shows that no step
        // follows.
        frameUntil(client, () -> GLFW.glfwGetMouseButton(window, 0) == GLFW.GLFW_RELEASE);
        client.frame();
        quantities.add(shop.getQuantity());

        // x 250 is left of the arrow's span, so this press starts off the arrow before the pointer
        // slides onto it.
        moveTo(client, 250, 106);
        xdotool("mousedown", "1");
        // Moving only after GLFW reports the press ensures the window sees it start at x 250 and
        // not on the arrow.
        frameUntil(client, () -> GLFW.glfwGetMouseButton(window, 0) == GLFW.GLFW_PRESS);
        moveTo(client, 308, 106);
        for (int frame = 0; frame < 4; frame++) {
            client.frame();
        }
        xdotool("mouseup", "1");
        // The quantity is still 6, so four frames of a held press that began off the arrow added
        // nothing.
        quantities.add(shop.getQuantity());
        server.stop();
        return quantities;
    }

    private static void moveTo(Minecraft client, int x, int y) throws Exception {
        int[] left = new int[1];
        int[] top = new int[1];
        // GLFW cursor positions are relative to the window while xdotool moves in screen
        // coordinates, so the window's position is added to the target.
        GLFW.glfwGetWindowPos(client.getWindow().getWindow(), left, top);
        xdotool("mousemove", String.valueOf(left[0] + x), String.valueOf(top[0] + y));
        double[] cursorX = new double[1];
        double[] cursorY = new double[1];
        frameUntil(client, () -> {
            GLFW.glfwGetCursorPos(client.getWindow().getWindow(), cursorX, cursorY);
            // The cursor is compared after truncating to whole pixels, so the wait ends once the
            // window reports the target point.
            return (int) cursorX[0] == x && (int) cursorY[0] == y;
        });
    }

    private static void frameUntil(Minecraft client, BooleanSupplier condition) throws Exception {
        // The condition is polled every 5 ms with a frame rendered in between, so the client keeps
        // handling input. The loop throws once five seconds have passed without the condition.
        for (long end = System.nanoTime() + 5_000_000_000L; !condition.getAsBoolean(); Thread.sleep(5)) {
            if (System.nanoTime() > end) {
                throw new IllegalStateException("The X server did not deliver the pointer event");
            }
            client.frame();
        }
    }

    private static void xdotool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("xdotool"));
        command.addAll(List.of(args));
        // A non-zero exit status stops the test, and inheritIO shows xdotool's own output.
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("xdotool failed: " + command);
        }
    }
}
