/*
 * The main screen after login and its sections, written against the composer like the lambda
 * classes beside them: each function opens a restart group, builds its remembered actions and
 * layout nodes, and leaves its recompose lambda in the scope at the end.
 */
package app.download.ui;

import app.download.ClipboardActions;
import app.download.DelegateComposable;
import app.download.DoneMetaLambda;
import app.download.DownloadAction;
import app.download.DownloadViewModel;
import app.download.ErrorType;
import app.download.FlagLambda;
import app.download.FlagResetAction;
import app.download.ListItemLambda;
import app.download.LogPanelState;
import app.download.MainUiState;
import app.download.PasteLinkPanel;
import app.download.QuotaPanelContent;
import app.download.SnapshotSaveAction;
import app.download.StateLambda;
import app.download.TaskActionLambda;
import app.download.TaskCallbackAction;
import app.download.TaskCommand;
import app.download.TaskFileUpdate;
import app.download.TaskItemAction;
import app.download.TaskListContent;
import app.download.TaskScreenLambda;
import app.download.ViewModelConsumer;
import app.screen.AppContentLambda;
import app.screen.ComposeContentLambda;
import app.theme.ColorPalette;
import app.theme.ColorsKt;
import app.ui.compose.ComposeUiKt;

import com.calretra.dl.data.DoneMeta;
import com.calretra.dl.data.DownloadSnapshot;
import com.calretra.dl.data.MultiTargetParseResult;
import com.calretra.dl.data.TargetParser;
import com.calretra.dl.data.TaskItem;

import java.util.function.Supplier;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class DownloadUiHelpers {
    /**
     * Holds only static composables and helpers; the private constructor keeps it from being
     * instantiated.
     */
    private DownloadUiHelpers() {
    }

    /**
     * Background and a lazy column of the sections (QuotaPanelContent). Two remembered states:
     * showPanel (TRUE shows the appearance / feedback panel) and fallbackTask (a task shows the
     * browser-fallback dialog for it).
     */
    public static void DownloadScreen(MainUiState state, DownloadViewModel viewModel, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(-1482371290);
        // The work is skipped only when the low two bits of changed equal 2 and c.B() returns
        // true; for example changed 0 gives 0 & 3 = 0, so the screen is always built.
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            // The palette is read once here and handed to the column content and to the fallback
            // dialog's parts below.
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            // No keys are given, so both holders are built only when c.K() returns the G.l_2.a
            // marker and are kept on later runs; showPanel starts FALSE, fallbackTask starts null.
            G.c0_2 showPanel = (G.c0_2) remember(c, -1482367101, () -> G.d_2.I(Boolean.FALSE, G.W_2.i));
            G.c0_2 fallbackTask = (G.c0_2) remember(c, -1482365014, () -> G.d_2.I(null, G.W_2.i));
            S.o_2 screen = androidx.compose.foundation.layout.c_2.c;
            ComposeUiKt.layoutNode(c, r.n_2.e(S.b_2.d, false), androidx.compose.foundation.a_2.b(screen, palette.background, Z.p_2.a_3));
            // Both holders go to QuotaPanelContent with the state; this method itself only reads
            // them afterwards and resets them through FlagResetAction.
            s.LazyDslKt.LazyColumn(androidx.compose.foundation.layout.b_2.d(screen, 12, 10),
                    new QuotaPanelContent(state, viewModel, showPanel, fallbackTask, palette), c, 0);
            // Matches the layoutNode call above; the dialogs below come after that pair.
            c.p(true);
            TaskItem task = (TaskItem) fallbackTask.getValue();
            c.U(-1482350236);
            // The dialog is built only while the holder has a task; with null, only the c.U and
            // c.p(false) pair runs.
            if (task != null) {
                // The size goes into the notice text the way BrowserFallbackDownload words it.
                long size = task.getFileSize();
                // Example: a size of 0 or less gives an empty string, while a positive size gives
                // the formatted bytes in full-width brackets.
                String sizeText = size > 0 ? "（" + TargetParser.INSTANCE.fmtBytes(size) + "）" : "";
                // Keyed on the holder, so the dismiss action is rebuilt only when a different
                // holder object comes in; FlagResetAction takes 0 here and 1 for showPanel below.
                Object onDismiss = remember(c, -1482344730, () -> new FlagResetAction(fallbackTask, 0), fallbackTask);
                // The four slots are each wrapped by O.f.b with their own key; sizeText reaches
                // only the last one.
                D.AlertDialogKt.AlertDialog((Function0) onDismiss,
                        O.f.b(-1018297651, new TaskScreenLambda(task, viewModel, fallbackTask, palette), c),
                        O.f.b(-1310577937, new ComposeContentLambda(fallbackTask, palette), c),
                        O.f.b(1892813966, new AppContentLambda(1, palette), c),
                        O.f.b(-1193706387, new ComposeContentLambda(sizeText, 3, palette), c), c, 0);
            }
            c.p(false);
            c.U(-1482327145);
            // A null value counts like FALSE, so the panel stays hidden until the holder holds
            // TRUE.
            if (Boolean.TRUE.equals(showPanel.getValue())) {
                Object onDismiss = remember(c, -1482323581, () -> new FlagResetAction(showPanel, 1), showPanel);
                // Only the last slot is filled, with ListItemLambda taking index 2; the three
                // other slots are null.
                D.AlertDialogKt.AlertDialog((Function0) onDismiss, null, null, null,
                        O.f.b(1440391186, new ListItemLambda(state, viewModel, showPanel, 2), c), c, 0);
            }
            c.p(false);
        }
        // When endRestartGroup returns null, no recompose lambda is stored.
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            // FlagLambda stores the original changed value, not changed | 1, with 0 here against 1
            // in TaskPanel.
            scope.updateScope(new FlagLambda(changed, 0, state, viewModel));
        }
    }

    /** Top card: brand row and quota chip with the appearance and switch-key buttons. */
    public static void StatusHeader(MainUiState state, Function0 onSwitchKey, Function0 onOpenPanel, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(1590234127);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            // TaskScreenLambda takes the two callbacks in the reverse order of this method's
            // parameters, onOpenPanel before onSwitchKey; since both are Function0, a swap would
            // still compile.
            card(c, palette, -1951431760, new TaskScreenLambda(palette, onOpenPanel, onSwitchKey, state));
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            // StateLambda gets 3 as its last argument here, 1 in FeedbackDialog and none in
            // TaskListCard.
            scope.updateScope(new StateLambda(state, onSwitchKey, onOpenPanel, changed, 3));
        }
    }

    /** Card "系统消息" with the latest system messages. */
    public static void MessagesPanel(MainUiState state, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(-1099513337);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            card(c, palette, 1755206024, new ComposeContentLambda(palette, 1, state));
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new DelegateComposable(changed, 1, state));
        }
    }

    /** Link-entry card; the input is parsed again only when it changes. */
    public static void TaskPanel(MainUiState state, DownloadViewModel viewModel, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(433183523);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            // Keyed on state.targetInput, so TargetParser runs again only when that text changes,
            // not when other state fields do.
            MultiTargetParseResult parse = (MultiTargetParseResult) remember(c, 433188170,
                    () -> TargetParser.INSTANCE.parseTargetsMulti(state.targetInput), state.targetInput);
            String message = "";
            // Several lines win over invalid entries: with 3 lines the message is 共 3 行，每次只能提交 1 条
            // whatever they contain; with at most one line and no invalid entry the message stays
            // empty.
            if (parse.getTotalLines() > 1) {
                message = "共 " + parse.getTotalLines() + " 行，每次只能提交 1 条";
            } else if (!parse.getInvalid().isEmpty()) {
                // Only the first invalid entry's reason is shown; an empty reason drops the colon,
                // leaving just 无法识别的链接或文件 ID.
                String reason = parse.getInvalid().get(0).getResult().getMessage();
                message = "无法识别的链接或文件 ID" + (reason.isEmpty() ? "" : "：" + reason);
            }
            String label = state.submitBusy ? "提交中…" : "立即获取";
            // The panel gets the parse result as well as the message, and batch.running apart from
            // the whole state.
            card(c, palette, 1313712237, new PasteLinkPanel(palette, message, label, state.batch.running, state, parse, viewModel));
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new FlagLambda(changed, 1, state, viewModel));
        }
    }

    /** Card "我的任务": the current task, the history and the pager (TaskListContent). */
    public static void TaskListCard(MainUiState state, DownloadViewModel viewModel, Function1 onFallback, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(-1570713421);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            // TaskListContent receives the task list and also the state that holds it, plus the
            // fallback callback.
            card(c, palette, 879748556, new TaskListContent(state.tasks, palette, state, viewModel, onFallback));
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new StateLambda(state, viewModel, onFallback, changed));
        }
    }

    /** Appearance / feedback panel: theme choice (its own "外观" label), feedback text, send and close. */
    public static void FeedbackDialog(MainUiState state, DownloadViewModel viewModel, Function0 onDismiss, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(2011566301);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            // Keyed on viewModel, so the three actions are built again only when a different view
            // model comes in; ViewModelConsumer 0 takes the theme choice, 1 the text edits.
            Function1 onTheme = (Function1) remember(c, 2011570142, () -> new ViewModelConsumer(viewModel, 0), viewModel);
            Function1 onText = (Function1) remember(c, 2011572311, () -> new ViewModelConsumer(viewModel, 1), viewModel);
            Function0 onSend = (Function0) remember(c, 2011574470, () -> new ClipboardActions(viewModel, 0), viewModel);
            S.l_2 modifier = S.l_2.a;
            ComposeUiKt.layoutNode(c, r.q_2.a(new r.g_2(10), S.b_2.o, c, 6), androidx.compose.foundation.layout.c_2.b(modifier, 1.0F));
            ComposeUiKt.ThemeSelector(state.themePref, onTheme, null, c, 0);
            ComposeUiKt.text(c, "意见反馈", palette.textPrimary, a.a_2.B(14), F0.l_2.i, null);
            c.U(2011580873);
            // The hint shows only for truly empty text; a single space already hides it.
            if (state.feedbackText.length() == 0) {
                ComposeUiKt.text(c, "请描述遇到的问题或建议（100 字以内）", palette.textHint, a.a_2.B(12), null, null);
            }
            c.p(false);
            A0.J_2 style = new A0.J_2(palette.textPrimary, a.a_2.A(13.5), null, null, 0L, 0, a.a_2.B(19), 16646140);
            // The field is editable only while feedbackBusy is false, so the text cannot change
            // during a send; each edit goes to onText.
            x.h_2.a(state.feedbackText, onText, androidx.compose.foundation.layout.c_2.b(modifier, 1.0F), !state.feedbackBusy, false, style,
                    null, null, false, 5, 3, null, null, null, new Z.Q_2(palette.accent), null, c, 0, 0, 0);
            c.U(2011589417);
            // Blank or whitespace-only messages are not shown, whatever feedbackKind holds.
            if (!StringsKt.isBlank(state.feedbackMsg)) {
                ComposeUiKt.StatusText(state.feedbackMsg, state.feedbackKind, null, c, 0);
            }
            c.p(false);
            ComposeUiKt.layoutNode(c, r.K_2.a(new r.g_2(8), S.b_2.n, c, 54), androidx.compose.foundation.layout.c_2.b(modifier, 1.0F));
            // Label and enabled state both follow feedbackBusy, so while sending the button reads
            // 发送中… and cannot be pressed.
            ComposeUiKt.PrimaryButton(state.feedbackBusy ? "发送中…" : "发送反馈", !state.feedbackBusy, onSend, r.M_2.b(), 40, 0L, c, 0, 32);
            ComposeUiKt.SmallButton("关闭", false, false, onDismiss, null, c, 0, 20);
            // The first c.p(true) matches the button row's layoutNode and the second the column's,
            // last opened first.
            c.p(true);
            c.p(true);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new StateLambda(state, viewModel, onDismiss, changed, 1));
        }
    }

    /** The newest task in full, with the "其他下载方式" button. */
    public static void CurrentTaskCard(TaskItem task, MainUiState state, DownloadViewModel viewModel, Function1 onFallback, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(-707151003);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            // With current true the card gets the bordered box, larger name text and the methods
            // button.
            taskBody(task, state, viewModel, onFallback, true, c);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new TaskActionLambda(task, state, viewModel, onFallback, changed, 1));
        }
    }

    /** An older task in the history box: the same parts and actions, without the methods button. */
    public static void HistoryTaskRow(TaskItem task, MainUiState state, DownloadViewModel viewModel, Function1 onFallback, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(-444061230);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            // With current false: plain width, smaller name text and the history action ids.
            taskBody(task, state, viewModel, onFallback, false, c);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new TaskActionLambda(task, state, viewModel, onFallback, changed, 0));
        }
    }

    /** A finished file: its record (method, size, speed, time, place) with open and remove. */
    public static void DoneItemActions(String text, DoneMeta meta, boolean enabled, Function0 onPrimary, Function0 onSecondary, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(-1919462811);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            S.o_2 width = androidx.compose.foundation.layout.c_2.b(S.l_2.a, 1.0F);
            ComposeUiKt.layoutNode(c, r.q_2.a(new r.g_2(4), S.b_2.o, c, 6), width);
            ComposeUiKt.text(c, text, palette.textPrimary, a.a_2.B(13), F0.l_2.h, null);
            StringBuilder info = new StringBuilder("已完成 · ").append(meta.getMethodLabel());
            for (String part : new String[] {TargetParser.INSTANCE.fmtBytes(meta.getSizeBytes()), TargetParser.INSTANCE.fmtSpeed(meta.getAvgMbps()),
                    TargetParser.INSTANCE.fmtElapsedSec((int) meta.getElapsedSec())}) {
                // Each formatted part is appended with its own · separator only when non-empty, so
                // an empty part leaves no doubled dots; the method label is always there.
                if (!part.isEmpty()) {
                    info.append(" · ").append(part);
                }
            }
            ComposeUiKt.text(c, info.toString(), palette.textSecondary, a.a_2.B(12), null, null);
            c.U(-1919455020);
            // The saved-path line is left out when the record has no path.
            if (!meta.getSavedPath().isEmpty()) {
                ComposeUiKt.text(c, "保存位置：" + meta.getSavedPath(), palette.textTertiary, a.a_2.B(11), null, null);
            }
            c.p(false);
            ComposeUiKt.layoutNode(c, r.K_2.a(new r.g_2(8), S.b_2.n, c, 54), width);
            // Only the open button follows enabled; the remove button's arguments are fixed.
            ComposeUiKt.SmallButton("打开文件", true, enabled, onPrimary, null, c, 0, 16);
            ComposeUiKt.SmallButton("删除记录", false, false, onSecondary, null, c, 0, 20);
            c.p(true);
            c.p(true);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            // DoneMetaLambda keeps every argument and the original changed value.
            scope.updateScope(new DoneMetaLambda(text, meta, enabled, onPrimary, onSecondary, changed));
        }
    }

    /**
     * Body of both task composables. The action ids differ between them (current / history):
     * TaskCommand cancel 0/8, remove 1/5, pause 2/6, resume 3/7, show methods 4; TaskItemAction
     * refetch expired 0/4, high-speed download 1/7, refetch failed 2/5; TaskFileUpdate resume
     * button 0/2, relink 1/3; TaskCallbackAction, DownloadAction and SnapshotSaveAction 0/1.
     */
    private static void taskBody(TaskItem task, MainUiState state, DownloadViewModel vm, Function1 onFallback, boolean current, G.p_2 c) {
        ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
        // The id is made a string once and used for every lookup: downloads, doneMeta,
        // showMethodsIds, cardNotes and the action keys.
        String id = String.valueOf(task.getId());
        String taskState = task.getState();
        Long expiresAt = task.getEffectiveExpiresAtMs();
        boolean done = "DONE".equals(taskState);
        // Only a DONE task can be expired: it is when it is not ready to download, or when its
        // expiry time is known and not after nowTickMs. Example: expiresAt 1000 with nowTickMs
        // 1000 is expired; a ready task with no expiry time never is.
        boolean expired = done && (!task.isReadyToDownload() || expiresAt != null && expiresAt <= state.nowTickMs);
        DownloadSnapshot snapshot = state.downloads.get(id);
        DoneMeta doneMeta = state.doneMeta.get(id);
        // local is true when either a live download snapshot or a finished record exists for the
        // task; it decides which buttons show below.
        boolean local = snapshot != null || doneMeta != null;
        boolean showMethods = state.showMethodsIds.contains(id);
        S.l_2 modifier = S.l_2.a;
        S.o_2 width = androidx.compose.foundation.layout.c_2.b(modifier, 1.0F);
        w.d_2 shape = w.e_2.a(12);
        S.o_2 box = g2.d_2.v(androidx.compose.foundation.a_2.b(g2.d_2.z(width, shape), palette.surface, Z.p_2.a_3), 1, palette.border, shape);
        // The current card is wrapped in the bordered box with 12 as the last argument; a history
        // row uses plain width with 2.
        ComposeUiKt.layoutNode(c, r.q_2.a(new r.g_2(6), S.b_2.o, c, 6), androidx.compose.foundation.layout.b_2.c(current ? box : width, current ? 12 : 2));

        // Status and number
        ComposeUiKt.layoutNode(c, r.K_2.a(r.j_2.e, S.b_2.n, c, 54), width);
        String status;
        ErrorType kind;
        // Status by state: DONE gives 已过期 or 已就绪, FAILED gives 处理失败, RUNNING 处理中, and any other
        // value, null included, falls to 排队中 as INFO.
        if (done) {
            status = expired ? "已过期" : "已就绪";
            kind = expired ? ErrorType.ERR : ErrorType.OK;
        } else if ("FAILED".equals(taskState)) {
            status = "处理失败";
            kind = ErrorType.ERR;
        } else {
            status = "RUNNING".equals(taskState) ? "处理中" : "排队中";
            kind = ErrorType.INFO;
        }
        ComposeUiKt.StatusText(status, kind, null, c, 0);
        ComposeUiKt.text(c, "#" + task.getSeq(), palette.textSecondary, a.a_2.B(11), null, null);
        c.p(true);

        // File name, size and what is left of the link's lifetime
        String size = TargetParser.INSTANCE.fmtBytes(task.getFileSize());
        // An empty file name falls back to 文件 plus the file id; the size is joined only when
        // fmtBytes returned something.
        String name = task.getFileName().isEmpty() ? "文件 " + task.getFileId() : task.getFileName();
        ComposeUiKt.text(c, size.isEmpty() ? name : name + " · " + size, palette.textPrimary, a.a_2.B(current ? 14 : 13), F0.l_2.h, null);
        c.U(1218893711);
        // The remaining minutes show only for a usable DONE task whose expiry is known, counted
        // against nowTickMs.
        if (done && !expired && expiresAt != null) {
            Integer minutes = TargetParser.INSTANCE.remainMin(expiresAt, state.nowTickMs);
            ComposeUiKt.text(c, "有效期剩余 " + minutes + " 分钟", palette.textSecondary, a.a_2.B(11), null, null);
        }
        c.p(false);

        // Server-side progress, and the live stage line of the task being followed
        LogPanelState panel = state.logPanel;
        // Only the current card can follow the log panel, and only when the panel's taskSeq equals
        // this task's seq and its stage text is not empty; history rows never show the stage line.
        boolean followed = current && panel != null && panel.taskSeq == task.getSeq() && !panel.stageText.isEmpty();
        c.U(1218902376);
        // The server progress row needs a task that is not DONE and has progress; a FAILED task
        // with progress still shows it.
        if (!done && task.getProgress() != null) {
            ComposeUiKt.DownloadProgressRow("服务器处理进度", task.getProgress(), TargetParser.INSTANCE.stageIndex(task.getProgress().getStage()), null, c, 0);
        }
        if (followed) {
            // Example: stage text S at 40 percent on an active panel reads S · 40%; once isDone or
            // isFail is set, only S is shown.
            ComposeUiKt.text(c, panel.stageText + (panel.isDone || panel.isFail ? "" : " · " + panel.pct + "%"), palette.textSecondary, a.a_2.B(12), null, null);
        }
        c.p(false);
        c.U(1218909930);
        Pair<String, ErrorType> note = state.cardNotes.get(id);
        // A non-blank card note takes the place of the task's own error; a blank note lets a
        // FAILED task's non-empty error show.
        if (note != null && !StringsKt.isBlank(note.getFirst())) {
            ComposeUiKt.StatusText(note.getFirst(), note.getSecond(), null, c, 0);
        } else if ("FAILED".equals(taskState) && !task.getErr().isEmpty()) {
            ComposeUiKt.StatusText(task.getErr(), ErrorType.ERR, null, c, 0);
        }
        c.p(false);

        // The local download and the finished record
        c.U(1218916233);
        if (snapshot != null) {
            // Each action is remembered under its own key and rebuilt only when its keys change;
            // the remove action uses the same TaskCommand id as the finished record's remove
            // below.
            ComposeUiKt.DownloadCard(snapshot, true,
                    action(c, 1218918001, () -> new TaskCommand(vm, id, current ? 2 : 6), vm, id),
                    action(c, 1218918002, () -> new TaskCommand(vm, id, current ? 3 : 7), vm, id),
                    action(c, 1218918003, () -> new TaskCommand(vm, id, current ? 0 : 8), vm, id),
                    action(c, 1218918004, () -> new SnapshotSaveAction(vm, snapshot, current ? 0 : 1), vm, snapshot),
                    action(c, 1218918005, () -> new TaskCommand(vm, id, current ? 1 : 5), vm, id),
                    action(c, 1218918006, () -> new TaskFileUpdate(vm, id, task, current ? 1 : 3), vm, task), null, c, 0);
        }
        c.p(false);
        c.U(1218924415);
        // A task shows both the live card and the finished record when a snapshot and doneMeta
        // both exist.
        if (doneMeta != null) {
            DoneItemActions("已保存到本机", doneMeta, true,
                    action(c, 1218926001, () -> new DownloadAction(vm, doneMeta, task, current ? 0 : 1), vm, doneMeta, task),
                    action(c, 1218926002, () -> new TaskCommand(vm, id, current ? 1 : 5), vm, id), c, 0);
        }
        c.p(false);

        // Actions by the task's state
        ComposeUiKt.layoutNode(c, r.K_2.a(new r.g_2(8), S.b_2.n, c, 54), width);
        c.U(1218931120);
        // Download buttons for a usable DONE task appear only when nothing is local yet or the
        // methods were asked for; expired implies DONE, so the second branch covers every expired
        // task and the third only failed ones, while queued and running tasks get no buttons.
        if (done && !expired && (!local || showMethods)) {
            ComposeUiKt.SmallButton("高速满速下载", true, false,
                    action(c, 1218932001, () -> new TaskItemAction(vm, task, current ? 1 : 7), vm, task), null, c, 0, 20);
            ComposeUiKt.SmallButton("浏览器下载", false, false,
                    action(c, 1218932002, () -> new TaskCallbackAction(onFallback, task, current ? 0 : 1), onFallback, task), null, c, 0, 20);
        } else if (expired) {
            ComposeUiKt.SmallButton("一键续传", true, false,
                    action(c, 1218933001, () -> new TaskFileUpdate(vm, id, task, current ? 0 : 2), vm, task), null, c, 0, 20);
            ComposeUiKt.SmallButton("重新获取", false, false,
                    action(c, 1218933002, () -> new TaskItemAction(vm, task, current ? 0 : 4), vm, task), null, c, 0, 20);
        } else if ("FAILED".equals(taskState)) {
            ComposeUiKt.SmallButton("重新获取", false, false,
                    action(c, 1218934001, () -> new TaskItemAction(vm, task, current ? 2 : 5), vm, task), null, c, 0, 20);
        }
        c.p(false);
        c.U(1218935500);
        // The exact complement of the first branch above for the current card: a usable DONE task
        // shows either the two download buttons or this one. History rows with a local copy and no
        // shown methods get neither.
        if (current && done && !expired && local && !showMethods) {
            ComposeUiKt.SmallButton("其他下载方式", false, false,
                    action(c, 1218936001, () -> new TaskCommand(vm, id, 4), vm, id), null, c, 0, 20);
        }
        c.p(false);
        // Closes the action row, then the task's column.
        c.p(true);
        c.p(true);
    }

    /** A remembered value, built again by make when one of the keys changed (by equals). */
    private static Object remember(G.p_2 c, int key, Supplier<Object> make, Object... keys) {
        // c.U(key) and c.p(false) bracket the check; every call site passes its own key, as the
        // distinct numbers in this class do.
        c.U(key);
        boolean changed = false;
        for (Object k : keys) {
            // |= rather than ||, so c.f is called for every key even after one reported a change.
            changed |= c.f(k);
        }
        Object value = c.K();
        // The value is rebuilt when any key changed or when c.K() returns the G.l_2.a marker; with
        // no keys only the marker case applies, and the new value goes to c.d0.
        if (changed || value == G.l_2.a) {
            value = make.get();
            c.d0(value);
        }
        c.p(false);
        return value;
    }

    private static Function0 action(G.p_2 c, int key, Supplier<Object> make, Object... keys) {
        // make must return a Function0, or the cast throws ClassCastException.
        return (Function0) remember(c, key, make, keys);
    }

    /** A full-width card (rounded, card fill, 1-wide border) around content, a composable lambda. */
    private static void card(G.p_2 c, ColorPalette palette, int key, Object content) {
        // Cards use a 14-rounded shape against 12 for the current task's box; fill and border both
        // follow the shape.
        w.d_2 shape = w.e_2.a(14);
        S.o_2 width = androidx.compose.foundation.layout.c_2.b(S.l_2.a, 1.0F);
        S.o_2 fill = androidx.compose.foundation.a_2.b(g2.d_2.z(width, shape), palette.card, Z.p_2.a_3);
        ComposeUiKt.layoutNode(c, r.q_2.a(r.j_2.c, S.b_2.o, c, 0), androidx.compose.foundation.layout.b_2.e(g2.d_2.v(fill, 1, palette.border, shape), 0.0F, 6, 1));
        // The content is wrapped by O.f.b with the caller's key and invoked at once with 0 as its
        // changed value.
        O.f.b(key, content, c).invoke(c, 0);
        // Closes the column opened by layoutNode above.
        c.p(true);
    }
}
