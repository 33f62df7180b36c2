/* Stand-in for the outside horizontal alignment type. */
package S;

public final class e_2 {
    e_2() {
    }
}
