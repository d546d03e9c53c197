/*
 * Turns a Baidu ad's extracted data string into a compact JSON summary. A subclass passes the raw
 * text to parse or one of its wrappers. The text is read as a JSON object, and the title,
 * description, image and video fields are copied under short keys. parseAppInfo then adds
 * developer and app names, and excludeInfo strips fields chosen by the ADMA.exclude bit mask
 * before the object is turned into a string. getInstance returns one lazily built
 * BaiduFactoryDefault, and defaultCheck is the shared predicate that subclasses pass to
 * MaterialUtils.getBaidu.
 */
package ad.material.factory.baidu

import ad.ac.a.d.ADMA
import ad.material.factory.IFactory
import ad.material.utils.MaterialUtils
import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

abstract class BaiduFactory : IFactory {
    companion object {
        /**
         * Accepts a candidate only when it is an org.json JSONObject holding both a "qk" and an
         * "id" key; useType reports 1.
         */
        val defaultCheck: MaterialUtils.Check = object : MaterialUtils.Check {
            override fun useType(): Int {
                return 1
            }

            override fun check(value: Any?): Boolean {
                return (value is JSONObject) && value.has("qk") && value.has("id")
            }

        }

        private val factory: BaiduFactory by lazy {
            BaiduFactoryDefault()
        }

        fun getInstance(): BaiduFactory {
            return factory
        }
    }

    open val TAG: String = "BaiduMaterial"

    /**
     * Null or empty input yields an empty string; otherwise the text must parse to a JSON object
     * or Gson throws. Missing source keys become empty strings, so "t", "d", "i" and "v" are
     * always written before exclusion.
     */
    protected fun parse(result: String?): String {
        if (result.isNullOrEmpty()) {
            return ""
        }

        val json: JsonElement = JsonParser().parse(result)
        val jsonObject = json.asJsonObject

        val title = jsonObject["tit"]?.asString ?: ""
        val description = jsonObject["desc"]?.asString ?: ""
        val image = jsonObject["w_picurl"]?.asString ?: ""
        val video = jsonObject["vurl"]?.asString ?: ""

        val info = JsonObject()
        info.addProperty("t", title)
        info.addProperty("d", description)
        info.addProperty("i", image)
        info.addProperty("v", video)
        parseAppInfo(info, jsonObject)
        excludeInfo(info)
        return info.toString()
    }

    protected fun parseExpress(result: String?): String {
        if (result.isNullOrEmpty()) {
            return ""
        }
        val json: JsonElement = JsonParser().parse(result)
        val jsonObject = json.asJsonObject

        val title = jsonObject["tit"]?.asString ?: ""
        val description = jsonObject["desc"]?.asString ?: ""
        val image = jsonObject["w_picurl"]?.asString ?: ""
        val video = jsonObject["vurl"]?.asString ?: ""

        val info = JsonObject()
        info.addProperty("t", title)
        info.addProperty("d", description)
        info.addProperty("i", image)
        info.addProperty("v", video)
        parseAppInfo(info, jsonObject)
        excludeInfo(info)
        return info.toString()
    }

    protected fun parseReward(result: String?): String {
        return parse(result)
    }

    protected fun parseSplash(result: String?): String {
        return parse(result)
    }

    private fun parseAppInfo(out: JsonObject, input: JsonObject) {
        val developerName = input["publisher"]?.asString ?: ""
        var appName = ""
        val apkName = input["appname"]?.asString ?: ""
        if (apkName.isEmpty()) {
            val temp = input["apk_name"]?.asString ?: ""
            if (!temp.startsWith("http") && !temp.contains("://")) {
                //如果temp是网址就不显示
                appName = temp
            }
        } else {
            appName = apkName
        }
        out.addProperty("d_n", developerName)
        out.addProperty("a_n", appName)
    }

    /**
     * Bits are tested independently, so exclude 5 drops "t" and every key starting with "i", while
     * 0 keeps all six keys; the log shows the object before anything is removed.
     */
    private fun excludeInfo(out: JsonObject) {
        Log.d(TAG, "INFO = $out")
        // Each bit of the exclude mask drops one field from the output
        if (ADMA.exclude and 1 == 1) {
            out.remove("t")
        }
        if (ADMA.exclude and 2 == 2) {
            out.remove("d")
        }
        if (ADMA.exclude and 4 == 4) {
            val iterator = out.keySet().iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                if (key.startsWith("i")) {
                    iterator.remove()
                }
            }
        }
        if (ADMA.exclude and 8 == 8) {
            out.remove("v")
        }
        if (ADMA.exclude and 16 == 16) {
            out.remove("a_n")
        }
        if (ADMA.exclude and 32 == 32) {
            out.remove("d_n")
        }
    }
}
