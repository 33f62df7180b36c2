/* Stand-in for the outside modifier-local consumer element type. */
package r;

public interface A_2 {
}
