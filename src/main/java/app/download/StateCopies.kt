/*
 * Named-argument construction and copy for the Java state classes, so Kotlin code can write
 * state.copy(loggedIn = true), LogPanelState() and panel.copy(elapsedSec = 3). Every copy parameter
 * defaults to the current value.
 */
package app.download

import com.calretra.dl.data.DoneMeta
import com.calretra.dl.data.DownloadSnapshot
import com.calretra.dl.data.MessageItem
import com.calretra.dl.data.NoticeItem
import com.calretra.dl.data.QuotaInfo
import com.calretra.dl.data.SiteOption
import com.calretra.dl.data.StartedMeta
import com.calretra.dl.data.TaskItem
import com.calretra.dl.data.ThemePref

/**
 * The 37 parameters go to MainUiState's constructor by position, in the order declared here, so a
 * field added to the class needs a parameter and an argument at the same place; neighbours of one
 * type, such as page, pages and total, would still compile if swapped. Lists, sets and maps are
 * passed on as the same references, so a copy shares them with the state it came from. Example:
 * state.copy(loggedIn = true) gives a new state with the 36 other values unchanged.
 */
fun MainUiState.copy(
    checkingSession: Boolean = this.checkingSession,
    loggedIn: Boolean = this.loggedIn,
    themePref: ThemePref = this.themePref,
    siteOption: SiteOption = this.siteOption,
    keyInput: String = this.keyInput,
    rememberKey: Boolean = this.rememberKey,
    loginBusy: Boolean = this.loginBusy,
    loginMsg: String = this.loginMsg,
    loginMsgKind: ErrorType = this.loginMsgKind,
    loginBanner: NoticeItem? = this.loginBanner,
    quota: QuotaInfo? = this.quota,
    targetInput: String = this.targetInput,
    submitBusy: Boolean = this.submitBusy,
    subMsg: String = this.subMsg,
    subMsgKind: ErrorType = this.subMsgKind,
    suspectFixShort: String? = this.suspectFixShort,
    batch: BatchProgress = this.batch,
    tasks: List<TaskItem> = this.tasks,
    page: Int = this.page,
    pages: Int = this.pages,
    total: Int = this.total,
    historyExpanded: Boolean = this.historyExpanded,
    reopenedIds: Set<String> = this.reopenedIds,
    doneMeta: Map<String, DoneMeta> = this.doneMeta,
    startedMeta: Map<String, StartedMeta> = this.startedMeta,
    probedSizes: Map<String, Long> = this.probedSizes,
    showMethodsIds: Set<String> = this.showMethodsIds,
    cardNotes: Map<String, Pair<String, ErrorType>> = this.cardNotes,
    nowTickMs: Long = this.nowTickMs,
    logPanel: LogPanelState = this.logPanel,
    downloads: Map<String, DownloadSnapshot> = this.downloads,
    messages: List<MessageItem> = this.messages,
    feedbackText: String = this.feedbackText,
    feedbackBusy: Boolean = this.feedbackBusy,
    feedbackMsg: String = this.feedbackMsg,
    feedbackKind: ErrorType = this.feedbackKind,
    toastText: String = this.toastText,
) = MainUiState(
    checkingSession, loggedIn, themePref, siteOption, keyInput, rememberKey, loginBusy, loginMsg,
    loginMsgKind, loginBanner, quota, targetInput, submitBusy, subMsg, subMsgKind, suspectFixShort,
    batch, tasks, page, pages, total, historyExpanded, reopenedIds, doneMeta, startedMeta,
    probedSizes, showMethodsIds, cardNotes, nowTickMs, logPanel, downloads, messages, feedbackText,
    feedbackBusy, feedbackMsg, feedbackKind, toastText
)

/** The idle panel: every field takes the default of LogPanelState's mask constructor. */
fun LogPanelState() = LogPanelState(0, "", 0, 0, "", 0, false, false, false, false, 1023)

/**
 * Each of the ten values defaults to the current one and the last argument is 0, where the idle
 * panel above passes 1023. Example: panel.copy(elapsedSec = 3) keeps taskSeq, state, stepIndex,
 * pct, stageText and the four flags, and sets only elapsedSec to 3.
 */
fun LogPanelState.copy(
    taskSeq: Int = this.taskSeq,
    state: String = this.state,
    stepIndex: Int = this.stepIndex,
    pct: Int = this.pct,
    stageText: String = this.stageText,
    elapsedSec: Int = this.elapsedSec,
    isActive: Boolean = this.isActive,
    isDone: Boolean = this.isDone,
    isFail: Boolean = this.isFail,
    fastCached: Boolean = this.fastCached,
) = LogPanelState(taskSeq, state, stepIndex, pct, stageText, elapsedSec, isActive, isDone, isFail, fastCached, 0)
