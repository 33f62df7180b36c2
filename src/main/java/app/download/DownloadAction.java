/*
 * No-argument action bound to one task item. Modes 0 and 1 open a finished file from the saved URI
 * and path in a DoneMeta. Mode 2, set only by the three-argument constructor, clears a state
 * holder and starts the download either in the system browser or in a coroutine in the view
 * model's scope.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.ViewModelKt;

import com.calretra.dl.data.DoneMeta;
import com.calretra.dl.data.TaskItem;

import G.c0_2;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DownloadAction implements Function0 {
    public final DownloadViewModel viewModel;
    public final TaskItem item;
    public final int mode;
    /**
     * Holds a DoneMeta in modes 0 and 1 and a c0_2 state holder in mode 2.
     */
    public final Object data;

    public DownloadAction(TaskItem taskItem, DownloadViewModel downloadViewModel, c0_2 mutableState) {
        this.mode = 2;
        this.item = taskItem;
        this.viewModel = downloadViewModel;
        this.data = mutableState;
    }

    public DownloadAction(DownloadViewModel downloadViewModel, DoneMeta doneMeta, TaskItem taskItem, int i) {
        this.mode = i;
        this.viewModel = downloadViewModel;
        this.data = doneMeta;
        this.item = taskItem;
    }

    @Override
    public final Object invoke() {
        String fileName;
        switch (this.mode) {
            case 0:
                DoneMeta doneMeta = (DoneMeta) this.data;
                String savedUri = doneMeta.getSavedUri();
                String savedPath = doneMeta.getSavedPath();
                fileName = this.item.getFileName();
                this.viewModel.openDownloadedFile(savedUri, savedPath, fileName);
                return Unit.INSTANCE;

            case 1:
                DoneMeta doneMeta2 = (DoneMeta) this.data;
                String savedUri3 = doneMeta2.getSavedUri();
                String savedPath2 = doneMeta2.getSavedPath();
                fileName = this.item.getFileName();
                this.viewModel.openDownloadedFile(savedUri3, savedPath2, fileName);
                return Unit.INSTANCE;

            default:
                ((c0_2) this.data).setValue(null);
                DownloadViewModel viewModel = this.viewModel;
                viewModel.getClass();
                TaskItem item = this.item;
                String taskId = String.valueOf(item.getId());
                // The browser is used only when the item has no direct delivery and its delivery
                // mode is not the literal r2_app. Example: null direct delivery with a null mode
                // gives true, and any non-null direct delivery gives false.
                boolean useBrowser = item.getDirectDelivery() == null && !Intrinsics.areEqual(item.getDeliveryMode(), "r2_app");
                if (useBrowser) {
                    String downloadUrl = viewModel.getDownloadUrl(item);
                    // When StringsKt.isBlank holds for the URL, an error message is recorded and nothing
                    // is started.
                    if (StringsKt.isBlank(downloadUrl)) {
                        viewModel.addMessage(taskId, "通道已过期，请先重新获取", ErrorType.ERR);
                    } else {
                        // The task is marked as a browser download before the intent is sent, so
                        // it stays marked even if the launch fails.
                        viewModel.markStarted(taskId, "browser", item.getFileId(), item.getFileName());
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
                            viewModel.context.startActivity(intent);
                            viewModel.addMessage(taskId, "已交由系统浏览器下载", ErrorType.OK);
                        } catch (Exception exception) {
                            viewModel.addMessage(taskId, "无法唤起系统浏览器，请改用「高速满速下载」", ErrorType.ERR);
                        }
                    }
                } else {
                    // This path runs BrowserFallbackDownload in the view model's coroutine scope,
                    // and no message is added here.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BrowserFallbackDownload(viewModel, taskId, item, null));
                }
                return Unit.INSTANCE;
        }
    }
}
