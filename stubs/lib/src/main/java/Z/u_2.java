/* Stand-in for the outside colour copy with another alpha. */
package Z;

public final class u_2 {
    private u_2() {
    }

    public static long b(float alpha, long argb) {
        return ((long) (alpha * 255) << 24) | (argb & 0xFFFFFFL);
    }
}
