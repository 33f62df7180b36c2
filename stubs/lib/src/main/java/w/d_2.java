/* Stand-in for the outside rounded shape; not drawn. */
package w;

public final class d_2 extends F0.a_2 {
}
