/*
 * Finds newer versions of the listed mods once per run. start launches a single daemon thread that
 * asks the update server for each mod's versions and records any version ranked above the
 * installed one. Screens read the results through count and newer while the thread may still be
 * writing, which the concurrent map allows. An I/O or parse failure empties the map, so only a
 * complete pass leaves results.
 */
package net.lannetra.glazedmenu.internal.modlist;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.lannetra.glazedmenu.internal.core.GlazedMenu;

import org.jetbrains.annotations.Nullable;

/**
 * Updates waiting for the listed mods. Once a run, in the background, each one's newest version is
 * asked of the update server: Modrinth's API, or the one the glazedmenu.updates property names.
 */
public final class ModUpdates {
    private static final Map<String, String> NEWER = new ConcurrentHashMap<>();
    private static boolean started;

    private ModUpdates() {}

    public static synchronized void start() {
        // Synchronized with the flag, so repeated or concurrent calls start only one thread.
        if (started) return;
        started = true;
        // A daemon thread does not keep the game's process alive on exit.
        Thread.ofPlatform().daemon().name("Glazed Menu updates").start(ModUpdates::check);
    }

    private static void check() {
        String base = System.getProperty("glazedmenu.updates", "https://api.modrinth.com");
        try (HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build()) {
            for (ModCatalog.Mod mod : ModCatalog.listed()) {
                // The mod id is used as the project's identifier on the update server.
                var response = client.send(HttpRequest.newBuilder(URI.create(base + "/v2/project/" + mod.id() + "/version"))
                        .timeout(Duration.ofSeconds(10)).build(), HttpResponse.BodyHandlers.ofString());
                if (response.statusCode() != 200) continue; // not a project there
                JsonArray versions = JsonParser.parseString(response.body()).getAsJsonArray();
                // The first entry is taken as the newest; an empty list compares equal to the
                // installed version, so nothing is recorded.
                String newest = versions.isEmpty() ? mod.version() : versions.get(0).getAsJsonObject().get("version_number").getAsString();
                if (compare(newest, mod.version()) > 0) NEWER.put(mod.id(), newest);
            }
        } catch (IOException | RuntimeException e) {
            // Clearing drops anything found before the failure.
            NEWER.clear();
            GlazedMenu.LOGGER.warn("Couldn't check for mod updates: {}", e.toString());
        } catch (InterruptedException e) {
            // Restores the interrupt flag; entries already found stay.
            Thread.currentThread().interrupt();
        }
    }

    /** Compares dotted versions part by part, numbers as numbers. */
    static int compare(String a, String b) {
        // "1.10.2+mc1" against "1.9" splits to [1,10,2,mc1] and [1,9]; the second parts compare as
        // numbers, 10 > 9, so the result is positive. Missing parts count as "0", so "1.0" equals
        // "1"; a non-numeric pair compares as strings.
        String[] left = a.split("[.+-]"), right = b.split("[.+-]");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            String x = i < left.length ? left[i] : "0", y = i < right.length ? right[i] : "0";
            int order = x.matches("\\d+") && y.matches("\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
            if (order != 0) return order;
        }
        return 0;
    }

    /**
     * Zero until the background check has found something.
     */
    public static int count() {
        return NEWER.size();
    }

    /** The newer version waiting for the mod, or null. */
    public static @Nullable String newer(String modId) {
        return NEWER.get(modId);
    }
}
