/* Stand-in for the outside colour scheme of the material theme; not drawn. */
package D;

public final class J_2 {
}
