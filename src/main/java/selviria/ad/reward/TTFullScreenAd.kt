/*
 * Shows a full-screen video ad from the ad SDK over an Activity, using either a preloaded ad
 * object or one loaded on request. requestAd loads the ad and binds its listener. loadAD records
 * the host activity, then shows a cached ad first, otherwise the loaded one, and otherwise marks
 * the show as pending so the load callback shows the ad when it arrives. Each ad reference is
 * cleared once its show call goes through, so a given reference is shown only once.
 */
package selviria.ad.reward

import ad.ac.a.d.ADMA
import android.app.Activity
import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager
import selviria.ad.util.DeviceInfo

open class TTFullScreenAd : BaseAd() {

    private lateinit var mTTAdNative: TTAdNative
    private var fullScreenAd: TTFullScreenVideoAd? = null
    private var cachedAd: TTFullScreenVideoAd? = null
    private var pendingShow = false
    private var activity: Activity? = null

    /**
     * Uses the activity saved by loadAD and falls back to BaseActivity.context; it returns true
     * whenever an activity is found, even if the ad is null, and callers then drop their
     * reference.
     */
    private fun showFullScreenAd(ad:TTFullScreenVideoAd?):Boolean{
        val activity = activity ?: BaseActivity.context
        return if(activity!=null){
            ad?.showFullScreenVideoAd(activity)
           true
        }else false
    }

    override fun requestAd(posId:String,sspName:String, fromLevel:Int):AdView
    {
        super.create(posId,sspName,fromLevel)
        // Without an ad manager no request can be made, so the view fails at once.
        if(TTAdManagerHolder.get()==null) {
            errorCallback.invoke()
            return this
        }
        mTTAdNative = TTAdManagerHolder.get()!!.createAdNative(AdViewFactory.app);

        // Requests a vertical ad with the device's user id attached and fixed express and image
        // sizes.
        val adSlot = AdSlot.Builder()
            .setCodeId(posId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(500f, 500f)
            .setImageAcceptedSize(1080, 1920)
            .setUserID(DeviceInfo.userId().toString())
            .setOrientation(TTAdConstant.VERTICAL)
            .build()


        mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                setErrorCode(code)
                setErrorMessage(message)
                errorCallback.invoke()
            }
            override fun onFullScreenVideoCached() {}

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                // A null ad fails the view; only a real ad counts as loaded.
                if (ad == null) return errorCallback.invoke()
                fullScreenAd = ad
                loadCallback.invoke()
                bindInteractionListener(fullScreenAd)

                // loadAD came first and asked for a show; if no activity is available, the ad is
                // kept for a later loadAD.
                if(pendingShow ){
                    if(showFullScreenAd(fullScreenAd))
                        fullScreenAd = null
                }
            }

            //视频广告素材缓存成功
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {}
        })


        return this
    }

    /**
     * Only a preloaded TTFullScreenVideoAd is accepted; its listener is bound later in loadAD,
     * because the preload path never passes through requestAd.
     */
    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int):AdView
    {
        if(preloadAd.ad is TTFullScreenVideoAd ){
            cachedAd = preloadAd.ad
            adState = 2
            isCached = true
            iad = false
            AdConfigManager.reportApplyCache(sspName,fromLevel,requestId,posId)
        }else {
            AdConfigManager.reportNoS(sspName,fromLevel,requestId,script?.contentObj?.reportData)
            error()
        }
        return this
    }

    private fun bindInteractionListener(ad:TTFullScreenVideoAd?){
        ad?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
            override fun onAdShow() {
                // Ad info is attached before showCallback so that the show handler can read it.
                setAdInfo(ADMA.getAdInfo(ad, 303))
                showCallback.invoke()
            }

            override fun onAdVideoBarClick() {
                clickCallback.invoke()
            }

            override fun onAdClose() {
                closeCallback.invoke()
            }

            // A finished video fires both the completion callback and the end callback, in that
            // order.
            override fun onVideoComplete() {
                videoCompleteCallback.invoke()
                videoEndCallback.invoke()
            }

            override fun onSkippedVideo() {
                videoSkipCallback.invoke()
            }
        })

    }

    override fun loadAD(adLayout: ViewGroup, pendingShow: Boolean) {
        super.loadAD(adLayout, pendingShow)
        // A context that is not an Activity gives null here, so showFullScreenAd falls back to
        // BaseActivity.context.
        activity = adLayout.context as? Activity
        // A cached ad takes priority over one loaded through requestAd, and it gets its listener
        // here just before the show.
        if(cachedAd!=null){
            bindInteractionListener(cachedAd)
            if(showFullScreenAd(cachedAd))
                cachedAd = null
        }else {
            if(fullScreenAd!=null){
                if(showFullScreenAd(fullScreenAd))
                    fullScreenAd = null
            }else this.pendingShow =pendingShow
        }
    }
}
