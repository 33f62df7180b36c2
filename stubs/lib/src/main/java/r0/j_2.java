/* Stand-in for the outside layout node interface; c is its constants object. */
package r0;

public final class j_2 {
    public static final i_2 c = new i_2();

    private j_2() {
    }
}
