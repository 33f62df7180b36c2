/*
 * Immutable holder of a running flag, four int counters and a status string, compared and hashed
 * field by field so that two instances with equal values are interchangeable.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

public final class BatchProgress {
  public final boolean running;
  public final int total;
  public final int submitted;
  public final int cached;
  public final int skipped;
  public final String statusText;

  /**
   * The only constructor yields the idle default of not running, all counters zero and an empty
   * status, so every instance built here equals every other.
   */
  public BatchProgress() {
    running = false;
    total = 0;
    submitted = 0;
    cached = 0;
    skipped = 0;
    statusText = "";
  }

  @Override
  public final boolean equals(final Object other) {
    if (this == other) return true;
    if (!(other instanceof BatchProgress)) return false;
    BatchProgress that = (BatchProgress) other;
    if (running != that.running) return false;
    if (total != that.total) return false;
    if (submitted != that.submitted) return false;
    if (cached != that.cached) return false;
    if (skipped != that.skipped) return false;
    if (!Intrinsics.areEqual(statusText, that.statusText)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // The hash starts from the flag times 31, adds each counter and multiplies by 31 in field
    // order; the status string's hash is added last.
    int result = Boolean.hashCode(running) * 31;
    result = (result + total) * 31;
    result = (result + submitted) * 31;
    result = (result + cached) * 31;
    result = (result + skipped) * 31;
    result = result + statusText.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    return "BatchProgress(running=" + running + ", total=" + total + ", submitted=" + submitted
        + ", cached=" + cached + ", skipped=" + skipped + ", statusText=" + statusText + ")";
  }
}
