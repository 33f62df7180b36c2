/* Stand-in for the outside composer helpers: state factory, launched effect, node setters and
 * changed-flag update. */
package G;

import kotlin.jvm.functions.Function2;

public final class d_2 {
    private d_2() {
    }

    /** A mutable state holding value (the policy is structural equality). */
    public static c0_2 I(Object value, Object policy) {
        return new c0_2(value);
    }

    /** Runs block as a coroutine while in the composition; a new key restarts it. */
    public static void d(Function2 block, p_2 composer, Object key) {
        composer.U(1036442245);
        boolean changed = composer.f(key);
        if (composer.K() == l_2.a || changed) {
            composer.d0(new T_2(composer.b.h(), block));
        }
        composer.p(false);
    }

    /** Applies a layout node setter: the modifier (clicks) and the measure policy (Row, Column, Box). */
    public static void P(r0.h_2 setter, p_2 composer, Object value) {
        Node node = composer.node;
        if (setter == r0.i_2.c) {
            node.modifier((S.o_2) value);
        } else if (setter == r0.i_2.e) {
            node.kind = value instanceof r.L_2 ? "Row" : value instanceof r.s_2 ? "Column" : "Box";
        }
    }

    public static int S(int flags) {
        return flags;
    }
}
