/* Stand-in for the outside runtime's marker type: the synthetic constructors take it as a last
 * parameter that is always null. */
package runtime;

public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
