/*
 * Reads modifier-local values: the value a key has as seen from this node.
 */
package app.modifier;

public interface ModifierLocalReader {
    Object resolveModifierLocal(ModifierLocalKey key);
}
