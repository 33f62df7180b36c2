/* Stand-in for the outside system bar style (as activity.DialogConfig). */
package b;

public final class D_2 extends activity.DialogConfig {
    public D_2(int lightScrim, int darkScrim, int nightMode, Object detectDarkMode) {
        super(lightScrim, darkScrim, nightMode, detectDarkMode);
    }
}
