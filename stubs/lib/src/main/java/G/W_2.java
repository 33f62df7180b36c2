/* Stand-in for the outside composer sentinel type: the "no value yet" marker (G.l_2.a) and the
 * state equality policy (i) are objects of it. */
package G;

public final class W_2 {
    public static final W_2 i = new W_2();

    W_2() {
    }
}
