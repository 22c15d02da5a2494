// Plain stand-in for the host, Minecraft with Fabric Loader, which can't be had here: it does the
// host's part for the config library and no more.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.gitlab.dorvario.libjf.config.api.v2.ConfigInstance;
import io.gitlab.dorvario.libjf.config.api.v2.JfCustomConfig;
import io.gitlab.dorvario.libjf.config.api.v2.dsl.DSL;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads fabric.mod.json from the class path, creates each "libjf:config" entrypoint and registers
 * it, then loads each registered config, writes it back and prints its file.
 */
public class FabricHost {
    public static void main(String[] args) throws Exception {
        JsonObject manifest;
        try (var in = new InputStreamReader(FabricHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            manifest = JsonParser.parseReader(in).getAsJsonObject();
        }
        String id = manifest.get("id").getAsString();
        for (JsonElement entrypoint : manifest.getAsJsonObject("entrypoints").getAsJsonArray("libjf:config")) {
            JfCustomConfig config = (JfCustomConfig) Class.forName(entrypoint.getAsString()).getConstructor().newInstance();
            config.register(DSL.create(id));
        }
        for (ConfigInstance config : ConfigInstance.REGISTERED.values()) {
            config.load();
            config.write();
            System.out.println(config.getFilePath().toAbsolutePath());
            System.out.println(Files.readString(config.getFilePath()));
        }
    }
}
