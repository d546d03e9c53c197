/*
 * Wraps a Kuaishou feed ad as an AdView. requestAd loads one ad sized to the express width and
 * height, and applyPreloadAd adopts a cached ad instead. loadAD then places whichever ad exists,
 * centered, into the container. If loadAD runs before the load finishes, it stores whether to
 * show, and onFeedAdLoad renders the ad when it arrives. adShown is reset for every new ad, so the
 * shared interaction listener reports exposure once per ad, and base-class callbacks carry each
 * outcome outward.
 */
package selviria.ad.kuaishou

import ad.ac.a.d.ADMA
import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.lib.common.util.ScreenUtils
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd
import selviria.ad.kuaishou.sdk.KsLoadManagerProvider
import selviria.ad.loader.AdExposureTracker
import selviria.ad.repository.AdConfigManager

class KsFeedAdProxy : BaseAd() {
    /**
     * Ad delivered by requestAd's load; its interaction listener is bound the moment it arrives.
     */
    private var ksFeedAd: KsFeedAd? = null

    /**
     * Ad adopted from the cache by applyPreloadAd; loadAD checks it before ksFeedAd.
     */
    private var preloadedFeedAd: KsFeedAd? = null

    // 广告加载完成后是否立即渲染
    private var pendingRender: Boolean = false

    // 广告已展示
    private var adShown: Boolean = false

    /**
     * Returns this at once, and the outcome arrives later through the listener. posId must be
     * numeric, since toLong throws NumberFormatException otherwise. When
     * KsLoadManagerProvider.get() returns null, the safe call skips the load and no callback
     * fires.
     */
    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        val scene = KsScene.Builder(posId.toLong()).build()
        scene.adNum = 1
        // expressWidth() is in dp; the pixel value is truncated by toInt, so 100.7 px becomes 100.
        scene.width = ScreenUtils.dpToPx(expressWidth()).toInt()
        scene.height = ScreenUtils.dpToPx(expressHeight()).toInt()
        val loadManager = KsLoadManagerProvider.get()
        loadManager?.loadConfigFeedAd(scene, object : KsLoadManager.FeedAdListener {
            override fun onError(code: Int, msg: String) {
                errorCode = code
                errorMessage = msg
                errorCallback()
                // The container is emptied on error so nothing from an earlier render stays
                // visible.
                container?.removeAllViews()
            }

            override fun onFeedAdLoad(adList: List<KsFeedAd>?) {
                // A null or empty list fails the view, so the next level is tried.
                if (adList.isNullOrEmpty()) {
                    errorCallback()
                    return
                }
                adShown = false
                // adNum is 1, so only the first element is used.
                ksFeedAd = adList[0]
                ksFeedAd.bindInteraction()
                loadCallback()
                // This is true only when loadAD ran before this load finished and was asked to
                // show when loaded.
                if (pendingRender) {
                    container?.let {
                        it.removeAllViews()
                        // -2 is WRAP_CONTENT for both width and height, and the view is centered
                        // in the container.
                        val layoutParams = FrameLayout.LayoutParams(-2, -2)
                        layoutParams.gravity = Gravity.CENTER
                        // The application context from AdViewFactory.app is used when the
                        // container has no context.
                        it.addView(ksFeedAd?.getFeedView(it.context ?: AdViewFactory.app), layoutParams)
                    }
                    val configData = script?.contentObj?.reportData
                    AdConfigManager.reportRenderSuccess(sspName, fromLevel, posId, requestId, configData)
                }
            }
        })
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView {
        if (preloadAd.ad is KsFeedAd) {
            preloadedFeedAd = preloadAd.ad
            adState = 2
            isCached = true
            adShown = false
            // 上报命中缓存
            AdConfigManager.reportApplyCache(sspName, fromLevel, requestId, posId)
        } else {
            val configData = script?.contentObj?.reportData
            AdConfigManager.reportNoS(sspName, fromLevel, requestId, configData)
            // When the cached object is not a KsFeedAd, a cache miss is reported and error()
            // fails the view.
            error()
        }
        return this
    }

    /**
     * Exposure tracking is attached before any view is added, and each branch calls
     * start(container) before rendering.
     */
    override fun loadAD(container: ViewGroup, showWhenLoaded: Boolean) {
        super.loadAD(container, showWhenLoaded)
        AdExposureTracker.attach(adType, container)
        // 容器的 context 不是 Activity 时，通过反射替换为当前 Activity
        if (container.context !is Activity) {
            BaseActivity.context?.let { activity ->
                val field = View::class.java.getDeclaredField("mContext")
                field.isAccessible = true  // 允许访问私有字段
                field.set(container, activity)
            }
        }
        when {
            // A preloaded ad wins over one from requestAd, and its interaction listener is bound
            // only here, at show time.
            preloadedFeedAd != null -> {
                start(container)
                container.removeAllViews()
                val layoutParams = FrameLayout.LayoutParams(-2, -2)
                layoutParams.gravity = Gravity.CENTER
                // Binding here means the listener exists only after a show; the load path binds it
                // in onFeedAdLoad instead.
                preloadedFeedAd.bindInteraction()
                container.addView(preloadedFeedAd?.getFeedView(container.context ?: AdViewFactory.app), layoutParams)
            }

            // Unlike the preloaded branch, this branch reports render success to AdConfigManager.
            ksFeedAd != null -> {
                start(container)
                container.removeAllViews()
                val layoutParams = FrameLayout.LayoutParams(-2, -2)
                layoutParams.gravity = Gravity.CENTER
                container.addView(ksFeedAd?.getFeedView(container.context ?: AdViewFactory.app), layoutParams)
                val configData = script?.contentObj?.reportData
                AdConfigManager.reportRenderSuccess(sspName, fromLevel, posId, requestId, configData)
            }

            else -> {
                start(container)
                // Nothing is rendered yet; showWhenLoaded decides whether onFeedAdLoad will render
                // when the ad arrives.
                pendingRender = showWhenLoaded
            }
        }
    }

    override fun destroy() {
        super.destroy()
    }

    /**
     * A null receiver is skipped by the safe call, so no listener is set.
     */
    private fun KsFeedAd?.bindInteraction() {
        this?.setAdInteractionListener(object : KsFeedAd.AdInteractionListener {
            // A dislike clears the container, closes the ad and stops exposure tracking.
            override fun onDislikeClicked() {
                container?.removeAllViews()
                closeCallback()
                // Exposure tracking is detached from the same container after both a dislike and a
                // click.
                AdExposureTracker.detach(container)
            }

            override fun onAdClicked() {
                clickCallback()
                AdExposureTracker.detach(container)
            }

            override fun onAdShow() {
                // Only the first onAdShow of each ad records ad info and reports exposure, even
                // when the SDK fires it repeatedly.
                if (!adShown) {
                    adInfo = ADMA.getAdInfo(this@bindInteraction, 402)
                    showCallback.invoke()
                    adShown = true
                    // The script is fetched again from AdConfigManager by sspName and fromLevel,
                    // and exposure is reported only when its contentObj is non-null.
                    AdConfigManager.getScript(sspName, fromLevel)?.contentObj?.let {
                        Log.d("AdFrameLayoutProxy", "action = AdManager start")
                        AdExposureTracker.report(getReportType(it), container, 12)
                    }
                }
            }

            override fun onDownloadTipsDialogShow() {

            }

            override fun onDownloadTipsDialogDismiss() {

            }
        })
    }
}
