/* Stand-in for the outside layout node constants: b the factory; c, d, e, f the modifier,
 * composition-local, measure-policy and key-hash setters. */
package r0;

public final class i_2 {
    public static final n_2 b = new n_2();
    public static final h_2 c = new h_2();
    public static final h_2 d = new h_2();
    public static final h_2 e = new h_2();
    public static final h_2 f = new h_2();
}
