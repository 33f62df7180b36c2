/* Stand-in for the outside runtime's enum entry helper: hands on to kotlin.enums.EnumEntriesKt. */
package enumutil;

import enums.EnumEntries;
import java.util.AbstractList;
import java.util.List;

public final class EnumEntriesKt {
    private EnumEntriesKt() {
    }

    public static <E extends Enum<E>> EnumEntries<E> entriesOf(E[] entries) {
        return new Entries<>(kotlin.enums.EnumEntriesKt.enumEntries(entries));
    }

    private static final class Entries<E> extends AbstractList<E> implements EnumEntries<E> {
        private final List<E> real;

        Entries(List<E> real) {
            this.real = real;
        }

        @Override
        public E get(int index) {
            return real.get(index);
        }

        @Override
        public int size() {
            return real.size();
        }
    }
}
