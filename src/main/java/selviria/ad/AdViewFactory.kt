package selviria.ad

import android.app.Application
import base.AdView
import selviria.ad.base.BaseAd
import selviria.ad.data.AdConfig
import selviria.ad.data.PreloadAd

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
     * Hands the view a preloaded ad of the config's position, once, or else has it request one.
     */
    fun request(view: BaseAd, config: AdConfig, sspName: String, level: Int): AdView {
        val preloadAd = synchronized(preloads) { preloads.remove(config.posid) }
        return if (preloadAd != null) view.applyPreloadAd(preloadAd, config.posid, level)
        else view.requestAd(config.posid, sspName, level)
    }
}
