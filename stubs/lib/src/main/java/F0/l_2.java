/* Stand-in for the outside font weights (h: semi-bold, i: medium); not drawn. */
package F0;

public final class l_2 {
    public static final l_2 h = new l_2();
    public static final l_2 i = new l_2();

    private l_2() {
    }
}
