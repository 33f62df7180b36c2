/* Stand-in for the outside composable lambda (readable name): the same as O.a_2. */
package composable;

public final class ComposableLambda extends O.a_2 {
    public ComposableLambda(int key, Object lambda, boolean tracked) {
        super(key, lambda, tracked);
    }
}
