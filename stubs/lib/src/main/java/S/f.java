/* Stand-in for the outside vertical alignment type. */
package S;

public final class f {
    f() {
    }
}
