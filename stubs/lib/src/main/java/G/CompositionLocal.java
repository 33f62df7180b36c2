/* Stand-in for the outside composition locals: a value that bodies read with p_2.k(local); it
 * comes from the nearest CompositionLocalProvider, else from the default factory. */
package G;

import kotlin.jvm.functions.Function0;

public final class CompositionLocal {
    final Function0 defaultValue;

    public CompositionLocal(Function0 defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** Runs content (a composable lambda) with local bound to value. */
    public static void CompositionLocalProvider(CompositionLocal local, Object value, Object content, p_2 composer, int changed) {
        composer.provide(local, value, content);
    }
}
