/* Stand-in for the outside empty coroutine context (d: the one value). */
package w1;

import kotlin.coroutines.EmptyCoroutineContext;

public final class j_2 {
    public static final j_2 d = new j_2();

    public final EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;

    private j_2() {
    }
}
