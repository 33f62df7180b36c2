/* Stand-in for the outside lazy list scope: a(scope, content) adds one item. */
package s;

import java.util.ArrayList;

public final class g_2 {
    final ArrayList<O.a_2> items = new ArrayList<>();

    g_2() {
    }

    public static void a(g_2 scope, O.a_2 content) {
        scope.items.add(content);
    }
}
