/* Stand-in for the outside text style (colour, size, weight, font features, ...); not drawn. */
package A0;

public final class J_2 {
    public static final J_2 d = new J_2(0L, 0L, null, null, 0L, 0, 0L, 0);

    public J_2(long color, long fontSize, Object fontWeight, String fontFeatures, long letterSpacing, int align, long lineHeight, int defaults) {
    }
}
