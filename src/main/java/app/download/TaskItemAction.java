/*
 * Zero-argument action bound to one task and view model that, depending on kind, either starts a
 * download by the task's file id or asks for a direct link for the whole task.
 */
package app.download;

import com.calretra.dl.data.TaskItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TaskItemAction implements Function0 {
  public final DownloadViewModel viewModel;

  public final TaskItem task;

  public final int kind;

  public TaskItemAction(final DownloadViewModel vm, final TaskItem item, final int k) {
    kind = k;
    viewModel = vm;
    task = item;
  }

  @Override
  public final Object invoke() {
    // Kinds 0, 2, 4, 5 and 6 start a download; kinds 1 and 3 and every other value, negatives
    // included, fetch a direct link, so kind 7 fetches a link.
    switch (kind) {
      case 0: { String fileId = task.getFileId();
        viewModel.startDownload(fileId);
        return Unit.INSTANCE; }
      case 1: { viewModel.fetchDirectLink(task);
        return Unit.INSTANCE; }
      case 2: { String fileId = task.getFileId();
        viewModel.startDownload(fileId);
        return Unit.INSTANCE; }
      case 3: { viewModel.fetchDirectLink(task);
        return Unit.INSTANCE; }
      case 4: { String fileId = task.getFileId();
        viewModel.startDownload(fileId);
        return Unit.INSTANCE; }
      case 5: { String fileId = task.getFileId();
        viewModel.startDownload(fileId);
        return Unit.INSTANCE; }
      case 6: { String fileId = task.getFileId();
        viewModel.startDownload(fileId);
        return Unit.INSTANCE; }
      default: { viewModel.fetchDirectLink(task);
        return Unit.INSTANCE; }
    }
  }
}
