/*
 * Registers the "modsmod" config with three entries, parent, cache and modsCount, each bound
 * through a getter and setter to the matching static field of ModsModConfig. load and write act on
 * that shared instance.
 */
package io.gitlab.dorvario.modsmod;

import io.gitlab.dorvario.libjf.config.api.v2.ConfigInstance;
import io.gitlab.dorvario.libjf.config.api.v2.JfCustomConfig;
import io.gitlab.dorvario.libjf.config.api.v2.dsl.DSL;

public class JFC_ModsModConfig implements JfCustomConfig {
    public static final ConfigInstance INSTANCE = DSL.create("modsmod").register(b -> b
            .value("parent", ModsModConfig.parent, () -> ModsModConfig.parent, newValue -> ModsModConfig.parent = newValue)
            .value("cache", ModsModConfig.cache, () -> ModsModConfig.cache, newValue -> ModsModConfig.cache = newValue)
            .value("modsCount", ModsModConfig.modsCount, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, () -> ModsModConfig.modsCount, newValue -> ModsModConfig.modsCount = newValue)
    );

    /**
     * Calling this empty method forces class initialization, which runs the INSTANCE initializer
     * and registers the entries.
     */
    static void ensureInitialized() {}

    public static void write() {
        INSTANCE.write();
    }

    public static void load() {
        INSTANCE.load();
    }

    public void register(DSL.Defaulted dsl) {}
}
