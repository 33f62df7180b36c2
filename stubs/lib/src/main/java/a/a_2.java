/* Stand-in for the outside modifier-local map (p: holds the key, w: its value), with the dark
 * theme test and the text-size units. */
package a;

import android.content.res.Configuration;

public abstract class a_2 {
    public abstract boolean p(Object key);

    public abstract Object w(Object key);

    /** Whether the system is in dark theme. */
    public static boolean H(G.p_2 composer) {
        int mode = composer.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** value sp. */
    public static long B(int value) {
        return A(value);
    }

    /** value sp. */
    public static long A(double value) {
        return Float.floatToIntBits((float) value);
    }
}
