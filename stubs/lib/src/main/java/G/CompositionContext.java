/* Stand-in for the outside composition context (p_2.b): effects run on the main dispatcher. */
package G;

import kotlinx.coroutines.Dispatchers;

public final class CompositionContext {
    public w1.i_2 h() {
        return new w1.i_2(Dispatchers.getMain());
    }
}
