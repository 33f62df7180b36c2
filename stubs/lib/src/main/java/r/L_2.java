/* Stand-in for the outside row measure policy: a layout node given it is a Row. */
package r;

public final class L_2 {
    L_2() {
    }
}
