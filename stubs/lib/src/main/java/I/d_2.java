/* Stand-in for the outside growable vector: f items kept in an array. */
package I;

import java.util.Arrays;
import java.util.Objects;

public final class d_2 {
    private Object[] items;
    public int f;

    public d_2(Object[] items) {
        this.items = items;
    }

    public void b(Object item) {
        if (f == items.length) {
            items = Arrays.copyOf(items, f * 2 + 1);
        }
        items[f++] = item;
    }

    public boolean h(Object item) {
        for (int i = 0; i < f; i++) {
            if (Objects.equals(items[i], item)) {
                return true;
            }
        }
        return false;
    }

    public boolean l() {
        return f != 0;
    }

    public Object n(int index) {
        Object item = items[index];
        System.arraycopy(items, index + 1, items, index, f - index - 1);
        items[--f] = null;
        return item;
    }
}
