/* Stand-in for the outside composition-local map a layout node receives (p_2.m()); the stand-in
 * renders nothing with it. */
package G;

public final class n0_2 {
    static final n0_2 a = new n0_2();

    private n0_2() {
    }
}
