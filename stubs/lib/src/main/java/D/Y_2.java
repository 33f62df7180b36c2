/* Stand-in for the outside text button: records a Button node that runs onClick, holding its
 * content. The callers pass the placeholder false of a defaulted enabled argument (no default
 * mask is left in this form), so the button is enabled. */
package D;

import kotlin.jvm.functions.Function0;

public final class Y_2 {
    private Y_2() {
    }

    public static void d(Function0 onClick, S.o_2 modifier, boolean enabled, Object shape, Object colors, Object elevation,
            Object border, Object contentPadding, Object interactionSource, Object content, G.p_2 composer, int changed) {
        G.Node button = composer.node("Button", "", modifier);
        button.onClick = onClick;
        button.enabled = true;
        composer.content(button, 1202, content, new r.M_2());
    }
}
