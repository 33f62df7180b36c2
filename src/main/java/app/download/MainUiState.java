/*
 * Holds one immutable snapshot of everything the main screen shows: session and theme, the login
 * form, the submit form and batch progress, the current task page with its per-task side maps, the
 * log panel, downloads, messages, the feedback form and the toast. Updates build a new instance
 * instead of changing fields. Most updates go through copy, which takes a replacement value for
 * each field plus two bitmasks that pick which fields keep their old values. equals and hashCode
 * cover every field, so a change in any one of them, even nowTickMs alone, produces a state that
 * is not equal to the previous one.
 */
package app.download;

import com.calretra.dl.data.DoneMeta;
import com.calretra.dl.data.DownloadSnapshot;
import com.calretra.dl.data.MessageItem;
import com.calretra.dl.data.NoticeItem;
import com.calretra.dl.data.QuotaInfo;
import com.calretra.dl.data.SiteOption;
import com.calretra.dl.data.StartedMeta;
import com.calretra.dl.data.TaskItem;
import com.calretra.dl.data.ThemePref;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;

/**
 * Immutable state of everything the main screen renders.
 */
public final class MainUiState {
    // Session / auth
    public final boolean checkingSession;
    public final boolean loggedIn;
    public final ThemePref themePref;

    // Login
    public final SiteOption siteOption;
    public final String keyInput;
    public final boolean rememberKey;
    public final boolean loginBusy;
    public final String loginMsg;
    public final ErrorType loginMsgKind;
    /**
     * Null means no banner; equals treats two nulls as equal and hashCode counts null as 0.
     */
    public final NoticeItem loginBanner; // or null
    public final QuotaInfo quota; // or null

    // Submit
    public final String targetInput;
    public final boolean submitBusy;
    public final String subMsg;
    public final ErrorType subMsgKind;
    public final String suspectFixShort; // or null

    /**
     * Compared with Objects.equals and hashed directly, so BatchProgress's own equals and hashCode
     * decide whether a batch update counts as a new state.
     */
    public final BatchProgress batch;

    // Task page
    public final List<TaskItem> tasks;
    public final int page;
    public final int pages;
    public final int total;

    public final boolean historyExpanded;
    /**
     * Typed as Set here, but copy accepts only a LinkedHashSet for it. States built through copy
     * therefore keep insertion order, while equals still compares them as plain sets.
     */
    public final Set<String> reopenedIds;
    public final Map<String, DoneMeta> doneMeta;
    public final Map<String, StartedMeta> startedMeta;
    /**
     * copy has no parameter for this map and always carries the old one forward. Probed sizes
     * therefore survive changes to tasks, page and downloads, and only the constructor can replace
     * them.
     */
    public final Map<String, Long> probedSizes;
    public final Set<String> showMethodsIds;
    public final Map<String, Pair<String, ErrorType>> cardNotes;
    /**
     * Part of equals and hashCode, so every tick value produces a state that is not equal to the
     * previous one, even when nothing else changed.
     */
    public final long nowTickMs;

    public final LogPanelState logPanel;

    public final Map<String, DownloadSnapshot> downloads;
    public final List<MessageItem> messages;

    // Feedback
    public final String feedbackText;
    public final boolean feedbackBusy;
    public final String feedbackMsg;
    public final ErrorType feedbackKind;

    public final String toastText;

    /**
     * @param checkingSession session check still running
     * @param loggedIn has a session
     * @param themePref color scheme
     * @param siteOption selected site
     * @param keyInput key input value
     * @param rememberKey remember-key checkbox
     * @param loginBusy login request in flight
     * @param loginMsg login status text
     * @param loginMsgKind kind of the login status text
     * @param loginBanner login banner, or null
     * @param quota quota info, or null
     * @param targetInput target input value
     * @param submitBusy submit request in flight
     * @param subMsg submit status text
     * @param subMsgKind kind of the submit status text
     * @param suspectFixShort short reason, or null
     * @param batch batch progress
     * @param tasks tasks of the current page
     * @param page current page
     * @param pages page count
     * @param total task count
     * @param historyExpanded history section expanded
     * @param reopenedIds reopened ids
     * @param doneMeta done metadata
     * @param startedMeta start metadata
     * @param probedSizes probed sizes
     * @param showMethodsIds ids whose methods are shown
     * @param cardNotes card notes
     * @param nowTickMs current tick in milliseconds
     * @param logPanel log panel state
     * @param downloads downloads
     * @param messages messages
     * @param feedbackText feedback text
     * @param feedbackBusy feedback request in flight
     * @param feedbackMsg feedback status text
     * @param feedbackKind kind of the feedback status text
     * @param toastText toast text
     */
    public MainUiState(
            boolean checkingSession,
            boolean loggedIn,
            ThemePref themePref,
            SiteOption siteOption,
            String keyInput,
            boolean rememberKey,
            boolean loginBusy,
            String loginMsg,
            ErrorType loginMsgKind,
            NoticeItem loginBanner,
            QuotaInfo quota,
            String targetInput,
            boolean submitBusy,
            String subMsg,
            ErrorType subMsgKind,
            String suspectFixShort,
            BatchProgress batch,
            List<TaskItem> tasks,
            int page,
            int pages,
            int total,
            boolean historyExpanded,
            Set<String> reopenedIds,
            Map<String, DoneMeta> doneMeta,
            Map<String, StartedMeta> startedMeta,
            Map<String, Long> probedSizes,
            Set<String> showMethodsIds,
            Map<String, Pair<String, ErrorType>> cardNotes,
            long nowTickMs,
            LogPanelState logPanel,
            Map<String, DownloadSnapshot> downloads,
            List<MessageItem> messages,
            String feedbackText,
            boolean feedbackBusy,
            String feedbackMsg,
            ErrorType feedbackKind,
            String toastText) {
        // Stores every argument by reference, without checks or copies. A collection passed in is
        // still shared with the caller, so changing it afterwards also changes this state and its
        // hashCode.
        this.checkingSession = checkingSession;
        this.loggedIn = loggedIn;
        this.themePref = themePref;
        this.siteOption = siteOption;
        this.keyInput = keyInput;
        this.rememberKey = rememberKey;
        this.loginBusy = loginBusy;
        this.loginMsg = loginMsg;
        this.loginMsgKind = loginMsgKind;
        this.loginBanner = loginBanner;
        this.quota = quota;
        this.targetInput = targetInput;
        this.submitBusy = submitBusy;
        this.subMsg = subMsg;
        this.subMsgKind = subMsgKind;
        this.suspectFixShort = suspectFixShort;
        this.batch = batch;
        this.tasks = tasks;
        this.page = page;
        this.pages = pages;
        this.total = total;
        this.historyExpanded = historyExpanded;
        this.reopenedIds = reopenedIds;
        this.doneMeta = doneMeta;
        this.startedMeta = startedMeta;
        this.probedSizes = probedSizes;
        this.showMethodsIds = showMethodsIds;
        this.cardNotes = cardNotes;
        this.nowTickMs = nowTickMs;
        this.logPanel = logPanel;
        this.downloads = downloads;
        this.messages = messages;
        this.feedbackText = feedbackText;
        this.feedbackBusy = feedbackBusy;
        this.feedbackMsg = feedbackMsg;
        this.feedbackKind = feedbackKind;
        this.toastText = toastText;
    }

    /**
     * Copies {@code self}; a set bit in {@code mask0}/{@code mask1} keeps the old value of that field.
     * checkingSession becomes false unless kept; siteOption and probedSizes are always kept.
     */
    public static MainUiState copy(
            MainUiState self,
            boolean loggedIn,
            ThemePref themePref,
            String keyInput,
            boolean rememberKey,
            boolean loginBusy,
            String loginMsg,
            ErrorType loginMsgKind,
            NoticeItem loginBanner,
            QuotaInfo quota,
            String targetInput,
            boolean submitBusy,
            String subMsg,
            ErrorType subMsgKind,
            String suspectFixShort,
            BatchProgress batch,
            List tasks,
            int page,
            int pages,
            int total,
            boolean historyExpanded,
            LinkedHashSet reopenedIds,
            Map doneMeta,
            Map startedMeta,
            LinkedHashSet showMethodsIds,
            Map cardNotes,
            long nowTickMs,
            LogPanelState logPanel,
            Map downloads,
            List messages,
            String feedbackText,
            boolean feedbackBusy,
            String feedbackMsg,
            ErrorType feedbackKind,
            String toastText,
            int mask0,
            int mask1) {
        // checkingSession has no incoming parameter: bit 1 of mask0 keeps the old value, and
        // otherwise the field is forced to false. For example, mask0 = 3 (bits 1 and 2) keeps both
        // checkingSession and loggedIn, and every other mask0-governed field takes its argument.
        boolean nextChecking = (mask0 & 1) != 0 ? self.checkingSession : false;
        boolean nextLogged = (mask0 & 2) != 0 ? self.loggedIn : loggedIn;
        ThemePref nextTheme = (mask0 & 4) != 0 ? self.themePref : themePref;
        // Read from self whatever the masks say, so choosing a different site needs a direct
        // constructor call rather than copy.
        SiteOption nextSite = self.siteOption;
        // Each mask0 bit is 1 shifted left by the field's zero-based position in the constructor.
        // keyInput is position 4, so its bit is 16; quota is position 10, so its bit is 1024.
        String nextKey = (mask0 & 16) != 0 ? self.keyInput : keyInput;
        boolean nextRemember = (mask0 & 32) != 0 ? self.rememberKey : rememberKey;
        boolean nextBusy = (mask0 & 64) != 0 ? self.loginBusy : loginBusy;
        String nextLoginMsg = (mask0 & 128) != 0 ? self.loginMsg : loginMsg;
        ErrorType nextLoginKind = (mask0 & 256) != 0 ? self.loginMsgKind : loginMsgKind;
        NoticeItem nextLoginBanner = (mask0 & 512) != 0 ? self.loginBanner : loginBanner;
        QuotaInfo nextQuota = (mask0 & 1024) != 0 ? self.quota : quota;
        String nextTarget = (mask0 & 2048) != 0 ? self.targetInput : targetInput;
        boolean nextSubmitBusy = (mask0 & 4096) != 0 ? self.submitBusy : submitBusy;
        String nextSubMsg = (mask0 & 8192) != 0 ? self.subMsg : subMsg;
        ErrorType nextSubMsgKind = (mask0 & 16384) != 0 ? self.subMsgKind : subMsgKind;
        String nextSuspect = (mask0 & 32768) != 0 ? self.suspectFixShort : suspectFixShort;
        BatchProgress nextBatch = (mask0 & 65536) != 0 ? self.batch : batch;
        // tasks is constructor position 17, so its bit is 1 << 17 = 131072. Setting it keeps the
        // current page list even if a new list was passed in.
        List nextTasks = (mask0 & 131072) != 0 ? self.tasks : tasks;
        int nextPage = (mask0 & 262144) != 0 ? self.page : page;
        int nextPages = (mask0 & 524288) != 0 ? self.pages : pages;
        int nextTotal = (mask0 & 1048576) != 0 ? self.total : total;
        boolean nextExpanded = (mask0 & 2097152) != 0 ? self.historyExpanded : historyExpanded;
        // When the bit is clear, the LinkedHashSet argument replaces the field, widening the field
        // from LinkedHashSet to Set.
        Set nextReopened = (mask0 & 4194304) != 0 ? self.reopenedIds : reopenedIds;
        Map nextDone = (mask0 & 8388608) != 0 ? self.doneMeta : doneMeta;
        Map nextStarted = (mask0 & 16777216) != 0 ? self.startedMeta : startedMeta;
        // probedSizes sits at position 25, but no mask is consulted here, so the value always
        // comes from self.
        Map nextProbed = self.probedSizes;
        Set nextShow = (mask0 & 67108864) != 0 ? self.showMethodsIds : showMethodsIds;
        Map nextNotes = (mask0 & 134217728) != 0 ? self.cardNotes : cardNotes;
        long nextNow = (mask0 & 268435456) != 0 ? self.nowTickMs : nowTickMs;
        LogPanelState nextLog = (mask0 & 536870912) != 0 ? self.logPanel : logPanel;
        Map nextDownloads = (mask0 & 1073741824) != 0 ? self.downloads : downloads;
        // -2147483648 is Integer.MIN_VALUE, the sign bit (bit 31), which matches messages at
        // position 31. That fills all 32 bits of mask0, so the remaining five fields take their
        // bits from mask1.
        List nextMessages = (mask0 & -2147483648) != 0 ? self.messages : messages;
        // mask1 starts again at 1 for feedbackText and uses 2, 4, 8 and 16 for the other four
        // fields. For example, mask1 = 31 keeps all five, and mask1 = 0 replaces all of them.
        String nextFbText = (mask1 & 1) != 0 ? self.feedbackText : feedbackText;
        boolean nextFbBusy = (mask1 & 2) != 0 ? self.feedbackBusy : feedbackBusy;
        String nextFbMsg = (mask1 & 4) != 0 ? self.feedbackMsg : feedbackMsg;
        ErrorType nextFbKind = (mask1 & 8) != 0 ? self.feedbackKind : feedbackKind;
        String nextToast = (mask1 & 16) != 0 ? self.toastText : toastText;
        // Arguments must follow the constructor's order exactly. nextSite stays in the fourth slot
        // and nextProbed in the slot between nextStarted and nextShow, where siteOption and
        // probedSizes are expected.
        return new MainUiState(nextChecking, nextLogged, nextTheme, nextSite, nextKey, nextRemember, nextBusy,
                nextLoginMsg, nextLoginKind, nextLoginBanner, nextQuota, nextTarget, nextSubmitBusy,
                nextSubMsg, nextSubMsgKind, nextSuspect, nextBatch, nextTasks, nextPage, nextPages,
                nextTotal, nextExpanded, nextReopened, nextDone, nextStarted, nextProbed, nextShow,
                nextNotes, nextNow, nextLog, nextDownloads, nextMessages, nextFbText, nextFbBusy,
                nextFbMsg, nextFbKind, nextToast);
    }

    /**
     * Returns the list held in the field itself, not a copy.
     */
    public final List getTasks() {
        return tasks;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // The class is final, so this check accepts only MainUiState objects and equals stays
        // symmetric.
        if (!(o instanceof MainUiState other)) return false;
        // Booleans, ints, the long, themePref, siteOption and the ErrorType fields are compared
        // with ==. Every other field goes through Objects.equals, so collections compare by
        // content and two nulls count as equal.
        return checkingSession == other.checkingSession
                && loggedIn == other.loggedIn
                && themePref == other.themePref
                && siteOption == other.siteOption
                && Objects.equals(keyInput, other.keyInput)
                && rememberKey == other.rememberKey
                && loginBusy == other.loginBusy
                && Objects.equals(loginMsg, other.loginMsg)
                && loginMsgKind == other.loginMsgKind
                && Objects.equals(loginBanner, other.loginBanner)
                && Objects.equals(quota, other.quota)
                && Objects.equals(targetInput, other.targetInput)
                && submitBusy == other.submitBusy
                && Objects.equals(subMsg, other.subMsg)
                && subMsgKind == other.subMsgKind
                && Objects.equals(suspectFixShort, other.suspectFixShort)
                && Objects.equals(batch, other.batch)
                && Objects.equals(tasks, other.tasks)
                && page == other.page
                && pages == other.pages
                && total == other.total
                && historyExpanded == other.historyExpanded
                && Objects.equals(reopenedIds, other.reopenedIds)
                && Objects.equals(doneMeta, other.doneMeta)
                && Objects.equals(startedMeta, other.startedMeta)
                && Objects.equals(probedSizes, other.probedSizes)
                && Objects.equals(showMethodsIds, other.showMethodsIds)
                && Objects.equals(cardNotes, other.cardNotes)
                && nowTickMs == other.nowTickMs
                && Objects.equals(logPanel, other.logPanel)
                && Objects.equals(downloads, other.downloads)
                && Objects.equals(messages, other.messages)
                && Objects.equals(feedbackText, other.feedbackText)
                && feedbackBusy == other.feedbackBusy
                && Objects.equals(feedbackMsg, other.feedbackMsg)
                && feedbackKind == other.feedbackKind
                && Objects.equals(toastText, other.toastText);
    }

    @Override public int hashCode() {
        // Combines the fields in the same order as equals, with the usual result = 31 * result + h
        // step. For example, checkingSession = true then loggedIn = false gives 31 * 1231 + 1237 =
        // 39398 before themePref is mixed in.
        int result = Boolean.hashCode(checkingSession);
        result = 31 * result + Boolean.hashCode(loggedIn);
        result = 31 * result + themePref.hashCode();
        result = 31 * result + siteOption.hashCode();
        result = 31 * result + keyInput.hashCode();
        result = 31 * result + Boolean.hashCode(rememberKey);
        result = 31 * result + Boolean.hashCode(loginBusy);
        result = 31 * result + loginMsg.hashCode();
        result = 31 * result + loginMsgKind.hashCode();
        // Null contributes 0 here, matching how equals treats two null banners as equal. quota and
        // suspectFixShort are handled the same way below.
        result = 31 * result + (loginBanner == null ? 0 : loginBanner.hashCode());
        result = 31 * result + (quota == null ? 0 : quota.hashCode());
        result = 31 * result + targetInput.hashCode();
        result = 31 * result + Boolean.hashCode(submitBusy);
        result = 31 * result + subMsg.hashCode();
        result = 31 * result + subMsgKind.hashCode();
        result = 31 * result + (suspectFixShort != null ? suspectFixShort.hashCode() : 0);
        result = 31 * result + batch.hashCode();
        result = 31 * result + tasks.hashCode();
        result = 31 * result + Integer.hashCode(page);
        result = 31 * result + Integer.hashCode(pages);
        result = 31 * result + Integer.hashCode(total);
        result = 31 * result + Boolean.hashCode(historyExpanded);
        result = 31 * result + reopenedIds.hashCode();
        result = 31 * result + doneMeta.hashCode();
        result = 31 * result + startedMeta.hashCode();
        result = 31 * result + probedSizes.hashCode();
        result = 31 * result + showMethodsIds.hashCode();
        result = 31 * result + cardNotes.hashCode();
        // Long.hashCode folds the high and low 32 bits together with XOR, so tick values that
        // differ only in their upper bits still change the hash.
        result = 31 * result + Long.hashCode(nowTickMs);
        result = 31 * result + logPanel.hashCode();
        result = 31 * result + downloads.hashCode();
        result = 31 * result + messages.hashCode();
        result = 31 * result + feedbackText.hashCode();
        result = 31 * result + Boolean.hashCode(feedbackBusy);
        result = 31 * result + feedbackMsg.hashCode();
        result = 31 * result + feedbackKind.hashCode();
        result = 31 * result + toastText.hashCode();
        return result;
    }

    /**
     * Lists all fields in declaration order using each value's own string form; a null field
     * prints as null.
     */
    @Override public String toString() {
        return "MainUiState("
                + "checkingSession=" + checkingSession
                + ", loggedIn=" + loggedIn
                + ", themePref=" + themePref
                + ", siteOption=" + siteOption
                + ", keyInput=" + keyInput
                + ", rememberKey=" + rememberKey
                + ", loginBusy=" + loginBusy
                + ", loginMsg=" + loginMsg
                + ", loginMsgKind=" + loginMsgKind
                + ", loginBanner=" + loginBanner
                + ", quota=" + quota
                + ", targetInput=" + targetInput
                + ", submitBusy=" + submitBusy
                + ", subMsg=" + subMsg
                + ", subMsgKind=" + subMsgKind
                + ", suspectFixShort=" + suspectFixShort
                + ", batch=" + batch
                + ", tasks=" + tasks
                + ", page=" + page
                + ", pages=" + pages
                + ", total=" + total
                + ", historyExpanded=" + historyExpanded
                + ", reopenedIds=" + reopenedIds
                + ", doneMeta=" + doneMeta
                + ", startedMeta=" + startedMeta
                + ", probedSizes=" + probedSizes
                + ", showMethodsIds=" + showMethodsIds
                + ", cardNotes=" + cardNotes
                + ", nowTickMs=" + nowTickMs
                + ", logPanel=" + logPanel
                + ", downloads=" + downloads
                + ", messages=" + messages
                + ", feedbackText=" + feedbackText
                + ", feedbackBusy=" + feedbackBusy
                + ", feedbackMsg=" + feedbackMsg
                + ", feedbackKind=" + feedbackKind
                + ", toastText=" + toastText
                + ")";
    }

}
