package selviria.ad.timeout

import selviria.ad.repository.AdConfigManager

/**
 * How long, in milliseconds, a level of an ssp may take to load its ad: the ad config's timeout
 * for that ssp, else 3 seconds.
 */
object TimeoutResolver {
    private const val DEFAULT_TIMEOUT = 3000

    fun loadTimeout(sspName: String): Int = AdConfigManager.timeouts()[sspName] ?: DEFAULT_TIMEOUT
}
