/* Stand-in for the outside layout node (y: its node chain, s(): its parent). The stand-in
 * records its tree as G.Node instead, so no modifier node belongs to one. */
package r0;

public final class D_2 {
    public NodeChain y;
    private D_2 parent;

    public D_2 s() {
        return parent;
    }
}
