package selviria.ad.repository

import com.google.gson.Gson
import selviria.ad.data.Script
import selviria.ad.util.AdLogger

/**
 * Holds the ad config handed in at start: the SDKs' app ids, each ssp's load timeout in
 * milliseconds and the scripts. The analytics server is not part of this library: each report is
 * one log line.
 */
object AdConfigManager {
    class App(var appId: String = "", var appKey: String = "")

    class Config(
        var apps: Map<String, App> = emptyMap(),
        var timeouts: Map<String, Int> = emptyMap(),
        var scripts: List<Script> = emptyList(),
    )

    private var config = Config()

    fun init(configJson: String) {
        config = Gson().fromJson(configJson, Config::class.java)
    }

    /** The app ids of the SDK: pangle, gdt, kuaishou, sigmob or topon. */
    fun app(sdk: String): App? = config.apps[sdk]

    fun timeouts(): Map<String, Int> = config.timeouts

    /** The ssp's scripts, lowest level first. */
    fun getScripts(sspName: String): List<Script> = config.scripts.filter { it.sspName == sspName }.sortedBy { it.level }

    /** The ssp's script for that level, or null. */
    fun getScript(sspName: String?, level: Int): Script? =
        config.scripts.firstOrNull { it.sspName == sspName && it.level == level }

    fun reportApplyCache(sspName: String?, level: Int, requestId: String?, posId: String?) =
        report("applyCache", sspName, level, requestId, posId)

    fun reportNoS(sspName: String?, level: Int, requestId: String?, reportData: String?) =
        report("noS", sspName, level, requestId, reportData)

    fun reportRenderSuccess(sspName: String?, level: Int, posId: String?, requestId: String?, reportData: String?) =
        report("renderSuccess", sspName, level, posId, requestId, reportData)

    fun reportRenderFail(sspName: String?, level: Int, posId: String?, requestId: String?, reportData: String?) =
        report("renderFail", sspName, level, posId, requestId, reportData)

    fun reportPreFail(failCode: Int, preloadPosId: String?, posId: String?, adtype: Int, reportData: String?, extraData: String?, adType: Int) =
        report("preFail", failCode, preloadPosId, posId, adtype, reportData, extraData, adType)

    fun reportPreApplySuccess(count: Int, posId: String?, adtype: Int, reportData: String?, extraData: String?, adType: Int) =
        report("preApplySuccess", count, posId, adtype, reportData, extraData, adType)

    private fun report(event: String, vararg values: Any?) {
        AdLogger.tag("AdReport").log("$event ${values.joinToString()}")
    }
}
