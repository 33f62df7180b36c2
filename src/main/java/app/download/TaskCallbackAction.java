/*
 * Action that hands its captured task to the captured F1.c_2 callback; both kind branches make the
 * same call, so kind never changes the result.
 */
package app.download;

import com.calretra.dl.data.TaskItem;

import kotlin.Unit;

public final class TaskCallbackAction implements F1.a_2 {
  public final F1.c_2 callback;

  public final TaskItem task;

  public final int kind;

  public TaskCallbackAction(final F1.c_2 cb, final TaskItem item, final int k) {
    kind = k;
    callback = cb;
    task = item;
  }

  @Override
  public final Object a() {
    switch (kind) {
      case 0: { callback.d(task);
        return Unit.INSTANCE; }
      default: { callback.d(task);
        return Unit.INSTANCE; }
    }
  }
}
