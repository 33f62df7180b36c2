/* Stand-in for the outside modifier node (d: itself, h/i: parent/child, f_2/g: kind sets,
 * p_3: attached). The stand-in builds no modifier node chain. */
package S;

public class n_2 {
    public n_2 d = this;
    public n_2 h;
    public n_2 i;
    public int f_2;
    public int g;
    public boolean p_3;
}
