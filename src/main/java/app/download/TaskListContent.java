/*
 * Builds the task card with a header holding a title and a refresh button. Below it comes either a
 * hint for an empty list, or the first task as the current-task card followed by a collapsible
 * history section for the remaining tasks, then a pager row. Everything shown is read from the
 * captured tasks list and MainUiState. Each action is an object wrapping callbacks, cached in the
 * composer slot and rebuilt when the values it captures change. itemCallback is handed unchanged
 * to CurrentTaskCard and to every HistoryTaskRow.
 */
package app.download;

import D.j1_2;

import app.download.ui.DownloadUiHelpers;
import app.ui.compose.ComposeUiKt;

import com.calretra.dl.data.TaskItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

import app.theme.ColorPalette;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Task list card: the current task, a collapsible history and pagination.
 */
public final class TaskListContent implements Function2 {
    /**
     * Element 0 becomes the current task and the elements after it become the history; an empty
     * list shows only the hint.
     */
    public final List tasks;
    public final ColorPalette colors;
    /**
     * Supplies historyExpanded, page, pages and total, and is captured by the refresh action.
     */
    public final MainUiState state;
    public final DownloadViewModel callbacks;
    /**
     * Only forwarded to the task cards and is never called here.
     */
    public final Function1 itemCallback;

    public TaskListContent(List tasks, ColorPalette colors, MainUiState state, DownloadViewModel callbacks, Function1 itemCallback) {
        this.tasks = tasks;
        this.colors = colors;
        this.state = state;
        this.callbacks = callbacks;
        this.itemCallback = itemCallback;
    }

    /**
     * composerArg must be a G.p_2 and changedArg a Number or the casts throw; the result is always
     * Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        G.p_2 composer = (G.p_2) composerArg;
        // When the low two bits of changedArg equal 2 and composer.B() is true, only composer.P()
        // runs; for example 2 or 6 can take this path, while 3 never does.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
            composer.P();
        } else {
            S.l_2 modifier = S.l_2.a;
            S.o_2 paddedModifier = androidx.compose.foundation.layout.b_2.c(modifier, 14);
            r.b_2 topArrangement = r.j_2.a;
            float spacing = 10;
            // spacing (10) sets the gap between the column's children and is reused as the inner
            // padding of the history box.
            r.g_2 columnSpacing = new r.g_2(spacing);
            S.e_2 startAlignment = S.b_2.o;
            r.s_2 columnPolicy = r.q_2.a(columnSpacing, startAlignment, composer, 6);
            int columnHash = composer.P;
            G.n0_2 columnLocals = composer.m();
            S.o_2 columnModifier = S.a_2.d(composer, paddedModifier);
            r0.n_2 nodeFactory = r0.i_2.b;
            // Node sequence: X(), then l(nodeFactory) when composer.O_3 is true or g0() otherwise,
            // then the policy, locals, key-hash and modifier setters. The key-hash setter runs
            // only when O_3 is set or K() differs from the hash read before X(). Every nested row
            // and column below repeats these steps.
            composer.X();
            if (composer.O_3) {
                composer.l(nodeFactory);
            } else {
                composer.g0();
            }
            r0.h_2 setMeasurePolicy = r0.i_2.e;
            G.d_2.P(setMeasurePolicy, composer, columnPolicy);
            r0.h_2 setLocals = r0.i_2.d;
            G.d_2.P(setLocals, composer, columnLocals);
            r0.h_2 setKeyHash = r0.i_2.f;
            if (composer.O_3 || !Intrinsics.areEqual(composer.K(), columnHash)) {
                A.k_2.n(columnHash, composer, columnHash, setKeyHash);
            }
            r0.h_2 setModifier = r0.i_2.c;
            G.d_2.P(setModifier, composer, columnModifier);
            S.o_2 headerWidth = androidx.compose.foundation.layout.c_2.b(modifier, 1.0F);
            r.e_2 spaceBetween = r.j_2.e;
            S.f centerVertically = S.b_2.n;
            r.L_2 headerPolicy = r.K_2.a(spaceBetween, centerVertically, composer, 54);
            int headerHash = composer.P;
            G.n0_2 headerLocals = composer.m();
            S.o_2 headerModifier = S.a_2.d(composer, headerWidth);
            composer.X();
            if (composer.O_3) {
                composer.l(nodeFactory);
            } else {
                composer.g0();
            }
            G.d_2.P(setMeasurePolicy, composer, headerPolicy);
            G.d_2.P(setLocals, composer, headerLocals);
            if (composer.O_3 || !Intrinsics.areEqual(composer.K(), headerHash)) {
                A.k_2.n(headerHash, composer, headerHash, setKeyHash);
            }
            G.d_2.P(setModifier, composer, headerModifier);
            long titleSize = a.a_2.B(15);
            F0.l_2 titleWeight = F0.l_2.i;
            ColorPalette palette = colors;
            j1_2.b("我的任务", null, palette.textPrimary, titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 199686, 0, 131026);
            composer.U(-2115647528);
            DownloadViewModel viewModel = this.callbacks;
            boolean viewModelChanged = composer.h(viewModel);
            MainUiState uiState = state;
            // ThemePrefAction captures both the view model and uiState, so either h result
            // rebuilds it. The single | makes both h calls run on every pass, unlike the other
            // actions here, which check only the view model.
            boolean refreshChanged = viewModelChanged | composer.h(uiState);
            Object refreshAction = composer.K();
            G.W_2 empty = G.l_2.a;
            if (refreshChanged || refreshAction == empty) {
                refreshAction = new ThemePrefAction(viewModel, 2, uiState);
                composer.d0(refreshAction);
            }
            Function0 onRefresh = (Function0) refreshAction;
            composer.p(false);
            ComposeUiKt.SmallButton("刷新", false, false, onRefresh, null, composer, 54, 20);
            composer.p(true);
            List taskList = tasks;
            // An empty list emits only the hint and skips the current card and the history, but
            // the pager check below still runs and can show a pager.
            if (taskList.isEmpty()) {
                composer.U(1872138985);
                long emptySize = a.a_2.A(12.5);
                j1_2.b("暂无任务，粘贴 116 盘分享链接即可开始高速获取。",
                        androidx.compose.foundation.layout.b_2.e(modifier, 0.0F, 8, 1), palette.textSecondary, emptySize, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 3126, 0, 131056);
                composer.p(false);
            } else {
                composer.U(1872468856);
                TaskItem current = (TaskItem) CollectionsKt.first(taskList);
                Function1 onItem = itemCallback;
                DownloadUiHelpers.CurrentTaskCard(current, uiState, viewModel, onItem, composer, 0);
                // historyCount is size minus one. One task gives 0 and the empty list; two
                // tasks give 1 and the single-element branch over the last task; three tasks
                // give 2, and the copy takes elements 1 and 2.
                int historyCount = taskList.size() - 1;
                List history;
                if (historyCount <= 0) {
                    history = CollectionsKt.emptyList();
                } else if (historyCount == 1) {
                    history = CollectionsKt.listOf(CollectionsKt.last(taskList));
                } else {
                    // Copy every task after the first one
                    ArrayList list = new ArrayList<>(historyCount);
                    // Indexed lists are read directly from 1. Other lists use listIterator(1),
                    // which starts at the same second element without a get(index) call that could
                    // walk a linked list each time.
                    if (taskList instanceof RandomAccess) {
                        int size = taskList.size();
                        for (int index = 1; index < size; index++) {
                            list.add(taskList.get(index));
                        }
                    } else {
                        Iterator iterator = taskList.listIterator(1);
                        while (iterator.hasNext()) {
                            list.add(iterator.next());
                        }
                    }
                    history = list;
                }
                // The history box appears only when at least one task follows the current one, so
                // a single task leaves just the current card.
                if (!history.isEmpty()) {
                    S.o_2 boxWidth = androidx.compose.foundation.layout.c_2.b(modifier, 1.0F);
                    float corner = 12;
                    // The fill is palette.surface passed through Z.u_2.b with 0.65F, clipped to a
                    // corner-12 shape, then given a 1-wide palette.border border on another
                    // corner-12 shape and padded by spacing.
                    S.o_2 boxBackground = androidx.compose.foundation.a_2.b(g2.d_2.z(boxWidth, w.e_2.a(corner)), Z.u_2.b(0.65F, palette.surface),
                            Z.p_2.a_3);
                    w.d_2 shape = w.e_2.a(corner);
                    S.o_2 boxModifierIn = androidx.compose.foundation.layout.b_2.c(g2.d_2.v(boxBackground, 1, palette.border, shape), spacing);
                    r.s_2 historyPolicy = r.q_2.a(r.j_2.c, startAlignment, composer, 0);
                    int historyHash = composer.P;
                    G.n0_2 historyLocals = composer.m();
                    S.o_2 historyModifier = S.a_2.d(composer, boxModifierIn);
                    r0.n_2 historyFactory = r0.i_2.b;
                    composer.X();
                    if (composer.O_3) {
                        composer.l(historyFactory);
                    } else {
                        composer.g0();
                    }
                    r0.h_2 historySetPolicy = r0.i_2.e;
                    G.d_2.P(historySetPolicy, composer, historyPolicy);
                    r0.h_2 historySetLocals = r0.i_2.d;
                    G.d_2.P(historySetLocals, composer, historyLocals);
                    r0.h_2 historySetKeyHash = r0.i_2.f;
                    if (composer.O_3 || !Intrinsics.areEqual(composer.K(), historyHash)) {
                        A.k_2.n(historyHash, composer, historyHash, historySetKeyHash);
                    }
                    r0.h_2 historySetModifier = r0.i_2.c;
                    G.d_2.P(historySetModifier, composer, historyModifier);
                    S.o_2 headerRowWidth = androidx.compose.foundation.layout.c_2.b(modifier, 1.0F);
                    composer.U(-2115602542);
                    boolean toggleChanged = composer.h(viewModel);
                    Object toggleAction = composer.K();
                    if (toggleChanged || toggleAction == empty) {
                        // ClipboardActions code 4 goes to a_2.d on the full-width header row
                        // rather than to a button, so it is tied to the row holding both the count
                        // title and the expand label.
                        toggleAction = new ClipboardActions(viewModel, 4);
                        composer.d0(toggleAction);
                    }
                    Function0 onToggle = (Function0) toggleAction;
                    composer.p(false);
                    S.o_2 headerRowIn = androidx.compose.foundation.layout.b_2.e(androidx.compose.foundation.a_2.d(headerRowWidth, false,
                            null, onToggle, 7), 0.0F, 4, 1);
                    r.L_2 headerRowPolicy = r.K_2.a(r.j_2.e, centerVertically, composer, 54);
                    int headerRowHash = composer.P;
                    G.n0_2 headerRowLocals = composer.m();
                    S.o_2 headerRowModifier = S.a_2.d(composer, headerRowIn);
                    composer.X();
                    if (composer.O_3) {
                        composer.l(historyFactory);
                    } else {
                        composer.g0();
                    }
                    G.d_2.P(historySetPolicy, composer, headerRowPolicy);
                    G.d_2.P(historySetLocals, composer, headerRowLocals);
                    if (composer.O_3 || !Intrinsics.areEqual(composer.K(), headerRowHash)) {
                        A.k_2.n(headerRowHash, composer, headerRowHash, historySetKeyHash);
                    }
                    G.d_2.P(historySetModifier, composer, headerRowModifier);
                    // The count is history.size(), which leaves out the current task: 4 tasks give
                    // 3.
                    String historyTitle = A.k_2.g("历史任务（", history.size(), " 条）");
                    long historyTitleSize = a.a_2.B(13);
                    F0.l_2 historyWeight = F0.l_2.h;
                    j1_2.b(historyTitle, null, palette.textPrimary, historyTitleSize, null, historyWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                            199680, 0, 131026);
                    // The label and the list below both read historyExpanded from the same state,
                    // so they agree within one pass.
                    String toggleLabel = uiState.historyExpanded ? "收起 ▴" : "展开 ▾";
                    long toggleSize = a.a_2.B(12);
                    j1_2.b(toggleLabel, null, palette.textSecondary, toggleSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                            3072, 0, 131058);
                    composer.p(true);
                    composer.U(-2115574792);
                    // The rows are emitted only when expanded, as an itemGap spacer followed by a
                    // nested column that spaces its rows by the same 8.
                    if (uiState.historyExpanded) {
                        float itemGap = 8;
                        r.c_2.a(composer, androidx.compose.foundation.layout.c_2.d(modifier, itemGap));
                        r.s_2 listPolicy = r.q_2.a(new r.g_2(itemGap), startAlignment, composer, 6);
                        int listHash = composer.P;
                        G.n0_2 listLocals = composer.m();
                        S.o_2 listModifier = S.a_2.d(composer, modifier);
                        composer.X();
                        if (composer.O_3) {
                            composer.l(historyFactory);
                        } else {
                            composer.g0();
                        }
                        G.d_2.P(historySetPolicy, composer, listPolicy);
                        G.d_2.P(historySetLocals, composer, listLocals);
                        if (composer.O_3 || !Intrinsics.areEqual(composer.K(), listHash)) {
                            A.k_2.n(listHash, composer, listHash, historySetKeyHash);
                        }
                        G.d_2.P(historySetModifier, composer, listModifier);
                        composer.U(-444066143);
                        Iterator iterator = history.iterator();
                        while (iterator.hasNext()) {
                            // Rows keep list order and receive the same uiState, viewModel and
                            // itemCallback as the current card.
                            DownloadUiHelpers.HistoryTaskRow((TaskItem) iterator.next(), uiState, viewModel, onItem, composer, 0);
                        }
                        composer.p(false);
                        composer.p(true);
                    }
                    // This p(false) closes the expanded-list group whether or not the rows ran,
                    // and the p(true) after it closes the history box column.
                    composer.p(false);
                    composer.p(true);
                }
                // This closes the group opened for the non-empty branch; the empty branch closes
                // its own group before the else.
                composer.p(false);
            }
            composer.U(1030317732);
            int pages = uiState.pages;
            int total = uiState.total;
            // Shown when pages exceeds 1 or total is positive. pages 1 with total 5 shows it, and
            // pages 0 with total 0 hides it, even when tasks is non-empty.
            if (pages > 1 || total > 0) {
                S.o_2 pagerIn = androidx.compose.foundation.layout.b_2.f(androidx.compose.foundation.layout.c_2.b(modifier, 1.0F),
                        0.0F, 4, 0.0F, 13);
                r.L_2 pagerPolicy = r.K_2.a(r.j_2.e, centerVertically, composer, 54);
                int pagerHash = composer.P;
                G.n0_2 pagerLocals = composer.m();
                S.o_2 pagerModifier = S.a_2.d(composer, pagerIn);
                r0.n_2 pagerFactory = r0.i_2.b;
                composer.X();
                if (composer.O_3) {
                    composer.l(pagerFactory);
                } else {
                    composer.g0();
                }
                G.d_2.P(r0.i_2.e, composer, pagerPolicy);
                G.d_2.P(r0.i_2.d, composer, pagerLocals);
                r0.h_2 pagerSetKeyHash = r0.i_2.f;
                if (composer.O_3 || !Intrinsics.areEqual(composer.K(), pagerHash)) {
                    A.k_2.n(pagerHash, composer, pagerHash, pagerSetKeyHash);
                }
                G.d_2.P(r0.i_2.c, composer, pagerModifier);
                int page = uiState.page;
                // Previous needs page above 1 and next needs page below pages. On page 3 of 3,
                // previous is enabled and next is disabled, and nothing clamps a page outside
                // 1..pages.
                boolean hasPrevious = page > 1;
                composer.U(-2115533587);
                boolean previousChanged = composer.h(viewModel);
                Object previousAction = composer.K();
                if (previousChanged || previousAction == empty) {
                    // Previous and next use ClipboardActions codes 5 and 6, cached like the other
                    // actions on the view model alone.
                    previousAction = new ClipboardActions(viewModel, 5);
                    composer.d0(previousAction);
                }
                Function0 onPrevious = (Function0) previousAction;
                composer.p(false);
                ComposeUiKt.SmallButton("上一页", false, hasPrevious, onPrevious, null, composer, 54, 16);
                StringBuilder builder = A.k_2.j("第 ", page, " / ");
                int pageCount = uiState.pages;
                // Page 2, pages 5 and total 48 give 第 2 / 5 页 · 共 48 条. pageCount rereads
                // uiState.pages, the same value tested before the row.
                String pageLabel = builder.append(pageCount).append(" 页 · 共 ").append(total).append(" 条").toString();
                long pageLabelSize = a.a_2.A(11.5);
                // The tnum font feature keeps the digits at a fixed width, so the label does not
                // shift as the numbers change. This style is passed only in the last style slot of
                // the text call.
                A0.J_2 tabularStyle = new A0.J_2(0L, 0L, null, "tnum", 0L, 0, 0L, 16777151);
                j1_2.b(pageLabel, null, palette.textSecondary, pageLabelSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, tabularStyle, composer, 3072,
                        1572864, 65522);
                boolean hasNext = page < pageCount;
                composer.U(-2115516212);
                boolean nextChanged = composer.h(viewModel);
                Object nextAction = composer.K();
                if (nextChanged || nextAction == empty) {
                    nextAction = new ClipboardActions(viewModel, 6);
                    composer.d0(nextAction);
                }
                Function0 onNext = (Function0) nextAction;
                composer.p(false);
                ComposeUiKt.SmallButton("下一页", false, hasNext, onNext, null, composer, 54, 16);
                composer.p(true);
            }
            // This closes the pager group, then the outer column opened at the start of the else
            // branch.
            composer.p(false);
            composer.p(true);
        }
        return Unit.INSTANCE;
    }
}
