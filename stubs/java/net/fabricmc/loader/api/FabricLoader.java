// Stand-in for the Fabric loader: finds the fabric.mod.json files on the class path, lists them as
// mods and calls their entrypoints.
package net.fabricmc.loader.api;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<ModContainer> mods = new ArrayList<>();

    private FabricLoader() {
        try {
            // Only class-path fabric.mod.json files become mods here. The real loader also lists
            // built-in ones such as Java.
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(new ModContainer(new ModMetadata(JsonParser.parseReader(reader).getAsJsonObject())));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() { return INSTANCE; }
    public Collection<ModContainer> getAllMods() { return List.copyOf(mods); }

    /** The mixin configs every mod names, for the loader's Mixin support. */
    public List<String> mixinConfigs() {
        return mods.stream().flatMap(mod -> mod.getMetadata().mixinConfigs().stream()).toList();
    }

    /** Calls every mod's client entrypoints, as the loader does when the game starts. */
    public void startClient() {
        for (ModContainer mod : mods) {
            for (String name : mod.getMetadata().entrypoints("client")) {
                try {
                    ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Couldn't start " + name, e);
                }
            }
        }
    }

    public record ModContainer(ModMetadata getMetadata) {}
}
