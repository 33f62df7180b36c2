/* Stand-in for the outside continuation type: it is kotlin's Continuation; of() hands a real one
 * on under this type. */
package w1;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public interface d_2<T> extends Continuation<T> {
    static d_2 of(Continuation real) {
        if (real == null || real instanceof d_2) {
            return (d_2) real;
        }
        return new d_2() {
            public CoroutineContext getContext() {
                return real.getContext();
            }

            public void resumeWith(Object result) {
                real.resumeWith(result);
            }
        };
    }
}
