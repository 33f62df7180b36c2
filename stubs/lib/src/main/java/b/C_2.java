/* Stand-in for the outside dark-mode tests of the dark (g) and light (h) system bar styles. */
package b;

public final class C_2 {
    public static final Object g = new Object();
    public static final Object h = new Object();

    private C_2() {
    }
}
