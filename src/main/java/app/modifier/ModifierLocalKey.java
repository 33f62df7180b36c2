/*
 * Identity key for modifier-local lookups that carries the factory yielding its default value.
 * Providers compare keys with ==.
 */
package app.modifier;

import G1.k_2;

public final class ModifierLocalKey {
    public final k_2 key;

    public ModifierLocalKey(F1.a_2 factory) {
        this.key = (k_2) factory;
    }
}
