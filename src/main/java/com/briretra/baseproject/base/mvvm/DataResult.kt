/*
 * Sealed outcome of a request: Success carries the response, Error carries a failure message.
 */
package com.briretra.baseproject.base.mvvm

sealed class DataResult<out T> {

    data class Success<out T>(val response: T) : DataResult<T>()

    data class Error(val failStr: String) : DataResult<Nothing>()
}
