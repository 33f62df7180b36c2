/* Stand-in for the outside material theme: runs its content. */
package D;

public final class V_2 {
    private V_2() {
    }

    public static void a(J_2 colorScheme, Object shapes, Object typography, Object content, G.p_2 composer, int changed) {
        composer.content(null, 1201, content, null);
    }
}
