/*
 * No-argument command that applies one operation, chosen by mode, to one task id. The operations
 * are: cancel (0, 8), remove stored completion data (1, 5), pause (2, 6) and resume (3, 7) through
 * the shared DownloadHub, and update showMethodsIds (4). Any other mode puts a link built from the
 * id into the UI state and submits it. State changes retry compare-and-set until they apply to the
 * current value.
 */
package app.download;

import com.calretra.dl.download.DownloadHub;

import java.util.LinkedHashSet;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class TaskCommand implements Function0 {
    public final DownloadViewModel viewModel;
    public final String taskId;
    /**
     * Several modes lead to the same operation, so either value gives the same result.
     */
    public final int mode;

    public TaskCommand(DownloadViewModel viewModel, String taskId, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.taskId = taskId;
    }

    @Override
    public final Object invoke() {
        MutableStateFlow mutableStateFlow;
        Object value;
        MainUiState mainUiState;
        switch (this.mode) {
            case 0:
                this.viewModel.cancelTask(this.taskId);
                return Unit.INSTANCE;

            case 1:
                this.viewModel.removeDoneMeta(this.taskId);
                return Unit.INSTANCE;

            case 2:
                DownloadViewModel viewModel = this.viewModel;
                viewModel.getClass();
                String taskId = this.taskId;
                Intrinsics.checkNotNullParameter(taskId, "taskId");
                DownloadHub.INSTANCE.pause(viewModel.context, taskId);
                return Unit.INSTANCE;

            case 3:
                DownloadViewModel viewModel2 = this.viewModel;
                viewModel2.getClass();
                String taskId2 = this.taskId;
                Intrinsics.checkNotNullParameter(taskId2, "taskId");
                DownloadHub.INSTANCE.resume(viewModel2.context, taskId2);
                return Unit.INSTANCE;

            case 4:
                DownloadViewModel viewModel3 = this.viewModel;
                viewModel3.getClass();
                String taskId3 = this.taskId;
                Intrinsics.checkNotNullParameter(taskId3, "taskId");
                // Reads the state, builds a copy and retries when compareAndSet fails because the value
                // changed in between, so a concurrent update is never overwritten.
                do {
                    mutableStateFlow = viewModel3.uiState;
                    value = mutableStateFlow.getValue();
                    mainUiState = (MainUiState) value;
                } while (!mutableStateFlow.compareAndSet(value, MainUiState.copy(mainUiState, false, null, null, false, false, null, null, null, null, null, false, null, null, null, null, null, 0, 0, 0, false, null, null, null, (LinkedHashSet) SetsKt.plus(mainUiState.showMethodsIds, taskId3), null, 0L, null, null, null, null, false, null, null, null, -67108865, 31)));
                return Unit.INSTANCE;

            case 5:
                this.viewModel.removeDoneMeta(this.taskId);
                return Unit.INSTANCE;

            case 6:
                DownloadViewModel viewModel4 = this.viewModel;
                viewModel4.getClass();
                String taskId4 = this.taskId;
                Intrinsics.checkNotNullParameter(taskId4, "taskId");
                DownloadHub.INSTANCE.pause(viewModel4.context, taskId4);
                return Unit.INSTANCE;

            case 7:
                DownloadViewModel viewModel5 = this.viewModel;
                viewModel5.getClass();
                String taskId5 = this.taskId;
                Intrinsics.checkNotNullParameter(taskId5, "taskId");
                DownloadHub.INSTANCE.resume(viewModel5.context, taskId5);
                return Unit.INSTANCE;

            case 8:
                this.viewModel.cancelTask(this.taskId);
                return Unit.INSTANCE;

            default:
                DownloadViewModel viewModel6 = this.viewModel;
                viewModel6.getClass();
                String taskId6 = this.taskId;
                // The copy puts the fixed link prefix plus this id in place of the prior link,
                // along with an empty string and ErrorType.NONE.
                Intrinsics.checkNotNullParameter(taskId6, "short12");
                MutableStateFlow mutableStateFlow2;
                Object value2;
                do {
                    mutableStateFlow2 = viewModel6.uiState;
                    value2 = mutableStateFlow2.getValue();
                } while (!mutableStateFlow2.compareAndSet(value2, MainUiState.copy((MainUiState) value2, false, null, null, false, false, null, null, null, null,
                        "https://www.116pan.xyz/f/" + taskId6, false, "", ErrorType.NONE, null, null, null, 0, 0, 0, false, null, null, null, null, null, 0L, null, null, null, null, false, null, null, null, -59393, 31)));
                // Runs only after the compare-and-set has succeeded, so submitLink sees the new
                // link in uiState.
                viewModel6.submitLink();
                return Unit.INSTANCE;
        }
    }
}
