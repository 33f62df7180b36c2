/* Stand-in for the outside lifecycle state, in the order of androidx's Lifecycle.State. */
package androidx.lifecycle;

public enum o_2 {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}
