/*
 * Wraps a Kuaishou splash ad as an AdView. requestAd and applyPreloadAd both go through create,
 * which starts a fresh load. loadAD shows the ad at once when it is ready; otherwise it sets
 * showWhenLoaded so onSplashScreenAdLoad calls showAd. showAd builds the SDK view with a listener
 * that maps show, click, skip and end events to base-class callbacks and exposure tracking.
 */
package selviria.ad.kuaishou

import ad.ac.a.d.ADMA
import android.view.ViewGroup
import base.AdView
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd
import selviria.ad.kuaishou.sdk.KsLoadManagerProvider
import selviria.ad.loader.AdExposureTracker
import selviria.ad.util.AdLogger
import selviria.ad.repository.AdConfigManager

class KsSplashAdProxy : BaseAd() {

    private var ksSplashAd: KsSplashScreenAd? = null

    // 调用 loadAD 时广告尚未就绪，加载完成后立即展示
    private var showWhenLoaded: Boolean = false
    // 标记广告正在渲染过程中
    private var rendering: Boolean = false

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        return create(posId, sspName, fromLevel)
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView {
        // The cached ad object itself is not used: only its adConfig.adName is passed on as
        // sspName, or an empty string when that is null, and a new load is started.
        return create(posId, preloadAd.adConfig.adName ?: "", fromLevel)
    }

    /**
     * posId must be numeric, since toLong throws otherwise; with a null load manager no callback
     * fires.
     */
    override fun create(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        val scene = KsScene.Builder(posId.toLong()).build()
        scene.adNum = 1
        val loadManager = KsLoadManagerProvider.get()
        loadManager?.loadSplashScreenAd(scene, object : KsLoadManager.SplashScreenAdListener {
            // 广告加载失败
            override fun onError(code: Int, msg: String?) {
                errorCode = code
                errorMessage = msg
                errorCallback()
            }

            // 广告加载成功
            override fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd?) {
                ksSplashAd = splashScreenAd
                // A null ad fails the view; only a real ad counts as loaded.
                if (ksSplashAd == null) return errorCallback()
                loadCallback()
                if (ksSplashAd != null && showWhenLoaded) {
                    container?.let {
                        showAd(it)
                    }
                }
            }

            override fun onRequestResult(adNumber: Int) {

            }
        })
        return this
    }

    override fun loadAD(container: ViewGroup, showWhenLoaded: Boolean) {
        super.loadAD(container, showWhenLoaded)
        AdExposureTracker.attach(adType, container)
        start(container)
        // The ad is shown now only when it is loaded and showAd has not yet set rendering.
        if (ksSplashAd != null && !rendering) {
            showAd(container)
        } else {
            // Set to true regardless of the showWhenLoaded argument.
            this.showWhenLoaded = true
        }
    }

    private fun showAd(container: ViewGroup) {
        try {
            // rendering is set before the null check, so a missing ad still counts as rendering.
            rendering = true
            val splashScreenAd = ksSplashAd ?: return
            val view = splashScreenAd.getView(container.context, object : KsSplashScreenAd.SplashScreenAdInteractionListener {
                override fun onAdClicked() {
                    clickCallback()
                    AdExposureTracker.detach(container)
                }

                // There is no once-only guard here, so each onAdShowStart call records ad info and
                // reports exposure.
                override fun onAdShowStart() {
                    adInfo = ADMA.getAdInfo(ksSplashAd, 400)
                    showCallback.invoke()
                    AdConfigManager.getScript(sspName, fromLevel)?.contentObj?.let {
                        AdExposureTracker.report(getReportType(it), container, 18)
                    }
                }

                override fun onAdShowEnd() {
                    closeCallback()
                    AdExposureTracker.detach(container)
                }

                override fun onDownloadTipsDialogShow() {

                }

                override fun onDownloadTipsDialogDismiss() {

                }

                override fun onDownloadTipsDialogCancel() {

                }

                // A skip ends the ad the same way onAdShowEnd does: close, then detach tracking.
                override fun onSkippedAd() {
                    closeCallback()
                    AdExposureTracker.detach(container)
                }

                override fun onAdShowError(code: Int, extra: String?) {

                }
            })
            if (view != null) {
                // The view is removed from any previous parent first, because addView throws
                // IllegalStateException for a view that already has one.
                val parent = view.parent
                (parent as? ViewGroup)?.removeView(view)
                // The splash view fills the container in both dimensions.
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                container.removeAllViews()
                container.addView(view)
            }
        } catch (t: Throwable) {
            AdLogger.tag(TAG).log("""$t""")
        }
    }

    private companion object {
        private const val TAG = "KSSplashAd"
    }
}
