/* Stand-in for the outside padding modifiers; not drawn. */
package androidx.compose.foundation.layout;

import S.o_2;

/**
 * All four return modifier as is; Compose appends padding.
 */
public final class b_2 {
    private b_2() {
    }

    public static o_2 c(o_2 modifier, float all) {
        return modifier;
    }

    public static o_2 d(o_2 modifier, float horizontal, float vertical) {
        return modifier;
    }

    public static o_2 e(o_2 modifier, float first, float second, int defaults) {
        return modifier;
    }

    public static o_2 f(o_2 modifier, float start, float top, float end, int defaults) {
        return modifier;
    }
}
