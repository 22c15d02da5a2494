// Stand-in for the serialize library (io.gitlab.dorvario.commons.serialize), which no registry serves.
package io.gitlab.dorvario.commons.serialize;

/**
 * Data that does not follow the expected structure.
 */
public class MalformedDataException extends Exception {
    public MalformedDataException(String message) {
        super(message);
    }
}
