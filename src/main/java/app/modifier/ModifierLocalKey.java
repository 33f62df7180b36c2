/*
 * Identity key for modifier-local lookups that carries the factory yielding its default value.
 * Providers compare keys with ==.
 */
package app.modifier;

import kotlin.jvm.functions.Function0;

public final class ModifierLocalKey {
    public final Function0 factory;

    public ModifierLocalKey(Function0 factory) {
        this.factory = factory;
    }
}
