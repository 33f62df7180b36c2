/* Stand-in for the outside modifier node walks: t the node's layout node (none in the stand-in),
 * f pops a vector, b pushes a node's children. */
package r0;

public final class f {
    private f() {
    }

    public static D_2 t(l_2 node) {
        return null;
    }

    public static S.n_2 f(I.d_2 stack) {
        return stack == null || !stack.l() ? null : (S.n_2) stack.n(stack.f - 1);
    }

    public static void b(I.d_2 stack, S.n_2 node) {
        for (S.n_2 child = node.i; child != null; child = child.i) {
            stack.b(child);
        }
    }
}
