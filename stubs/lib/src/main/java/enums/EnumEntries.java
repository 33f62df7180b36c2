/* Stand-in for the outside runtime's enum entry list: a read-only list of an enum's constants. */
package enums;

import java.util.List;

public interface EnumEntries<E> extends List<E> {
}
