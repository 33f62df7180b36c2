/* Stand-in for the outside horizontal arrangement type; not drawn. */
package r;

public final class b_2 {
    b_2() {
    }
}
