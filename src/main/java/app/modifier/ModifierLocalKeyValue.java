/*
 * Provider for a single entry. p reports whether the given key is the entry's key, compared by
 * identity. w returns the entry's value and fails a check for any other key.
 */
package app.modifier;

public final class ModifierLocalKeyValue extends a.a_2<ModifierLocalKey> {
    public ModifierLocalEntry valueHolder;

    @Override
    public final boolean p(ModifierLocalKey key) {
        return key == this.valueHolder.getKey();
    }

    @Override
    public final Object w(ModifierLocalKey key) {
        if (key == this.valueHolder.getKey()) {
            return this.valueHolder.getValue();
        }
        j0.c_2.e0("Check failed.");
        throw null;
    }
}
