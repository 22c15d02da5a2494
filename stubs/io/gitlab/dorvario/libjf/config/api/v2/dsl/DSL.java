// Stand-in for the config library (io.gitlab.dorvario.libjf.config), which no registry serves.
package io.gitlab.dorvario.libjf.config.api.v2.dsl;

import io.gitlab.dorvario.libjf.config.api.v2.ConfigInstance;

import java.util.function.UnaryOperator;

public interface DSL {
    static Defaulted create(String id) {
        return new Defaulted(id);
    }

    record Defaulted(String id) {
        /**
         * Runs builder on a new ConfigBuilder, then builds the ConfigInstance and registers it under the id.
         */
        public ConfigInstance register(UnaryOperator<ConfigBuilder> builder) {
            ConfigInstance instance = new ConfigInstance(id, builder.apply(new ConfigBuilder()).entries);
            ConfigInstance.REGISTERED.put(id, instance);
            return instance;
        }
    }
}
