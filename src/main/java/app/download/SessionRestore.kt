/*
 * Restores a login at startup by loading the public notice and then trying the stored session
 * cookie, then the remembered key. If neither works, the user is marked logged out. Both
 * successful branches clear checkingSession, replay any pending URL once and open page 1.
 */
package app.download

import kotlinx.coroutines.flow.update

internal suspend fun restoreSession(viewModel: DownloadViewModel) {
    val state = viewModel.uiState
    val prefs = viewModel.prefs

    viewModel.loadPublicNotice()

    // A failed session call, or one reporting loggedIn false, falls through to the key step.
    if (!prefs.cookiePv2u.isBlank()) {
        val result = viewModel.apiClient.session()
        if (result.ok && result.data != null && result.data.loggedIn) {
            state.update { it.copy(
                checkingSession = false,
                loggedIn = true,
                quota = result.data.quota
            ) }
            val url = viewModel.pendingUrl
            if (url != null) {
                // The URL is cleared before pasting so that it is consumed only once.
                viewModel.pendingUrl = null
                viewModel.pasteInput(url)
            }
            viewModel.goToPage(1)
            viewModel.refreshNotices()
            return
        }
    }

    // Without a valid session cookie, fall back to the remembered key
    if (prefs.rememberKey && !prefs.savedKey.isBlank()) {
        val key = prefs.savedKey
        val result = viewModel.apiClient.login(key)
        if (result.ok && result.data != null) {
            state.update { it.copy(
                checkingSession = false,
                loggedIn = true,
                quota = result.data.quota
            ) }
            val url = viewModel.pendingUrl
            if (url != null) {
                viewModel.pendingUrl = null
                viewModel.pasteInput(url)
            }
            viewModel.goToPage(1)
            viewModel.refreshNotices()
            return
        }
    }

    // This line is reached only when neither step succeeded, and it ends the session check.
    state.update { it.copy(checkingSession = false, loggedIn = false) }
}
