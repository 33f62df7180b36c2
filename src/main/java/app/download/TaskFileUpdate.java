/*
 * No-argument action that restores a task by passing its id, the item's file id and the item's
 * file name to the view model's restoreTask. All four modes do exactly the same thing, so mode
 * only tells instances apart.
 */
package app.download;

import com.calretra.dl.data.TaskItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TaskFileUpdate implements Function0 {
    public final DownloadViewModel viewModel;
    public final TaskItem item;
    public final String taskId;
    public final int mode;

    public TaskFileUpdate(DownloadViewModel viewModel, String taskId, TaskItem item, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.taskId = taskId;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // File id and name are read from the item when the action runs, not when it is built, so
        // later changes to the item are picked up.
        String fileId;
        String fileName;
        switch (this.mode) {
            case 0:
                TaskItem item = this.item;
                fileId = item.getFileId();
                fileName = item.getFileName();
                this.viewModel.restoreTask(this.taskId, fileId, fileName);
                return Unit.INSTANCE;

            case 1:
                TaskItem item2 = this.item;
                fileId = item2.getFileId();
                fileName = item2.getFileName();
                this.viewModel.restoreTask(this.taskId, fileId, fileName);
                return Unit.INSTANCE;

            case 2:
                TaskItem item3 = this.item;
                fileId = item3.getFileId();
                fileName = item3.getFileName();
                this.viewModel.restoreTask(this.taskId, fileId, fileName);
                return Unit.INSTANCE;

            default:
                TaskItem item4 = this.item;
                fileId = item4.getFileId();
                fileName = item4.getFileName();
                this.viewModel.restoreTask(this.taskId, fileId, fileName);
                return Unit.INSTANCE;
        }
    }
}
