/*
 * Drives the home screen by loading ad sorts, discover data, banners and version information
 * through DiscoverModel and forwarding each result to a HomeView. The four loads are independent
 * and share only the context and model. Each binds its request to the view's lifecycle when a view
 * is attached. They differ on failure: sorts send null to showSorts, discover failures are dropped
 * silently, banner failures show a message, and version checks show one of two fixed error texts.
 */
package app.editor

import android.content.Context
import app.model.DiscoverModel
import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.bean.BannerInfo
import com.briretra.baseproject.bean.Version
import com.briretra.baseproject.bean.ad.AdSorts
import com.briretra.baseproject.bean.ad.DiscoverData
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener
import com.briretra.baseproject.network.exp.ExceptionHandle
import com.briretra.pictureedit.R
import app.contract.HomeBase
import app.contract.HomeView

class HomePresenter(mContext: Context) : HomeBase() {
    private var model: DiscoverModel
    private val context: Context
    /**
     * Both an error and an unsuccessful response call showSorts(null). Successful data is passed
     * through unchecked, so it may also be null or empty.
     */
    override fun loadSorts(map: HashMap<*, *>) {
        model.loadAdSorts2(
            context,
            map,
            (getView() as HomeView?)?.bindLifecycle<Any>(),
            object : ObserverResponseListener<Any> {
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    if (getView() != null) {
                        (getView() as HomeView?)!!.showSorts(null)
                    }
                }

                override fun onNext(o: Any) {
                    val result = o as BaseResponse<List<AdSorts>>
                    if (result.isResult) {
                        val sortsList = result.data
                        if (getView() != null) {
                            (getView() as HomeView?)!!.showSorts(sortsList)
                        }
                    } else {
                        if (getView() != null) {
                            (getView() as HomeView?)!!.showSorts(null)
                        }
                    }
                }

            })
    }

    override fun loadDiscover(map: HashMap<*, *>) {
        model.loadDiscoverInfo(
            context,
            map,
            (getView() as HomeView?)?.bindLifecycle<Any>(),
            object : ObserverResponseListener<Any> {
                // Errors are dropped, so the view keeps whatever discover data it already shows.
                override fun onError(e: ExceptionHandle.ResponeThrowable) {}
                override fun onNext(o: Any) {
                    val result = o as BaseResponse<DiscoverData>
                    // An unsuccessful response is also ignored; successful data is passed on as is
                    // and may be null.
                    if (result.isResult) {
                        val discoverInfo = result.data
                        if (getView() != null) {
                            (getView() as HomeView?)!!.showDiscover(discoverInfo)
                        }
                    }
                }
            })
    }

    override fun loadBanners(mpa: HashMap<*, *>) {
        model.loadBanners(
            context,
            mpa,
            (getView() as HomeView?)?.bindLifecycle<Any>(),
            object : ObserverResponseListener<Any> {
                // A network error shows the login_toast_fail string, the same resource
                // LoginPresenter uses for its errors.
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    if (getView() != null) {
                        (getView() as HomeView?)!!.showMessage(context.getString(R.string.login_toast_fail))
                    }
                }

                override fun onNext(o: Any) {
                    val result = o as BaseResponse<List<BannerInfo>>
                    if (result.isResult) {
                        val banners = result.data
                        // A successful response with a null or empty banner list is treated like a
                        // failure and shows the server's msg.
                        if (banners != null && !banners.isEmpty()) {
                            if (getView() != null) {
                                (getView() as HomeView?)!!.showBanners(banners)
                            }
                        } else {
                            if (getView() != null) {
                                (getView() as HomeView?)!!.showMessage(result.msg)
                            }
                        }
                    } else {
                        if (getView() != null) {
                            (getView() as HomeView?)!!.showMessage(result.msg)
                        }
                    }
                }

            })
    }

    override fun checkVersion(map: HashMap<*, *>) {
        model.loadVersion(
            context,
            map,
            (getView() as HomeView?)?.bindLifecycle<Any>(),
            object : ObserverResponseListener<Any> {
                // The error text for a failed request differs from the text shown when no newer
                // version is returned.
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    if (getView() != null) {
                        (getView() as HomeView?)!!.showVersionError("获取版本失败！")
                    }
                }

                override fun onNext(o: Any) {
                    val result = o as BaseResponse<List<Version>>
                    // Only the first element of the returned list is used. For example, a list of
                    // two versions shows the one at index 0, and a successful response with an
                    // empty list gets the same message as an unsuccessful one.
                    if (result.isResult && !result.data.isNullOrEmpty()) {
                        val version = result.data[0]
                        if (getView() != null) {
                            (getView() as HomeView?)!!.showVersion(version)
                        }
                    } else {
                        if (getView() != null) {
                            (getView() as HomeView?)!!.showVersionError("当前已是最新版本！")
                        }
                    }
                }

            }
        )
    }

    init {
        model = DiscoverModel()
        context = mContext
    }
}
