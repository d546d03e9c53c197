package ad.material.factory

/**
 * Turns an SDK ad object into its material info string, one method per kind of ad.
 */
interface IFactory {
    fun analyseNativeExpress(ad: Any?): String
    fun analyseReward(ad: Any?): String
    fun analyseSplash(ad: Any?): String
    fun analyseInter(ad: Any?): String
    fun analyseDefault(ad: Any?): String
}
