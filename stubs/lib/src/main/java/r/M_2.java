/* Stand-in for the outside row/column scope (button contents get one); b() is the weight(1)
 * modifier, not drawn. */
package r;

public final class M_2 {
    public static S.o_2 b() {
        return S.l_2.a;
    }
}
