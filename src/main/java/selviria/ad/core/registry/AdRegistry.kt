package selviria.ad.core.registry

import base.AdView
import selviria.ad.core.AdProvider
import selviria.ad.factory2.AdComponentFactory
import selviria.ad.sigmobad.SigmobAdProvider

/**
 * The providers of the ad types that AdViewFactory2 does not list: Sigmob's and TopOn's.
 */
object AdRegistry {
    private val providers = listOf<AdProvider>(SigmobAdProvider(), AdComponentFactory())

    /** The view of the first provider that supports the type, else null. */
    @JvmStatic
    fun createAdView(type: Int): AdView? = providers.firstOrNull { it.isSupported(type) }?.createAdView(type)
}
