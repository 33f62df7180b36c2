/* Stand-in for the outside box helpers: e the box measure policy, a an empty Box node. */
package r;

public final class n_2 {
    private n_2() {
    }

    public static p0.F_2 e(Object alignment, boolean propagateMinConstraints) {
        return new p0.F_2();
    }

    public static void a(S.o_2 modifier, G.p_2 composer, int changed) {
        composer.node("Box", "", modifier);
    }
}
