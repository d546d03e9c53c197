// Stand-in for the Baidu mobads classes this project calls; not the vendor's code.
package com.baidu.mobads.sdk.api

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import standin.StandIn

/** A Baidu load fills when the position id is not empty, else fails with 10001. */
private fun baiduLoad(posId: String?, error: (Int, String) -> Unit, fill: () -> Unit) =
    StandIn.post { if (posId.isNullOrEmpty()) error(10001, "empty position id") else fill() }

/** Loads, then downloads its video; shown as a dialog, it plays to its end and rewards. */
class RewardVideoAd(private val context: Context, private val posId: String, private val listener: RewardVideoAdListener) {
    interface RewardVideoAdListener {
        fun onAdLoaded()
        fun onAdShow()
        fun onAdClick()
        fun onAdClose(playScale: Float)
        fun onAdFailed(message: String?)
        fun onVideoDownloadSuccess()
        fun onVideoDownloadFailed()
        fun playCompletion()
        fun onAdSkip(playScale: Float)
        fun onRewardVerify(verify: Boolean)
    }

    var isReady = false
        private set

    fun load() = baiduLoad(posId, { _, m -> listener.onAdFailed(m) }) {
        listener.onAdLoaded()
        isReady = true
        listener.onVideoDownloadSuccess()
    }

    fun show() {
        isReady = false
        StandIn.fullScreen(context, "reward $posId", listener::onAdShow, listener::onAdClick) { listener.onAdClose(1f) }
        StandIn.post { listener.playCompletion(); listener.onRewardVerify(true) }
    }
}

interface ExpressInterstitialListener {
    fun onADLoaded()
    fun onAdClick()
    fun onAdClose()
    fun onAdFailed(code: Int, msg: String?)
    fun onNoAd(code: Int, msg: String?)
    fun onADExposed()
    fun onADExposureFailed()
    fun onAdCacheSuccess()
    fun onAdCacheFailed()
    fun onVideoDownloadSuccess()
    fun onVideoDownloadFailed()
    fun onLpClosed()
}

/** Loads, then caches its material; shown as a dialog. */
class ExpressInterstitialAd(private val context: Context, private val posId: String) {
    private var listener: ExpressInterstitialListener? = null

    fun setLoadListener(listener: ExpressInterstitialListener) { this.listener = listener }
    fun load() = baiduLoad(posId, { c, m -> listener?.onNoAd(c, m) }) {
        listener?.onADLoaded()
        listener?.onAdCacheSuccess()
    }

    fun show() = StandIn.fullScreen(context, "interstitial $posId", { listener?.onADExposed() }, { listener?.onAdClick() }, { listener?.onAdClose() })
}

class RequestParameters

/** A feed ad's material, made from its request; the view registered for it is exposed at once and clicks it. */
class NativeResponse(posId: String) {
    interface AdInteractionListener {
        fun onADExposed()
        fun onAdClick()
    }

    val title = "title $posId"
    val desc = "desc $posId"
    val imageUrl: String? = "http://127.0.0.1:1/$posId/image.png"
    val multiPicUrls: List<String>? = listOf("http://127.0.0.1:1/$posId/pic.png")

    fun registerViewForInteraction(view: View, listener: AdInteractionListener) {
        view.setOnClickListener { listener.onAdClick() }
        listener.onADExposed()
    }
}

class BaiduNativeManager(context: Context, private val posId: String) {
    interface FeedAdListener {
        fun onNativeLoad(list: List<NativeResponse>?)
        fun onNativeFail(code: Int, msg: String?)
        fun onNoAd(code: Int, msg: String?)
        fun onLpClosed()
        fun onVideoDownloadSuccess()
        fun onVideoDownloadFailed()
    }

    fun loadFeedAd(parameters: RequestParameters?, listener: FeedAdListener) =
        baiduLoad(posId, listener::onNoAd) { listener.onNativeLoad(listOf(NativeResponse(posId))) }
}

/** The splash's view is shown once on a window; a long click skips it. */
class SplashAd(private val context: Context, private val posId: String, private val listener: SplashInteractionListener) {
    interface SplashInteractionListener {
        fun onADLoaded()
        fun onAdPresent()
        fun onAdClick()
        fun onAdDismissed()
        fun onAdFailed(msg: String?)
    }

    fun load() = baiduLoad(posId, { _, m -> listener.onAdFailed(m) }) { listener.onADLoaded() }

    fun show(container: ViewGroup) {
        container.removeAllViews()
        container.addView(StandIn.view(context, "splash $posId", listener::onAdPresent, listener::onAdClick, listener::onAdDismissed))
    }
}

/** The older interstitial, shown over an activity as a dialog. */
class InterstitialAd(context: Context, private val posId: String) {
    interface InterstitialAdListener {
        fun onAdReady()
        fun onAdPresent()
        fun onAdClick()
        fun onAdDismissed()
        fun onAdFailed(msg: String?)
    }

    private var listener: InterstitialAdListener? = null

    fun setListener(listener: InterstitialAdListener) { this.listener = listener }
    fun loadAd() = baiduLoad(posId, { _, m -> listener?.onAdFailed(m) }) { listener?.onAdReady() }
    fun showAd(activity: Activity) =
        StandIn.fullScreen(activity, "interstitial $posId", { listener?.onAdPresent() }, { listener?.onAdClick() }, { listener?.onAdDismissed() })
}

/** The full-screen video interstitial: shown as a dialog, it plays to its end. */
class FullScreenVideoAd(private val context: Context, private val posId: String, private val listener: FullScreenVideoListener) {
    interface FullScreenVideoListener {
        fun onAdLoaded()
        fun onAdShow()
        fun onAdClick()
        fun onAdClose(playScale: Float)
        fun onAdFailed(msg: String?)
        fun playCompletion()
    }

    fun load() = baiduLoad(posId, { _, m -> listener.onAdFailed(m) }) { listener.onAdLoaded() }

    fun show() {
        StandIn.fullScreen(context, "full screen $posId", listener::onAdShow, listener::onAdClick) { listener.onAdClose(1f) }
        StandIn.post { listener.playCompletion() }
    }
}
