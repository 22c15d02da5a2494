// Stand-in for the config library (io.gitlab.dorvario.libjf.config), which no registry serves.
package io.gitlab.dorvario.libjf.config.api.v2;

import io.gitlab.dorvario.libjf.config.api.v2.dsl.DSL;

/**
 * The type of the "libjf:config" entrypoint: the host creates it and hands it a DSL for the mod's id.
 */
public interface JfCustomConfig {
    void register(DSL.Defaulted dsl);
}
