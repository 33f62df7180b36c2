/* Stand-in for the outside set helper: a new insertion-ordered set of the set plus one element. */
package t1;

import java.util.LinkedHashSet;
import java.util.Set;

public final class y_2 {
    private y_2() {
    }

    public static LinkedHashSet i(Set set, Object element) {
        LinkedHashSet result = new LinkedHashSet(set);
        result.add(element);
        return result;
    }
}
