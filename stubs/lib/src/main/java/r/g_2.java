/* Stand-in for the outside spaced arrangement; not drawn. */
package r;

public final class g_2 {
    public g_2(float space) {
    }
}
