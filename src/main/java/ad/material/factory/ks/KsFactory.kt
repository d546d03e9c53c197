package ad.material.factory.ks

import ad.ac.a.d.ADMA
import ad.material.factory.IFactory
import ad.material.utils.MaterialUtils
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * Turns the Kuaishou ad info found on an SDK ad object into the info string with t, d, i, v, d_n
 * and a_n, less what ADMA.exclude masks. Every kind of ad carries the same material.
 */
class KsFactory : IFactory {
    companion object {
        // The ad info holds "adBaseInfo" (texts and names) and "adMaterialInfo" (images, video).
        val defaultCheck: MaterialUtils.Check = object : MaterialUtils.Check {
            override fun useType(): Int = 1

            override fun check(value: Any?): Boolean = value is JSONObject && value.has("adBaseInfo")
        }

        private val factory: KsFactory by lazy { KsFactory() }

        fun getInstance(): KsFactory = factory
    }

    val TAG: String = "KsMaterial"

    private fun parse(ad: Any?): String {
        val result = ad?.let { MaterialUtils.find(it.javaClass, it, defaultCheck) }?.toString()
        if (result.isNullOrEmpty()) {
            return ""
        }
        val input = JsonParser.parseString(result).asJsonObject
        val base = input["adBaseInfo"]?.asJsonObject
        val feature = input["adMaterialInfo"]?.asJsonObject?.get("materialFeature")?.asJsonArray?.firstOrNull()?.asJsonObject
        val info = JsonObject()
        info.addProperty("t", base?.get("productName")?.asString ?: "")
        info.addProperty("d", base?.get("adDescription")?.asString ?: "")
        info.addProperty("i", feature?.get("coverUrl")?.asString ?: "")
        info.addProperty("v", feature?.get("materialUrl")?.asString ?: "")
        info.addProperty("d_n", base?.get("corporationName")?.asString ?: "")
        // The app name falls back to the product name.
        info.addProperty("a_n", base?.get("appName")?.asString?.ifEmpty { null } ?: base?.get("productName")?.asString ?: "")
        Log.d(TAG, "INFO = $info")
        listOf(1 to "t", 2 to "d", 8 to "v", 16 to "a_n", 32 to "d_n").forEach { (bit, key) ->
            if (ADMA.exclude and bit == bit) info.remove(key)
        }
        if (ADMA.exclude and 4 == 4) {
            info.keySet().removeIf { it.startsWith("i") }
        }
        return info.toString()
    }

    override fun analyseNativeExpress(ad: Any?) = parse(ad)
    override fun analyseReward(ad: Any?) = parse(ad)
    override fun analyseSplash(ad: Any?) = parse(ad)
    override fun analyseInter(ad: Any?) = parse(ad)
    override fun analyseDefault(ad: Any?) = parse(ad)
}
