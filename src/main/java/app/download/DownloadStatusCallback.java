/*
 * Three-argument callback that passes a download snapshot and two strings to the view model's
 * saveResult for a fixed task id. In modes 0 and 1 the fifth argument is read from the ticket of
 * a TicketHolder at call time, so a value stored after construction is seen. Any other mode uses
 * extra directly as that String.
 */
package app.download;

import com.calretra.dl.data.DownloadSnapshot;
import com.calretra.dl.download.TicketHolder;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class DownloadStatusCallback implements Function3 {
    public final String taskId;
    public final DownloadViewModel viewModel;
    public final int mode;
    /**
     * Typed as Serializable so one field can carry either the holder or a String. The mode decides
     * the cast, and a mismatch throws ClassCastException.
     */
    public final Serializable extra;

    public DownloadStatusCallback(DownloadViewModel viewModel, String taskId, Serializable extra, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.taskId = taskId;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        Object extra;
        switch (this.mode) {
            case 0:
                extra = this.extra;
                // The arguments are cast as snapshot, string, string, so a wrong type fails before
                // saveResult runs.
                arg1 = (DownloadSnapshot) arg1;
                arg2 = (String) arg2;
                arg3 = (String) arg3;
                TicketHolder holder = (TicketHolder) extra;
                DownloadViewModel viewModel = this.viewModel;
                viewModel.saveResult(this.taskId, (DownloadSnapshot) arg1, (String) arg2, (String) arg3, holder.getTicket());
                return Unit.INSTANCE;
            case 1:
                extra = this.extra;
                arg1 = (DownloadSnapshot) arg1;
                arg2 = (String) arg2;
                arg3 = (String) arg3;
                TicketHolder holder2 = (TicketHolder) extra;
                DownloadViewModel viewModel2 = this.viewModel;
                viewModel2.saveResult(this.taskId, (DownloadSnapshot) arg1, (String) arg2, (String) arg3, holder2.getTicket());
                return Unit.INSTANCE;

            default:
                extra = this.extra;
                arg1 = (DownloadSnapshot) arg1;
                arg2 = (String) arg2;
                arg3 = (String) arg3;
                String cb = (String) extra;
                DownloadViewModel viewModel3 = this.viewModel;
                viewModel3.saveResult(this.taskId, (DownloadSnapshot) arg1, (String) arg2, (String) arg3, cb);
                return Unit.INSTANCE;
        }
    }
}
