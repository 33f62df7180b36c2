/* Stand-in for the outside permission request contract. */
package result;

public final class RequestPermission {
    public RequestPermission(int tag) {
    }

    @Override
    public String toString() {
        return "RequestPermission";
    }
}
