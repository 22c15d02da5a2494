// Stand-in for the config library (io.gitlab.dorvario.libjf.config), which no registry serves.
package io.gitlab.dorvario.libjf.config.api.v2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * A registered config, stored as JSON in {@code <id>.json} in the host's config folder: "config"
 * under the working directory, or the folder that the system property "config.dir" names.
 */
public class ConfigInstance {
    public static final Map<String, ConfigInstance> REGISTERED = new LinkedHashMap<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final String id;
    private final Map<String, Entry> entries;

    public ConfigInstance(String id, Map<String, Entry> entries) {
        this.id = id;
        this.entries = entries;
    }

    public Path getFilePath() {
        return Path.of(System.getProperty("config.dir", "config"), id + ".json");
    }

    /**
     * Hands each entry found in the file to its setter; a missing entry or file leaves the value as it is.
     */
    public void load() {
        Path file = getFilePath();
        if (!Files.exists(file)) return;
        try (var reader = Files.newBufferedReader(file)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            entries.forEach((name, entry) -> {
                if (json.has(name)) entry.load().accept(json.get(name));
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void write() {
        Map<String, Object> values = new LinkedHashMap<>();
        entries.forEach((name, entry) -> values.put(name, entry.getter().get()));
        Path file = getFilePath();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public record Entry(Supplier<?> getter, Consumer<JsonElement> load) {}
}
