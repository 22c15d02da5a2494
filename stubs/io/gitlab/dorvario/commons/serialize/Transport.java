// Stand-in for the serialize library (io.gitlab.dorvario.commons.serialize), which no registry serves.
package io.gitlab.dorvario.commons.serialize;

/**
 * A data format: wraps java.io streams in its reader and writer and runs an action on them.
 */
public interface Transport<TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> {
    <T> T read(java.io.Reader in, ReadAction<TEx, Reader, T> action) throws TEx, MalformedDataException;

    /**
     * The whole text is flushed into out before this returns.
     */
    void write(java.io.Writer out, WriteAction<TEx, Writer> action) throws TEx, MalformedDataException;

    default String write(WriteAction<TEx, Writer> action) throws TEx, MalformedDataException {
        java.io.StringWriter out = new java.io.StringWriter();
        write(out, action);
        return out.toString();
    }

    interface ReadAction<TEx extends Exception, Reader, T> {
        T run(Reader reader) throws TEx, MalformedDataException;
    }

    interface WriteAction<TEx extends Exception, Writer> {
        void run(Writer writer) throws TEx, MalformedDataException;
    }
}
