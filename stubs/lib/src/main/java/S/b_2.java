/* Stand-in for the outside alignment constants; not drawn. */
package S;

public final class b_2 {
    public static final Object d = new Object();
    public static final Object h = new Object();
    public static final f m = new f();
    public static final f n = new f();
    public static final e_2 o = new e_2();
    public static final e_2 p = new e_2();

    private b_2() {
    }
}
