/*
 * Tests GC_JsonBuilder's converters for the JsonBuilder.ModManifest and ModMenuData records
 * against the JSON transport. Each converter can write to a String, a java.io.Writer, a file or a
 * data tree, and read back from a String, a Reader, a file or a tree; the shared constants
 * MANIFEST and TEXT must map onto each other exactly, down to field order and compact layout.
 * Further tests pin how null fields and null map entries are written and read, how strict and
 * lenient transports treat repeated and unknown names, and that a file write replaces the old
 * contents and leaves no temporary file behind.
 */
package io.gitlab.dorvario.modsmod.builder;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataNumber;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataObject;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataString;
import io.gitlab.dorvario.commons.serialize.json.JsonTransport;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class GC_JsonBuilderTest {
    /**
     * The no-argument transport reads strictly and leaves nulls out of the output.
     */
    static final JsonTransport JSON = new JsonTransport();
    static final JsonBuilder.ModManifest.ModMenuData MODMENU = new JsonBuilder.ModManifest.ModMenuData("library");
    static final JsonBuilder.ModManifest MANIFEST = new JsonBuilder.ModManifest(1, "modsmod", "1.0.0", "ModsMod", Map.of("modmenu", MODMENU));
    static final String MODMENU_TEXT = "{\"parent\":\"library\"}";
    /**
     * Field order follows the record components (schemaVersion, id, version, name, custom), and
     * the text has no whitespace, so any change to either breaks every equality check against
     * TEXT.
     */
    static final String TEXT = "{\"schemaVersion\":1,\"id\":\"modsmod\",\"version\":\"1.0.0\",\"name\":\"ModsMod\",\"custom\":{\"modmenu\":" + MODMENU_TEXT + "}}";

    @TempDir
    Path dir;

    @Test
    void writesManifest() throws Exception {
        assertEquals(TEXT, GC_JsonBuilder.ModManifest.serializeToString(MANIFEST, JSON));
        StringWriter out = new StringWriter();
        GC_JsonBuilder.ModManifest.serialize(MANIFEST, out, JSON);
        assertEquals(TEXT, out.toString());
        Path file = dir.resolve("fabric.mod.json");
        GC_JsonBuilder.ModManifest.serialize(MANIFEST, file, JSON);
        assertEquals(TEXT, Files.readString(file));
        var modmenu = new DataObject(Map.of("parent", new DataString("library")));
        // DataNumber(1) holds an Integer, and record equality compares it with Number.equals, so
        // the tree must store schemaVersion as an Integer; map equality ignores entry order, so
        // this checks entries only.
        assertEquals(new DataObject(Map.of("schemaVersion", new DataNumber(1), "id", new DataString("modsmod"), "version", new DataString("1.0.0"),
                "name", new DataString("ModsMod"), "custom", new DataObject(Map.of("modmenu", modmenu)))), GC_JsonBuilder.ModManifest.toDataTree(MANIFEST));
    }

    @Test
    void readsManifest() throws Exception {
        assertEquals(MANIFEST, GC_JsonBuilder.ModManifest.deserialize(TEXT, JSON));
        assertEquals(MANIFEST, GC_JsonBuilder.ModManifest.deserialize(new StringReader(TEXT), JSON));
        Path file = Files.writeString(dir.resolve("fabric.mod.json"), TEXT);
        assertEquals(MANIFEST, GC_JsonBuilder.ModManifest.deserialize(file, JSON));
        // The tree overload takes no transport, and reading MANIFEST's own tree must give MANIFEST
        // back.
        assertEquals(MANIFEST, GC_JsonBuilder.ModManifest.deserialize(GC_JsonBuilder.ModManifest.toDataTree(MANIFEST)));
    }

    @Test
    void convertsModMenuBlockAlone() throws Exception {
        assertEquals(MODMENU_TEXT, GC_JsonBuilder.ModManifest.ModMenuData.serializeToString(MODMENU, JSON));
        StringWriter out = new StringWriter();
        GC_JsonBuilder.ModManifest.ModMenuData.serialize(MODMENU, out, JSON);
        assertEquals(MODMENU_TEXT, out.toString());
        Path file = dir.resolve("modmenu.json");
        GC_JsonBuilder.ModManifest.ModMenuData.serialize(MODMENU, file, JSON);
        assertEquals(MODMENU, GC_JsonBuilder.ModManifest.ModMenuData.deserialize(file, JSON));
        assertEquals(MODMENU, GC_JsonBuilder.ModManifest.ModMenuData.deserialize(new StringReader(out.toString()), JSON));
        assertEquals(MODMENU, GC_JsonBuilder.ModManifest.ModMenuData.deserialize(GC_JsonBuilder.ModManifest.ModMenuData.toDataTree(MODMENU)));
    }

    @Test
    void leavesNullsOutUnlessAsked() throws Exception {
        // schemaVersion is an int and cannot be null, so it is always written, while the four
        // reference fields are null.
        var empty = new JsonBuilder.ModManifest(1, null, null, null, null);
        // Strict reading, but null fields are written as explicit JSON nulls.
        var nulls = new JsonTransport(false, true);
        // With nulls off, each null field is left out together with its name, leaving only
        // schemaVersion.
        assertEquals("{\"schemaVersion\":1}", GC_JsonBuilder.ModManifest.serializeToString(empty, JSON));
        assertEquals("{\"schemaVersion\":1,\"id\":null,\"version\":null,\"name\":null,\"custom\":null}", GC_JsonBuilder.ModManifest.serializeToString(empty, nulls));
        var noParent = new JsonBuilder.ModManifest.ModMenuData(null);
        assertEquals("{}", GC_JsonBuilder.ModManifest.ModMenuData.serializeToString(noParent, JSON));
        assertEquals("{\"parent\":null}", GC_JsonBuilder.ModManifest.ModMenuData.serializeToString(noParent, nulls));
        // A null manifest is written as the JSON literal null even though null fields are
        // otherwise left out.
        assertEquals("null", GC_JsonBuilder.ModManifest.serializeToString(null, JSON));
    }

    @Test
    void writesNullCustomEntryBackWithoutDanglingName() throws Exception {
        // A JSON null inside custom is read as an entry whose value is null, not as a missing
        // entry.
        var manifest = GC_JsonBuilder.ModManifest.deserialize("{\"schemaVersion\":1,\"custom\":{\"modmenu\":null}}", JSON);
        // A HashMap is needed because Map.of rejects null values.
        var custom = new HashMap<String, JsonBuilder.ModManifest.ModMenuData>();
        custom.put("modmenu", null);
        assertEquals(new JsonBuilder.ModManifest(1, null, null, null, custom), manifest);
        // With nulls off, the name "modmenu" is dropped along with its null value, leaving an
        // empty custom object rather than a name with no value after it.
        assertEquals("{\"schemaVersion\":1,\"custom\":{}}", GC_JsonBuilder.ModManifest.serializeToString(manifest, JSON));
        // With nulls on, the null fields and the null map entry all come back as explicit nulls.
        assertEquals("{\"schemaVersion\":1,\"id\":null,\"version\":null,\"name\":null,\"custom\":{\"modmenu\":null}}",
                GC_JsonBuilder.ModManifest.serializeToString(manifest, new JsonTransport(false, true)));
        // The tree has no entry for the null custom value or for the null fields, and custom
        // becomes an empty DataObject.
        assertEquals(new DataObject(Map.of("schemaVersion", new DataNumber(1), "custom", new DataObject(Map.of()))), GC_JsonBuilder.ModManifest.toDataTree(manifest));
    }

    @Test
    void fileReplacesTargetAndLeavesNoTempFile() throws Exception {
        Path temp = Path.of(System.getProperty("java.io.tmpdir"));
        // Takes the set of files in the system temp folder whose names start with
        // serializegenerator- before the write; any new one found afterwards counts as a leftover.
        Set<Path> before = tempFiles(temp);
        Path file = Files.writeString(dir.resolve("fabric.mod.json"), "old content that is longer than the manifest text, so that a leftover would show".repeat(3));
        GC_JsonBuilder.ModManifest.serialize(MANIFEST, file, JSON);
        assertEquals(TEXT, Files.readString(file));
        assertEquals(before, tempFiles(temp));
    }

    private static Set<Path> tempFiles(Path temp) throws Exception {
        // Files.list opens a directory stream, which try-with-resources closes once the set is
        // collected.
        try (Stream<Path> files = Files.list(temp)) {
            return files.filter(f -> f.getFileName().toString().startsWith("serializegenerator-")).collect(Collectors.toSet());
        }
    }

    @Test
    void strictReadingRejectsRepeatedAndUnknownNames() {
        // The default transport is strict: a repeated name (id twice) and a name the record does
        // not have (entrypoints) both fail with MalformedDataException rather than being skipped
        // or overwritten.
        assertThrows(MalformedDataException.class, () -> GC_JsonBuilder.ModManifest.deserialize("{\"id\":\"a\",\"id\":\"b\"}", JSON));
        assertThrows(MalformedDataException.class, () -> GC_JsonBuilder.ModManifest.deserialize("{\"entrypoints\":{}}", JSON));
        assertThrows(MalformedDataException.class, () -> GC_JsonBuilder.ModManifest.ModMenuData.deserialize("{\"parent\":\"a\",\"parent\":\"b\"}", JSON));
        assertThrows(MalformedDataException.class, () -> GC_JsonBuilder.ModManifest.ModMenuData.deserialize("{\"badges\":[]}", JSON));
    }

    @Test
    void lenientReadingSkipsUnknownNamesAndKeepsLastRepeat() throws Exception {
        // Lenient reading with nulls left out.
        var lenient = new JsonTransport(true, false);
        // Traced: schemaVersion 1, then id "a", then the entrypoints object with its nested array
        // skipped whole, then id "b" replacing "a" and schemaVersion 2 replacing 1, giving (2,
        // "b", null, null, null).
        assertEquals(new JsonBuilder.ModManifest(2, "b", null, null, null),
                GC_JsonBuilder.ModManifest.deserialize("{\"schemaVersion\":1,\"id\":\"a\",\"entrypoints\":{\"main\":[\"x\"]},\"id\":\"b\",\"schemaVersion\":2}", lenient));
        // parent "a" is replaced by the later "b", and the badges array in between is skipped.
        assertEquals(new JsonBuilder.ModManifest.ModMenuData("b"),
                GC_JsonBuilder.ModManifest.ModMenuData.deserialize("{\"parent\":\"a\",\"badges\":[\"library\"],\"parent\":\"b\"}", lenient));
    }

    @Test
    void readsJsonNullAsNullAndMissingFieldsAsDefaults() throws Exception {
        // A top-level JSON null reads as a null record rather than failing.
        assertNull(GC_JsonBuilder.ModManifest.deserialize("null", JSON));
        assertNull(GC_JsonBuilder.ModManifest.ModMenuData.deserialize("null", JSON));
        // A field missing from the input takes its Java default: 0 for the int and null for each
        // reference.
        var defaults = new JsonBuilder.ModManifest(0, null, null, null, null);
        assertEquals(defaults, GC_JsonBuilder.ModManifest.deserialize("{}", JSON));
        // Explicit nulls for the reference fields read the same as leaving them out.
        assertEquals(defaults, GC_JsonBuilder.ModManifest.deserialize("{\"id\":null,\"version\":null,\"name\":null,\"custom\":null}", JSON));
        assertEquals(new JsonBuilder.ModManifest.ModMenuData(null), GC_JsonBuilder.ModManifest.ModMenuData.deserialize("{\"parent\":null}", JSON));
    }
}
