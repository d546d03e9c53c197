package ad.material.factory.gdt

import ad.material.utils.MaterialUtils

/**
 * The parser for every GDT SDK version but 4.422.1292: each kind is read as express material.
 */
class GdtFactoryDefault : GdtFactory() {
    private fun analyse(ad: Any?): String =
        ad?.run { parseExpress(MaterialUtils.getGDT(javaClass, this, defaultCheck)?.toString()) } ?: ""

    override fun analyseNativeExpress(ad: Any?) = analyse(ad)
    override fun analyseReward(ad: Any?) = analyse(ad)
    override fun analyseSplash(ad: Any?) = analyse(ad)
    override fun analyseInter(ad: Any?) = analyse(ad)
    override fun analyseDefault(ad: Any?) = analyse(ad)
}
