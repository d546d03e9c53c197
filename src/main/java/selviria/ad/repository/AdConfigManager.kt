package selviria.ad.repository

import com.google.gson.Gson
import selviria.ad.data.Script

/**
 * Holds the scripts of the ad config handed in at start. The analytics server is not part of
 * this library: each report is one log line.
 */
object AdConfigManager {
    class Config(var scripts: List<Script> = emptyList())

    private var config = Config()

    fun init(configJson: String) {
        config = Gson().fromJson(configJson, Config::class.java)
    }

    /** The ssp's script for that level, or null. */
    fun getScript(sspName: String?, level: Int): Script? =
        config.scripts.firstOrNull { it.sspName == sspName && it.level == level }
}
