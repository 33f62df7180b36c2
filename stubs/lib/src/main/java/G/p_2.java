/* Stand-in for the outside composer (a renderer, so plain): it runs the composable bodies, keeps
 * remembered values per group across passes, records the node tree the leaf calls emit, and
 * composes again from the root after a state that a pass read is written. No skipping. */
package G;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class p_2 {
    /** A remembered value that is told when it enters and leaves the composition. */
    public interface Remembered {
        void onRemembered();

        void onForgotten();
    }

    static final class Group {
        final int key;
        final ArrayList<Object> slots = new ArrayList<>();
        final ArrayList<Group> children = new ArrayList<>();
        RestartScope scope;

        Group(int key) {
            this.key = key;
        }
    }

    static p_2 current;

    /** True while the current group is new in this pass. */
    public boolean O_3;
    /** The current group's key. */
    public int P;
    public final CompositionContext b = new CompositionContext();
    public final Context context;
    public Node root;

    Node node;
    final HashMap<CompositionLocal, Object> locals = new HashMap<>();
    private final Group top = new Group(0);
    private final ArrayDeque<Object[]> frames = new ArrayDeque<>();
    private final ArrayList<Remembered> remembered = new ArrayList<>();
    private final ArrayList<Remembered> forgotten = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Group group;
    private int child;
    private int slot;
    private int read = -1;
    private Object content;
    private boolean scheduled;
    private boolean disposed;

    public p_2(Context context) {
        this.context = context;
    }

    /** Composes content (a composable lambda) now, and again after each state write it read. */
    public void setContent(Object content) {
        this.content = content;
        compose();
    }

    public void dispose() {
        disposed = true;
        drop(top);
        top.children.clear();
        dispatch();
    }

    void invalidate() {
        if (!scheduled && !disposed) {
            scheduled = true;
            main.post(this::compose);
        }
    }

    private void compose() {
        scheduled = false;
        if (disposed || content == null) {
            return;
        }
        p_2 outer = current;
        current = this;
        root = new Node("Root");
        node = root;
        group = top;
        child = 0;
        slot = 0;
        O_3 = top.children.isEmpty();
        try {
            content(null, 0, content, null);
            end(top);
        } finally {
            current = outer;
            frames.clear();
        }
        dispatch();
    }

    private void dispatch() {
        ArrayList<Remembered> gone = new ArrayList<>(forgotten);
        ArrayList<Remembered> come = new ArrayList<>(remembered);
        forgotten.clear();
        remembered.clear();
        for (Remembered r : gone) {
            r.onForgotten();
        }
        for (Remembered r : come) {
            r.onRemembered();
        }
    }

    /** Runs a composable lambda (2 arguments, or 3 with scope) in a group under parent, or here. */
    public void content(Node parent, int key, Object lambda, Object scope) {
        start(key);
        if (parent != null) {
            node = parent;
        }
        if (lambda instanceof Function3 && (scope != null || !(lambda instanceof Function2))) {
            ((Function3) lambda).invoke(scope, this, 0);
        } else {
            ((Function2) lambda).invoke(this, 0);
        }
        end(group);
    }

    /** Adds a leaf node under the current node; a clickable modifier makes it clickable. */
    public Node node(String kind, String text, S.o_2 modifier) {
        Node n = new Node(kind);
        n.text = text == null ? "" : text;
        n.modifier(modifier);
        node.children.add(n);
        return n;
    }

    void provide(CompositionLocal local, Object value, Object lambda) {
        boolean had = locals.containsKey(local);
        Object old = locals.put(local, value);
        content(null, 202, lambda, null);
        if (had) {
            locals.put(local, old);
        } else {
            locals.remove(local);
        }
    }

    private void start(int key) {
        ArrayList<Group> kids = group.children;
        int found = -1;
        for (int i = child; i < kids.size() && found < 0; i++) {
            if (kids.get(i).key == key) {
                found = i;
            }
        }
        Group g;
        if (found < 0) {
            g = new Group(key);
            kids.add(child, g);
        } else {
            for (int i = child; i < found; i++) {
                drop(kids.remove(child));
            }
            g = kids.get(child);
        }
        frames.push(new Object[] {group, child + 1, slot, O_3, node});
        O_3 = O_3 || found < 0;
        group = g;
        child = 0;
        slot = 0;
        read = -1;
        P = key;
    }

    private void end(Group g) {
        while (g.children.size() > child) {
            drop(g.children.remove(child));
        }
        while (g.slots.size() > slot) {
            forget(g.slots.remove(slot));
        }
        if (frames.isEmpty()) {
            return;
        }
        Object[] f = frames.pop();
        group = (Group) f[0];
        child = (Integer) f[1];
        slot = (Integer) f[2];
        O_3 = (Boolean) f[3];
        node = (Node) f[4];
        read = -1;
    }

    private void drop(Group g) {
        for (Object v : g.slots) {
            forget(v);
        }
        for (Group c : g.children) {
            drop(c);
        }
    }

    private void forget(Object value) {
        if (value instanceof Remembered) {
            forgotten.add((Remembered) value);
        }
    }

    /** Skipping: never, every body runs. */
    public boolean B() {
        return false;
    }

    /** Skip to the group's end: not used, as B() is false. */
    public void P() {
    }

    /** The next remembered value of this group, or G.l_2.a when there is none yet. */
    public Object K() {
        if (slot < group.slots.size()) {
            read = slot;
            return group.slots.get(slot++);
        }
        read = -1;
        return l_2.a;
    }

    /** Stores value in the slot K() just read, or as a new slot here. */
    public void d0(Object value) {
        Object old = read >= 0 ? group.slots.set(read, value) : null;
        if (read < 0) {
            group.slots.add(slot++, value);
        }
        read = -1;
        if (old != value) {
            forget(old);
            if (value instanceof Remembered) {
                remembered.add((Remembered) value);
            }
        }
    }

    /** Changed: compares value with this slot by equals and stores it. */
    public boolean f(Object value) {
        if (!Objects.equals(K(), value)) {
            d0(value);
            return true;
        }
        return false;
    }

    public boolean g(boolean value) {
        return f(value);
    }

    /** Changed: compares value with this slot by identity and stores it. */
    public boolean h(Object value) {
        if (K() != value) {
            d0(value);
            return true;
        }
        return false;
    }

    /** The current value of a CompositionLocal. */
    public Object k(Object local) {
        CompositionLocal l = (CompositionLocal) local;
        return locals.containsKey(l) ? locals.get(l) : l.defaultValue == null ? null : l.defaultValue.invoke();
    }

    /** The composition locals handed to a layout node (nothing to hand in the stand-in). */
    public n0_2 m() {
        return n0_2.a;
    }

    public void U(int key) {
        start(key);
    }

    /** Ends the current group; true ends a layout node's group. */
    public void p(boolean isNode) {
        end(group);
    }

    /** Starts a layout node: a group holding a new node under the current one. */
    public void X() {
        start(125);
        node = node("Layout", "", null);
    }

    public void l(r0.n_2 factory) {
    }

    public void g0() {
    }

    public p_2 startRestartGroup(int key) {
        start(key);
        return this;
    }

    /** Ends a restart group; its scope keeps the body's own recompose lambda. */
    public RestartScope endRestartGroup() {
        Group g = group;
        end(g);
        if (g.scope == null) {
            g.scope = new RestartScope();
        }
        return g.scope;
    }
}
