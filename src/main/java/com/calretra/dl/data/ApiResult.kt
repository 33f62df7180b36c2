package com.calretra.dl.data

/** 统一返回壳 */
data class ApiResult<T>(
    val ok: Boolean,
    val data: T? = null,
    val code: String = "",
    val message: String = "",
    val hint: String = "",
    val httpStatus: Int = 200,
)
