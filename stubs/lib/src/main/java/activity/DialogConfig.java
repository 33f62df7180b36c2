/* Stand-in for the outside system bar style: scrim colours for light and dark, and the night
 * mode (0 follow the system, 1 light, 2 dark). */
package activity;

public class DialogConfig {
    final int lightScrim;
    final int darkScrim;
    final int nightMode;

    public DialogConfig(int lightScrim, int darkScrim, int nightMode, Object detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.nightMode = nightMode;
    }

    int scrim(boolean systemDark) {
        return nightMode == 2 || nightMode == 0 && systemDark ? darkScrim : lightScrim;
    }
}
