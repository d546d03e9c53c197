// Stand-in for the Kuaishou classes this project calls; not the vendor's code.
package com.kwad.sdk.api

import android.app.Activity
import android.content.Context
import android.view.View
import standin.StandIn

object KsAdSDK {
    private var loadManager: KsLoadManager? = null

    /** Starts the SDK with the app id. */
    @JvmStatic
    fun init(context: Context, appId: String) {
        // The app id is ignored here, unlike the real SDK, which uses it to identify the app in
        // its requests.
        loadManager = KsLoadManager(context.applicationContext)
    }

    /** Null until the SDK has started. */
    @JvmStatic
    fun getLoadManager(): KsLoadManager? = loadManager
}

class KsScene private constructor(val posId: Long) {
    var adNum = 1
    var width = 0
    var height = 0

    class Builder(private val posId: Long) {
        fun build() = KsScene(posId)
    }
}

/** A load fills when the position id is positive, else fails with 40003. */
class KsLoadManager(private val context: Context) {
    interface FeedAdListener {
        fun onError(code: Int, msg: String)
        fun onFeedAdLoad(adList: List<KsFeedAd>?)
    }

    interface SplashScreenAdListener {
        fun onError(code: Int, msg: String?)
        fun onRequestResult(adNumber: Int)
        fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd?)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, msg: String?)
        fun onRewardVideoAdLoad(adList: List<KsRewardVideoAd>?)
    }

    interface NativeAdListener {
        fun onError(code: Int, msg: String?)
        fun onNativeAdLoad(adList: List<KsNativeAd>?)
    }

    interface InterstitialAdListener {
        fun onError(code: Int, msg: String?)
        fun onInterstitialAdLoad(adList: List<KsInterstitialAd>?)
    }

    interface DrawAdListener {
        fun onError(code: Int, msg: String?)
        fun onDrawAdLoad(adList: List<KsDrawAd>?)
    }

    private fun load(scene: KsScene, error: (Int, String) -> Unit, fill: (String) -> Unit) =
        StandIn.post { if (scene.posId <= 0) error(40003, "invalid posId") else fill("ks ${scene.posId}") }

    fun loadConfigFeedAd(scene: KsScene, listener: FeedAdListener) = load(scene, listener::onError) { listener.onFeedAdLoad(listOf(KsFeedAd(it))) }
    fun loadSplashScreenAd(scene: KsScene, listener: SplashScreenAdListener) = load(scene, listener::onError) {
        listener.onRequestResult(1)
        listener.onSplashScreenAdLoad(KsSplashScreenAd(it))
    }
    fun loadRewardVideoAd(scene: KsScene, listener: RewardVideoAdListener) = load(scene, listener::onError) { listener.onRewardVideoAdLoad(listOf(KsRewardVideoAd(it))) }
    fun loadNativeAd(scene: KsScene, listener: NativeAdListener) = load(scene, listener::onError) { listener.onNativeAdLoad(listOf(KsNativeAd(it))) }
    fun loadInterstitialAd(scene: KsScene, listener: InterstitialAdListener) = load(scene, listener::onError) { listener.onInterstitialAdLoad(listOf(KsInterstitialAd(it))) }
    fun loadDrawAd(scene: KsScene, listener: DrawAdListener) = load(scene, listener::onError) { listener.onDrawAdLoad(listOf(KsDrawAd(it))) }
}

/** Shown once on a window; a long click on its view dislikes it. */
class KsFeedAd(private val title: String) {
    interface AdInteractionListener {
        fun onAdClicked()
        fun onAdShow()
        fun onDislikeClicked()
        fun onDownloadTipsDialogShow()
        fun onDownloadTipsDialogDismiss()
    }

    private var listener: AdInteractionListener? = null

    fun setAdInteractionListener(listener: AdInteractionListener) { this.listener = listener }
    fun getFeedView(context: Context): View =
        StandIn.view(context, title, { listener?.onAdShow() }, { listener?.onAdClicked() }, { listener?.onDislikeClicked() })
}

/** Shown once on a window; a long click on its view skips it. */
class KsSplashScreenAd(private val title: String) {
    interface SplashScreenAdInteractionListener {
        fun onAdClicked()
        fun onAdShowError(code: Int, extra: String?)
        fun onAdShowEnd()
        fun onAdShowStart()
        fun onSkippedAd()
        fun onDownloadTipsDialogShow()
        fun onDownloadTipsDialogDismiss()
        fun onDownloadTipsDialogCancel()
    }

    fun getView(context: Context, listener: SplashScreenAdInteractionListener): View? =
        StandIn.view(context, title, listener::onAdShowStart, listener::onAdClicked, listener::onSkippedAd)
}

/** Plays over the activity as a dialog: its video then ends and rewards. */
class KsRewardVideoAd(private val title: String) {
    interface RewardAdInteractionListener {
        fun onAdClicked()
        fun onPageDismiss()
        fun onVideoPlayStart()
        fun onVideoPlayEnd()
        fun onRewardVerify()
    }

    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) { this.listener = listener }
    fun showRewardVideoAd(activity: Activity) {
        StandIn.fullScreen(activity, title, { listener?.onVideoPlayStart() }, { listener?.onAdClicked() }, { listener?.onPageDismiss() })
        // The end and reward callbacks are posted right after the dialog opens, with no video
        // playing, unlike the real SDK, which reports them only after playback.
        StandIn.post { listener?.onVideoPlayEnd(); listener?.onRewardVerify() }
    }
}

/** Shown over the activity as a dialog. */
class KsInterstitialAd(private val title: String) {
    interface AdInteractionListener {
        fun onAdClicked()
        fun onAdShow()
        fun onAdClosed()
    }

    private var listener: AdInteractionListener? = null

    fun setAdInteractionListener(listener: AdInteractionListener) { this.listener = listener }
    fun showInterstitialAd(activity: Activity) =
        StandIn.fullScreen(activity, title, { listener?.onAdShow() }, { listener?.onAdClicked() }, { listener?.onAdClosed() })
}

/** Shown once on a window; a long click on its view dislikes it. */
class KsDrawAd(private val title: String) {
    interface AdInteractionListener {
        fun onAdClicked()
        fun onAdShow()
        fun onDislikeClicked()
    }

    private var listener: AdInteractionListener? = null

    fun setAdInteractionListener(listener: AdInteractionListener) { this.listener = listener }
    fun getDrawView(context: Context): View =
        StandIn.view(context, title, { listener?.onAdShow() }, { listener?.onAdClicked() }, { listener?.onDislikeClicked() })
}

/** A native ad's material, made from its request; it is shown once registered, and its views click it. */
class KsNativeAd(val adDescription: String) {
    interface AdInteractionListener {
        fun onAdClicked(view: View, ad: KsNativeAd)
        fun onAdShow(ad: KsNativeAd)
    }

    val appName = adDescription
    val appIconUrl = "http://127.0.0.1:1/${adDescription.hashCode()}/icon.png"
    val imageUrl = "http://127.0.0.1:1/${adDescription.hashCode()}/image.png"

    fun registerViewForInteraction(container: View, clickViews: List<View>, listener: AdInteractionListener) {
        clickViews.forEach { v -> v.setOnClickListener { listener.onAdClicked(it, this) } }
        // onAdShow fires at once on registration, unlike the real SDK, which reports a show only
        // when the ad is actually exposed on screen.
        listener.onAdShow(this)
    }
}
