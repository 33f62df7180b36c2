/*
 * Login reply carrying a CSRF token, quota details and submit permission.
 */
package com.calretra.dl.data

data class LoginResponse(
    val csrfToken: String,
    val quota: QuotaInfo,
    val submitEnabled: Boolean = true,
)
