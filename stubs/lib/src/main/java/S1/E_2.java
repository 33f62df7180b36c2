/* Stand-in for the outside mutable state flow type (compareAndSet renamed h): it is kotlinx's
 * MutableStateFlow, so Kotlin code declares its state as an E_2 made by of() and uses it as usual. */
package S1;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public interface E_2<T> extends q_2<T>, MutableStateFlow<T> {
    default boolean h(T expect, T update) {
        return compareAndSet(expect, update);
    }

    /** A state flow holding initial, backed by kotlinx's own. */
    static <T> E_2<T> of(T initial) {
        MutableStateFlow<T> real = StateFlowKt.MutableStateFlow(initial);
        return new E_2<T>() {
            public T getValue() { return real.getValue(); }
            public void setValue(T value) { real.setValue(value); }
            public boolean compareAndSet(T expect, T update) { return real.compareAndSet(expect, update); }
            public Object emit(T value, Continuation<? super Unit> c) { return real.emit(value, c); }
            public boolean tryEmit(T value) { return real.tryEmit(value); }
            public StateFlow<Integer> getSubscriptionCount() { return real.getSubscriptionCount(); }
            public void resetReplayCache() { real.resetReplayCache(); }
            public List<T> getReplayCache() { return real.getReplayCache(); }
            public Object collect(FlowCollector collector, Continuation c) { return real.collect(collector, c); }
        };
    }
}
