/* Stand-in for the outside circular progress indicator: records a Progress node. */
package D;

public final class Q0_2 {
    private Q0_2() {
    }

    public static void a(S.o_2 modifier, long color, float strokeWidth, long trackColor, int strokeCap, G.p_2 composer, int changed) {
        composer.node("Progress", "", modifier);
    }
}
