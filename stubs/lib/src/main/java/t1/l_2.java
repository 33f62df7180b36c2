/* Stand-in for the outside collection helpers: hands on to kotlin.collections.CollectionsKt. */
package t1;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class l_2 {
    private l_2() {
    }

    public static List A(Iterable items, int count) {
        return CollectionsKt.take(items, count);
    }

    public static Object q(List items) {
        return CollectionsKt.first(items);
    }

    public static Object v(List items) {
        return CollectionsKt.last(items);
    }
}
