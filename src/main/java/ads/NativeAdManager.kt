/*
 * Loads one native ad by trying ad networks in the order of the sorts list and shows the first ad
 * that arrives as a fragment inside the container. The Builder fills the settings, and load then
 * starts the chain through loadNext. loadNext takes the head of sorts, makes the matching adapter
 * with the shared handler, and drops that head. Messages on the handler drive the next step: 1001
 * turns msg.obj into a fragment, and 1002 retries with the next entry or reports onAllLoaded. The
 * sorts list is consumed as it goes, so each manager runs through it once.
 */
package ads

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ad.adapter.CsjNativeExpressAdapter
import app.ad.adapter.GdtNativeAdapter
import app.ad.adapter.OppoNativeTempletAdapter
import app.ad.adapter.VivoNativeExpressAdapter
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.heytap.msp.mobad.api.params.INativeTempletAdView
import com.briretra.advert.base.BaseAdFragment
import com.briretra.advert.fragment.CsjNativeAdFragment
import com.briretra.advert.fragment.GdtNativeAdFragment
import com.briretra.advert.fragment.OppoNativeAdFragment
import com.briretra.advert.fragment.VivoNativeAdFragment
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView
import loader.AdLoader
import callback.AdCloseListener
import listener.AdEventListener

/**
 * 描述：原生广告信息获取管理
 */
class NativeAdManager private constructor() {
    /**
     * Only load checks this and only loaders receive it; after release it is null, so a later load
     * logs and returns.
     */
    private var context: Context? = null
    private var fragmentManager: FragmentManager? = null
    private var container: ViewGroup? = null
    private var muted = false
    /**
     * Queue of network keys ("CSJ", "GDT", "OPPO", "VIVO") read from the front; an unknown key
     * gets no loader and is skipped through a 1002 message.
     */
    private val sorts: MutableList<String> = ArrayList()

    /**
     * An empty id skips its network: with sorts ["GDT", "CSJ"] and gdtId "", GDT posts 1002 at
     * once and CSJ is tried next.
     */
    private var gdtId = ""
    private var csjId = ""
    private var oppoId = ""
    private var vivoId = ""

    private var listener: AdEventListener? = null
    /**
     * Built with no Looper argument, so it uses the Looper of the thread that builds the manager,
     * and messages are handled there.
     */
    private val handler = Handler { handleMessage(it) }

    /**
     * Every with* call changes the single manager made here, and build only adds the context and
     * returns that same instance.
     */
    class Builder(val context: Context) {
        private val manager = NativeAdManager()
        fun build(): NativeAdManager {
            manager.context = context
            return manager
        }

        /**
         * 必传
         */
        fun withFragmentManager(fragmentManager: FragmentManager): Builder {
            manager.fragmentManager = fragmentManager
            return this
        }

        /**
         * 必传
         */
        fun withContainer(container: ViewGroup): Builder {
            manager.container = container
            return this
        }

        /**
         * 必传
         */
        fun withSorts(sorts: List<String>): Builder {
            // Appends to any keys already added rather than replacing them.
            manager.sorts.addAll(sorts)
            return this
        }

        fun withMuted(muted: Boolean): Builder {
            manager.muted = muted
            return this
        }

        fun withGdtId(gdtId: String): Builder {
            manager.gdtId = gdtId
            return this
        }

        fun withVivoId(vivoId: String): Builder {
            manager.vivoId = vivoId
            return this
        }

        fun withCsjId(csjId: String): Builder {
            manager.csjId = csjId
            return this
        }

        fun withOppoId(oppoId: String): Builder {
            manager.oppoId = oppoId
            return this
        }
    }

    private fun handleMessage(msg: Message): Boolean {
        // 1001：广告加载成功；1002：当前渠道失败，加载下一个
        when (msg.what) {
            1001 -> {
                handleAd(msg)
            }
            1002 -> {
                // loadNext has already removed the entry that failed, so an empty list here means
                // every network has been tried.
                if (sorts.size == 0) {
                    listener?.onAllLoaded()
                } else {
                    loadNext()
                }
            }
        }
        return false
    }

    /**
     * Picks the fragment by the runtime type of msg.obj. Any object that is not a GDT, Vivo or
     * OPPO type is cast to TTNativeExpressAd, which throws ClassCastException for other types.
     */
    private fun handleAd(msg: Message) {
        val ad = msg.obj
        val fragment = if (ad is NativeUnifiedADData) {
            val fragment = GdtNativeAdFragment()
            fragment.setAdData(ad, muted)
            fragment
        } else if (ad is VivoNativeExpressView) {
            val fragment = VivoNativeAdFragment()
            fragment.setAdView(ad)
            fragment
        } else if (ad is INativeTempletAdView) {
            val fragment: OppoNativeAdFragment = OppoNativeAdFragment()!!
            fragment.setAdData(ad)
            fragment
        } else {
            val fragment = CsjNativeAdFragment()
            fragment.setAdData(ad as TTNativeExpressAd, muted)
            fragment
        }
        // The listener gets the fragment even when showFragment returns early because the
        // container or fragmentManager is missing.
        showFragment(fragment)
        listener?.onAdLoaded(fragment)
    }

    /**
     * Adds the fragment to the container by its view id, so the container needs an id.
     * commitAllowingStateLoss lets the commit go through after the host's state is saved. Closing
     * the ad, or any exception during setup, hides the container.
     */
    private fun showFragment(fragment: BaseAdFragment) {
        val container = this.container
        val manager = this.fragmentManager
        if (container == null || manager == null) {
            Log.e("libs_ad", "缺少广告容器或者fragmentManager")
            return
        }
        try {
            container.visibility = View.VISIBLE
            val trc = manager.beginTransaction()
            trc.add(container.id, fragment)
            trc.commitAllowingStateLoss()
            fragment.setListener(object : BaseAdFragment.AdCloseListener {
                override fun onAdClose() {
                    this@NativeAdManager.container!!.visibility = View.GONE
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            container.visibility = View.GONE
        }
    }

    /**
     * Posts the 1002 message instead of calling loadNext directly, so the next attempt runs on the
     * handler's thread after the current call returns.
     */
    private fun sendLoadMessage() {
        val msg = Message.obtain()
        msg.what = 1002
        handler.sendMessage(msg)
    }

    /**
     * Drops pending 1001 and 1002 messages so no fragment is shown and no further network is tried
     * after this call; the container, fragmentManager and listener stay set.
     */
    fun release() {
        handler.removeCallbacksAndMessages(null)
        context = null
        sorts.clear()
    }

    fun load(listener: AdEventListener) {
        if (context == null) {
            Log.e("libs_ad", "mContext == null")
            return
        }
        this.listener = listener
        loadNext()
    }

    /**
     * Each call consumes exactly one entry of sorts. When the list is already empty, nothing
     * happens and no message is sent.
     */
    private fun loadNext() {
        if (sorts.isNotEmpty()) {
            var loader: AdLoader? = null
            // Stays true only when no loader is made, and then the chain is advanced here by
            // posting 1002.
            var netWrong = true
            when (sorts[0]) {
                "CSJ" -> {
                    Log.d("libs_ad", "请求穿山甲广告")
                    if (csjId.isNotEmpty()) {
                        loader = CsjNativeExpressAdapter(handler, csjId)
                        netWrong = false
                    }
                }
                "GDT" -> {
                    Log.d("libs_ad", "请求广点通广告")
                    if (gdtId.isNotEmpty()) {
                        loader = GdtNativeAdapter(handler, gdtId)
                        netWrong = false
                    }
                }
                "OPPO" -> {
                    Log.d("libs_ad", "请求OPPO广告")
                    if (oppoId.isNotEmpty()) {
                        loader = (OppoNativeTempletAdapter(handler, oppoId))
                            .also { it ->
                                it.setListener(object : AdCloseListener {
                                    override fun onAdClose() {
                                        // OPPO广告删除操作
                                        this@NativeAdManager.container?.removeAllViews()
                                        (loader as OppoNativeTempletAdapter).release()
                                        this@NativeAdManager.container?.visibility = View.GONE
                                    }
                                })
                            }
                        netWrong = false
                    }
                }
                "VIVO" -> {
                    Log.d("libs_ad", "请求Vivo广告")
                    if (vivoId.isNotEmpty()) {
                        loader = (VivoNativeExpressAdapter(handler, vivoId))
                            .also { it ->
                                it.setListener(object : AdCloseListener {
                                    override fun onAdClose() {
                                        this@NativeAdManager.container?.removeAllViews()
                                        (loader as VivoNativeExpressAdapter).release()
                                        this@NativeAdManager.container?.visibility = View.GONE
                                    }
                                })
                            }
                        netWrong = false
                    }
                }
            }
            if (null != loader) {
                netWrong = false
                // The result comes back later as a message on handler, not as a return value.
                loader?.load(context)
            }
            // The head is removed before any result arrives, so a later 1002 moves on to the next
            // network.
            sorts.removeAt(0)
            if (netWrong) {
                sendLoadMessage()
            }
        }
    }

}
