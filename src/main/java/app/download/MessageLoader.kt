/*
 * Loads the message list into UI state and asks the server to mark messages read when any is
 * unread. A failed load leaves the state unchanged.
 */
package app.download

import kotlinx.coroutines.flow.update

internal suspend fun loadMessages(viewModel: DownloadViewModel) {
    val state = viewModel.uiState
    val result = viewModel.apiClient.getMessages()
    if (!result.ok || result.data == null) return

    state.update { it.copy(messages = result.data) }

    val hasUnread = result.data.any { !it.read }
    if (hasUnread) {
        viewModel.apiClient.markMessagesRead()
    }
}
