/*
 * Builds the items of a lazy column from one UI state snapshot, in this order: a header item,
 * optional problem and message items, the task panel, a result item and a dialog item. Each item
 * is wrapped in an O.a_2 with its own fixed key.
 */
package app.download;

import app.theme.ColorPalette;

import com.calretra.dl.data.QuotaInfo;

import java.util.Collection;

import G.c0_2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class QuotaPanelContent implements Function1 {
    public final DownloadViewModel viewModel;
    public final ColorPalette resources;
    public final MainUiState uiState;
    public final c0_2 pageState;
    public final c0_2 resultState;

    public QuotaPanelContent(MainUiState mainUiState, DownloadViewModel downloadViewModel, c0_2 mutableState, c0_2 mutableState2, ColorPalette colorPalette) {
        this.uiState = mainUiState;
        this.viewModel = downloadViewModel;
        this.pageState = mutableState;
        this.resultState = mutableState2;
        this.resources = colorPalette;
    }

    @Override
    public final Object invoke(Object obj) {
        Collection collection;
        s.g_2 listScope = (s.g_2) obj;
        Intrinsics.checkNotNullParameter(listScope, "$this$LazyColumn");
        s.g_2.a(listScope, new O.a_2(-2106985469, new ListItemLambda(uiState, viewModel, pageState, 0), true));
        // A missing quota and a missing problem list both become an empty list, so the problems item is
        // left out instead of failing.
        QuotaInfo quotaInfo = uiState.quota;
        if (quotaInfo != null) {
            collection = quotaInfo.getProblems();
        } else {
            collection = null;
        }
        if (collection == null) {
            collection = CollectionsKt.emptyList();
        }
        Collection problems = collection;
        if (!problems.isEmpty()) {
            s.g_2.a(listScope, new O.a_2(-1269375032, new PanelItemLambda(0, problems), true));
        }
        // messages is dereferenced without a null check, so it must be non-null. Its item is added
        // only when the list has entries.
        if (!uiState.messages.isEmpty()) {
            s.g_2.a(listScope, new O.a_2(-1196509455, new PanelItemLambda(1, uiState), true));
        }
        // pageState goes to the first ListItemLambda and resultState to the second, so each list
        // item has its own holder.
        s.g_2.a(listScope, new O.a_2(1313712236, new TaskPanelItem(uiState, viewModel), true));
        s.g_2.a(listScope, new O.a_2(879748555, new ListItemLambda(uiState, viewModel, resultState, 1), true));
        s.g_2.a(listScope, new O.a_2(445784874, new DownloadDialogLambdas(resources, 0), true));
        return Unit.INSTANCE;
    }
}
