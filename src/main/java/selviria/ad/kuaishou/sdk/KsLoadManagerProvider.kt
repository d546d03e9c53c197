package selviria.ad.kuaishou.sdk

import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager

/**
 * Kuaishou's load manager once the SDK has started, else null.
 */
object KsLoadManagerProvider {
    fun get(): KsLoadManager? = KsAdSDK.getLoadManager()
}
