/*
 * Converts JsonBuilder.ModManifest records, and the ModMenuData records nested in their custom
 * map, to and from a token stream driven by SerializeReader and SerializeWriter. The core
 * serialize writes one object field by field and leaves out null fields unless the writer
 * serializes nulls. The core deserialize accepts names in any order, fills in defaults for absent
 * ones, and rejects duplicate or unknown names unless the reader is lenient. The other overloads
 * only adapt sources and targets to these core methods: a character stream, string or file through
 * a Transport, or an in-memory DataElement tree through EmulatedReader and EmulatedWriter.
 */
package io.gitlab.dorvario.modsmod.builder;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.SerializeReader;
import io.gitlab.dorvario.commons.serialize.SerializeWriter;
import io.gitlab.dorvario.commons.serialize.Token;
import io.gitlab.dorvario.commons.serialize.Transport;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement;
import io.gitlab.dorvario.commons.serialize.emulated.EmulatedReader;
import io.gitlab.dorvario.commons.serialize.emulated.EmulatedWriter;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.Objects;

public class GC_JsonBuilder {
    public static class ModManifest {
        /**
         * A null manifest becomes a serialized null instead of an object. Every other overload
         * that writes a ModManifest ends up here.
         */
        public static <TEx extends java.lang.Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(JsonBuilder.ModManifest value, Writer writer) throws TEx, MalformedDataException {
            if (value == null) {
                writer.nullValue();
                return;
            }

            writer.beginObject();
            writer.name("schemaVersion");
            // schemaVersion is a primitive int, so it is written every time with no null check.
            writer.value(value.schemaVersion());
            {
                java.lang.String given = value.id();
                // With id null and isSerializeNulls false, the "id" name is left out entirely, and
                // deserialize later restores it as null by default. With nulls serialized, the
                // output is "id": null instead.
                if (given != null || writer.isSerializeNulls()) {
                    writer.name("id");
                    if (given == null) {
                        writer.nullValue();
                    } else {
                        writer.value(given);
                    }
                }
            }
            {
                java.lang.String given = value.version();
                if (given != null || writer.isSerializeNulls()) {
                    writer.name("version");
                    if (given == null) {
                        writer.nullValue();
                    } else {
                        writer.value(given);
                    }
                }
            }
            {
                java.lang.String given = value.name();
                if (given != null || writer.isSerializeNulls()) {
                    writer.name("name");
                    if (given == null) {
                        writer.nullValue();
                    } else {
                        writer.value(given);
                    }
                }
            }
            {
                java.util.Map<java.lang.String, JsonBuilder.ModManifest.ModMenuData> given = value.custom();
                if (given != null || writer.isSerializeNulls()) {
                    writer.name("custom");
                    if (given == null) {
                        writer.nullValue();
                    } else {
                        // The map becomes a nested object whose member names are the map keys and
                        // whose values come from ModMenuData.serialize.
                        writer.beginObject();
                        for (var entry : given.entrySet()) {
                            // A null key is kept only when nulls are serialized, and
                            // Objects.toString then writes it as the name "null".
                            if (entry.getKey() == null && !writer.isSerializeNulls()) continue;
                            var v = entry.getValue();
                            // A null value is dropped the same way, before its name is written.
                            if (v == null && !writer.isSerializeNulls()) continue;
                            writer.name(Objects.toString(entry.getKey()));
                            // v can be null here only when nulls are serialized, and
                            // ModMenuData.serialize then writes a null token for it.
                            ModMenuData.serialize(v, writer);
                        }
                        writer.endObject();
                    }
                }
            }
            writer.endObject();
        }

        /**
         * Expects the reader to be positioned at the start of the custom object. LinkedHashMap
         * keeps the members in the order they were read. If a name repeats, put replaces the
         * earlier entry, and unlike the manifest fields this raises no duplicate error.
         */
        private static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, ?>> java.util.Map<java.lang.String, JsonBuilder.ModManifest.ModMenuData> readCustom(Reader reader) throws TEx, MalformedDataException {
            java.util.Map<java.lang.String, JsonBuilder.ModManifest.ModMenuData> map = new LinkedHashMap<>();
            reader.beginObject();
            while (reader.hasNext()) {
                var name = reader.nextName();
                // A null member is consumed and stored as a null map value, not dropped, so the
                // name survives into the map.
                if (reader.peek() == Token.NULL) {
                    reader.nextNull();
                    map.put(name, null);
                    continue;
                }
                map.put(name, ModMenuData.deserialize(reader));
            }
            reader.endObject();
            return map;
        }
        /**
         * A leading null token yields null. Otherwise, fields that are absent keep their defaults:
         * schemaVersion is 0 and the other fields are null.
         */
        public static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, ?>> JsonBuilder.ModManifest deserialize(Reader reader) throws TEx, MalformedDataException {
            if (reader.peek() == Token.NULL) {
                reader.nextNull();
                return null;
            }

            int schemaVersion = 0;
            // These flags record only whether a name has already been seen, so a second occurrence
            // can be detected. They do not change the default values.
            boolean $deserialized$schemaVersion = false;

            java.lang.String id = null;
            boolean $deserialized$id = false;

            java.lang.String version = null;
            boolean $deserialized$version = false;

            java.lang.String name = null;
            boolean $deserialized$name = false;

            java.util.Map<java.lang.String, JsonBuilder.ModManifest.ModMenuData> custom = null;
            boolean $deserialized$custom = false;

            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "schemaVersion" -> {
                        // In strict mode a repeated "schemaVersion" throws. In lenient mode the
                        // later value overwrites the earlier one. This field has no null branch,
                        // unlike the string fields.
                        if ($deserialized$schemaVersion && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: schemaVersion");
                        schemaVersion = reader.nextInt();
                        $deserialized$schemaVersion = true;
                    }
                    case "id" -> {
                        if ($deserialized$id && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: id");
                        if (reader.peek() == Token.NULL) {
                            reader.nextNull();
                            id = null;
                        } else {
                            id = reader.nextString();
                        }
                        $deserialized$id = true;
                    }
                    case "version" -> {
                        if ($deserialized$version && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: version");
                        if (reader.peek() == Token.NULL) {
                            reader.nextNull();
                            version = null;
                        } else {
                            version = reader.nextString();
                        }
                        $deserialized$version = true;
                    }
                    case "name" -> {
                        if ($deserialized$name && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: name");
                        if (reader.peek() == Token.NULL) {
                            reader.nextNull();
                            name = null;
                        } else {
                            name = reader.nextString();
                        }
                        $deserialized$name = true;
                    }
                    case "custom" -> {
                        if ($deserialized$custom && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: custom");
                        if (reader.peek() == Token.NULL) {
                            reader.nextNull();
                            custom = null;
                        } else {
                            // A non-null custom member goes to readCustom, which consumes the
                            // whole nested object, including its closing brace.
                            custom = readCustom(reader);
                        }
                        $deserialized$custom = true;
                    }
                    // This type pattern catches every name that is not listed above. In lenient
                    // mode skipValue discards the whole value, including any nested object, so the
                    // loop resumes at the next name.
                    case java.lang.String unknown -> {
                        if (reader.isLenient()) {
                            reader.skipValue();
                        } else {
                            throw new MalformedDataException("Unexpected name: " + unknown);
                        }
                    }
                }
            }
            reader.endObject();

            // For example, the input {"id":"x"} produces ModManifest(0, "x", null, null, null).
            return new JsonBuilder.ModManifest(schemaVersion, id, version, name, custom);
        }
        /**
         * The transport wraps the stream in its own reader type and runs the core deserialize on
         * it. The result is passed back through transport.read.
         */
        public static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> JsonBuilder.ModManifest deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
            return transport.read(in, (Reader given) -> {
                return deserialize(given);
            });
        }
        public static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> JsonBuilder.ModManifest deserialize(java.lang.String str, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
            // try-with-resources closes the StringReader after parsing, even when parsing throws.
            try (StringReader reader = new StringReader(str)) {
                return deserialize(reader, transport);
            }
        }
        /**
         * EmulatedReader walks a tree that is already in memory, so no Transport is needed and
         * only MalformedDataException can be thrown.
         */
        public static JsonBuilder.ModManifest deserialize(DataElement tree) throws MalformedDataException {
            try (EmulatedReader reader = new EmulatedReader(tree)) {
                return deserialize(reader);
            }
        }
        public static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> JsonBuilder.ModManifest deserialize(java.nio.file.Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, java.io.IOException {
            // Files.newBufferedReader decodes the file as UTF-8, and the reader is closed once
            // deserialization returns or throws.
            try (var reader = Files.newBufferedReader(path)) {
                return deserialize(reader, transport);
            }
        }
        public static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(JsonBuilder.ModManifest value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
            transport.write(out, (Writer given) -> {
                serialize(value, given);
            });
        }
        public static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(JsonBuilder.ModManifest value, java.nio.file.Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, java.io.IOException {
            // The output is first written to a temporary file and only moved over the target once
            // serialization has finished. A failure during writing therefore leaves any existing
            // target file untouched.
            java.nio.file.Path temp = java.nio.file.Files.createTempFile("serializegenerator-", ".json");
            try (var writer = java.nio.file.Files.newBufferedWriter(temp, java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
                serialize(value, writer, transport);
                // The explicit close flushes the buffered content to the temporary file before the
                // move. The second close made by try-with-resources has no further effect on an
                // already closed writer.
                writer.close();
                // REPLACE_EXISTING lets the move overwrite a target file that already exists.
                java.nio.file.Files.move(temp, path, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } finally {
                // After a successful move the temporary file no longer exists, so this deletes
                // nothing. If serialization or the move failed, it removes the leftover temporary
                // file.
                java.nio.file.Files.deleteIfExists(temp);
            }
        }
        public static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> java.lang.String serializeToString(JsonBuilder.ModManifest value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, java.io.IOException {
            // The single-argument transport.write collects the output that serialize writes and
            // returns it as a string, instead of sending it to a caller's stream.
            return transport.write(given -> {
                serialize(value, given);
            });
        }
        public static DataElement toDataTree(JsonBuilder.ModManifest value) throws MalformedDataException {
            // EmulatedWriter builds the output as an in-memory DataElement tree, and get returns
            // that tree once serialize has written the complete value.
            try (EmulatedWriter writer = new EmulatedWriter()) {
                serialize(value, writer);
                return writer.get();
            }
        }

        /**
         * Handles the values of the custom map, each of which carries a single parent string.
         */
        public static class ModMenuData {
            /**
             * A null value is written as a null token. A null parent is left out unless nulls are
             * serialized, which gives an empty object {}.
             */
            public static <TEx extends java.lang.Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(JsonBuilder.ModManifest.ModMenuData value, Writer writer) throws TEx, MalformedDataException {
                if (value == null) {
                    writer.nullValue();
                    return;
                }

                writer.beginObject();
                {
                    java.lang.String given = value.parent();
                    if (given != null || writer.isSerializeNulls()) {
                        writer.name("parent");
                        if (given == null) {
                            writer.nullValue();
                        } else {
                            writer.value(given);
                        }
                    }
                }
                writer.endObject();
            }

            /**
             * Parses the same way as ModManifest.deserialize. An object without "parent" yields a
             * ModMenuData whose parent is null.
             */
            public static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, ?>> JsonBuilder.ModManifest.ModMenuData deserialize(Reader reader) throws TEx, MalformedDataException {
                if (reader.peek() == Token.NULL) {
                    reader.nextNull();
                    return null;
                }

                java.lang.String parent = null;
                boolean $deserialized$parent = false;

                reader.beginObject();
                while (reader.hasNext()) {
                    switch (reader.nextName()) {
                        case "parent" -> {
                            // In strict mode a repeated "parent" throws. In lenient mode the last
                            // value wins.
                            if ($deserialized$parent && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: parent");
                            if (reader.peek() == Token.NULL) {
                                reader.nextNull();
                                parent = null;
                            } else {
                                parent = reader.nextString();
                            }
                            $deserialized$parent = true;
                        }
                        // Unknown names are skipped in lenient mode and rejected in strict mode,
                        // the same as at the manifest level.
                        case java.lang.String unknown -> {
                            if (reader.isLenient()) {
                                reader.skipValue();
                            } else {
                                throw new MalformedDataException("Unexpected name: " + unknown);
                            }
                        }
                    }
                }
                reader.endObject();

                return new JsonBuilder.ModManifest.ModMenuData(parent);
            }
            /**
             * This overload and the ones below mirror the ModManifest wrappers: each one adapts a
             * stream, string, tree or file to the core methods above.
             */
            public static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> JsonBuilder.ModManifest.ModMenuData deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                return transport.read(in, (Reader given) -> {
                    return deserialize(given);
                });
            }
            public static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> JsonBuilder.ModManifest.ModMenuData deserialize(java.lang.String str, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                try (StringReader reader = new StringReader(str)) {
                    return deserialize(reader, transport);
                }
            }
            public static JsonBuilder.ModManifest.ModMenuData deserialize(DataElement tree) throws MalformedDataException {
                try (EmulatedReader reader = new EmulatedReader(tree)) {
                    return deserialize(reader);
                }
            }
            public static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> JsonBuilder.ModManifest.ModMenuData deserialize(java.nio.file.Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, java.io.IOException {
                try (var reader = Files.newBufferedReader(path)) {
                    return deserialize(reader, transport);
                }
            }
            public static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(JsonBuilder.ModManifest.ModMenuData value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                transport.write(out, (Writer given) -> {
                    serialize(value, given);
                });
            }
            public static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(JsonBuilder.ModManifest.ModMenuData value, java.nio.file.Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, java.io.IOException {
                // The same temporary-file-then-move sequence as the manifest version, so a failed
                // write never truncates the target file.
                java.nio.file.Path temp = java.nio.file.Files.createTempFile("serializegenerator-", ".json");
                try (var writer = java.nio.file.Files.newBufferedWriter(temp, java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
                    serialize(value, writer, transport);
                    writer.close();
                    java.nio.file.Files.move(temp, path, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } finally {
                    java.nio.file.Files.deleteIfExists(temp);
                }
            }
            public static <TEx extends java.lang.Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> java.lang.String serializeToString(JsonBuilder.ModManifest.ModMenuData value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, java.io.IOException {
                // Returns the text produced by the transport for this single value, for example
                // {"parent":"x"} in a JSON transport.
                return transport.write(given -> {
                    serialize(value, given);
                });
            }
            public static DataElement toDataTree(JsonBuilder.ModManifest.ModMenuData value) throws MalformedDataException {
                // Builds the DataElement form of this value. The result can be read back with
                // deserialize(DataElement).
                try (EmulatedWriter writer = new EmulatedWriter()) {
                    serialize(value, writer);
                    return writer.get();
                }
            }
        }
    }
}
