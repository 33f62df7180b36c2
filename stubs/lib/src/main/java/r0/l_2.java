/* Stand-in for the outside delegatable node interface. */
package r0;

public interface l_2 {
}
