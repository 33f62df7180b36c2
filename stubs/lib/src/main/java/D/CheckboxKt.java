/* Stand-in for the outside checkbox: records a Checkbox node; a click hands !checked to
 * onCheckedChange (none: not clickable). */
package D;

import kotlin.jvm.functions.Function1;

public final class CheckboxKt {
    private CheckboxKt() {
    }

    public static void Checkbox(boolean checked, Function1 onCheckedChange, S.o_2 modifier, boolean enabled, G.p_2 composer, int changed) {
        G.Node box = composer.node("Checkbox", "", modifier);
        box.checked = checked;
        box.enabled = enabled;
        if (onCheckedChange != null) {
            box.onClick = () -> onCheckedChange.invoke(!checked);
        }
    }
}
