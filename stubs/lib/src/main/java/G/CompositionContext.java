/* Stand-in for the outside composition context (p_2.b): effects run on the main dispatcher. */
package G;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

public final class CompositionContext {
    public CoroutineContext h() {
        return Dispatchers.getMain();
    }
}
