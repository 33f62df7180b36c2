/* Stand-in for the outside alert dialog: records a Dialog node holding its title, text, confirm
 * and dismiss contents (composable lambdas, each may be null). */
package D;

import kotlin.jvm.functions.Function0;

public final class AlertDialogKt {
    private AlertDialogKt() {
    }

    public static void AlertDialog(Function0 onDismissRequest, Object confirmButton, Object dismissButton, Object title,
            Object text, G.p_2 composer, int changed) {
        G.Node dialog = composer.node("Dialog", "", null);
        Object[] parts = {title, text, confirmButton, dismissButton};
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != null) {
                composer.content(dialog, 1210 + i, parts[i], null);
            }
        }
    }
}
