/* Stand-in for the outside delegating modifier node (r: its first delegate). */
package r0;

public class m_2 extends S.n_2 {
    public S.n_2 r;
}
