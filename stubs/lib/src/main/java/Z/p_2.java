/* Stand-in for the outside colour helpers: a_3 is the rectangle shape, d(argb) a colour. */
package Z;

public final class p_2 {
    public static final F0.a_2 a_3 = new F0.a_2();

    private p_2() {
    }

    public static long d(long argb) {
        return argb;
    }
}
