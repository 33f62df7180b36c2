/* Stand-in for the outside shape type (the rectangle is Z.p_2.a_3); not drawn. */
package F0;

public class a_2 {
}
