// Stand-in for the Pangle (CSJ) mediation classes this project calls; not the vendor's code.
package com.bytedance.sdk.openadsdk.mediation.manager

/** The mediation's shown ad: its ecpm, slot id and network. */
class MediationAdEcpmInfo(val ecpm: String, val slotId: String, private val sdkName: String) {
    fun getSdkName() = sdkName
}

open class MediationBaseManager(val showEcpm: MediationAdEcpmInfo?)
