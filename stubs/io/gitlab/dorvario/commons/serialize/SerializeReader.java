// Stand-in for the serialize library (io.gitlab.dorvario.commons.serialize), which no registry serves.
package io.gitlab.dorvario.commons.serialize;

/**
 * Reads a document token by token. A lenient reader lets the caller skip unknown names and
 * accept repeated ones.
 */
public interface SerializeReader<TEx extends Exception, T extends SerializeReader<TEx, T>> {
    Token peek() throws TEx, MalformedDataException;
    void beginObject() throws TEx, MalformedDataException;
    void endObject() throws TEx, MalformedDataException;
    boolean hasNext() throws TEx, MalformedDataException;
    String nextName() throws TEx, MalformedDataException;
    String nextString() throws TEx, MalformedDataException;
    int nextInt() throws TEx, MalformedDataException;
    void nextNull() throws TEx, MalformedDataException;
    void skipValue() throws TEx, MalformedDataException;
    boolean isLenient();
}
