// Stand-in for the serialize library (io.gitlab.dorvario.commons.serialize), which no registry serves.
package io.gitlab.dorvario.commons.serialize.json;

import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.SerializeReader;
import io.gitlab.dorvario.commons.serialize.SerializeWriter;
import io.gitlab.dorvario.commons.serialize.Token;
import io.gitlab.dorvario.commons.serialize.Transport;

import java.io.IOException;

/**
 * JSON on Gson's JsonReader and JsonWriter. Reading is strict and nulls are left out unless asked.
 */
public record JsonTransport(boolean lenient, boolean serializeNulls) implements Transport<IOException, JsonTransport.GsonReader, JsonTransport.GsonWriter> {
    public JsonTransport() {
        this(false, false);
    }

    @Override
    public <T> T read(java.io.Reader in, ReadAction<IOException, GsonReader, T> action) throws IOException, MalformedDataException {
        JsonReader reader = new JsonReader(in);
        reader.setStrictness(lenient ? Strictness.LENIENT : Strictness.STRICT);
        return action.run(new GsonReader(reader));
    }

    @Override
    public void write(java.io.Writer out, WriteAction<IOException, GsonWriter> action) throws IOException, MalformedDataException {
        JsonWriter writer = new JsonWriter(out);
        writer.setSerializeNulls(serializeNulls);
        action.run(new GsonWriter(writer));
        writer.flush();
    }

    public record GsonReader(JsonReader in) implements SerializeReader<IOException, GsonReader> {
        public Token peek() throws IOException {
            return Token.valueOf(in.peek().name());
        }
        public void beginObject() throws IOException {
            in.beginObject();
        }
        public void endObject() throws IOException {
            in.endObject();
        }
        public boolean hasNext() throws IOException {
            return in.hasNext();
        }
        public String nextName() throws IOException {
            return in.nextName();
        }
        public String nextString() throws IOException {
            return in.nextString();
        }
        public int nextInt() throws IOException {
            return in.nextInt();
        }
        public void nextNull() throws IOException {
            in.nextNull();
        }
        public void skipValue() throws IOException {
            in.skipValue();
        }
        public boolean isLenient() {
            return in.getStrictness() == Strictness.LENIENT;
        }
    }

    public record GsonWriter(JsonWriter out) implements SerializeWriter<IOException, GsonWriter> {
        public void beginObject() throws IOException {
            out.beginObject();
        }
        public void endObject() throws IOException {
            out.endObject();
        }
        public void name(String name) throws IOException {
            out.name(name);
        }
        public void value(String value) throws IOException {
            out.value(value);
        }
        public void value(Number value) throws IOException {
            out.value(value);
        }
        public void nullValue() throws IOException {
            out.nullValue();
        }
        public boolean isSerializeNulls() {
            return out.getSerializeNulls();
        }
    }
}
