/*
 * Checks ShopIndex.scan on presets written under the ns namespace, each nesting open_shop results
 * inside an NPC interaction. scan() flattens each found shop into key, name key, variant and item
 * ids so that order and naming can be compared as strings.
 */
package fr.elletia.pixelgoshop.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.packs.resources.MultiPackResourceManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShopIndexTest {

    @TempDir
    Path pack;

    /** Writes a preset holding the shops nested in an NPC's interactions. */
    private void preset(String path, String... shops) throws IOException {
        Path file = pack.resolve("data/ns/pixelmon/npc/preset/" + path + ".json");
        Files.createDirectories(file.getParent());
        // Single quotes are swapped for double ones, so the JSON stays readable inside Java
        // strings.
        Files.writeString(file, ("{'npc': {'interactions': [{'results': [" + String.join(",", shops) + "]}]}}")
                .replace('\'', '"'));
    }

    private static String shop(String... ids) {
        return "{'type': 'pixelmon:open_shop', 'items': [" + Arrays.stream(ids)
                .map(id -> "{'item': {'id': 'pixelmon:" + id + "', 'count': 1}, 'buyPrice': 200, 'sellPrice': 100}")
                .collect(Collectors.joining(",")) + "]}";
    }

    /** key|nameKey|variant|item ids, in scan order. */
    private List<String> scan() {
        // An empty RegistryAccess is enough to read these item lines.
        return ShopIndex.scan(new MultiPackResourceManager(List.of(pack)), new RegistryAccess() {}).stream()
                .map(e -> e.key() + "|" + e.nameKey() + "|" + e.variant() + "|" + e.items().stream()
                        .map(item -> Fixtures.describe(item.itemStack())).collect(Collectors.joining(",")))
                .toList();
    }

    @Test
    void sameShopsMergeAndDifferentOnesFormAFamily() throws IOException {
        // The identical lists in a/shop and b/shop merge into one ns:shop. The differing marts
        // under npc/x and npc/y share the name npc/mart and are told apart by the variants x and
        // y.
        preset("a/shop", shop("poke_ball"));
        preset("b/shop", shop("poke_ball"));
        preset("npc/x/mart", shop("potion"));
        preset("npc/y/mart", shop("great_ball"));

        assertEquals(List.of("ns:npc/x/mart|npc/mart|x|potion", "ns:npc/y/mart|npc/mart|y|great_ball",
                "ns:shop|shop||poke_ball"), scan());
    }

    @Test
    void shopsOfOnePresetAreNumberedAndKeysMadeUnique() throws IOException {
        // Two shops in one preset become shop_1 and shop_2. The separate preset shop_2 then
        // clashes, so its key becomes ns:shop_2_2 while its name stays shop_2.
        preset("shop", shop("poke_ball"), shop("potion"));
        preset("shop_2", shop("great_ball"));

        assertEquals(List.of("ns:shop_1|shop_1||poke_ball", "ns:shop_2|shop_2||potion",
                "ns:shop_2_2|shop_2||great_ball"), scan());
    }

    @Test
    void unreadableLinesAreSkipped() throws IOException {
        // The shop made only of an unknown item disappears, and the unknown line in the second
        // shop is skipped. Only one shop is left, so no number is added.
        preset("shop", shop("nope"), shop("poke_ball", "nope", "potion"));

        assertEquals(List.of("ns:shop|shop||poke_ball,potion"), scan());
    }
}
