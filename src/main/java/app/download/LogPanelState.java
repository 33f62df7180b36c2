/*
 * Immutable snapshot of one task's progress: sequence number, state string, step index,
 * percentage, stage text, elapsed seconds and four flags. Equality and hashing cover all ten
 * fields, so two snapshots holding the same values compare equal and hash alike.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

public final class LogPanelState {
    public final int taskSeq;
    public final String state;
    public final int stepIndex;
    public final int pct;
    public final String stageText;
    public final int elapsedSec;
    public final boolean isActive;
    public final boolean isDone;
    public final boolean isFail;
    public final boolean fastCached;

    /**
     * Each mask bit replaces one argument with its default: 1 sets taskSeq to 0, 2 sets state to
     * empty, 4 sets stepIndex to 0, 8 sets pct to 0, 16 sets stageText to a fixed placeholder
     * text, 32 sets elapsedSec to 0, 64/128/256 set the three flags to false, and 512 sets
     * fastCached to false. With mask 0 every argument is kept; with 1023 every field takes its
     * default.
     */
    public LogPanelState(int taskSeq, String state, int stepIndex, int pct, String stageText, int elapsedSec, boolean isActive, boolean isDone, boolean isFail, boolean fastCached, int mask) {
        this((mask & 1) != 0 ? 0 : taskSeq, (mask & 2) != 0 ? "" : state, (mask & 4) != 0 ? 0 : stepIndex, (mask & 8) != 0 ? 0 : pct, (mask & 16) != 0 ? "等待任务提交" : stageText, (mask & 32) != 0 ? 0 : elapsedSec, (mask & 64) != 0 ? false : isActive, (mask & 128) != 0 ? false : isDone, (mask & 256) != 0 ? false : isFail, (mask & 512) == 0 ? fastCached : false);
    }

    /**
     * Stores the arguments as given, with no range or null checks, so pct and stepIndex can hold
     * any int.
     */
    public LogPanelState(int taskSeq, String state, int stepIndex, int pct, String stageText, int elapsedSec, boolean isActive, boolean isDone, boolean isFail, boolean fastCached) {
        this.taskSeq = taskSeq;
        this.state = state;
        this.stepIndex = stepIndex;
        this.pct = pct;
        this.stageText = stageText;
        this.elapsedSec = elapsedSec;
        this.isActive = isActive;
        this.isDone = isDone;
        this.isFail = isFail;
        this.fastCached = fastCached;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LogPanelState)) {
            return false;
        }
        LogPanelState logPanelState = (LogPanelState) obj;
        if (this.taskSeq != logPanelState.taskSeq) {
            return false;
        }
        // The string fields use Intrinsics.areEqual, which compares with equals and treats two
        // nulls as equal.
        if (!Intrinsics.areEqual(this.state, logPanelState.state)) {
            return false;
        }
        if (this.stepIndex != logPanelState.stepIndex) {
            return false;
        }
        if (this.pct != logPanelState.pct) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stageText, logPanelState.stageText)) {
            return false;
        }
        if (this.elapsedSec != logPanelState.elapsedSec) {
            return false;
        }
        if (this.isActive != logPanelState.isActive) {
            return false;
        }
        if (this.isDone != logPanelState.isDone) {
            return false;
        }
        if (this.isFail != logPanelState.isFail) {
            return false;
        }
        return this.fastCached == logPanelState.fastCached;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order with multiplier 31. state and stageText must be
        // non-null, since their hashCode is called directly and a null throws
        // NullPointerException.
        int result = Integer.hashCode(this.taskSeq);
        result = result * 31 + this.state.hashCode();
        result = result * 31 + Integer.hashCode(this.stepIndex);
        result = result * 31 + Integer.hashCode(this.pct);
        result = result * 31 + this.stageText.hashCode();
        result = result * 31 + Integer.hashCode(this.elapsedSec);
        result = result * 31 + Boolean.hashCode(this.isActive);
        result = result * 31 + Boolean.hashCode(this.isDone);
        result = result * 31 + Boolean.hashCode(this.isFail);
        return result * 31 + Boolean.hashCode(this.fastCached);
    }

    @Override
    public final String toString() {
        return "LogPanelState(taskSeq=" + this.taskSeq + ", state=" + this.state + ", stepIndex=" + this.stepIndex + ", pct=" + this.pct + ", stageText=" + this.stageText + ", elapsedSec=" + this.elapsedSec + ", isActive=" + this.isActive + ", isDone=" + this.isDone + ", isFail=" + this.isFail + ", fastCached=" + this.fastCached + ")";
    }
}
