/*
 * Maps each ThemePref ordinal to a case number used by switches: DARK to 1, LIGHT to 2 and AUTO to
 * 3. Any other value, or a constant missing at run time, stays 0.
 */
package app.screen;

import com.calretra.dl.data.ThemePref;

public abstract class ThemePrefSwitchMap {
    public static final int[] WhenMappings;

    static {
        int[] iArr = new int[ThemePref.values().length];
        try {
            iArr[ThemePref.DARK.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ThemePref.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ThemePref.AUTO.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        WhenMappings = iArr;
    }
}
