/*
 * Pairs a string key with a value that is cast unchecked to T. Only the two-argument constructor
 * completes.
 */
package app.util;

import java.io.Serializable;

public final class KeyValue<T> {
    public String key;
    public T value;

    public KeyValue(String key, Serializable value) {
        this.key = key;
        this.value = (T) value;
    }

    public KeyValue() {
        throw null;
    }
}
