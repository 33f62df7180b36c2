/* Stand-in for the outside generated helpers: a layout node's key-hash slot, string joins. */
package A;

public final class k_2 {
    private k_2() {
    }

    /** Remembers a layout node's key hash (the stand-in sets nothing with it). */
    public static void n(int hash, G.p_2 composer, int value, r0.h_2 setter) {
        composer.d0(hash);
    }

    public static String g(String before, int value, String after) {
        return before + value + after;
    }

    public static StringBuilder j(String before, int value, String after) {
        return new StringBuilder(before).append(value).append(after);
    }
}
