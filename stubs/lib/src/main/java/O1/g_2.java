/* Stand-in for the outside string helpers: hands on to kotlin.text.StringsKt. */
package O1;

import kotlin.text.StringsKt;

public final class g_2 {
    private g_2() {
    }

    public static boolean i0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String t0(String text, int count) {
        return StringsKt.take(text, count);
    }

    public static CharSequence u0(CharSequence text) {
        return StringsKt.trim(text);
    }
}
