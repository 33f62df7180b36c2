/* Stand-in for the outside view-tree owner helpers: d/h read and set a
 * view tree's lifecycle owner, e reads its view model store owner (tag 2131034198), f its saved
 * state registry owner (tag 2131034197). */
package androidx.lifecycle;

import android.view.View;

public final class N_2 {
    /** view_tree_lifecycle_owner, the id before MainActivity's 2131034197 and 2131034198. */
    private static final int LIFECYCLE_OWNER = 2131034195;

    private N_2() {
    }

    public static LifecycleOwner d(View view) {
        return (LifecycleOwner) find(view, LIFECYCLE_OWNER);
    }

    public static Object e(View view) {
        return find(view, 2131034198);
    }

    public static Object f(View view) {
        return find(view, 2131034197);
    }

    public static void h(View view, LifecycleOwner owner) {
        view.setTag(LIFECYCLE_OWNER, owner);
    }

    private static Object find(View view, int key) {
        for (Object at = view; at instanceof View; at = ((View) at).getParent()) {
            Object owner = ((View) at).getTag(key);
            if (owner != null) {
                return owner;
            }
        }
        return null;
    }
}
