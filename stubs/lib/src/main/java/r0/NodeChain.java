/* Stand-in for the outside modifier node chain of a layout node (f_2: head, e: tail). */
package r0;

public final class NodeChain {
    public S.n_2 f_2;
    public o0 e;
}
