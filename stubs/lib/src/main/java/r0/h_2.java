/* Stand-in for the outside layout node setter type (see r0.i_2 and G.d_2.P). */
package r0;

public final class h_2 {
    h_2() {
    }
}
