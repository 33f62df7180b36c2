/* Stand-in for the outside one-element list factory: hands on to kotlin.collections.CollectionsKt. */
package t1;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class m_2 {
    private m_2() {
    }

    public static List d(Object element) {
        return CollectionsKt.listOf(element);
    }
}
