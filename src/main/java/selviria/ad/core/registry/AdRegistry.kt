package selviria.ad.core.registry

import base.AdView
import selviria.ad.core.AdProvider

/**
 * The providers of the ad types that AdViewFactory2 does not list.
 */
object AdRegistry {
    private val providers = listOf<AdProvider>()

    /** The view of the first provider that supports the type, else null. */
    @JvmStatic
    fun createAdView(type: Int): AdView? = providers.firstOrNull { it.isSupported(type) }?.createAdView(type)
}
