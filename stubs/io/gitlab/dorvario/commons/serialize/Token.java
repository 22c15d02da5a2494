// Stand-in for the serialize library (io.gitlab.dorvario.commons.serialize), which no registry serves.
package io.gitlab.dorvario.commons.serialize;

/**
 * What a SerializeReader finds next.
 */
public enum Token {
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
