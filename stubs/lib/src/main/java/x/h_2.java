/* Stand-in for the outside text field: records a TextField node with the value and onValueChange
 * (defaults & 8: enabled defaulted to true). */
package x;

import kotlin.jvm.functions.Function1;

public final class h_2 {
    private h_2() {
    }

    public static void a(String value, Function1 onValueChange, S.o_2 modifier, boolean enabled, boolean readOnly,
            A0.J_2 style, Object keyboardOptions, Object keyboardActions, boolean singleLine, int maxLines, int minLines,
            Object visualTransformation, Object onTextLayout, Object interactionSource, Z.Q_2 cursorBrush,
            Object decorationBox, G.p_2 composer, int changed, int changed1, int defaults) {
        G.Node field = composer.node("TextField", value, modifier);
        field.enabled = ((defaults & 8) != 0 || enabled) && !readOnly;
        field.onValueChange = onValueChange;
    }
}
