/*
 * Logs out through the API, then wipes the saved key and the per-task caches. It also resets
 * tasks, logs, messages, quota, banner and delivery cookie in the UI state to their defaults.
 */
package app.download

import kotlinx.coroutines.flow.update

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
        deliveryCookie = "",
        lastQuota = null,
        bannerText = "",
        bannerType = ErrorType.NONE,
        batchProgress = BatchProgress(),
        tasks = emptyList(),
        logs = LogPanelState(),
        allMessages = emptyList()
    ) }
}
