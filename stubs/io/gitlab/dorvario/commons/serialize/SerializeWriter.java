// Stand-in for the serialize library (io.gitlab.dorvario.commons.serialize), which no registry serves.
package io.gitlab.dorvario.commons.serialize;

/**
 * Writes a document token by token. A name must be followed by its value.
 */
public interface SerializeWriter<TEx extends Exception, T extends SerializeWriter<TEx, T>> {
    void beginObject() throws TEx, MalformedDataException;
    void endObject() throws TEx, MalformedDataException;
    void name(String name) throws TEx, MalformedDataException;
    void value(String value) throws TEx, MalformedDataException;
    void value(Number value) throws TEx, MalformedDataException;
    void nullValue() throws TEx, MalformedDataException;
    boolean isSerializeNulls();
}
