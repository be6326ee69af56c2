/*
 * The example: plays the game's part with the stand-in host. It loads the mod, starts an integrated
 * server on a data-pack folder, joins a player holding the Portable Shop, uses it, types a search,
 * clicks the first listed shop and prints what the screens show and the shop items' tooltips.
 *
 * Arguments: <data-pack folder> [config folder, default "config"] [search text]
 */
package example;

import com.pixelmonmod.pixelmon.client.gui.npc.AbstractShopScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.MixinLauncher;

public final class PortableShopExample {

    private PortableShopExample() {
    }

    public static void main(String[] args) throws Exception {
        // As the game does, the mod's classes are loaded through the loader that applies its mixins.
        MixinLauncher.invoke(PortableShopExample.class.getName(), "play", (Object) args);
    }

    public static void play(String[] args) throws Exception {
        ModLoader mods = new ModLoader(Path.of(args.length > 1 ? args[1] : "config"));
        MinecraftServer server = new MinecraftServer(mods.gameBus, List.of(Path.of(args.length > 0 ? args[0] : "example/datapack")));
        Minecraft client = new Minecraft(mods.gameBus);
        ServerPlayer player = server.join(client);
        player.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("pixelgo_shop:portable_shop"))));

        System.out.println("== Using the Portable Shop: " + player.useItem(InteractionHand.MAIN_HAND).result());
        if (client.screen != null) {
            client.type(args.length > 2 ? args[2] : "");
            System.out.println("== " + client.screen.getTitle().getString());
            client.frame(0, 0).texts.forEach(System.out::println);
            System.out.println("== Tooltip of the first row");
            print(client.frame(120, 80).tooltip);
            client.click(120, 80);
        }
        if (client.screen instanceof AbstractShopScreen shop) {
            System.out.println("== Pixelmon opened: " + shop.getTitle().getString());
            client.frame(0, 0).texts.forEach(System.out::println);
            shop.items.forEach(line -> {
                System.out.println("== Tooltip of " + line.itemStack().getHoverName().getString());
                print(client.tooltip(line.itemStack()));
            });
        }
        client.chat.forEach(line -> System.out.println("[chat] " + line.getString()));
        server.stop();
    }

    private static void print(List<Component> lines) {
        lines.forEach(line -> System.out.println("  " + line.getString()));
    }
}
