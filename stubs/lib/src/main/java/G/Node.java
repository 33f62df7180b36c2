/* Stand-in part of the renderer: one node of the recorded tree (kind, text, enabled state,
 * callbacks). Leaf calls and layout nodes create them; platform.ComposeView shows and drives them. */
package G;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class Node {
    public String kind;
    public String text = "";
    public boolean enabled = true;
    public Boolean checked;
    public Function0 onClick;
    public Function1 onValueChange;
    public final List<Node> children = new ArrayList<>();

    Node(String kind) {
        this.kind = kind;
    }

    void modifier(S.o_2 modifier) {
        if (modifier != null && modifier.onClick != null) {
            onClick = modifier.onClick;
            enabled = modifier.clickEnabled;
        }
    }
}
