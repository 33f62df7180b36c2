/* Stand-in for the outside remembered composable lambda factory. */
package O;

public final class f {
    private f() {
    }

    public static a_2 b(int key, Object lambda, G.p_2 composer) {
        return new a_2(key, lambda, true);
    }
}
