package selviria.ad.mediation2

import com.anythink.core.api.ATAdInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import selviria.ad.util.AdLogger

/**
 * 从各 SDK 广告回调对象中读取上报所需参数的工具。
 */
object MediationParams {
    /** TopOn 广告信息的 pr（ecpm * 100）+ m_ptfm + m_adid */
    fun buildAtParams(info: ATAdInfo?): Map<String, String> {
        AdLogger.tag("MediationExtra").log("ecpm = ${info?.ecpm ?: 0.0}")
        // pr is ecpm times 100 as a Double string, so ecpm 12.5 gives "1250.0". A null info gives
        // "0.0", m_ptfm -1 and an empty m_adid.
        return mapOf(
            "pr" to ((info?.ecpm ?: 0.0) * 100).toString(),
            "m_ptfm" to platformCodeOfAtInfo(info).toString(),
            "m_adid" to (info?.networkPlacementId ?: "")
        )
    }

    /** 给穿山甲 MediationBaseManager 用的 pr + m_ptfm + m_adid 三件套 */
    fun buildMediationParams(ad: MediationBaseManager): Map<String, String> {
        // pr 字段：ECPM 字符串原样透传，不乘 100
        return mapOf(
            "pr" to (ad.showEcpm?.ecpm ?: ""),
            "m_ptfm" to platformCodeOfManager(ad).toString(),
            "m_adid" to (ad.showEcpm?.slotId ?: "")
        )
    }

    /** TopOn networkFirmId → m_ptfm 平台码 */
    fun platformCodeOfAtInfo(info: ATAdInfo?): Int = when (info?.networkFirmId) {
        // Unlisted or null firm ids map to -1.
        8 -> 3   // gdt
        15 -> 1  // pangle
        28 -> 7  // kuaishou
        22 -> 6
        else -> -1
    }

    /** MediationBaseManager sdkName → m_ptfm 平台码 */
    fun platformCodeOfManager(manager: MediationBaseManager?): Int = when (manager?.showEcpm?.getSdkName()) {
        "pangle" -> 1
        "gdt", "gdt_bidding" -> 3
        "ks", "ks_bidding" -> 7
        else -> -1
    }
}
