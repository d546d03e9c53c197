/*
 * Turns a GDT ad's extracted data string into a compact JSON summary, using short keys and an
 * ADMA.exclude bit mask. getInstance returns one instance chosen on first use. The integrated SDK
 * version is read by reflection; only "4.422.1292" selects GdtFactory422, and anything else,
 * including a failed lookup, selects GdtFactoryDefault. Subclasses pass raw text to parseExpress,
 * which copies the image, second image, video, title and description, lets parseAppInfo fill in
 * the names, then applies excludeInfo.
 */
package ad.material.factory.gdt

import ad.ac.a.d.ADMA
import ad.material.factory.IFactory
import ad.material.utils.JsonExtra.getAsObject
import ad.material.utils.MaterialUtils
import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

abstract class GdtFactory : IFactory {

    companion object {

        /**
         * Matches only an org.json JSONObject that has an "sdk_proto_type" key.
         */
        val defaultCheck: MaterialUtils.Check = object : MaterialUtils.Check {
            override fun check(value: Any?): Boolean {
                return value is JSONObject && value.has("sdk_proto_type")
            }
        }

        /**
         * by lazy synchronises by default, so the version probe runs once per process and every
         * caller shares the chosen instance.
         */
        private val factory: GdtFactory by lazy {
            var version = ""
            try {
                val clazz = Class.forName("com.qq.e.comm.managers.status.SDKStatus")
                version = clazz.getMethod("getIntegrationSDKVersion").invoke(null).toString()
            } catch (e: Throwable) {
                // SDK version unavailable: fall back to the default parser
            }
            when (version) {
                "4.422.1292" ->
                    GdtFactory422()
                else ->
                    GdtFactoryDefault()
            }
        }

        fun getInstance(): GdtFactory {
            return factory
        }
    }

    open val TAG: String = "GdtMaterial"

    /**
     * Null or empty input gives an empty string, and non-object JSON makes Gson throw. Absent
     * fields become empty strings.
     */
    protected fun parseExpress(result: String?): String {
        if (result.isNullOrEmpty()) {
            return ""
        }
        val json: JsonElement = JsonParser().parse(result)
        val jsonObject = json.asJsonObject
        val image = jsonObject["img"]?.asString ?: ""
        val image2 = jsonObject["img2"]?.asString ?: ""
        val video = jsonObject["video"]?.asString ?: ""
        val title = jsonObject["txt"]?.asString ?: ""
        val description = jsonObject["desc"]?.asString ?: ""

        val info = JsonObject()
        info.addProperty("i", image)
        info.addProperty("i2", image2)
        info.addProperty("v", video)
        info.addProperty("t", title)
        info.addProperty("d", description)
        parseAppInfo(info, jsonObject)
        excludeInfo(info)
        return info.toString()
    }

    /**
     * The app name falls through three sources in order: ext.appname, then corporate_image_name,
     * then endcard_info.appname. Each is tried only while "a_n" is still empty. For example, with
     * ext missing and corporate_image_name "Foo", "a_n" ends as "Foo" and endcard_info is never
     * read.
     */
    private fun parseAppInfo(out: JsonObject, input: JsonObject) {
        val developerName = input["corporation_name"]?.asString ?: ""
        var appName: String? = input["ext"]?.getAsObject()?.get("appname")?.asString
            ?: ""
        out.addProperty("d_n", developerName)
        out.addProperty("a_n", appName)

        // Fall back to other fields when the app name is still empty
        appName = out["a_n"]?.asString
        if (appName.isNullOrEmpty()) {
            appName =
                    input["corporate_image_name"]?.asString ?: ""
            out.addProperty("a_n", appName)
        }
        appName = out["a_n"]?.asString
        if (appName.isNullOrEmpty()) {
            val endCard = input["endcard_info"]?.asJsonObject
            appName = endCard?.get("appname")?.asString
                    ?: ""
            out.addProperty("a_n", appName)
        }
    }

    private fun excludeInfo(out: JsonObject) {
        Log.d(TAG, "INFO = $out")
        // Each bit of the exclude mask drops one field from the output
        if (ADMA.exclude and 1 == 1) {
            out.remove("t")
        }
        if (ADMA.exclude and 2 == 2) {
            out.remove("d")
        }
        // Removes every key starting with "i", which covers both "i" and "i2". Removing through
        // the iterator avoids changing the key set behind the loop's back.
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
