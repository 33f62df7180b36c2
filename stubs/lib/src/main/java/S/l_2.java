/* Stand-in for the outside empty modifier (a). */
package S;

public final class l_2 extends o_2 {
    public static final l_2 a = new l_2();

    private l_2() {
        super(null, true);
    }
}
