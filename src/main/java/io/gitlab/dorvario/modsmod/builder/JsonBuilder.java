package io.gitlab.dorvario.modsmod.builder;

import java.util.Map;

/**
 * The mod manifest that GC_JsonBuilder converts, with its modmenu block.
 */
public class JsonBuilder {
    public record ModManifest(int schemaVersion, String id, String version, String name, Map<String, ModMenuData> custom) {
        public record ModMenuData(String parent) {}
    }
}
