/* Stand-in for the outside Unit value that function bodies return (a: the one value). Java code
 * stores it in n_2 variables, so it is its own type rather than kotlin.Unit; callers ignore it. */
package s1;

public final class n_2 {
    public static final n_2 a = new n_2();

    private n_2() {
    }
}
