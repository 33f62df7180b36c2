/* Stand-in for the outside state producer effect: run in an effect's coroutine scope, it hands
 * itself (state and scope) to the producer, which fills the state. */
package G;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class O0 implements Function2 {
    public final c0_2 state;
    public CoroutineScope scope;
    private final Function2 producer;

    public O0(Function2 producer, c0_2 state, Continuation completion) {
        this.producer = producer;
        this.state = state;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        this.scope = (CoroutineScope) scope;
        return producer.invoke(this, continuation);
    }
}
