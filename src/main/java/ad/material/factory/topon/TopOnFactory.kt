package ad.material.factory.topon

import ad.material.factory.IFactory

/**
 * TopOn wraps the ads of other networks: its factories unwrap them and hand them on.
 */
abstract class TopOnFactory : IFactory {
    open fun getTAG(): String = "TopOnMaterial"
}

/**
 * TopOn's network firm id of an ad object or ad info (getNetworkFirmId), or -1.
 */
fun Any?.getAdNetworkPlatformId(): Int =
    runCatching { this!!.javaClass.getMethod("getNetworkFirmId").invoke(this) as Int }.getOrDefault(-1)
