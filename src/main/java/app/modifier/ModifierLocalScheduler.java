/*
 * Holds lists of consumers, nodes and keys for one owner, each starting at capacity 16. It also
 * offers a depth-first search for the consumers below a node that read a given key.
 * scheduleInvalidation queues one h_2 task on the owner's s0_3 list. The pending flag keeps
 * repeated calls from queuing more while it stays true.
 */
package app.modifier;

import A.h_2;

import S.n_2;

import java.util.HashSet;

import r.A_2;

import r0.D_2;
import r0.m_2;

import s0.u_2;

public final class ModifierLocalScheduler {
    /**
     * While true, scheduleInvalidation returns at once without queuing anything.
     */
    public boolean invalidationPending;
    public final u_2 owner;
    public final I.d_2 consumers;
    public final I.d_2 invalidatedKeys;
    public final I.d_2 pendingNodes;
    public final I.d_2 changedKeys;

    public ModifierLocalScheduler(u_2 owner) {
        this.owner = owner;
        this.consumers = new I.d_2(new r0.c_2[16]);
        this.invalidatedKeys = new I.d_2(new ModifierLocalKey[16]);
        this.pendingNodes = new I.d_2(new D_2[16]);
        this.changedKeys = new I.d_2(new ModifierLocalKey[16]);
    }

    // Walks the subtree below the node and collects the consumers that read the key;
    // a branch stops at a node that provides the key itself.
    public static void collectMatchingConsumers(n_2 receiver, ModifierLocalKey key, HashSet result) {
        // The search starts from the node's root d, which must be attached, or a check error is
        // thrown.
        n_2 root = receiver.d;
        if (!root.p_3) {
            j0.c_2.e0("visitSubtreeIf called on an unattached node");
            throw null;
        }
        I.d_2 stack = new I.d_2(new n_2[16]);
        // With no i child, r0.f.b seeds the stack from the root. Otherwise the walk starts at that
        // child.
        n_2 child = root.i;
        if (child == null) {
            r0.f.b(stack, root);
        } else {
            stack.b(child);
        }
        outer:
        while (stack.l()) {
            // Pops the most recently pushed entry. Bit 32 of g is checked before scanning the
            // chain along i, and bit 32 of f_2 is checked on each node in it.
            n_2 current = (n_2) stack.n(stack.f - 1);
            if ((current.g & 32) != 0) {
                for (n_2 node = current; node != null; node = node.i) {
                    if ((node.f_2 & 32) != 0) {
                        n_2 delegate = node;
                        I.d_2 branches = null;
                        while (delegate != null) {
                            if (delegate instanceof ModifierLocalConsumer) {
                                ModifierLocalConsumer modifierLocalConsumer = (ModifierLocalConsumer) delegate;
                                if (modifierLocalConsumer instanceof r0.c_2) {
                                    r0.c_2 compatNode = (r0.c_2) modifierLocalConsumer;
                                    // A compat node is collected only when its q is an A_2 and its
                                    // set s already contains the key.
                                    if ((compatNode.q instanceof A_2) && compatNode.s.contains(key)) {
                                        result.add(modifierLocalConsumer);
                                    }
                                }
                                // A consumer that also provides the key shadows it for everything
                                // below it. The walk drops this chain and goes to the next stack
                                // entry without pushing its descendants.
                                if (modifierLocalConsumer.modifierLocalProvider().p(key)) {
                                    continue outer;
                                }
                            } else if ((delegate.f_2 & 32) != 0 && (delegate instanceof m_2)) {
                                // Delegating node: children along r with bit 32 are counted. With
                                // exactly one, the loop goes on with it directly. With more, all
                                // go into branches and are taken one at a time through r0.f.f.
                                // Example: three matching children are queued and delegate is null
                                // until r0.f.f returns one.
                                n_2 delegated = ((m_2) delegate).r;
                                int count = 0;
                                while (delegated != null) {
                                    if ((delegated.f_2 & 32) != 0) {
                                        count++;
                                        if (count == 1) {
                                            delegate = delegated;
                                        } else {
                                            if (branches == null) {
                                                branches = new I.d_2(new n_2[16]);
                                            }
                                            if (delegate != null) {
                                                branches.b(delegate);
                                                delegate = null;
                                            }
                                            branches.b(delegated);
                                        }
                                    }
                                    delegated = delegated.i;
                                }
                                if (count == 1) {
                                    continue;
                                }
                            }
                            delegate = r0.f.f(branches);
                        }
                    }
                }
            }
            // Reached only when no provider of the key was met in this chain, so its descendants
            // are pushed to continue the walk.
            r0.f.b(stack, current);
        }
    }

    public final void scheduleInvalidation() {
        if (this.invalidationPending) {
            return;
        }
        this.invalidationPending = true;
        // h returns true when the task is already in the owner's list, which stops it being added
        // twice.
        h_2 invalidationTask = new h_2(27, this);
        I.d_2 d_2Var = this.owner.s0_3;
        if (d_2Var.h(invalidationTask)) {
            return;
        }
        d_2Var.b(invalidationTask);
    }
}
