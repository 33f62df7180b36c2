/* Stand-in for the outside read-only state flow type: it is kotlinx's StateFlow. */
package S1;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public interface q_2<T> extends kotlinx.coroutines.flow.StateFlow<T> {
    @Override
    Object collect(FlowCollector collector, Continuation continuation);
}
