/*
 * Logs out through the API, then wipes the saved key and the per-task caches. It also resets
 * tasks, logs, messages, quota and banner in the UI state to their defaults.
 */
package app.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlin.coroutines.Continuation

internal suspend fun performLogout(viewModel: DownloadViewModel) {
    val state = viewModel.uiState
    viewModel.apiClient.logout()
    viewModel.prefs.savedKey = ""
    viewModel.vipUrls.clear()
    viewModel.deliveryTickets.clear()
    viewModel.canonicalHashes.clear()
    viewModel.taskStartTimes.clear()

    state.update { it.copy(
        loggedIn = false,
        quota = null,
        subMsg = "",
        subMsgKind = ErrorType.NONE,
        batch = BatchProgress(),
        tasks = emptyList(),
        logPanel = LogPanelState(),
        messages = emptyList()
    ) }
}

/** The block the switch-key action launches in the view model's scope: it runs performLogout. */
class LogoutAction(private val viewModel: DownloadViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = performLogout(viewModel)
}
