/* Stand-in for the outside coroutine marker type. Java code stores the marker in a_2 variables, so
 * it is its own constant rather than kotlin's COROUTINE_SUSPENDED object. */
package x1;

public enum a_2 {
    COROUTINE_SUSPENDED
}
