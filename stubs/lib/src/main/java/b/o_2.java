/* Stand-in for the outside edge-to-edge setup (as activity.EdgeToEdge.enable). */
package b;

import android.app.Activity;

public final class o_2 {
    private o_2() {
    }

    public static void a(Activity host, D_2 statusBarStyle, D_2 navigationBarStyle) {
        activity.EdgeToEdge.enable(host, statusBarStyle, navigationBarStyle);
    }
}
