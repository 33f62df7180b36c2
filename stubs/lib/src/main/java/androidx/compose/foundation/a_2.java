/* Stand-in for the outside background and click modifiers: clickable keeps its callback and
 * enabled state (defaults & 1: enabled defaulted to true); backgrounds are not drawn. */
package androidx.compose.foundation;

import S.o_2;
import kotlin.jvm.functions.Function0;

public final class a_2 {
    private a_2() {
    }

    public static o_2 a(o_2 modifier, Object brush, float alpha, int defaults) {
        return modifier;
    }

    public static o_2 b(o_2 modifier, long color, F0.a_2 shape) {
        return modifier;
    }

    public static o_2 d(o_2 modifier, boolean enabled, String label, Function0 onClick, int defaults) {
        return new o_2(onClick, (defaults & 1) != 0 || enabled);
    }
}
