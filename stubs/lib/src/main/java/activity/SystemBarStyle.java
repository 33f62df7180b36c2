/* Stand-in for the outside system bar style: scrim colours for light and dark, and the night
 * mode (UiModeManager.MODE_NIGHT_AUTO follows the system). */
package activity;

import android.app.UiModeManager;

public class SystemBarStyle {
    final int lightScrim;
    final int darkScrim;
    final int nightMode;

    public SystemBarStyle(int lightScrim, int darkScrim, int nightMode, Object detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.nightMode = nightMode;
    }

    int scrim(boolean systemDark) {
        return nightMode == UiModeManager.MODE_NIGHT_YES || nightMode == UiModeManager.MODE_NIGHT_AUTO && systemDark ? darkScrim : lightScrim;
    }
}
