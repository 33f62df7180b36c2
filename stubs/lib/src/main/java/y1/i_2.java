/* Stand-in for the outside suspend lambda base: it is kotlin's SuspendLambda. Subclasses create
 * themselves with a w1.d_2; the real create hands kotlin's continuation on as one. */
package y1;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class i_2 extends SuspendLambda implements w1.d_2<Object> {
    protected i_2(int arity, w1.d_2 completion) {
        super(arity, completion);
    }

    public abstract w1.d_2 create(Object value, w1.d_2 completion);

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return create(value, w1.d_2.of(completion));
    }
}
