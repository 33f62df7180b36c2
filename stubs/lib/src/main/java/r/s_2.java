/* Stand-in for the outside column measure policy: a layout node given it is a Column. */
package r;

public final class s_2 {
    s_2() {
    }
}
