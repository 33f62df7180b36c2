/* Stand-in for the outside step of a generated sequence: each next element is a fresh value of
 * the sequence's source function. */
package sequences;

public final class IntRangeSpec {
    public IntRangeSpec(int first, int second) {
    }
}
