/* Stand-in for the outside generated sequence: an endless run of the source function's values. */
package sequences;

import java.util.Iterator;
import kotlin.jvm.functions.Function0;

public final class ConstrainedSequence implements Iterable<Object> {
    final Function0 source;

    public ConstrainedSequence(Object source, IntRangeSpec step) {
        this.source = (Function0) source;
    }

    @Override
    public Iterator<Object> iterator() {
        return new Iterator<Object>() {
            public boolean hasNext() {
                return true;
            }

            public Object next() {
                return source.invoke();
            }
        };
    }
}
