/* Stand-in for the outside launched effect: while remembered, its block runs as a coroutine in
 * the given context; leaving the composition or a key change cancels it. */
package G;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class T_2 implements p_2.Remembered {
    private final CoroutineContext context;
    private final Function2 block;
    private Job job;

    public T_2(CoroutineContext context, Function2 block) {
        this.context = context;
        this.block = block;
    }

    @Override
    public void onRemembered() {
        job = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(context), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    @Override
    public void onForgotten() {
        if (job != null) {
            job.cancel((CancellationException) null);
        }
    }
}
