/*
 * Stand-in for Minecraft's MultiPackResourceManager: data-pack folders, each holding
 * data/<namespace>/<path>; a file in a later pack replaces the same file of an earlier one.
 */
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class MultiPackResourceManager implements ResourceManager {

    private final List<Path> packs;

    public MultiPackResourceManager(List<Path> packs) {
        this.packs = packs;
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        // Iterates in HashMap order; Minecraft's listResources returns a map sorted by location.
        Map<ResourceLocation, Resource> found = new HashMap<>();
        for (Path pack : packs) {
            Path data = pack.resolve("data");
            if (!Files.isDirectory(data)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.toList()) {
                    Path root = namespace.resolve(path);
                    if (!Files.isDirectory(root)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(Files::isRegularFile).forEach(file -> {
                            String relative = namespace.relativize(file).toString().replace('\\', '/');
                            ResourceLocation location = ResourceLocation.fromNamespaceAndPath(
                                    namespace.getFileName().toString(), relative);
                            if (filter.test(location)) {
                                found.put(location, new Resource(file));
                            }
                        });
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
