// Stand-in for the Pangle (CSJ) classes this project calls; not the vendor's code.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.view.View
import standin.StandIn

object TTAdSdk {
    private var manager: TTAdManager? = null

    /** Starts the SDK with the app id. */
    @JvmStatic
    fun init(context: Context, appId: String) {
        manager = TTAdManager(context.applicationContext)
    }

    @JvmStatic
    fun getAdManager(): TTAdManager = manager ?: throw IllegalStateException("TTAdSdk not started")
}

class TTAdManager(private val app: Context) {
    fun createAdNative(context: Context?): TTAdNative = TTAdNative(context ?: app)
}

class AdSlot private constructor(val codeId: String?) {
    class Builder {
        private var codeId: String? = null
        fun setCodeId(codeId: String?) = apply { this.codeId = codeId }
        /**
         * These setters ignore their values in this stub, and build() keeps only the code id.
         * Pangle's AdSlot carries deep link support, sizes, count, user id and orientation to the
         * request.
         */
        fun setSupportDeepLink(support: Boolean) = this
        fun setImageAcceptedSize(width: Int, height: Int) = this
        fun setExpressViewAcceptedSize(width: Float, height: Float) = this
        fun setAdCount(count: Int) = this
        fun setUserID(userId: String) = this
        fun setOrientation(orientation: Int) = this
        fun build() = AdSlot(codeId)
    }
}

object TTAdConstant {
    const val VERTICAL = 1
}

class CSJAdError(val code: Int, val msg: String)

interface TTAppDownloadListener {
    fun onIdle()
    fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)
    fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)
    fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)
    fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?)
    fun onInstalled(fileName: String?, appName: String?)
}

interface TTAdDislike {
    interface DislikeInteractionCallback {
        fun onShow()
        fun onSelected(position: Int, value: String?, enforce: Boolean)
        fun onCancel()
    }
}

/** A load fills when the code id is not empty, else fails with 40006. */
class TTAdNative(private val context: Context) {
    interface CSJSplashAdListener {
        fun onSplashLoadSuccess()
        fun onSplashLoadFail(error: CSJAdError?)
        fun onSplashRenderSuccess(ad: CSJSplashAd?)
        fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?)
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String)
        fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?)
    }

    interface FullScreenVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?)
        fun onFullScreenVideoCached()
        fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd?)
        fun onRewardVideoCached(ad: TTRewardVideoAd?)
    }

    private fun load(adSlot: AdSlot, error: (Int, String) -> Unit, fill: (String) -> Unit) = StandIn.post {
        val codeId = adSlot.codeId
        if (codeId.isNullOrEmpty()) error(40006, "code id is empty") else fill(codeId)
    }

    /**
     * The timeout is ignored in this stub, and load success and render success come together.
     * Pangle bounds the splash load by that timeout.
     */
    fun loadSplashAd(adSlot: AdSlot, listener: CSJSplashAdListener, timeout: Int) = load(adSlot, { c, m -> listener.onSplashLoadFail(CSJAdError(c, m)) }) {
        listener.onSplashLoadSuccess()
        listener.onSplashRenderSuccess(CSJSplashAd(context, it))
    }

    private fun express(adSlot: AdSlot, listener: NativeExpressAdListener) =
        load(adSlot, listener::onError) { listener.onNativeExpressAdLoad(listOf(TTNativeExpressAd(context, it))) }

    fun loadBannerExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener) = express(adSlot, listener)
    fun loadNativeExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener) = express(adSlot, listener)
    fun loadExpressDrawFeedAd(adSlot: AdSlot, listener: NativeExpressAdListener) = express(adSlot, listener)
    fun loadInteractionExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener) = express(adSlot, listener)

    fun loadFullScreenVideoAd(adSlot: AdSlot, listener: FullScreenVideoAdListener) = load(adSlot, listener::onError) {
        val ad = TTFullScreenVideoAd(it)
        listener.onFullScreenVideoAdLoad(ad)
        listener.onFullScreenVideoCached(ad)
    }

    fun loadRewardVideoAd(adSlot: AdSlot, listener: RewardVideoAdListener) = load(adSlot, listener::onError) {
        val ad = TTRewardVideoAd(it)
        listener.onRewardVideoAdLoad(ad)
        listener.onRewardVideoCached(ad)
    }
}

/** An express ad: render() hands its view to onRenderSuccess; a long click on it dislikes it. */
class TTNativeExpressAd(context: Context, codeId: String) {
    interface ExpressAdInteractionListener {
        fun onAdClicked(view: View, type: Int)
        fun onAdShow(view: View, type: Int)
        fun onRenderSuccess(view: View, width: Float, height: Float)
        fun onRenderFail(view: View, msg: String, code: Int)
    }

    private var listener: ExpressAdInteractionListener? = null
    private var dislike: TTAdDislike.DislikeInteractionCallback? = null
    private val view: View = StandIn.view(context, "express $codeId",
        { listener?.onAdShow(view, 2) }, { listener?.onAdClicked(view, 2) }, { dislike?.onSelected(0, "dislike", false) })

    val interactionType = 2

    fun setExpressInteractionListener(listener: ExpressAdInteractionListener) { this.listener = listener }
    fun setDislikeCallback(activity: Activity?, callback: TTAdDislike.DislikeInteractionCallback) { dislike = callback }
    /**
     * render() always reports a fixed 320 by 50 size in this stub, while Pangle reports the size
     * the express view rendered at.
     */
    fun render() = StandIn.post { listener?.onRenderSuccess(view, 320f, 50f) }
    /**
     * destroy() does nothing in this stub, while Pangle releases the ad there.
     */
    fun destroy() {}
}

/** Plays over the activity as a dialog: shown at once, its video then ends. */
class TTFullScreenVideoAd(private val codeId: String) {
    interface FullScreenVideoAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onSkippedVideo()
    }

    private var listener: FullScreenVideoAdInteractionListener? = null

    fun setFullScreenVideoAdInteractionListener(listener: FullScreenVideoAdInteractionListener) { this.listener = listener }
    fun showFullScreenVideoAd(activity: Activity) {
        StandIn.fullScreen(activity, "full screen $codeId", { listener?.onAdShow() }, { listener?.onAdVideoBarClick() }, { listener?.onAdClose() })
        StandIn.post { listener?.onVideoComplete() }
    }
}

/** Plays over the activity as a dialog: shown at once, its video then ends and rewards. */
class TTRewardVideoAd(private val codeId: String) {
    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onRewardVerify(verify: Boolean)
    }

    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) { this.listener = listener }
    fun showRewardVideoAd(activity: Activity) {
        StandIn.fullScreen(activity, "reward $codeId", { listener?.onAdShow() }, { listener?.onAdVideoBarClick() }, { listener?.onAdClose() })
        StandIn.post { listener?.onVideoComplete(); listener?.onRewardVerify(true) }
    }
}
