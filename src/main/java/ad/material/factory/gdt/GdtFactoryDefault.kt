package ad.material.factory.gdt

import ad.material.utils.MaterialUtils

/**
 * The parser for every GDT SDK version but 4.422.1292: each kind is read as express material.
 */
class GdtFactoryDefault : GdtFactory() {
    private fun analyse(o: Any?): String =
        o?.run { parseExpress(MaterialUtils.getGDT(javaClass, this, defaultCheck)?.toString()) } ?: ""

    override fun analyseNativeExpress(adView: Any?) = analyse(adView)
    override fun analyseReward(o: Any?) = analyse(o)
    override fun analyseSplash(o: Any?) = analyse(o)
    override fun analyseInter(o: Any?) = analyse(o)
    override fun analyseDefault(o: Any?) = analyse(o)
}
