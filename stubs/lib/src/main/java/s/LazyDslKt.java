/* Stand-in for the outside lazy column: records a LazyColumn node holding every item (each in a
 * group keyed by the item's key); content gets the s.g_2 scope to add them. */
package s;

import kotlin.jvm.functions.Function1;

public final class LazyDslKt {
    private LazyDslKt() {
    }

    public static void LazyColumn(S.o_2 modifier, Function1 content, G.p_2 composer, int changed) {
        G.Node list = composer.node("LazyColumn", "", modifier);
        g_2 scope = new g_2();
        content.invoke(scope);
        for (O.a_2 item : scope.items) {
            composer.content(list, item.key, item, new c_2());
        }
    }
}
