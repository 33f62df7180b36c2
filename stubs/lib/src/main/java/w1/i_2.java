/* Stand-in for the outside coroutine context type: holds kotlin's own CoroutineContext. */
package w1;

import kotlin.coroutines.CoroutineContext;

public final class i_2 {
    public final CoroutineContext context;

    public i_2(CoroutineContext context) {
        this.context = context;
    }
}
