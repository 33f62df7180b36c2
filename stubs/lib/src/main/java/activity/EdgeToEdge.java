/* Stand-in for the outside edge-to-edge setup: content goes under the system bars, which take
 * the styles' scrims for the current night mode. */
package activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Window;

public final class EdgeToEdge {
    public static final int LIGHT_SCRIM = 0xE6FFFFFF;
    public static final int DARK_SCRIM = 0x801B1B1B;

    private EdgeToEdge() {
    }

    public static void enable(Activity activity, SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle) {
        Window window = activity.getWindow();
        boolean dark = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        }
        window.setStatusBarColor(statusBarStyle.scrim(dark));
        window.setNavigationBarColor(navigationBarStyle.scrim(dark));
    }
}
