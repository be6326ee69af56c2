/*
 * Stand-in for FML's mod loading, with JEI's plugin call: reads META-INF/neoforge.mods.toml, scans
 * the mod's classes with ASM as FML does, constructs the @Mod class with a mod bus and its
 * ModContainer, registers @EventBusSubscriber classes for the client on the game bus, posts the
 * registration events, loads config/<modid>-<type>.toml and calls every @JeiPlugin.
 */
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {

    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final String JEI_PLUGIN = "Lmezz/jei/api/JeiPlugin;";

    public final IEventBus modBus = BusBuilder.builder().build();
    public final IEventBus gameBus = BusBuilder.builder().build();
    public final ModContainer container;
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs = new LinkedHashMap<>();
    public final Map<ItemStack, List<Component>> jeiInfo = new LinkedHashMap<>();
    private final Path configDir;

    public ModLoader(Path configDir) throws Exception {
        this.configDir = configDir;
        URL modsToml = getClass().getClassLoader().getResource("META-INF/neoforge.mods.toml");
        UnmodifiableConfig mod = new TomlParser().parse(modsToml).<List<UnmodifiableConfig>>get("mods").get(0);
        container = new ModContainer(mod.get("modId"));

        List<ClassNode> classes = scan(Path.of(modsToml.toURI()).getParent().getParent());
        for (ClassNode node : classes) {
            if (container.getModId().equals(annotation(node, MOD, "value"))) {
                load(node).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        for (ClassNode node : classes) {
            List<?> sides = annotation(node, SUBSCRIBER, "value");
            if (container.getModId().equals(annotation(node, SUBSCRIBER, "modid"))
                    && (sides == null || sides.stream().anyMatch(side -> ((String[]) side)[1].equals("CLIENT")))) {
                gameBus.register(load(node));
            }
        }

        // The first load posts no event here, while FML posts ModConfigEvent.Loading when a config
        // is first loaded.
        loadConfigs(false);
        modBus.post(new RegisterPayloadHandlersEvent());
        // Only these two tabs are built here, while the game posts this event for every creative
        // tab.
        for (ResourceKey<CreativeModeTab> tab : List.of(CreativeModeTabs.BUILDING_BLOCKS, CreativeModeTabs.TOOLS_AND_UTILITIES)) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            creativeTabs.put(tab, event.getEntries());
        }
        for (ClassNode node : classes) {
            if (node.visibleAnnotations != null
                    && node.visibleAnnotations.stream().anyMatch(annotation -> annotation.desc.equals(JEI_PLUGIN))) {
                ((IModPlugin) load(node).getConstructor().newInstance())
                        .registerRecipes((stack, lines) -> jeiInfo.put(stack, List.of(lines)));
            }
        }
    }

    /** As when the config file is saved: reads it again and posts ModConfigEvent.Reloading. */
    public void reloadConfigs() throws IOException {
        loadConfigs(true);
    }

    private void loadConfigs(boolean reloading) throws IOException {
        for (ModConfig config : container.getConfigs()) {
            Path file = configDir.resolve(config.getFileName());
            UnmodifiableConfig values = Config.inMemory();
            // A missing file leaves every value at its default and is not written, while FML
            // creates the file from the spec's defaults.
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    values = new TomlParser().parse(reader);
                }
            }
            config.getSpec().load(values);
            if (reloading) {
                modBus.post(new ModConfigEvent.Reloading(config));
            }
        }
    }

    private Class<?> load(ClassNode node) throws ClassNotFoundException {
        return Class.forName(node.name.replace('/', '.'), true, getClass().getClassLoader());
    }

    @SuppressWarnings("unchecked")
    private static <T> T annotation(ClassNode node, String descriptor, String name) {
        for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
            for (int i = 0; annotation.desc.equals(descriptor) && annotation.values != null && i < annotation.values.size(); i += 2) {
                if (annotation.values.get(i).equals(name)) {
                    return (T) annotation.values.get(i + 1);
                }
            }
        }
        return null;
    }

    private static List<ClassNode> scan(Path root) throws IOException {
        List<ClassNode> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                try (InputStream in = Files.newInputStream(file)) {
                    ClassNode node = new ClassNode();
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                    classes.add(node);
                }
            }
        }
        return classes;
    }
}
