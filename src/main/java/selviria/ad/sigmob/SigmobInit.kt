package selviria.ad.sigmob

import com.sigmob.windad.WindAds

/**
 * Whether SigmobSdk.init has started the Sigmob SDK.
 */
object SigmobInit {
    @JvmStatic
    fun support(): Boolean = WindAds.sharedAds().isInit()
}
