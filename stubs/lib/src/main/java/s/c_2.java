/* Stand-in for the outside lazy list item scope. */
package s;

public final class c_2 {
    c_2() {
    }
}
