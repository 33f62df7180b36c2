/* Stand-in for the outside activity result callback of the permission request; the project
 * does nothing with the result. */
package core;

public final class ResultCallback {
    public ResultCallback(int tag) {
    }
}
