/* Stand-in for the outside arrangement type for both directions; not drawn. */
package r;

public final class e_2 {
    e_2() {
    }
}
