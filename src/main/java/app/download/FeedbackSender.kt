/*
 * Sends feedback text through the API client, marking the shared UI state as busy first and then
 * recording either a success or a failure message.
 */
package app.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlin.coroutines.Continuation

internal suspend fun submitFeedback(viewModel: DownloadViewModel, text: String) {
    val state = viewModel.uiState
    state.update { it.copy(feedbackBusy = true) }

    val result = viewModel.apiClient.sendFeedback(text)
    if (result.ok) {
        // Null data is treated like a blank number, so the success message falls back to the
        // check-mark form.
        val ticketNo = result.data ?: ""
        state.update { it.copy(
            feedbackBusy = false,
            feedbackMsg = "已收到反馈" + (if (!ticketNo.isBlank()) "（编号 $ticketNo）" else " ✓"),
            feedbackKind = ErrorType.OK,
            feedbackText = ""
        ) }
    } else {
        state.update { it.copy(
            feedbackBusy = false,
            feedbackMsg = result.message.ifBlank { "提交失败，请稍后重试" },
            feedbackKind = ErrorType.ERR
        ) }
    }
}

/** The block the feedback button launches in the view model's scope: it runs submitFeedback. */
class FeedbackSender(private val viewModel: DownloadViewModel, private val text: String, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = submitFeedback(viewModel, text)
}
