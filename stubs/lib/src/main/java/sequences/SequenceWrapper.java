/* Stand-in for the outside once-only sequence wrapper: its iterator can be taken one time. */
package sequences;

import java.util.Iterator;

public final class SequenceWrapper {
    private ConstrainedSequence sequence;

    public SequenceWrapper(ConstrainedSequence sequence) {
        this.sequence = sequence;
    }

    public Iterator iterator() {
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        Iterator iterator = sequence.iterator();
        sequence = null;
        return iterator;
    }
}
