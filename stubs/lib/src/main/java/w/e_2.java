/* Stand-in for the outside rounded shapes: a (field) the circle, a(radius) a rounded corner. */
package w;

public final class e_2 {
    public static final d_2 a = new d_2();

    private e_2() {
    }

    public static d_2 a(float radius) {
        return new d_2();
    }
}
