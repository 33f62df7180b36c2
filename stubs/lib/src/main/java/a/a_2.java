/* Stand-in for the outside modifier-local map (p: holds the key, w: its value; K: the key type),
 * with the dark theme test and the text-size units. */
package a;

import android.content.res.Configuration;

public abstract class a_2<K> {
    public abstract boolean p(K key);

    public abstract Object w(K key);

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
