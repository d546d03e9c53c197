package ad.material.factory

/**
 * Turns an SDK ad object into its material info string, one method per kind of ad.
 */
interface IFactory {
    fun analyseNativeExpress(adView: Any?): String
    fun analyseReward(o: Any?): String
    fun analyseSplash(o: Any?): String
    fun analyseInter(o: Any?): String
    fun analyseDefault(o: Any?): String
}
