/*
 * Shows an express banner from the ad SDK inside a host ViewGroup, using either a View handed over
 * by a preload or an ad requested live. requestAd builds the slot and loads one ad. When the ad
 * arrives, interaction and dislike listeners are bound, and the ad is rendered only if loadAD has
 * already asked for it; otherwise loadAD renders it later. A successful render places the ad view,
 * centered, in the container that loadAD stored. The pendingRender flag links the two possible
 * call orders, and destroy releases the loaded ad.
 */
package selviria.ad.reward

import android.content.res.Resources
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.lib.common.util.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager
import selviria.ad.util.ResourceUtil

/**
 * Open so that a subclass can change the load call through loadExpressAd and keep the rest of the
 * flow.
 */
open class TTBannerAd : BaseAd() {
    private var cachedView : View?=null   //预加载得到的广告视图
    /**
     * Set by loadAD when it runs before the ad has loaded, so the load callback knows to render at
     * once.
     */
    private var pendingRender = false
    /**
     * Limits showCallback to one call per instance, even if the SDK reports the ad as shown more
     * than once.
     */
    private var isShown = false

    /**
     * Reads the dimension resources named dp_336 and dp_50 through the app context, converts each
     * from pixels to dp, and returns them as width then height.
     */
    override fun getBannerSize(dm: Resources): Pair<Float, Float> {
        val w = ScreenUtils.pxToDp(
            dm.getDimension(
                ResourceUtil.getDimenId(
                    AdViewFactory.app,
                    "dp_336"
                )
            )
        )
        val h = ScreenUtils.pxToDp(
            dm.getDimension(
                ResourceUtil.getDimenId(
                    AdViewFactory.app,
                    "dp_50"
                )
            )
        )
        return Pair(w, h)
    }

    /** The express ad's load: a banner here. */
    protected open fun loadExpressAd(native: TTAdNative, adSlot: AdSlot, listener: TTAdNative.NativeExpressAdListener) =
        native.loadBannerExpressAd(adSlot, listener)

    /**
     * Created in requestAd from the manager held by TTAdManagerHolder; it stays uninitialized when
     * no manager exists.
     */
    private lateinit var mTTAdNative: TTAdNative
    /**
     * The one ad taken from the load result; it is null until a load succeeds, and it is the
     * object that render and destroy act on.
     */
    private var expressAd: TTNativeExpressAd? = null
    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        // With no manager the request is skipped and the view is returned without any callback.
        if (TTAdManagerHolder.get() != null) {
            mTTAdNative = TTAdManagerHolder.get()!!.createAdNative(AdViewFactory.app)

            // Asks for a single ad, with the express view sized by expressWidth and expressHeight
            // and images accepted at 640 by 320.
            val adSlot = AdSlot.Builder()
                .setCodeId(posId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth(), expressHeight())
                .setImageAcceptedSize(640, 320)
                .build()
            Log.e("TTBanner", " TTAdBannerAd  create   ${expressWidth()}     ${expressHeight()}")
            loadExpressAd(mTTAdNative, adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {
                    setErrorCode(code)
                    setErrorMessage(message)
                    errorCallback.invoke()
                    // Clears whatever the container holds, so no earlier ad stays on screen after
                    // a failed load.
                    container?.apply { removeAllViews() }
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // A null or empty list fails the view.
                    if (ads == null || ads.isEmpty()) {
                        errorCallback.invoke()
                    } else {

                        iad = false
                        expressAd = ads[0]
                        // Listeners are bound before loadCallback, so callbacks from any render
                        // started afterwards reach this object.
                        bindExpressAd(expressAd)

                        loadCallback.invoke()
                        // loadAD ran earlier with no ad to show; the container it saved is emptied
                        // and the ad is rendered now, and onRenderSuccess then adds the view.
                        if (pendingRender) {
                            container?.apply { removeAllViews() }
                            expressAd?.render()
                        }
                    }
                }
            })
        }
        return this
    }

    /**
     * Accepts a preload only when it carries a ready View; that view is kept for loadAD and the
     * cache use is reported, while anything else is reported and fails the view through error().
     */
    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView {
        if (preloadAd.ad is View) {
            cachedView = preloadAd.ad
            adState = 2
            isCached = true
            iad = false

            AdConfigManager.reportApplyCache(sspName, fromLevel, requestId, posId)
        } else {
            AdConfigManager.reportNoS(sspName, fromLevel, requestId, script?.contentObj?.reportData)
            error()
        }
        return this
    }

    private fun bindExpressAd(ad: TTNativeExpressAd?) {
        ad?.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {

            override fun onAdClicked(view: View, type: Int) {
                clickCallback.invoke()
            }

            override fun onAdShow(view: View, type: Int) {
                if (!isShown) {
                    showCallback.invoke()
                    isShown = true
                }
            }

            // Rendering finishes asynchronously; the rendered view replaces the container's
            // contents, wrap-sized and centered, so a second render does not stack views.
            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                Log.e("TTBanner", " TTAdBannerAd  onRenderSuccess   $width     $height")
                container?.removeAllViews()
                var params =
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.CENTER
                container?.addView(view, params)

                AdConfigManager.reportRenderSuccess(
                    sspName,
                    adType,
                    posId,
                    requestId,
                    script?.contentObj?.reportData
                )
            }

            // A render failure passes the SDK code and message to errorCallback and is reported
            // separately from load errors.
            override fun onRenderFail(view: View, msg: String, code: Int) {
                setErrorCode(code)
                setErrorMessage(msg)
                errorCallback.invoke()

                AdConfigManager.reportRenderFail(
                    sspName,
                    adType,
                    posId = posId,
                    requestId = requestId,
                    reportData = script?.contentObj?.reportData
                )

            }


        })
        bindDislikeCallback(ad)
    }

    /**
     * When the user picks a dislike reason, the banner is removed from the container and
     * closeCallback fires; showing or cancelling the dislike dialog does nothing.
     */
    private fun bindDislikeCallback(ad: TTNativeExpressAd?) {
        ad?.setDislikeCallback(
            BaseActivity.context,
            object : TTAdDislike.DislikeInteractionCallback {
                override fun onShow() {}
                override fun onSelected(position: Int, value: String?,enforce: Boolean) {
                    container?.removeAllViews()
                    this@TTBannerAd.closeCallback.invoke()
                }

                override fun onCancel() {}
            })
    }

    /**
     * Runs the base cleanup first, then frees the loaded express ad if there is one.
     */
    override fun destroy() {
        super.destroy()
        expressAd?.destroy()
    }


    /**
     * Shows whatever is ready: a cached view is added directly, a loaded ad is rendered, and
     * otherwise the caller's pendingRender is kept for the load callback. The container is stored
     * in every case so that later callbacks know where to draw.
     */
    override fun loadAD(adLayout: ViewGroup, pendingRender: Boolean) {
        super.loadAD(adLayout, pendingRender)
        if (cachedView != null) {
            container = adLayout
            adLayout.removeAllViews()
            val params =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            adLayout.addView(cachedView, params)
            // The cached view fades in from transparent to opaque over 400 ms.
            val set = AnimationSet(true)
            val alphaAnimation = AlphaAnimation(0f, 1f)
            alphaAnimation.duration = 400
            set.addAnimation(alphaAnimation)
            cachedView?.startAnimation(set)
            // The click, show and close callbacks are stored as tags on the cached view under ids
            // looked up by name, so code holding that view can reach this object's callbacks; no
            // SDK listener is bound on this path.
            cachedView?.setTag(
                ResourceUtil.getId(adLayout.context, "adview_ad_click"),
                clickCallback
            )
            cachedView?.setTag(
                ResourceUtil.getId(adLayout.context, "adview_ad_show"),
                showCallback
            )
            cachedView?.setTag(
                ResourceUtil.getId(adLayout.context, "adview_ad_close"),
                closeCallback
            )
        } else {

            // A local copy lets the nullable property be smart-cast for the render call.
            val expressAd = expressAd
            container = adLayout

            if (expressAd != null) {
                adLayout.removeAllViews()
                expressAd.render()
            } else {
                this.pendingRender = pendingRender
            }

        }
    }

}
