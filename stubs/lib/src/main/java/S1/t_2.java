/* Stand-in for the outside mutable shared flow (tryEmit renamed p): hands on to kotlinx's own. */
package S1;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class t_2 {
    public final MutableSharedFlow flow;

    t_2(MutableSharedFlow flow) {
        this.flow = flow;
    }

    public Object emit(Object value, Continuation continuation) {
        return flow.emit(value, continuation);
    }

    public boolean p(Object value) {
        return flow.tryEmit(value);
    }
}
