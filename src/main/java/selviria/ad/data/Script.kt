package selviria.ad.data

/**
 * One level of an ssp's loading strategy: the ad position tried at that level.
 */
class Script(
    var sspName: String = "",
    var strategy_id: String = "",
    var level: Int = 1,
    var contentObj: AdConfig? = null,
)
