/* Stand-in for the outside composer constants: a is the "no value yet" marker K() returns. */
package G;

public final class l_2 {
    public static final W_2 a = new W_2();

    private l_2() {
    }
}
