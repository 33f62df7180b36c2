/*
 * Action that hands its captured task to the captured Function1 callback; both kind branches make the
 * same call, so kind never changes the result.
 */
package app.download;

import com.calretra.dl.data.TaskItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TaskCallbackAction implements Function0 {
  public final Function1 callback;

  public final TaskItem task;

  public final int kind;

  public TaskCallbackAction(final Function1 cb, final TaskItem item, final int k) {
    kind = k;
    callback = cb;
    task = item;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: { callback.invoke(task);
        return Unit.INSTANCE; }
      default: { callback.invoke(task);
        return Unit.INSTANCE; }
    }
  }
}
