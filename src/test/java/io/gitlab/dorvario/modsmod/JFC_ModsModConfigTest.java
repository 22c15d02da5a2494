/*
 * Checks that the config round-trips through modsmod.json in a temporary folder: values in the
 * file land in the static fields of ModsModConfig after load, and field values changed in code are
 * put back into the file by write.
 */
package io.gitlab.dorvario.modsmod;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JFC_ModsModConfigTest {
    @TempDir
    Path dir;

    @Test
    void loadsFileIntoFieldsAndWritesThemBack() throws Exception {
        // Points the config folder at the temporary directory, so load and write both use
        // dir/modsmod.json.
        System.setProperty("config.dir", dir.toString());
        Path file = dir.resolve("modsmod.json");
        Files.writeString(file, "{\"parent\":\"menu\",\"cache\":true,\"modsCount\":-5}");

        JFC_ModsModConfig.load();
        assertEquals("menu", ModsModConfig.parent);
        assertTrue(ModsModConfig.cache);
        assertEquals(-5, ModsModConfig.modsCount);

        ModsModConfig.parent = "other";
        ModsModConfig.modsCount = 12;
        JFC_ModsModConfig.write();
        // The file is parsed rather than compared as text, so layout and entry order do not matter
        // here.
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals("other", json.get("parent").getAsString());
        assertTrue(json.get("cache").getAsBoolean());
        assertEquals(12, json.get("modsCount").getAsInt());
    }
}
