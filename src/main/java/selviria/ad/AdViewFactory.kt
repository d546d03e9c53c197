package selviria.ad

import android.app.Application
import base.AdView
import selviria.ad.base.BaseAd
import selviria.ad.data.AdConfig
import selviria.ad.data.PreloadAd
import selviria.ad.factory.AdViewFactory2
import selviria.ad.util.AdLogger

/**
 * Makes the ad views, and keeps the ads that producers preloaded until a view takes them.
 */
object AdViewFactory {
    lateinit var app: Application

    private val preloads = HashMap<String, PreloadAd>()

    /** Keeps a preloaded ad for the config's position id. */
    fun cache(preloadAd: PreloadAd) {
        synchronized(preloads) { preloads[preloadAd.adConfig.posid] = preloadAd }
    }

    /**
     * Makes the view for the config's ad type, gives it its context and requests its ad; null
     * for an ad type that no view serves. Each of the view's events is logged with the session.
     */
    fun createAd(config: AdConfig, sspName: String, uiName: String, session: String, level: Int): AdView? {
        val view = AdViewFactory2.instance.createAdView(config.adtype) as? BaseAd ?: return null
        view.adType = config.adtype
        view.requestId = session
        view.listener = BaseAd.Listener { _, event -> AdLogger.tag("AdEvent").log("$sspName $uiName $session $level $event") }
        return request(view, config, sspName, level)
    }

    /**
     * Hands the view a preloaded ad of the config's position, once, or else has it request one.
     */
    fun request(view: BaseAd, config: AdConfig, sspName: String, level: Int): AdView {
        val preloadAd = synchronized(preloads) { preloads.remove(config.posid) }
        return if (preloadAd != null) view.applyPreloadAd(preloadAd, config.posid, level)
        else view.requestAd(config.posid, sspName, level)
    }
}
