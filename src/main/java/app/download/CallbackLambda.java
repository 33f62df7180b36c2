/*
 * One-argument callback with two behaviours picked by mode: 0 runs the wrapped Function0 and
 * ignores the argument, and any other mode stores the argument as a TaskItem into the wrapped
 * state holder.
 */
package app.download;

import com.calretra.dl.data.TaskItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CallbackLambda implements Function1 {
    public final int mode;
    public final Object target;

    public CallbackLambda(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            }
            default: {
                // An argument that is not a TaskItem throws ClassCastException here.
                TaskItem taskItem = (TaskItem) obj;
                ((G.c0_2) this.target).setValue(taskItem);
                return Unit.INSTANCE;
            }
        }
    }
}
