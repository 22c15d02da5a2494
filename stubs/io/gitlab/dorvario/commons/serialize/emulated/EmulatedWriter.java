// Stand-in for the serialize library (io.gitlab.dorvario.commons.serialize), which no registry serves.
package io.gitlab.dorvario.commons.serialize.emulated;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.SerializeWriter;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a DataElement tree. Nulls are left out: a name followed by a null value is dropped.
 */
public class EmulatedWriter implements SerializeWriter<RuntimeException, EmulatedWriter>, AutoCloseable {
    private final Deque<Map<String, DataElement>> open = new ArrayDeque<>();
    private String name;
    private DataElement result;

    public DataElement get() {
        return result;
    }

    private void put(DataElement element) throws MalformedDataException {
        if (open.isEmpty()) {
            result = element;
        } else if (name == null) {
            throw new MalformedDataException("Expected a name before the value");
        } else {
            open.peek().put(name, element);
            name = null;
        }
    }

    public void beginObject() throws MalformedDataException {
        Map<String, DataElement> entries = new LinkedHashMap<>();
        put(new DataElement.DataObject(entries));
        open.push(entries);
    }

    public void endObject() throws MalformedDataException {
        if (name != null) throw new MalformedDataException("Dangling name: " + name);
        open.pop();
    }

    public void name(String name) throws MalformedDataException {
        if (this.name != null) throw new MalformedDataException("Already wrote a name, expecting a value");
        this.name = name;
    }

    public void value(String value) throws MalformedDataException {
        put(new DataElement.DataString(value));
    }

    public void value(Number value) throws MalformedDataException {
        put(new DataElement.DataNumber(value));
    }

    public void nullValue() throws MalformedDataException {
        if (open.isEmpty()) {
            result = new DataElement.DataNull();
        }
        name = null;
    }

    public boolean isSerializeNulls() {
        return false;
    }

    @Override
    public void close() {}
}
