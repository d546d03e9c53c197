/*
 * Wires each ad kind to BaiduFactory's parsers. The ad object, its runtime class and defaultCheck
 * go to MaterialUtils.getBaidu, and the string form of the result is parsed. A null ad or a null
 * lookup result gives an empty string.
 */
package ad.material.factory.baidu

import ad.material.utils.MaterialUtils

@Suppress("SpellCheckingInspection")
class BaiduFactoryDefault : BaiduFactory() {
    override fun analyseNativeExpress(ad: Any?): String {
        // Inside run the ad is the receiver, so javaClass is the ad's class, not this factory's.
        return ad?.run {
            parseExpress(MaterialUtils.getBaidu(javaClass, this, defaultCheck)?.toString())
        } ?: ""
    }

    override fun analyseReward(ad: Any?): String {
        return ad?.run {
            parseReward(MaterialUtils.getBaidu(javaClass, this, defaultCheck)?.toString())
        } ?: ""
    }

    override fun analyseSplash(ad: Any?): String {
        return ad?.run {
            parseSplash(MaterialUtils.getBaidu(javaClass, this, defaultCheck)?.toString())
        } ?: ""
    }

    override fun analyseInter(ad: Any?): String {
        return ad?.run {
            parse(MaterialUtils.getBaidu(javaClass, this, defaultCheck)?.toString())
        } ?: ""
    }

    override fun analyseDefault(ad: Any?): String {
        return ad?.run {
            parse(MaterialUtils.getBaidu(javaClass, this, defaultCheck)?.toString())
        } ?: ""
    }
}
