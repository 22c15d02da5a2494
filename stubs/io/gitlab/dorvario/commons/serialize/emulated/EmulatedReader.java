// Stand-in for the serialize library (io.gitlab.dorvario.commons.serialize), which no registry serves.
package io.gitlab.dorvario.commons.serialize.emulated;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.SerializeReader;
import io.gitlab.dorvario.commons.serialize.Token;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads a DataElement tree, strictly.
 */
public class EmulatedReader implements SerializeReader<RuntimeException, EmulatedReader>, AutoCloseable {
    private final Deque<Iterator<Map.Entry<String, DataElement>>> open = new ArrayDeque<>();
    // The value to be read next; null where a name or the end of an object comes next.
    private DataElement next;

    public EmulatedReader(DataElement tree) {
        next = tree;
    }

    private <T extends DataElement> T take(Class<T> type) throws MalformedDataException {
        if (!type.isInstance(next)) throw new MalformedDataException("Expected " + type.getSimpleName() + " but was " + peek());
        T value = type.cast(next);
        next = null;
        return value;
    }

    public Token peek() {
        return switch (next) {
            case DataElement.DataNull n -> Token.NULL;
            case DataElement.DataString s -> Token.STRING;
            case DataElement.DataNumber n -> Token.NUMBER;
            case DataElement.DataObject o -> Token.BEGIN_OBJECT;
            case null -> open.isEmpty() ? Token.END_DOCUMENT : open.peek().hasNext() ? Token.NAME : Token.END_OBJECT;
        };
    }

    public void beginObject() throws MalformedDataException {
        open.push(take(DataElement.DataObject.class).entries().entrySet().iterator());
    }

    public void endObject() throws MalformedDataException {
        if (peek() != Token.END_OBJECT) throw new MalformedDataException("Expected END_OBJECT but was " + peek());
        open.pop();
    }

    public boolean hasNext() {
        return peek() == Token.NAME;
    }

    public String nextName() throws MalformedDataException {
        if (peek() != Token.NAME) throw new MalformedDataException("Expected NAME but was " + peek());
        Map.Entry<String, DataElement> entry = open.peek().next();
        next = entry.getValue();
        return entry.getKey();
    }

    public String nextString() throws MalformedDataException {
        return take(DataElement.DataString.class).value();
    }

    public int nextInt() throws MalformedDataException {
        return take(DataElement.DataNumber.class).value().intValue();
    }

    public void nextNull() throws MalformedDataException {
        take(DataElement.DataNull.class);
    }

    public void skipValue() throws MalformedDataException {
        take(DataElement.class);
    }

    public boolean isLenient() {
        return false;
    }

    @Override
    public void close() {}
}
