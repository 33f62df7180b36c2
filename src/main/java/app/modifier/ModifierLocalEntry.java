/*
 * One modifier-local key with its value, as a single-entry provider holds it.
 */
package app.modifier;

public final class ModifierLocalEntry {
    private final ModifierLocalKey key;
    private final Object value;

    public ModifierLocalEntry(ModifierLocalKey key, Object value) {
        this.key = key;
        this.value = value;
    }

    public ModifierLocalKey getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
