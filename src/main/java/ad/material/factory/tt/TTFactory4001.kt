/*
 * Parses each kind of Pangle ad from the material that defaultCheck finds on the SDK object,
 * reading interstitials as native express.
 */
package ad.material.factory.tt

import ad.material.utils.MaterialUtils

/**
 * The parser for Pangle SDK 4.0.0.1, whose interstitial is an express ad.
 */
open class TTFactory4001 : TTFactory() {
    /**
     * Null when ad is null or no searched field passes defaultCheck.
     */
    protected fun material(ad: Any?): String? = ad?.let { MaterialUtils.find(it.javaClass, it, defaultCheck)?.toString() }

    override fun analyseNativeExpress(ad: Any?) = parseNativeExpressAd(material(ad))
    override fun analyseReward(ad: Any?) = parseVideo(material(ad))
    override fun analyseSplash(ad: Any?) = parseSplash(material(ad))
    override fun analyseInter(ad: Any?) = parseNativeExpressAd(material(ad))
    override fun analyseDefault(ad: Any?) = parseDefault(material(ad))
}
