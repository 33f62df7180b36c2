/*
 * Default lookup of modifier-local values for consumer nodes. It scans the nodes before this one
 * in its own chain, then the chains of each enclosing layout wrapper, and returns the value from
 * the first provider that holds the key. If none does, it falls back to the key's factory. A
 * consumer provides nothing unless it overrides modifierLocalProvider.
 */
package app.modifier;

import S.n_2;

import kotlin.jvm.functions.Function0;

import r0.D_2;
import r0.l_2;
import r0.m_2;
import r0.o0;

public interface ModifierLocalConsumer extends ModifierLocalReader, l_2 {
    // Looks up the nearest ancestor that provides the key, else falls back to the key's default.
    @Override
    default Object resolveModifierLocal(ModifierLocalKey key) {
        // Reading a value requires an attached node, and the check throws through d0.
        n_2 node = ((n_2) this).d;
        boolean attached = node.p_3;
        if (!attached) {
            j0.c_2.d0("ModifierLocal accessed from an unattached node");
            throw null;
        }
        // The scan starts at h, the node before this one, so the consumer's own provider is never
        // consulted.
        n_2 ancestor = node.h;
        if (!attached) {
            throw new IllegalStateException("visitAncestors called on an unattached node");
        }
        D_2 layoutNodeWrapper = r0.f.t(this);
        while (layoutNodeWrapper != null) {
            // A wrapper's chain is scanned only if the g flags of its head include bit 32.
            if ((((n_2) layoutNodeWrapper.y.f_2).g & 32) != 0) {
                for (n_2 current = ancestor; current != null; current = current.h) {
                    if ((current.f_2 & 32) != 0) {
                        n_2 delegate = current;
                        I.d_2 branches = null;
                        while (delegate != null) {
                            if (delegate instanceof ModifierLocalConsumer) {
                                ModifierLocalConsumer modifierLocalConsumer = (ModifierLocalConsumer) delegate;
                                // The nearest provider that holds the key wins. w is called only
                                // after p confirms the key, so the throwing empty provider is
                                // never reached here.
                                if (modifierLocalConsumer.modifierLocalProvider().p(key)) {
                                    return modifierLocalConsumer.modifierLocalProvider().w(key);
                                }
                            } else if ((delegate.f_2 & 32) != 0 && (delegate instanceof m_2)) {
                                // Fan-out works as in the subtree search: a single matching
                                // delegate is followed inline, and several are queued in branches
                                // and popped with r0.f.f.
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
            // Moves out to the enclosing wrapper and restarts from the tail e of its chain.
            // ancestor becomes null when there is no wrapper or no y, so nothing further is
            // scanned.
            layoutNodeWrapper = layoutNodeWrapper.s();
            ancestor = (layoutNodeWrapper == null || (layoutNodeWrapper.y) == null) ? null : (o0) layoutNodeWrapper.y.e;
        }
        // No provider matched, so the key's factory supplies the fallback value.
        return key.factory.invoke();
    }

    default a.a_2 modifierLocalProvider() {
        return ModifierLocalEmpty.EMPTY;
    }
}
