/*
 * Holds one task's record and works out whether its file can be downloaded and when it expires,
 * using the r2_app delivery first and the task's own fields otherwise.
 */
package com.calretra.dl.data

// ============================================================
// Tasks
// ============================================================
data class TaskItem(
    val id: Long,
    val seq: Int,
    val state: String,
    val fileId: String = "",
    val fileName: String = "",
    val fileSize: Long = 0,
    val vipUrl: String? = null,
    val err: String = "",
    val createdAt: String = "",
    val doneAt: String? = null,
    val expiresInMin: Int? = null,
    val expiresAtMs: Long? = null,
    val fastCached: Boolean = false,
    val canonicalSha256: String = "",
    val deliveryMode: String = "",
    val costCredits: Int = 1,
    val progress: TaskProgress? = null,
    val deliveries: List<DeliveryItem> = emptyList(),
) {
    val directDelivery: DeliveryItem?
        get() = deliveries.firstOrNull { it.channel == "r2_app" }

    /**
     * Null when neither the direct delivery nor the task carries an expiry.
     */
    val effectiveExpiresAtMs: Long?
        get() = directDelivery?.expiresAtMs ?: expiresAtMs

    val isReadyToDownload: Boolean
        get() = when {
            // Any state other than DONE is never downloadable, whatever the deliveries say.
            state != "DONE" -> false
            // The direct delivery's ready flag decides alone, even when vipUrl is set.
            directDelivery != null -> directDelivery!!.ready
            else -> !vipUrl.isNullOrBlank()
        }
}
