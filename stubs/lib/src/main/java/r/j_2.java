/* Stand-in for the outside arrangements (a: start, c: top, e: space between); not drawn. */
package r;

public final class j_2 {
    public static final b_2 a = new b_2();
    public static final e_2 c = new e_2();
    public static final e_2 e = new e_2();

    private j_2() {
    }
}
