package selviria.ad.data

/**
 * An ad that a producer loaded ahead of its show, with the config it was loaded for.
 */
class PreloadAd(val ad: Any?, val adConfig: AdConfig)
