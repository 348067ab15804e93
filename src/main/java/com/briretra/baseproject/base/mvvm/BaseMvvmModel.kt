/*
 * Runs a suspending request and wraps it as DataResult: Success when the returned BaseResponse
 * passes isResult(), otherwise Error with its msg; any exception gives a fixed error text.
 */
package com.briretra.baseproject.base.mvvm

import com.briretra.baseproject.base.BaseResponse

open class BaseMvvmModel {

    suspend inline fun <T> launchRequestForResult(
        block: suspend () -> T
    ): DataResult<T> {
        return try {
            val result = block()
            // A result that is not a BaseResponse throws here and ends in the catch.
            val response = result as BaseResponse<*>
            if (response.isResult()) {
                DataResult.Success(result)
            } else {
                DataResult.Error(response.msg)
            }
        } catch (e: Exception) {
            DataResult.Error("请求异常")
        }
    }
}
