/*
 * Tries ad channels one at a time in a caller-given order until one starts loading or the list
 * runs out. A nested builder fills in the channel ids, the order and the context. loadAd stores
 * the close listener and starts loadNextAd, which takes the first key, creates an adapter for
 * "GDT" or "CSJ" when that id is non-empty, and passes it the shared handler. That handler sends
 * WHAT_LOAD, WHAT_NEXT and WHAT_CLOSE messages to handleMessage, which stores the ad, moves on to
 * the next channel or reports a close. release drops pending messages, the context and any stored
 * ad.
 */
package ads

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log

import app.ad.adapter.CsjFullScreenVideoAdapter
import app.ad.adapter.GdtInterstitialAdapter

import loader.AdLoader

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD

import callback.AdCloseListener

class AdManager private constructor() {
    /** 广告关闭回调 */
    private var listener: AdCloseListener? = null
    /**
     * Channel keys in the order they are tried. Keys are removed from the front as they are used,
     * so once the list is empty a later loadAd returns without loading anything or calling the
     * listener.
     */
    private val sorts = mutableListOf<String>()
    private var showFlag = false
    private var gdtId = ""
    private var csjId = ""
    private var adId = ""
    private var context: Context? = null
    /**
     * Holds whatever object a WHAT_LOAD message carries; releaseAd checks its runtime type.
     */
    private var ad: Any? = null
    /**
     * The callback's false return lets Handler fall through to its own no-op handleMessage.
     */
    private val handler = Handler { msg -> handleMessage(msg) }

    companion object {
        private const val TAG = "libs_ad"
        private const val WHAT_LOAD = 1001
        private const val WHAT_NEXT = 1002
        private const val WHAT_CLOSE = 1003
    }

    class Builder(activity: Context) {
        var activity: Context = activity
            private set
        /**
         * The manager exists from the start, so each setter writes straight into it, and build
         * hands back that same instance.
         */
        private val manager = AdManager()

        fun setCsjId(csjId: String): Builder {
            manager.csjId = csjId
            return this
        }

        fun setGdtId(gdtId: String): Builder {
            manager.gdtId = gdtId
            return this
        }

        fun addSorts(sorts: List<String>): Builder {
            manager.sorts.addAll(sorts)
            return this
        }

        fun setShowFlag(show: Boolean): Builder {
            manager.showFlag = show
            return this
        }

        fun build(): AdManager {
            manager.context = activity
            return manager
        }

    }

    fun release() {
        // Clears queued WHAT_* messages so none reaches the listener after release.
        handler.removeCallbacksAndMessages(null)
        context = null
        sorts.clear()
        releaseAd()
    }

    private fun releaseAd() {
        ad ?: return

        when(ad) {
            is UnifiedInterstitialAD -> {
                (ad as UnifiedInterstitialAD).close()
                (ad as UnifiedInterstitialAD).destroy()
            }
            is TTFullScreenVideoAd -> {

            }
        }
        ad = null
    }

    fun loadAd(listener: AdCloseListener?) {
        // Without a context from build(), nothing loads and the listener is not stored.
        context ?: run {
            Log.e(TAG, "mContext == null")
            return
        }
        this.listener = listener
        loadNextAd()
    }

    private fun loadNextAd() {
        if(sorts.isEmpty()) return

        var loader: AdLoader? = null
        // 没有可用的渠道时请求下一个
        var isError = true
        // For example, with sorts ["CSJ", "GDT"] and an empty csjId, no loader is made for CSJ,
        // the key is dropped and WHAT_NEXT leads to a try with GDT; unknown keys take the same
        // path.
        val first = sorts[0]
        when(first) {
            /* 广点通 */
            "GDT" -> {
                Log.d(TAG, "请求广点通广告")
                if(gdtId.isNotEmpty()) {
                    loader = GdtInterstitialAdapter(handler, gdtId)
                }
            }
            /* 穿山甲 */
            "CSJ" -> {
                Log.d(TAG, "请求穿山甲广告")
                if(csjId.isNotEmpty()) {
                    loader = CsjFullScreenVideoAdapter(handler, csjId)
                }
            }
        }
        if (loader != null) {
            loader.load(context)
            isError = false
        }
        // The first key is removed whether or not loading started, so a channel is never tried
        // twice.
        sorts.removeAt(0)
        if (isError) {
            // Posting rather than calling loadNextAd directly runs the next try on a later turn of
            // the handler.
            sendLoadMessage()
        }
    }

    /** 请求下一个渠道的广告 */
    private fun sendLoadMessage() {
        val msg = Message.obtain()
        msg.what = WHAT_NEXT
        handler.sendMessage(msg)
    }

    private fun handleMessage(msg: Message): Boolean {
        when(msg.what) {
            WHAT_LOAD -> {
                // 成功获取到广告
                storeAd(msg)
            }
            WHAT_NEXT -> {
                // 获取广告失败所以进行重试
                compatRetry()
            }
            WHAT_CLOSE -> {
                // 广告关闭
                listener?.onAdClose()
            }
        }
        return false
    }

    private fun storeAd(msg: Message) {
        ad = msg.obj
    }

    private fun compatRetry() {
        // The failure callback fires only after every channel has been used up.
        if(sorts.size == 0) {
            listener?.onAdLoadFailed()
        } else {
            loadNextAd()
        }
    }
}
