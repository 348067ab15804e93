/*
 * Fetches the home screen's discover list and the user's profile through HomeRepository and passes
 * the outcome to the attached view when it is a HomeView. Each load hands the repository the
 * view's bindLifecycle result and a listener whose onNext unwraps a BaseResponse. The discover
 * load checks the view for null before the request and again in every callback, because the
 * response arrives after the call returns. User info reaches the view only when the response
 * reports success.
 */
package app.editor

import android.content.Context
import app.contract.HomeBasePresenter
import app.contract.HomeView
import app.model.HomeRepository
import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.bean.ad.DiscoverData
import com.briretra.baseproject.bean.user.User
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener
import com.briretra.baseproject.network.exp.ExceptionHandle

/**
 * 主界面的发现列表与用户信息
 * @property context Context
 */
class HomePresenter2(private val context: Context) : HomeBasePresenter() {

    /**
     * 主页面仓库，内容包括：用户信息，发现列表
     */
    private val homeRepository = HomeRepository()

    /**
     * 请求发现列表
     * @param map HashMap<String, String>
     */
    override fun loadDiscover(map: HashMap<String, String>) {

        // Returns before any request when no view is attached, so no network call is made for a
        // screen that cannot show the result.
        if (view == null) return

        try {
            // bindLifecycle is used only when the view is a HomeView; otherwise null is passed to
            // the repository.
            homeRepository.requestDiscover(context, map, (view as? HomeView)?.bindLifecycle<Any>(), object : ObserverResponseListener<Any?> {
                override fun onNext(result: Any?) {
                    // Checked again because the response arrives later and the view may have been
                    // detached in the meantime.
                    if (view != null) {
                        val response = result as BaseResponse<*>
                        if (response.isResult) {
                            // A successful response with null data still counts as a failure, so
                            // only a non-null DiscoverData reaches showDiscover.
                            val discoverData = response.data as DiscoverData?
                            if (discoverData != null) {
                                (view as HomeView)?.showDiscover(discoverData)
                            } else {
                                (view as HomeView)?.showLoadFailed()
                            }
                        } else {
                            (view as HomeView)?.showLoadFailed()
                        }
                    }
                }

                override fun onError(throwable: ExceptionHandle.ResponeThrowable?) {
                    if (view != null) {
                        (view as HomeView)?.showLoadFailed()
                    }
                }
            })
        } catch (e: Exception) {
            // Covers exceptions thrown while the request is being started, so the view is still
            // told the load failed.
            e.printStackTrace()
            if (view != null) {
                (view as HomeView)?.showLoadFailed()
            }
        }
    }

    /**
     * 请求用户信息
     * @param map HashMap<String, String>
     */
    override fun loadUserInfo(map: HashMap<String, String>) {
        homeRepository.requestUserInfo(context, map, (view as? HomeView)?.bindLifecycle<Any>(), object : ObserverResponseListener<Any?> {
            override fun onError(throwable: ExceptionHandle.ResponeThrowable?) {

            }

            override fun onNext(`object`: Any?) {
                // data is later cast to a non-null User, so a successful response must carry user
                // data.
                val response: BaseResponse<*> = `object` as BaseResponse<*>
                if (response.isResult) {
                    (view as? HomeView)?.showUserInfo(response.data as User)
                }
            }
        })
    }
}
