// Stand-in for the TopOn classes this project calls; not the vendor's code.
package com.anythink.core.api

import android.content.Context
import standin.StandIn

object ATSDK {
    var appId: String? = null
        private set

    /** Starts the SDK with the app id and key. */
    @JvmStatic
    fun init(context: Context, appId: String, appKey: String) {
        this.appId = appId
    }
}

/** The network that filled an ad: its firm id (8 GDT, 15 Pangle, 22 Baidu, 28 Kuaishou), ecpm and ids. */
class ATAdInfo(val networkFirmId: Int, val ecpm: Double, val networkPlacementId: String, val adsourceId: String)

class ATAdStatusInfo(val atTopAdInfo: ATAdInfo?)

class AdError(val code: String, val desc: String) {
    override fun toString() = "code[$code] desc[$desc]"
}

/** A TopOn load fills after the SDK has started, for a non-empty placement id, from the GDT network. */
fun topOnLoad(placementId: String?, error: (AdError) -> Unit, fill: (ATAdInfo) -> Unit) = StandIn.post {
    if (ATSDK.appId == null || placementId.isNullOrEmpty()) error(AdError("4001", "no fill"))
    else fill(ATAdInfo(8, 1.5, "gdt-$placementId", "source-$placementId"))
}
