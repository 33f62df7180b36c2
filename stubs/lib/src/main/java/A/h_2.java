/* Stand-in for the outside modifier-local invalidation task (kind, owner). */
package A;

public final class h_2 {
    public h_2(int kind, Object owner) {
    }
}
