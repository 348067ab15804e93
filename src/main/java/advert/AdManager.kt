package advert

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import ads.AdHandle
import ads.NativeAdManager
import ads.AdManager as InterstitialManager
import app.ad.adapter.CsjSplashAdapter
import callback.AdCallback
import callback.AdCloseListener
import callback.SplashAdCallback
import com.briretra.advert.base.BaseAdFragment
import com.briretra.baseproject.bean.ad.AdControl
import com.briretra.baseproject.bean.ad.AdSorts
import com.briretra.pictureedit.AppSettings
import com.bytedance.sdk.openadsdk.CSJSplashAd
import listener.AdEventListener
import loader.AdLoader
import loader.SplashLoaderBase

/**
 * The app's one ad facade: the splash ad, the ad after saving and the native ad slots. Each placement walks its
 * network order ("CSJ", "GDT", "OPPO", "VIVO") through the adapters in app.ad.adapter, one network after another's
 * failure, and always ends in a report the screen goes on from.
 *
 * Switches: AppSettings.shouldShowAd() for all ads, and for the screens in [SWITCHES] their ads_control entry must be
 * "1". Orders: the splash uses AppSettings' stored splash order; the others the server's order for their location
 * given to [setAdSorts], else the splash order. The server's location id stands as the slot id of every network.
 */
class AdManager private constructor() {

    private val sortsByLocation = HashMap<String, AdSorts>()

    private class Placement(val order: List<String>, val slotId: String)

    companion object {
        private const val TAG = "libs_ad"
        private const val AFTER_SAVE = "after_save"
        private const val NATIVE = "native"

        /** The ads_control switch of each screen that shows an ad, by the screen's class name. */
        private val SWITCHES: Map<String, (AdControl) -> String?> = mapOf(
            "ImageEdit2Activity" to { c -> c.index_edit_img_download },
            "CoverEditActivity" to { c -> c.index_video_cover_download },
            "SplitImageActivity" to { c -> c.index_img_cut_save },
            "FileManagerActivity" to { c -> c.work_management },
            "UserInfoActivity" to { c -> c.personal },
            "MainActivity" to { c -> c.myPage },
        )

        private val INSTANCE = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = INSTANCE
    }

    /** The server's ad order per location (launch, after_save, native); null clears it. */
    fun setAdSorts(sorts: List<AdSorts>?) {
        sortsByLocation.clear()
        sorts?.forEach { sortsByLocation[it.locationName] = it }
    }

    /**
     * Shows a splash ad in the container. Reports onSplashShown when one shows (then onADDismissed when it closes), or
     * onSplashError when none will: at once with no order or ads off (after onSplashNone), else when every network
     * in the order has failed.
     */
    fun loadSplash(activity: Activity, container: ViewGroup, posId: String, callback: SplashAdCallback): AdHandle {
        val settings = AppSettings.getInstance()
        val order = if (settings.shouldShowAd()) settings.splashAdSort.map { it.toString() } else emptyList()
        return SplashSession(activity, container, posId, order, callback).also { it.start() }
    }

    /**
     * The interstitial or full-screen video after saving. The callback hears onAdClose when the ad closes, or
     * onAdError when no network had one (also at once when this screen's ads are off).
     */
    fun showAd(activity: Activity, callback: AdCallback): AdHandle {
        // ads.AdManager keeps its listener after release, so a network's late report is dropped here.
        var released = false
        val manager = loadAd(activity, object : AdCloseListener {
            override fun onAdClose() { if (!released) callback.onAdClose() }
            override fun onAdLoadFailed() { if (!released) callback.onAdError() }
        })
        return object : AdHandle {
            override fun release() {
                released = true
                manager.release()
            }
        }
    }

    /** The same ad as [showAd], for screens that hold the manager itself; a null listener hears nothing. */
    fun loadAd(activity: Activity, listener: AdCloseListener?): InterstitialManager {
        val placement = placement(activity, AFTER_SAVE)
        val manager = InterstitialManager.Builder(activity)
            .setCsjId(placement.slotId)
            .setGdtId(placement.slotId)
            .addSorts(placement.order)
            .build()
        manager.loadAd(listener)
        // With no network at all ads.AdManager reports nothing, so the failure is posted from here.
        if (placement.order.isEmpty() && listener != null) {
            Handler(Looper.getMainLooper()).post { listener.onAdLoadFailed() }
        }
        return manager
    }

    /**
     * A native ad in the container: the network's fragment is added to it. When no network has one, or the user
     * closes it, the container is hidden.
     */
    fun loadNativeAd(activity: Activity, fragmentManager: FragmentManager, container: ViewGroup): NativeAdManager {
        val placement = placement(activity, NATIVE)
        val manager = NativeAdManager.Builder(activity)
            .withFragmentManager(fragmentManager)
            .withContainer(container)
            .withSorts(placement.order)
            .withMuted(AppSettings.getInstance().isAdRecommend)
            .withCsjId(placement.slotId)
            .withGdtId(placement.slotId)
            .withOppoId(placement.slotId)
            .withVivoId(placement.slotId)
            .build()
        manager.load(object : AdEventListener {
            override fun onAdLoaded(fragment: BaseAdFragment) {}

            override fun onAllLoaded() {
                container.visibility = View.GONE
            }
        })
        // With no network at all ads.NativeAdManager reports nothing, so the slot is hidden here.
        if (placement.order.isEmpty()) container.visibility = View.GONE
        return manager
    }

    /** No networks when ads are off for this screen. */
    private fun placement(activity: Activity, location: String): Placement {
        if (!isOn(activity)) return Placement(emptyList(), "")
        val sorts = sortsByLocation[location]
            ?: return Placement(AppSettings.getInstance().splashAdSort.map { it.toString() }, location)
        return Placement(sorts.adQueue, sorts.adver_location_id)
    }

    private fun isOn(activity: Activity): Boolean {
        val settings = AppSettings.getInstance()
        if (!settings.shouldShowAd()) return false
        val switch = SWITCHES[activity.javaClass.simpleName] ?: return true
        val control = settings.discoverData?.ads_control ?: return false
        return switch(control) == "1"
    }

    /** One splash request: the networks of the order tried in turn, all reports on the main looper. */
    private class SplashSession(
        private val activity: Activity,
        private val container: ViewGroup,
        private val posId: String,
        order: List<String>,
        private val callback: SplashAdCallback,
    ) : AdHandle {
        private val order = ArrayDeque(order)
        private val handler = Handler(Looper.getMainLooper()) { onMessage(it); true }
        private var released = false

        fun start() {
            if (order.isEmpty()) {
                handler.post {
                    callback.onSplashNone()
                    callback.onSplashError(SplashAdCallback.NO_AD)
                }
            } else {
                next()
            }
        }

        private fun next() {
            while (order.isNotEmpty()) {
                val network = order.removeFirst()
                val loader = loaderFor(network)
                if (loader == null) {
                    Log.d(TAG, "no splash adapter for $network")
                    continue
                }
                loader.load(activity, callback)
                return
            }
            handler.post { callback.onSplashError(SplashAdCallback.ALL_FAILED) }
        }

        private fun loaderFor(network: String): SplashLoaderBase? = when (network) {
            "CSJ" -> CsjSplashAdapter(handler, posId, null, null)
            else -> null
        }

        private fun onMessage(msg: Message) {
            if (released) return
            when (msg.what) {
                AdLoader.LOADED -> show(msg.obj)
                AdLoader.FAILED -> next()
            }
        }

        private fun show(ad: Any?) {
            if (ad !is CSJSplashAd) {
                next()
                return
            }
            container.removeAllViews()
            ad.showSplashView(container)
            callback.updateSkipView()
            callback.onSplashShown(true, ad)
        }

        override fun release() {
            released = true
            handler.removeCallbacksAndMessages(null)
        }
    }
}
