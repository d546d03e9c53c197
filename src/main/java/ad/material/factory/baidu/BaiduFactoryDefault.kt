package ad.material.factory.baidu

import ad.material.utils.MaterialUtils

@Suppress("SpellCheckingInspection")
class BaiduFactoryDefault : BaiduFactory() {
    /**
     * A null ad object gives "". Inside run, javaClass is the ad object's own class, and getBaidu
     * receives it along with the object.
     */
    override fun analyseNativeExpress(adView: Any?): String {
        return adView?.run {
            parseExpress(MaterialUtils.getBaidu(javaClass, this, defaultCheck)?.toString())
        } ?: ""
    }

    override fun analyseReward(o: Any?): String {
        return o?.run {
            parseReward(MaterialUtils.getBaidu(javaClass, this, defaultCheck)?.toString())
        } ?: ""
    }

    override fun analyseSplash(o: Any?): String {
        return o?.run {
            parseSplash(MaterialUtils.getBaidu(javaClass, this, defaultCheck)?.toString())
        } ?: ""
    }

    /**
     * Interstitial and default ads call parse directly, so their output has the same keys as the
     * other types.
     */
    override fun analyseInter(o: Any?): String {
        return o?.run {
            parse(MaterialUtils.getBaidu(javaClass, this, defaultCheck)?.toString())
        } ?: ""
    }

    override fun analyseDefault(o: Any?): String {
        return o?.run {
            parse(MaterialUtils.getBaidu(javaClass, this, defaultCheck)?.toString())
        } ?: ""
    }
}
