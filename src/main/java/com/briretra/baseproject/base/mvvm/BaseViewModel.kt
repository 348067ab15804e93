/*
 * Runs network and database work from a base ViewModel and turns each outcome into one-shot UI
 * events. launchData and launchFlow first call prepare, which fires the loading events and stops
 * the request when there is no network. A finished BaseResponse goes to handlerCode, which checks
 * isResult; a thrown failure goes to catchError. Both paths then call end, which asks for the
 * dialog to close and runs complete. Every path posts to the one UIChange holder, which a screen
 * observes for dialog, message and status-layout changes.
 */
package com.briretra.baseproject.base.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.briretra.baseproject.R
import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.base.app.BaseApp
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.baseproject.utils.netstate.NetWorkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel() {
    /**
     * Created on first access and then shared by every launch method of this instance, so all
     * requests post to the same events.
     */
    val uiChange by lazy { UIChange() }

    /**
     * Inner, so each holder is tied to one view model; the Void events only signal that something
     * happened and carry no data.
     */
    inner class UIChange {
        val showDialog by lazy { SingleLiveData<String>() }
        val dismissDialog by lazy { SingleLiveData<Void>() }
        val msgEvent by lazy { SingleLiveData<String>() }
        val statueShowLoading by lazy { SingleLiveData<Void>() }
        val statueSuccess by lazy { SingleLiveData<Void>() }
        val statueError by lazy { SingleLiveData<Void>() }
    }

    /**
     * The caller's callback runs first, then the same text is posted to msgEvent.
     */
    fun catchMessage(
        error: (String) -> Unit,
        message: String
    ) {
        error.invoke(message)
        uiChange.msgEvent.postValue(message)
    }

    /**
     * The err callback always gets the message, or the fixed fallback when the throwable has none.
     * A load-more failure only runs loadMoreError and posts neither a status error nor a message,
     * so the list already shown stays as it is.
     */
    private fun catchError(
        err: (String) -> Unit,
        it: Throwable,
        isLoadMore: Boolean,
        loadMoreError: () -> Unit,
        showStatue: Boolean
    ) {
        val message = it.message
        err(message ?: "请求出错")
        if (isLoadMore) {
            loadMoreError()
        } else {
            if (showStatue) uiChange.statueError.call()
            uiChange.msgEvent.postValue(it.message ?: "请求出错")
        }
    }

    private fun showToast(
        showMsg: Boolean,
        msg: String
    ) {
        if (showMsg) {
            ToastUtil.s(msg)
        }
    }

    private fun showDialog(showDialog: Boolean) {
        if (showDialog) {
            uiChange.showDialog.call()
        }
    }

    private fun dismissDialog(isShowDialog: Boolean) {
        if (isShowDialog) uiChange.dismissDialog.call()
    }

    /**
     * For example, isResult false with isStatueLayout true fires statueError, passes msg (or the
     * fallback) to err, and posts the raw msg.
     */
    private fun <T> handlerCode(
        it: BaseResponse<T>,
        isStatueLayout: Boolean,
        resp: (T) -> Unit,
        err: (String) -> Unit
    ) {
        if (it.isResult) {
            if (isStatueLayout) uiChange.statueSuccess.call()
            resp(it.data)
        } else {
            if (isStatueLayout) uiChange.statueError.call()
            err(it.msg ?: "请求出错")
            uiChange.msgEvent.postValue(it.msg)
        }
    }

    /**
     * The dialog dismissal is requested before complete runs.
     */
    private fun end(
        isShowDialog: Boolean,
        complete: () -> Unit
    ) {
        if (isShowDialog) uiChange.dismissDialog.call()
        complete()
    }

    // Returns true when there is no network connection and the request must not run.
    private fun prepare(
        isShowDialog: Boolean,
        isStatueLayout: Boolean
    ): Boolean {
        // The loading events fire before the network check, so when there is no network the
        // caller's end call must close the dialog this opened.
        if (isShowDialog)uiChange.showDialog.call()
        if (isStatueLayout)uiChange.statueShowLoading.call()
        if (!NetWorkUtil.isNetworkConnected(BaseApp.getInstance())) {
            uiChange.msgEvent.postValue(BaseApp.getInstance().getString(R.string.toast_net_no))
            if (isStatueLayout)uiChange.statueError.call()
            return true
        }
        return false
    }

    /**
     * Runs the block on the IO dispatcher and only posts the message of an Exception; it shows no
     * dialog and no status events.
     */
    fun launchRoom(block : suspend CoroutineScope.() -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            try {
                block()
            }catch (e: Exception) {
                uiChange.msgEvent.postValue(e.message)
            }
        }
    }

    fun <T> launchData(
        request: suspend CoroutineScope.() -> BaseResponse<T>,
        resp: (T) -> Unit,
        error: (String) -> Unit = {},
        loadMoreError: () -> Unit = {},
        complete: () -> Unit = {},
        isShowDialog: Boolean = false,
        isStatueLayout: Boolean = false,
        isLoadMore: Boolean = false
    ) {
        // With no network the request never starts, but loadMoreError and complete still run so
        // the caller can reset its state.
        if (prepare(isShowDialog, isStatueLayout)) {
            if (isLoadMore) loadMoreError()
            end(isShowDialog, complete)
            return
        }
        // The request runs on IO through withContext, so handlerCode and all callbacks run on
        // Main.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val responseData = withContext(Dispatchers.IO) { request() }
                handlerCode(responseData, isStatueLayout, resp, error)
                end(isShowDialog, complete)
            } catch (e: Throwable) {
                catchError(error, e, isLoadMore, loadMoreError, isStatueLayout)
                end(isShowDialog, complete)
            }
        }
    }

    fun <T> launchFlow(
        request: suspend CoroutineScope.() -> BaseResponse<T>,
        resp: (T) -> Unit,
        error: (String) -> Unit = {},
        loadMoreError: () -> Unit = {},
        complete: () -> Unit = {},
        isShowDialog: Boolean = false,
        isStatueLayout: Boolean = false,
        isLoadMore: Boolean = false
    ) {
        if (prepare(isShowDialog, isStatueLayout)) {
            if (isLoadMore) loadMoreError()
            end(isShowDialog, complete)
            return
        }
        // flowOn moves only the emission of request to IO. The catch operator sees only upstream
        // failures, so an exception thrown by resp inside collect is not handled here.
        viewModelScope.launch {
            flow {
                emit(request())
            }.flowOn(Dispatchers.IO)
                .catch {
                    catchError(error, it, isLoadMore, loadMoreError, isStatueLayout)
                    end(isShowDialog, complete)
                }.collect {
                    handlerCode(it, isStatueLayout, resp, error)
                    end(isShowDialog, complete)
                }
        }
    }

    /**
     * Makes no network check and does not switch dispatchers, so request runs on viewModelScope's
     * default Main dispatcher. The finally block runs end and then closes the dialog on every
     * outcome.
     */
    fun <T> loadHttp(
        request: suspend CoroutineScope.() -> BaseResponse<T>,
        resp: (T) -> Unit,
        err: (String) -> Unit = {},
        end: () -> Unit = {},
        showMsg: Boolean = true,
        showDialog: Boolean = true
    ) {
        viewModelScope.launch {
            try {
                showDialog(showDialog)
                val responseData = request()
                if (responseData.isResult) {
                    resp(responseData.data)
                } else {
                    val msg: String = responseData.msg
                    showToast(showMsg, msg)
                    err(msg)
                }
            } catch (e: Exception) {
                err(e.message ?:"")
                showToast(showMsg, e.message?:"")
            } finally {
                end()
                dismissDialog(showDialog)
            }
        }
    }

    override fun onCleared() {
        viewModelScope.cancel()
    }
}
