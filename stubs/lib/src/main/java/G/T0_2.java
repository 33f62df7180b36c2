/* Stand-in for the outside state type: a value read by composable bodies. */
package G;

public interface T0_2 {
    Object getValue();
}
