/*
 * Sends feedback text through the API client, marking the shared UI state as busy first and then
 * recording either a success or a failure message.
 */
package app.download

import kotlinx.coroutines.flow.update

internal suspend fun submitFeedback(viewModel: DownloadViewModel, text: String) {
    val state = viewModel.uiState
    state.update { it.copy(feedbackSubmitting = true) }

    val result = viewModel.apiClient.sendFeedback(text)
    if (result.ok) {
        // Null data is treated like a blank number, so the success message falls back to the
        // check-mark form.
        val ticketNo = result.data ?: ""
        state.update { it.copy(
            feedbackSubmitting = false,
            feedbackResult = "已收到反馈" + (if (!ticketNo.isBlank()) "（编号 $ticketNo）" else " ✓"),
            feedbackResultType = ErrorType.OK,
            feedbackText = ""
        ) }
    } else {
        state.update { it.copy(
            feedbackSubmitting = false,
            feedbackResult = result.message.ifBlank { "提交失败，请稍后重试" },
            feedbackResultType = ErrorType.ERR
        ) }
    }
}
