package selviria.ad.loader

import android.view.ViewGroup
import selviria.ad.util.AdLogger
import java.util.WeakHashMap

/**
 * Tracks the containers that show ads, from attach to detach, and reports their exposures. The
 * analytics server is not part of this library: each report is one log line.
 */
object AdExposureTracker {
    private val tracked = WeakHashMap<ViewGroup, Int>()

    fun attach(adType: Int, container: ViewGroup?) {
        container?.let { tracked[it] = adType }
    }

    /** Reports an exposure of a tracked container with its event flag; others are not reported. */
    fun report(reportType: String?, container: ViewGroup?, flag: Int) {
        val adType = tracked[container] ?: return
        AdLogger.tag("AdExposure").log("adType = $adType, flag = $flag, data = $reportType")
    }

    fun detach(container: ViewGroup?) {
        tracked.remove(container)
    }
}
