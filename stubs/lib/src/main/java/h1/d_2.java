/* Stand-in for the outside lifecycle-aware flow collector: handed a G.O0, it copies each value of
 * the flow into the O0's state while the lifecycle is at least the given state, until the
 * effect's coroutine is cancelled (a child job keeps it waiting meanwhile). */
package h1;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

public final class d_2 implements Function2 {
    private final Lifecycle lifecycle;
    private final Lifecycle.State minState;
    private final StateFlow flow;

    public d_2(Lifecycle lifecycle, Lifecycle.State minState, CoroutineContext context, StateFlow flow, Continuation completion) {
        this.lifecycle = lifecycle;
        this.minState = minState;
        this.flow = flow;
    }

    @Override
    public Object invoke(Object produceScope, Object continuation) {
        G.O0 target = (G.O0) produceScope;
        LifecycleEventObserver observer = new LifecycleEventObserver() {
            private Job job;

            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                boolean active = lifecycle.getCurrentState().isAtLeast(minState);
                if (active && job == null) {
                    job = FlowKt.launchIn(FlowKt.onEach(flow, (value, c) -> {
                        target.state.setValue(value);
                        return Unit.INSTANCE;
                    }), target.scope);
                } else if (!active && job != null) {
                    job.cancel((CancellationException) null);
                    job = null;
                }
            }
        };
        lifecycle.addObserver(observer);
        Job effect = JobKt.getJob(target.scope.getCoroutineContext());
        JobKt.Job(effect);
        effect.invokeOnCompletion(cause -> {
            lifecycle.removeObserver(observer);
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
