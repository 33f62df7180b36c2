/* Stand-in for the outside compose host view: composes its content while attached to a window
 * (no drawing or measuring) and offers three hooks for a run or a test: dump() prints the node
 * tree, click(text) clicks a node found by its text, setText(find, value) edits a text field. */
package platform;

import G.Node;
import android.content.Context;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ComposeView extends FrameLayout {
    private O.a_2 content;
    private G.p_2 composer;

    public ComposeView(Context context) {
        super(context);
    }

    public void setParentCompositionContext(G.CompositionContext parent) {
    }

    public void setContent(O.a_2 content) {
        this.content = content;
        if (composer != null) {
            compose();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        composer = new G.p_2(getContext());
        compose();
    }

    @Override
    protected void onDetachedFromWindow() {
        composer.dispose();
        composer = null;
        super.onDetachedFromWindow();
    }

    private void compose() {
        Object owner = androidx.lifecycle.N_2.d(this);
        Object lifecycleOwner = owner != null ? owner : getContext();
        composer.setContent((Function2) (c, changed) -> {
            G.CompositionLocal.CompositionLocalProvider(h1.f.a, lifecycleOwner, content, (G.p_2) c, 0);
            return Unit.INSTANCE;
        });
    }

    /** The current node tree, one node a line, indented by depth. */
    public String dump() {
        StringBuilder out = new StringBuilder();
        if (composer != null) {
            for (Node node : composer.root.children) {
                dump(node, 0, out);
            }
        }
        return out.toString();
    }

    private static void dump(Node node, int depth, StringBuilder out) {
        out.append("  ".repeat(depth)).append(node.kind);
        if (!node.text.isEmpty() || node.onValueChange != null) {
            out.append(" \"").append(node.text).append('"');
        }
        if (node.checked != null) {
            out.append(node.checked ? " [checked]" : " [unchecked]");
        }
        if (node.onClick != null || node.onValueChange != null) {
            out.append(node.enabled ? " [enabled]" : " [disabled]");
        }
        out.append('\n');
        for (Node child : node.children) {
            dump(child, depth + 1, out);
        }
    }

    /** Clicks the node whose text is text (else the first whose text contains it), or the
     * clickable node holding it; throws if there is none or it is disabled. */
    public void click(String text) {
        ArrayList<Node> path = new ArrayList<>();
        if (!walk(composer.root, n -> n.text.equals(text), path)) {
            walk(composer.root, n -> !n.text.isEmpty() && n.text.contains(text), path);
        }
        Node target = null;
        for (Node n : path) {
            if (n.onClick != null) {
                target = n;
            }
        }
        if (target == null || !target.enabled) {
            throw new IllegalStateException((target == null ? "Nothing to click for " : "Disabled: ") + text + "\n" + dump());
        }
        target.onClick.invoke();
    }

    /** Types value into the text field whose value is find, or else the first text field after
     * the node whose text is find (a label or placeholder). */
    public void setText(String find, String value) {
        List<Node> all = new ArrayList<>();
        flatten(composer.root, all);
        Node field = null;
        boolean after = false;
        for (Node n : all) {
            if (n.onValueChange != null && (n.text.equals(find) || after)) {
                field = n;
                break;
            }
            after |= n.text.equals(find);
        }
        if (field == null || !field.enabled) {
            throw new IllegalStateException("No enabled text field for " + find + "\n" + dump());
        }
        field.onValueChange.invoke(value);
    }

    /** Whether a node of node's subtree passes test; if so, path ends with the root-to-it path. */
    private static boolean walk(Node node, Predicate<Node> test, ArrayList<Node> path) {
        path.add(node);
        if (test.test(node)) {
            return true;
        }
        for (Node child : node.children) {
            if (walk(child, test, path)) {
                return true;
            }
        }
        path.remove(path.size() - 1);
        return false;
    }

    private static void flatten(Node node, List<Node> out) {
        out.add(node);
        for (Node child : node.children) {
            flatten(child, out);
        }
    }
}
