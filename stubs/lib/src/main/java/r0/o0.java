/* Stand-in for the outside node coordinator (the tail node of a layout node's chain). */
package r0;

public class o0 extends S.n_2 {
}
