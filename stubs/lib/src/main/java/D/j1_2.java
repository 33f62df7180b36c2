/* Stand-in for the outside Text: records a Text node with its text (clickable by its modifier). */
package D;

public final class j1_2 {
    private j1_2() {
    }

    public static void b(String text, S.o_2 modifier, long color, long fontSize, Object fontStyle, F0.l_2 fontWeight,
            Object fontFamily, long letterSpacing, Object decoration, Object align, long lineHeight, int overflow,
            boolean softWrap, int maxLines, int minLines, Object onTextLayout, A0.J_2 style, G.p_2 composer,
            int changed, int changed1, int defaults) {
        composer.node("Text", text, modifier);
    }
}
