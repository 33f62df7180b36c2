/*
 * Holds session state: login flag, csrfToken, optional quota, and submitEnabled, which defaults to
 * true.
 */
package com.calretra.dl.data

data class SessionResponse(
    val loggedIn: Boolean,
    val csrfToken: String = "",
    val quota: QuotaInfo? = null,
    val submitEnabled: Boolean = true,
)
