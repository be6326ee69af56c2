package fr.elletia.pixelgoshop.shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.pixelmonmod.pixelmon.api.shop.ShopItem;

import fr.elletia.pixelgoshop.PixelGOShop;
import fr.elletia.pixelgoshop.PixelGOShopConfig;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

/**
 * Index of the shops available to the Portable Shop.
 *
 * <p>Shops are read directly from Pixelmon's NPC presets
 * ({@code data/<namespace>/pixelmon/npc/preset/*.json}), scanned from the {@code ResourceManager}
 * on every reload (datapacks included). Each preset holds one or more {@code pixelmon:open_shop}
 * results, which {@link #scan} turns into {@link ShopEntry} objects.</p>
 */
public final class ShopIndex {

    /** Root of the NPC presets inside {@code data/<ns>/<PRESET_ROOT>/**}. */
    public static final String PRESET_ROOT = "pixelmon/npc/preset";

    private static final String OPEN_SHOP_TYPE = "pixelmon:open_shop";
    private static final String JSON_SUFFIX = ".json";

    private static final Comparator<ResourceLocation> PRESET_ORDER = Comparator
            .comparing(ResourceLocation::getNamespace)
            .thenComparing(ResourceLocation::getPath);

    private static volatile ShopIndex instance = new ShopIndex(List.of());

    private final List<ShopEntry> entries;
    private final Map<String, ShopEntry> byKey;

    private ShopIndex(final List<ShopEntry> entries) {
        this.entries = List.copyOf(entries);

        Map<String, ShopEntry> map = new HashMap<>();

        for (ShopEntry entry : this.entries) {
            map.put(entry.key(), entry);
        }

        this.byKey = Map.copyOf(map);
    }

    public static ShopIndex get() {
        return instance;
    }

    public static void set(final List<ShopEntry> entries) {
        instance = new ShopIndex(entries);

        PixelGOShop.LOGGER.info("Indexed {} Pixelmon shop(s) for the Portable Shop:", entries.size());

        for (ShopEntry entry : entries) {
            PixelGOShop.LOGGER.info("  {}{} - {} item(s){}",
                    entry.key(),
                    entry.variant().isEmpty() ? "" : " [variant: " + entry.variant() + "]",
                    entry.itemCount(),
                    PixelGOShopConfig.isEnabled(entry.key()) ? "" : " - DISABLED by config");
        }
    }

    public static void clear() {
        instance = new ShopIndex(List.of());
    }

    public List<ShopEntry> entries() {
        return entries;
    }

    public Optional<ShopEntry> find(final String key) {
        return Optional.ofNullable(byKey.get(key));
    }

    /** Scans all NPC presets and builds the shop list. */
    public static List<ShopEntry> scan(final ResourceManager resources, final HolderLookup.Provider registries) {
        final RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, registries);

        // All the NPC presets, deterministically ordered.
        final Map<ResourceLocation, Resource> presets = new TreeMap<>(PRESET_ORDER);

        presets.putAll(resources.listResources(PRESET_ROOT,
                loc -> loc.getPath().endsWith(JSON_SUFFIX)));

        // One display group per open_shop (shops with the same name and contents merge together).
        final Map<String, List<RawShop>> groups = new LinkedHashMap<>();

        final Map<String, Integer> distinctShopsPerPreset = new HashMap<>();

        for (Map.Entry<ResourceLocation, Resource> presetEntry : presets.entrySet()) {
            List<RawShop> shops = readPreset(presetEntry.getKey(), presetEntry.getValue(), ops);

            for (RawShop shop : shops) {
                groups.computeIfAbsent(shop.groupKey(), k -> new ArrayList<>()).add(shop);
            }

            long distinct = shops.stream().map(RawShop::groupKey).distinct().count();

            if (distinct > 0) {
                distinctShopsPerPreset.put(shops.get(0).presetKey(), (int) distinct);
            }
        }

        // Groups sharing a file name form a family. When their paths have the same depth, the
        // segments they share name the family; otherwise each group keeps its own path.
        final Map<String, List<List<RawShop>>> families = new LinkedHashMap<>();

        for (List<RawShop> group : groups.values()) {
            families.computeIfAbsent(group.get(0).fileName(), k -> new ArrayList<>()).add(group);
        }

        final List<ShopEntry> entries = new ArrayList<>(groups.size());

        for (List<List<RawShop>> family : families.values()) {
            // Mask shared with the rest of the family, common to every group of the family.
            String[] familyMask = family.size() > 1 ? mask(distinctPaths(family)) : null;

            for (List<RawShop> group : family) {
                entries.add(toEntry(group, familyMask, distinctShopsPerPreset));
            }
        }

        // Keys can still collide between two groups: make them unique without touching the display names.
        makeKeysUnique(entries);

        entries.sort(Comparator.comparing(ShopEntry::nameKey)
                .thenComparing(ShopEntry::variant)
                .thenComparing(ShopEntry::key));

        return entries;
    }

    private static ShopEntry toEntry(final List<RawShop> group, final String[] familyMask,
                                     final Map<String, Integer> distinctShopsPerPreset) {
        RawShop representative = group.get(0);
        List<String> paths = group.stream().map(RawShop::path).distinct().toList();

        // Key path: the segments shared by all of this group's paths.
        String[] groupMask = mask(paths);
        String groupPath = groupMask == null ? paths.get(0) : join(groupMask);

        // Display name: the segments shared by the whole family.
        String nameKey = familyMask == null ? groupPath : join(familyMask);

        // Segments that set this group apart from the rest of its family.
        String variant = familyMask == null || groupMask == null ? "" : difference(groupMask, familyMask);

        // Suffix when a preset yields several distinct shops: keeps the Nth one apart.
        if (distinctShopsPerPreset.getOrDefault(representative.presetKey(), 1) > 1) {
            String ordinal = "_" + (representative.index() + 1);

            groupPath = groupPath + ordinal;
            nameKey = nameKey + ordinal;
        }

        ItemStack icon = representative.items().get(0).itemStack().copyWithCount(1);

        return new ShopEntry(representative.namespace() + ":" + groupPath, nameKey, variant, icon,
                representative.items(), representative.sellable());
    }

    private static List<String> distinctPaths(final List<List<RawShop>> family) {
        return family.stream().flatMap(Collection::stream).map(RawShop::path).distinct().toList();
    }

    /**
     * Per-segment mask common to several same-length paths : a segment is kept if it is identical
     * everywhere, {@code null} otherwise. {@code null} also if the lengths differ.
     */
    private static String[] mask(final List<String> paths) {
        List<String[]> split = paths.stream().map(p -> p.split("/")).toList();
        int length = split.get(0).length;

        for (String[] segments : split) {
            if (segments.length != length) {
                return null;
            }
        }

        String[] shared = new String[length];

        for (int i = 0; i < length; i++) {
            String segment = split.get(0)[i];
            boolean same = true;

            for (String[] segments : split) {
                if (!segments[i].equals(segment)) {
                    same = false;
                    break;
                }
            }

            shared[i] = same ? segment : null;
        }

        return shared;
    }

    /**
     * Segments of {@code groupMask} that are not in {@code familyMask} at the same position: the
     * part that is unique to the group.
     */
    private static String difference(final String[] groupMask, final String[] familyMask) {
        StringBuilder out = new StringBuilder();

        for (int i = 0; i < groupMask.length && i < familyMask.length; i++) {
            if (groupMask[i] != null && familyMask[i] == null) {
                if (out.length() > 0) {
                    out.append('/');
                }

                out.append(groupMask[i]);
            }
        }

        return out.toString();
    }

    private static String join(final String[] mask) {
        StringBuilder out = new StringBuilder();

        for (String segment : mask) {
            if (segment != null) {
                if (out.length() > 0) {
                    out.append('/');
                }

                out.append(segment);
            }
        }

        return out.toString();
    }

    private static void makeKeysUnique(final List<ShopEntry> entries) {
        Set<String> used = new HashSet<>();

        for (int i = 0; i < entries.size(); i++) {
            ShopEntry entry = entries.get(i);

            if (used.add(entry.key())) {
                continue;
            }

            int suffix = 2;
            String unique;

            do {
                unique = entry.key() + "_" + suffix++;
            } while (!used.add(unique));

            entries.set(i, new ShopEntry(unique, entry.nameKey(), entry.variant(),
                    entry.icon(), entry.items(), entry.sellable()));
        }
    }

    private static List<RawShop> readPreset(final ResourceLocation location, final Resource resource,
                                            final DynamicOps<JsonElement> ops) {
        JsonElement root;

        try (Reader reader = resource.openAsReader()) {
            root = JsonParser.parseReader(reader);
        } catch (Exception e) {
            PixelGOShop.LOGGER.warn("Could not read NPC preset {}: {}", location, e.toString());
            return List.of();
        }

        List<JsonObject> shopResults = new ArrayList<>();

        collectOpenShopResults(root, shopResults);

        if (shopResults.isEmpty()) {
            return List.of();
        }

        String path = location.getPath()
                .substring((PRESET_ROOT + "/").length(),
                        location.getPath().length() - JSON_SUFFIX.length());

        List<RawShop> shops = new ArrayList<>(shopResults.size());

        for (int index = 0; index < shopResults.size(); index++) {
            JsonObject shopResult = shopResults.get(index);
            List<ShopItem> items = readItems(location, shopResult, ops);

            if (items.isEmpty()) {
                continue;
            }

            boolean sellable = GsonHelper.getAsBoolean(shopResult, "sellable", true);
            String fingerprint = fingerprint(shopResult.get("items").toString(), sellable);

            shops.add(new RawShop(location.getNamespace(), path, index, items, sellable, fingerprint));
        }

        return shops;
    }

    private static List<ShopItem> readItems(final ResourceLocation location, final JsonObject shopResult,
                                            final DynamicOps<JsonElement> ops) {
        List<ShopItem> items = new ArrayList<>();

        for (JsonElement element : shopResult.getAsJsonArray("items")) {
            DataResult<ShopItem> parsed = ShopItem.CODEC.parse(ops, element);
            Optional<ShopItem> item = parsed.result();

            if (item.isPresent()) {
                items.add(item.get());
            } else {
                PixelGOShop.LOGGER.debug("Skipping unreadable shop item in {}: {}", location,
                        parsed.error().map(e -> e.message()).orElse("unknown error"));
            }
        }

        return items;
    }

    private static void collectOpenShopResults(final JsonElement element, final Collection<JsonObject> out) {
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                collectOpenShopResults(child, out);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();

            JsonElement type = object.get("type");

            if (type != null && type.isJsonPrimitive() && OPEN_SHOP_TYPE.equals(type.getAsString())
                    && object.get("items") != null && object.get("items").isJsonArray()) {
                out.add(object);
            }

            for (Map.Entry<String, JsonElement> child : object.entrySet()) {
                collectOpenShopResults(child.getValue(), out);
            }
        }
    }

    /** Stable signature of a shop for deduplication. */
    private static String fingerprint(final String itemsJson, final boolean sellable) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            digest.update(itemsJson.getBytes(StandardCharsets.UTF_8));
            digest.update((byte) (sellable ? 1 : 0));

            StringBuilder hex = new StringBuilder();

            for (byte b : digest.digest()) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }

            return hex.toString();
        } catch (Exception e) {
            return itemsJson.length() + ":" + itemsJson.hashCode() + ":" + sellable;
        }
    }

    /** Temporary shop read from a preset, before grouping. */
    private record RawShop(
            String namespace,
            String path,             // resource path minus the preset root and the .json suffix
            int index,               // position of the shop within its preset
            List<ShopItem> items,
            boolean sellable,
            String fingerprint       // identical items -> same shop
    ) {
        String presetKey() {
            return namespace + ":" + path;
        }

        /** File name of the preset, reused as a display name. */
        String fileName() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        /** Same name AND same contents: such shops merge. */
        String groupKey() {
            return fileName() + " " + fingerprint;
        }
    }
}
