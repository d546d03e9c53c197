package ad.material.factory.tt

import ad.material.utils.MaterialUtils

/**
 * The parser for Pangle SDK 4.0.0.1, whose interstitial is an express ad.
 */
open class TTFactory4001 : TTFactory() {
    protected fun material(o: Any?): String? = o?.let { MaterialUtils.find(it.javaClass, it, defaultCheck)?.toString() }

    override fun analyseNativeExpress(adView: Any?) = parseNativeExpressAd(material(adView))
    override fun analyseReward(o: Any?) = parseVideo(material(o))
    override fun analyseSplash(o: Any?) = parseSplash(material(o))
    override fun analyseInter(o: Any?) = parseNativeExpressAd(material(o))
    override fun analyseDefault(o: Any?) = parseDefault(material(o))
}
