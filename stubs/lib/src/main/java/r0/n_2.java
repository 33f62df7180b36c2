/* Stand-in for the outside layout node factory type (the composer makes the node in X()). */
package r0;

public final class n_2 {
    n_2() {
    }
}
