/* Stand-in for the outside default dark-mode test of a system bar style (the configuration's). */
package activity;

public final class DetectDarkMode {
    public static final Object DEFAULT = new Object();

    private DetectDarkMode() {
    }
}
