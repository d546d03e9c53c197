/*
 * Shows a ByteDance SDK splash ad in a container that arrives through loadAD. create enables the
 * SplashClickEyeManager and, if an app key and activity context exist, requests a splash with a
 * 5-second timeout, returning this view immediately. Render success and loadAD can come in either
 * order: whichever comes second attaches the splash view, with showPending recording an early
 * loadAD. Render success also installs the click-eye helper, listeners that drive the BaseAd
 * callbacks and the exposure tracker, and a toast download listener for download-type ads. Load
 * and render failures set an error code and message, then invoke errorCallback.
 */
package selviria.ad.reward

import ad.ac.a.d.ADMA

import android.util.Log
import android.view.View
import android.view.ViewGroup

import base.AdView

import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.lib.common.util.ScreenUtils
import com.android.sdk.lib.common.util.ToastUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener

import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager
import selviria.ad.loader.AdExposureTracker
import selviria.ad.util.SplashClickEyeManager

class SplashAd : BaseAd(), TTAdNative.CSJSplashAdListener {

    /**
     * Passed to loadSplashAd as the load timeout, in milliseconds.
     */
    private val timeoutMs = 5000
    private lateinit var mTTAdNative: TTAdNative
    private var splashAd: CSJSplashAd? = null
    /**
     * Set when loadAD comes before render success, so onSplashRenderSuccess attaches the view
     * itself.
     */
    private var showPending = false
    /**
     * Stops loadAD from adding the splash view a second time once it has been attached.
     */
    private var viewAttached = false
    /**
     * Passed to ClickEyeHelper. In onSplashAdShow it decides whether the manager's enabled flag
     * can suppress the show.
     */
    private var clickEyeEnabled = false
    private var clickEyeHelper: ClickEyeHelper? = null

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        return create(posId, sspName, fromLevel)
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView {
        return create(posId, preloadAd.adConfig.adName ?: "", fromLevel)
    }

    override fun create(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)

        val clickEyeManager = SplashClickEyeManager.getInstance()
        // The manager is enabled on every create. onSplashAdShow reads this flag when click-eye
        // mode is on.
        clickEyeManager.setEnabled(true)

        // 请求加载开屏广告数据
        if (TTAdManagerHolder.appKey != null && BaseActivity.context != null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(BaseActivity.context)

            // 创建AdSlot
            val adSlot = AdSlot.Builder()
                .setCodeId(posId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(), (ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(39f)).toInt())
                .build()
            mTTAdNative.loadSplashAd(adSlot, this, timeoutMs)
        }
        return this
    }

    override fun loadAD(container: ViewGroup, reload: Boolean) {
        super.loadAD(container, reload)
        // The container is registered with the exposure tracker before any view is attached; click
        // and close detach it again.
        AdExposureTracker.attach(adType, container)
        if (splashAd != null && !viewAttached) {
            attachSplashView()
        } else {
            showPending = true
        }
    }

    override fun onSplashLoadFail(error: CSJAdError?) {
        // A null error falls back to code -4041 and a default message. Render failure uses the
        // same code.
        this.setErrorCode(error?.code ?: -4041)
        setErrorMessage(error?.msg ?: "加载开屏失败")
        errorCallback.invoke()
    }

    override fun onSplashLoadSuccess() {

    }

    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
        this.setErrorCode(error?.code ?: -4041)
        setErrorMessage(error?.msg ?: "加载渲染失败")
        errorCallback.invoke()
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
        // The ad is stored before the listeners are set, so attachSplashView can find its view
        // whichever order the calls come in.
        splashAd = ad

        setupClickEye(splashAd, splashAd?.splashView)
        splashAd?.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(csjSplashAd: CSJSplashAd?) {
                val clickEyeManager = SplashClickEyeManager.getInstance()
                // With click-eye on and the manager already enabled, the show is ignored: no ad
                // info, no showCallback, no exposure report.
                val alreadyHijacked = clickEyeManager.isEnabled()
                if (clickEyeEnabled) {
                    if (alreadyHijacked) {
                        return
                    }
                    // With click-eye on but the manager not enabled, the manager is reset and the
                    // normal show path runs.
                    SplashClickEyeManager.getInstance().reset()
                }
                setAdInfo(ADMA.getAdInfo(splashAd, 300))
                showCallback.invoke()
                Log.d("AdFrameLayoutProxy","action = onAdShow")

                // 使用 getScript 获取广告配置信息并上报展示
                val script = AdConfigManager.getScript(sspName, fromLevel)
                // Exposure is reported only when a script exists for this sspName and fromLevel
                // and it carries a config. The flag argument 1 shl 4 equals 16.
                val adConfig = script?.contentObj
                if (adConfig != null) {
                    val extraData = getReportType(adConfig)
                    AdExposureTracker.report(extraData, container, 1 shl 4)
                }
            }

            override fun onSplashAdClick(csjSplashAd: CSJSplashAd?) {
                clickCallback.invoke()
                AdExposureTracker.detach(container)
            }

            override fun onSplashAdClose(csjSplashAd: CSJSplashAd?, closeType: Int) {
                closeCallback.invoke()
                AdExposureTracker.detach(container)
            }

        })
        //设置下载监听（交互类型 4 为下载类）
        if (splashAd?.getInteractionType() == 4) {
            splashAd?.setDownloadListener(SplashDownloadListener())
        }
        // loadCallback fires on render success, since onSplashLoadSuccess is empty. The view is
        // then attached only if loadAD has already asked for it.
        loadCallback.invoke()
        if (splashAd != null && showPending) {
            attachSplashView()
        }
    }

    private fun attachSplashView() {
        // Returns without marking the view attached when there is no view, so a later call can
        // still attach it.
        val view = splashAd?.getSplashView() ?: return
        viewAttached = true
        // The container is cleared first, so the splash view is its only child.
        container?.removeAllViews()
        container?.addView(view)
    }

    private fun setupClickEye(ad: CSJSplashAd?, view: View?) {
        if (ad == null || view == null) return
        clickEyeHelper = ClickEyeHelper(BaseActivity.context, ad, container, view, clickEyeEnabled)
        ad.setSplashClickEyeListener(clickEyeHelper)

        val clickEyeManager = SplashClickEyeManager.getInstance()
        // Without an activity context, the safe calls pass a null decor view to the manager.
        val decor = BaseActivity.context?.window?.decorView
        clickEyeManager.attach(ad, view, decor)
    }

    class SplashDownloadListener : TTAppDownloadListener {
        /**
         * Only the first active-download event shows a toast, while pause and failure show one on
         * every event.
         */
        private var hasShown = false
        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            if (!hasShown) {
                ToastUtils.toast("下载中...")
                hasShown = true
            }
        }

        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            ToastUtils.toast("下载暂停...")
        }

        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            ToastUtils.toast("下载失败...")
        }

        override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        }

        override fun onInstalled(fileName: String?, appName: String?) {
        }

        override fun onIdle() {
        }
    }
}
