/* Stand-in for the outside spacer: takes room only, so it records nothing. */
package r;

public final class c_2 {
    private c_2() {
    }

    public static void a(G.p_2 composer, S.o_2 modifier) {
    }
}
