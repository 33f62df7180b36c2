/*
 * Logs in with a key and stores or clears that key according to the remember setting. It then
 * updates the UI state, resumes any pending URL and opens page 1.
 */
package app.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlin.coroutines.Continuation

internal suspend fun performLogin(viewModel: DownloadViewModel, key: String) {
    val state = viewModel.uiState
    // The previous error is cleared before the call, so a stale message does not stay on screen
    // while busy.
    state.update { it.copy(loginBusy = true, loginMsg = "", loginMsgKind = ErrorType.NONE) }

    val result = viewModel.apiClient.login(key)
    if (!result.ok || result.data == null) {
        state.update { it.copy(
            loginBusy = false,
            loginMsg = result.message.ifBlank { "登录失败，请检查密钥" },
            loginMsgKind = ErrorType.ERR
        ) }
        return
    }

    val rememberKey = state.value.rememberKey
    val prefs = viewModel.prefs
    // With remember off, any key saved earlier is erased.
    if (rememberKey) prefs.savedKey = key else prefs.savedKey = ""

    state.update { it.copy(
        loggedIn = true,
        loginBusy = false,
        loginMsg = "",
        loginMsgKind = ErrorType.NONE,
        quota = result.data.quota
    ) }

    val url = viewModel.pendingUrl
    if (url != null) {
        viewModel.pendingUrl = null
        viewModel.pasteInput(url)
    }
    viewModel.goToPage(1)
    viewModel.refreshNotices()
}

/** The block the login button launches in the view model's scope: it runs performLogin. */
class LoginAction(private val viewModel: DownloadViewModel, private val key: String, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = performLogin(viewModel, key)
}
