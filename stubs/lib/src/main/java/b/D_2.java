/* Stand-in for the outside system bar style (as activity.SystemBarStyle). */
package b;

public final class D_2 extends activity.SystemBarStyle {
    public D_2(int lightScrim, int darkScrim, int nightMode, Object detectDarkMode) {
        super(lightScrim, darkScrim, nightMode, detectDarkMode);
    }
}
