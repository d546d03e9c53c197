package selviria.ad

import base.AdView
import selviria.ad.base.BaseAd

/**
 * The latest view of each ssp; get gives it once it has loaded. Pushing null empties the ssp.
 */
object AdPoolFactory {
    private val pool = HashMap<String, AdView>()

    fun push(sspName: String, view: AdView?) {
        synchronized(pool) { if (view == null) pool.remove(sspName) else pool[sspName] = view }
    }

    fun get(sspName: String): AdView? = synchronized(pool) { pool[sspName] }?.takeIf { it is BaseAd && it.adState() == 2 }
}
