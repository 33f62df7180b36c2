/* Stand-in for the outside solid-colour brush; not drawn. */
package Z;

public final class Q_2 {
    public final long color;

    public Q_2(long color) {
        this.color = color;
    }
}
