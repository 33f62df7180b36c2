/* Stand-in for the outside row measure policy factory. */
package r;

public final class K_2 {
    private K_2() {
    }

    public static L_2 a(Object arrangement, S.f alignment, G.p_2 composer, int changed) {
        return new L_2();
    }
}
