/* Stand-in for the outside mutable state: a write of a new value makes every composition that
 * read it compose again on the main thread. */
package G;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class c0_2 implements T0_2 {
    private volatile Object value;
    private final Set<p_2> readers = new CopyOnWriteArraySet<>();

    c0_2(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        if (p_2.current != null) {
            readers.add(p_2.current);
        }
        return value;
    }

    public void setValue(Object value) {
        if (!Objects.equals(this.value, value)) {
            this.value = value;
            for (p_2 reader : readers) {
                reader.invalidate();
            }
        }
    }
}
