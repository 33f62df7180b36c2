/* Stand-in for the outside column measure policy factory. */
package r;

public final class q_2 {
    private q_2() {
    }

    public static s_2 a(Object arrangement, S.e_2 alignment, G.p_2 composer, int changed) {
        return new s_2();
    }
}
