// Stand-in for the serialize library (io.gitlab.dorvario.commons.serialize), which no registry serves.
package io.gitlab.dorvario.commons.serialize.emulated;

import java.util.Map;

/**
 * An in-memory data tree. An object keeps its entries in the order they were written.
 */
public sealed interface DataElement {
    record DataNull() implements DataElement {}

    record DataString(String value) implements DataElement {}

    record DataNumber(Number value) implements DataElement {}

    record DataObject(Map<String, DataElement> entries) implements DataElement {}
}
