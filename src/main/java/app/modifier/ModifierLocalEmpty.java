/*
 * Shared provider that holds no keys. p is always false and w always throws, so callers must test
 * p first.
 */
package app.modifier;

public final class ModifierLocalEmpty extends a.a_2<ModifierLocalKey> {
    public static final ModifierLocalEmpty EMPTY = new ModifierLocalEmpty();

    @Override
    public final boolean p(ModifierLocalKey key) {
        return false;
    }

    @Override
    public final Object w(ModifierLocalKey key) {
        throw new IllegalStateException("");
    }
}
