/*
 * Runs the mod end to end. Each test writes NPC preset JSON and an optional TOML config under a
 * temporary folder. start() then loads the mod, starts a server on the pack, joins a client and
 * puts the Portable Shop in the player's main hand. Assertions read what the client shows: texts
 * from a rendered frame, tooltips, chat lines and the open screen. After start, preset changes
 * need server.reloadResources and config changes need mods.reloadConfigs.
 */
package fr.elletia.pixelgoshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pixelmonmod.pixelmon.api.shop.ShopItem;
import com.pixelmonmod.pixelmon.client.gui.npc.AbstractShopScreen;

import fr.elletia.pixelgoshop.client.ShopSelectionScreen;
import fr.elletia.pixelgoshop.network.OpenShopPayload;
import fr.elletia.pixelgoshop.shop.ShopIndex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder.Result;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the game drives it: the stand-in host loads the mod, runs a server and a client. */
class PortableShopGameTest {

    // The selection screen on the 480x270 stand-in window: rows start at (106, 72), 22 pixels apart.
    private static final int ROW_X = 120;
    /**
     * Aims 8 pixels into the first row. Adding 22 per row reaches the others, so y 124 is the
     * third row.
     */
    private static final int FIRST_ROW_Y = 80;

    /**
     * JUnit gives each test a fresh folder, so presets and configs never carry over.
     */
    @TempDir
    Path dir;
    private ModLoader mods;
    private MinecraftServer server;
    private Minecraft client;
    private ServerPlayer player;

    private void preset(String namespace, String path, String... shops) throws Exception {
        // Each string in shops becomes one pixelmon:open_shop result, with the string holding
        // comma-joined item lines. The tests then address the shop as namespace:path, for example
        // "pixelmon:shopkeeper/kanto/pokemart".
        Path file = dir.resolve("pack/data/" + namespace + "/pixelmon/npc/preset/" + path + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"results\": [" + String.join(",", List.of(shops).stream()
                .map(items -> "{\"type\": \"pixelmon:open_shop\", \"items\": [" + items + "]}").toList()) + "]}");
    }

    private static String line(String item, double buy, double sell) {
        // Prices go in as doubles, so 200 is written as 200.0 in the JSON.
        return "{\"item\": {\"id\": \"" + item + "\"}, \"buyPrice\": " + buy + ", \"sellPrice\": " + sell + "}";
    }

    private void config(String toml) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // This is the file the mod reads from the config folder given to ModLoader. It must be
        // written before start(), or be followed by mods.reloadConfigs.
        Files.writeString(dir.resolve("config/pixelgo_shop-common.toml"), toml);
    }

    private void start() throws Exception {
        // The pack folder is created even when a test writes no preset, so the server always gets
        // an existing folder.
        Files.createDirectories(dir.resolve("pack"));
        mods = new ModLoader(dir.resolve("config"));
        server = new MinecraftServer(mods.gameBus, List.of(dir.resolve("pack")));
        client = new Minecraft(mods.gameBus);
        player = server.join(client);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item("pixelgo_shop:portable_shop")));
    }

    @AfterEach
    void stop() {
        // A test that stops the server itself sets the field to null, so the server is not stopped
        // twice.
        if (server != null) {
            server.stop();
        }
    }

    private static net.minecraft.world.item.Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    private List<String> screenText() {
        // Rendering with the pointer at (0, 0) shows no row tooltip and returns the texts in
        // drawing order.
        return client.frame(0, 0).texts;
    }

    private List<String> tooltip(String id) {
        return client.tooltip(new ItemStack(item(id))).stream().map(Component::getString).toList();
    }

    private Component lastChat() {
        // This throws if nothing has been sent to chat.
        return client.chat.get(client.chat.size() - 1);
    }

    @Test
    void modLoadRegistersTheItemInTheToolsTab() throws Exception {
        start();
        // The tools tab holds exactly one stack, the Portable Shop.
        assertEquals(List.of("1 pixelgo_shop:portable_shop"),
                mods.creativeTabs.get(CreativeModeTabs.TOOLS_AND_UTILITIES).stream().map(ItemStack::toString).toList());
        assertTrue(mods.creativeTabs.get(CreativeModeTabs.BUILDING_BLOCKS).isEmpty());
    }

    @Test
    void usingTheItemListsTheShopsFoundOnEachReloadOrSaysWhyNot() throws Exception {
        start();
        // With no presets, using the item fails, sends a red chat line and opens no screen.
        assertEquals(Result.FAIL, player.useItem(InteractionHand.MAIN_HAND).result());
        assertEquals("No shop is available: no Pixelmon NPC preset defines one.", lastChat().getString());
        assertEquals(ChatFormatting.RED, lastChat().getStyle());
        assertNull(client.screen);

        preset("pixelmon", "shopkeeper/pokemart", line("pixelmon:poke_ball", 200, 100));
        // Presets are read only when resources reload, so the item fails before this call and
        // succeeds after it.
        server.reloadResources();
        assertEquals(Result.SUCCESS, player.useItem(InteractionHand.MAIN_HAND).result());
        assertInstanceOf(ShopSelectionScreen.class, client.screen);
        assertTrue(screenText().containsAll(List.of("Pokemart", "1 item(s)", "1 shop(s)")));
        assertEquals(List.of("Poke Ball", "Buy: 200", "Sell: 100"), tooltip("pixelmon:poke_ball"));

        // Whitelist mode with an empty filter disables every shop, which produces the second
        // failure message.
        config("mode = \"WHITELIST\"\n");
        mods.reloadConfigs();
        assertEquals(Result.FAIL, player.useItem(InteractionHand.MAIN_HAND).result());
        assertEquals("Every shop is disabled by the server's config.", lastChat().getString());
    }

    @Test
    void theScreenSearchesScrollsAndOpensTheClickedRow() throws Exception {
        for (int i = 1; i <= 9; i++) {
            // Nine shops sell bread except shop5, which sells an apple. Each shop's buy price is
            // its number and its sell price is 0.
            preset("test", "shop" + i, line(i == 5 ? "minecraft:apple" : "minecraft:bread", i, 0));
        }
        start();
        player.useItem(InteractionHand.MAIN_HAND);
        client.type("APPLE");
        // The search matches item names regardless of case. The texts are the search box, the
        // title, the row's name and item count, and a count of matches out of all shops.
        assertEquals(List.of("APPLE", "Portable Shop", "Shop5", "1 item(s)", "1 of 9 shop(s)"), screenText());
        assertEquals(List.of("Shop5", "1 item(s) for sale", "Buys your items", "Matching items:", "- Apple", "test:shop5"),
                client.frame(ROW_X, FIRST_ROW_Y).tooltip.stream().map(Component::getString).toList());

        // Using the item again opens a fresh screen with an empty search, listing Shop1 first.
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Shop1", screenText().get(2));
        // A scroll of -1 moves the list down one row.
        client.screen.mouseScrolled(ROW_X, FIRST_ROW_Y, 0, -1);
        assertEquals("Shop2", screenText().get(2));
        // The scrollbar track runs from y 72 to 224 at x 368 to 374: a press at its bottom, then a drag to its top.
        client.screen.mouseClicked(370, 223, 0);
        // A press near the bottom of the track brings Shop3 to the top.
        assertEquals("Shop3", screenText().get(2));
        // The -163 pixel drag is longer than the 152-pixel track, so the list returns to its top.
        client.screen.mouseDragged(370, 60, 0, 0, -163);
        client.screen.mouseReleased(370, 60, 0);
        assertEquals("Shop1", screenText().get(2));
        // At this scroll the third row is Shop3, whose one line is bread bought at 3 and sold at
        // 0.
        client.click(ROW_X, FIRST_ROW_Y + 2 * 22);
        assertEquals(List.of(new ShopItem(new ItemStack(item("minecraft:bread")), 3, 0)).toString(),
                assertInstanceOf(AbstractShopScreen.class, client.screen).items.toString());
    }

    @Test
    void aPickOpensThatShopOnlyForAKnownKeyAndWithTheItemInHand() throws Exception {
        // The two presets share the name pokemart, so their rows get the variant in parentheses,
        // with johto listed before kanto. Rows sit at text indexes 2 and 4 because each row draws
        // a name and an item count.
        preset("pixelmon", "shopkeeper/kanto/pokemart", line("pixelmon:poke_ball", 200, 100) + "," + line("pixelmon:potion", 300, 0));
        preset("pixelmon", "shopkeeper/johto/pokemart", line("pixelmon:poke_ball", 180, 90));
        start();
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(List.of("Pokemart (johto)", "Pokemart (kanto)"), List.of(screenText().get(2), screenText().get(4)));
        client.click(ROW_X, FIRST_ROW_Y + 22);
        AbstractShopScreen shop = assertInstanceOf(AbstractShopScreen.class, client.screen);
        assertEquals(List.of("1 pixelmon:poke_ball 200.0", "1 pixelmon:potion 300.0"),
                shop.items.stream().map(line -> line.itemStack() + " " + line.buyPrice()).toList());

        // A key sent straight to the server, with no screen involved, that matches no indexed shop
        // gets the chat refusal.
        PacketDistributor.sendToServer(new OpenShopPayload("pixelmon:shopkeeper/hoenn/pokemart"));
        client.frame(0, 0);
        assertEquals("That shop is unknown or disabled.", lastChat().getString());

        // Without the item in hand the request is ignored: no screen opens and chat still holds
        // only the earlier refusal.
        client.setScreen(null);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        PacketDistributor.sendToServer(new OpenShopPayload("pixelmon:shopkeeper/kanto/pokemart"));
        client.frame(0, 0);
        assertNull(client.screen);
        assertEquals(1, client.chat.size());
    }

    @Test
    void theConfigDecidesWhatIsListedOpenedAndPriced() throws Exception {
        preset("pixelmon", "shopkeeper/pokemart", line("pixelmon:poke_ball", 200, 100));
        preset("farmland", "market/farmer", line("minecraft:apple", 20, 0));
        preset("farmland", "market/baker", line("minecraft:bread", 30, 0));
        // The flag hides the pokemart. "market/BAKER" matches farmland:market/baker without its
        // namespace and regardless of case, and with no mode set that match removes the shop.
        config("disable_pixelmon_shops = true\nfilter = [\"market/BAKER\"]\n");
        start();
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(List.of("Search shops or items...", "Portable Shop", "Market / Farmer", "1 item(s)", "1 shop(s)"), screenText());
        // Only enabled shops give prices, so the poke ball and the bread show none and the apple
        // shows no sell line for its price of 0.
        assertEquals(List.of("Poke Ball"), tooltip("pixelmon:poke_ball"));
        assertEquals(List.of("Bread"), tooltip("minecraft:bread"));
        assertEquals(List.of("Apple", "Buy: 20"), tooltip("minecraft:apple"));

        // A key that exists in the presets is still refused when the config disables it.
        PacketDistributor.sendToServer(new OpenShopPayload("farmland:market/baker"));
        client.frame(0, 0);
        assertEquals("That shop is unknown or disabled.", lastChat().getString());
    }

    @Test
    void tooltipsShowTheBestBuyAndSellUntilLogout() throws Exception {
        preset("pixelmon", "shopkeeper/kanto/pokemart", line("pixelmon:poke_ball", 200, 100));
        // Across the two shops the tooltip keeps the lowest buy, 180.25 from johto, and the
        // highest sell, 100 from kanto.
        preset("pixelmon", "shopkeeper/johto/pokemart", line("pixelmon:poke_ball", 180.25, 90));
        start();
        List<Component> lines = client.tooltip(new ItemStack(item("pixelmon:poke_ball")));
        assertEquals(List.of("Poke Ball", "Buy: 180.25", "Sell: 100"), lines.stream().map(Component::getString).toList());
        assertEquals(List.of(ChatFormatting.GOLD, ChatFormatting.GREEN), List.of(lines.get(1).getStyle(), lines.get(2).getStyle()));
        // Logging out drops the client's prices, so the tooltip goes back to the name alone.
        client.logout();
        assertEquals(List.of("Poke Ball"), tooltip("pixelmon:poke_ball"));
    }

    @Test
    void savingTheConfigResendsThePrices() throws Exception {
        preset("pixelmon", "shopkeeper/pokemart", line("pixelmon:poke_ball", 200, 100));
        // With show_item_prices off, tooltips carry no prices. Reloading the config with it on
        // resends them without a new login.
        config("show_item_prices = false\n");
        start();
        assertEquals(List.of("Poke Ball"), tooltip("pixelmon:poke_ball"));
        config("show_item_prices = true\n");
        mods.reloadConfigs();
        assertEquals(List.of("Poke Ball", "Buy: 200", "Sell: 100"), tooltip("pixelmon:poke_ball"));
    }

    @Test
    void jeiShowsAnInfoPageOnThePortableShop() throws Exception {
        start();
        // This compares the toString of the info map: one Portable Shop stack mapped to one info
        // line.
        assertEquals("{1 pixelgo_shop:portable_shop=[Right-click to list the shops of the Pixelmon NPCs and open any of them,"
                + " wherever you are.]}", mods.jeiInfo.toString());
    }

    @Test
    void stoppingTheServerEmptiesTheShopIndex() throws Exception {
        preset("pixelmon", "shopkeeper/pokemart", line("pixelmon:poke_ball", 200, 100));
        start();
        // One preset gives one indexed shop, and stopping the server leaves the index empty. The
        // field is then set to null so the after-test hook does not stop the server again.
        assertEquals(1, ShopIndex.get().entries().size());
        server.stop();
        server = null;
        assertTrue(ShopIndex.get().entries().isEmpty());
    }
}
