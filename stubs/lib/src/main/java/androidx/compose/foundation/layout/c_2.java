/* Stand-in for the outside size modifiers (c: fill the whole size); not drawn. */
package androidx.compose.foundation.layout;

import S.o_2;

public final class c_2 {
    public static final o_2 c = S.l_2.a;

    private c_2() {
    }

    public static o_2 b(o_2 modifier, float fraction) {
        return modifier;
    }

    public static o_2 d(o_2 modifier, float height) {
        return modifier;
    }

    public static o_2 h(o_2 modifier, float size) {
        return modifier;
    }

    public static o_2 k(float width) {
        return S.l_2.a;
    }
}
