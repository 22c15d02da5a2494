// Stand-in for the config library (io.gitlab.dorvario.libjf.config), which no registry serves.
package io.gitlab.dorvario.libjf.config.api.v2.dsl;

import io.gitlab.dorvario.libjf.config.api.v2.ConfigInstance;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Collects a config's entries, each with its default, a getter and a setter.
 */
public class ConfigBuilder {
    final Map<String, ConfigInstance.Entry> entries = new LinkedHashMap<>();

    public ConfigBuilder value(String id, String def, Supplier<String> getter, Consumer<String> setter) {
        entries.put(id, new ConfigInstance.Entry(getter, json -> setter.accept(json.getAsString())));
        return this;
    }

    public ConfigBuilder value(String id, boolean def, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        entries.put(id, new ConfigInstance.Entry(getter, json -> setter.accept(json.getAsBoolean())));
        return this;
    }

    /**
     * A loaded number is kept within min and max.
     */
    public ConfigBuilder value(String id, int def, double min, double max, Supplier<Integer> getter, Consumer<Integer> setter) {
        entries.put(id, new ConfigInstance.Entry(getter, json -> setter.accept((int) Math.max(min, Math.min(max, json.getAsDouble())))));
        return this;
    }
}
