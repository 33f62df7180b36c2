/* Stand-in for the outside lifecycle-owner composition local (a): platform.ComposeView provides
 * the view tree's owner. */
package h1;

public final class f {
    public static final G.CompositionLocal a = new G.CompositionLocal(null);

    private f() {
    }
}
