/* Stand-in for the outside permission request contract (misnamed in the project). */
package layout;

public final class HorizontalAlignment {
    public HorizontalAlignment(int tag) {
    }

    @Override
    public String toString() {
        return "RequestPermission";
    }
}
