/*
 * Turns a JSON string of ad material into a compact JSON string with short keys: t and d for text,
 * i, i2 and so on for images, v for video, and d_n and a_n for the developer and app names. Each
 * parse variant reads the title and description, then its own media fields, then calls getAppInfo.
 * getAppInfo fills the two name keys from a chain of fallback sources and ends by calling
 * excludeInfo, which strips the keys selected by bits in ADMA.exclude. One subclass instance is
 * chosen lazily from an SDK version read by reflection. Null or empty input gives an empty string.
 */
package ad.material.factory.tt

import ad.ac.a.d.ADMA
import ad.material.factory.IFactory
import ad.material.utils.JsonExtra.getAsArray
import ad.material.utils.JsonExtra.getAsObject
import ad.material.utils.MaterialUtils
import android.net.Uri
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * Subclasses supply the IFactory members. This base class holds the shared parsers, and each
 * parser returns the built object serialized with toString.
 */
abstract class TTFactory : IFactory {


    companion object {
        /**
         * Returns the same lazily created instance on every call.
         */
        fun getInstance(): TTFactory
            = factory

        private val factory: TTFactory by lazy {
            var sdk = ""
            runCatching {
                val sdkClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk")
                // getAdManager is static, so it is invoked with a null receiver, and the version
                // is then read reflectively from the object it returns.
                val adManager = sdkClass.getMethod("getAdManager").invoke(null)
                sdk = adManager::class.java.getMethod("getSDKVersion").invoke(adManager).toString()
            }
            Log.d("TTAdMaterial", " version -> $sdk")
            when (sdk) {
                "4.0.0.1" -> TTFactory4001()
                else -> TTFactoryDefault()
            }
        }

        /**
         * Accepts only org.json JSONObject values, not Gson ones, that have interaction_type and
         * lack language. Null or any other type returns false.
         */
        val defaultCheck = object : MaterialUtils.Check {
            override fun check(value: Any?): Boolean {
                val jsonObject = value as? JSONObject ?: return false
                return jsonObject.has("interaction_type") && !jsonObject.has("language")
            }
        }
    }

    /**
     * Open so subclasses can override it; used by the log calls in getAppInfo and excludeInfo.
     */
    open val TAG = "TTAdMaterial"

    protected fun parseNativeExpressAd(result: String?): String {
        var str = ""
        if (!result.isNullOrEmpty()) {
            val element = JsonParser().parse(result).asJsonObject
            val out = JsonObject()
            var title = ""
            var description = ""
            // A missing or JSON-null title or description becomes an empty string. asString on an
            // object or array value throws instead.
            element.get("title")?.let { title = if (it.isJsonNull) "" else it.asString }
            element.get("description")?.let { description = if (it.isJsonNull) "" else it.asString }
            out.addProperty("t", title)
            out.addProperty("d", description)

            // Image entries become keys i, i2, i3 and so on; with three entries the keys are i, i2
            // and i3. An entry without a url still gets a key with an empty value, so the key
            // count matches the array length.
            element.get("image")?.let { image ->
                image.getAsArray()?.forEachIndexed { index, element ->
                    val key = "i" + if (index == 0) "" else "${index + 1}"
                    var value = ""
                    (element.getAsObject()?.get("url"))?.let {
                        value = it.asString ?: ""
                    }
                    out.addProperty(key, value)
                }
            }

            // When a video object is present, v is always written, empty if video_url is missing.
            // i is always overwritten by cover_url, or by an empty string if it is absent, which
            // replaces the first image url.
            element.get("video")?.getAsObject()?.let { video ->
                video.get("video_url")?.let { out.addProperty("v", it.asString ?: "") } ?: out.addProperty("v", "")
                (video.get("cover_url")?.asString).let { out.addProperty("i", it ?: "") }
            }

            // Must run after the media keys are added, because getAppInfo ends with excludeInfo,
            // which removes them according to the flags.
            getAppInfo(out, element)
            str = out.toString()
        }
        return str
    }

    /**
     * Like parseNativeExpressAd but without image keys, so i comes only from the video cover_url.
     */
    protected fun parseVideo(result: String?): String {
        var str = ""
        if (!result.isNullOrEmpty()) {
            val element = JsonParser().parse(result).asJsonObject
            val out = JsonObject()
            var title = ""
            var description = ""
            element.get("title")?.let { title = if (it.isJsonNull) "" else it.asString }
            element.get("description")?.let { description = if (it.isJsonNull) "" else it.asString }
            out.addProperty("t", title)
            out.addProperty("d", description)

            element.get("video")?.getAsObject()?.let { video ->
                video.get("video_url")?.let { out.addProperty("v", it.asString ?: "") } ?: out.addProperty("v", "")
                (video.get("cover_url")?.asString).let { out.addProperty("i", it ?: "") }
            }

            getAppInfo(out, element)
            str = out.toString()
        }
        return str
    }

    /**
     * Writes a single i key taken from the image object, or from the first array entry. Video
     * fields are ignored.
     */
    protected fun parseSplash(result: String?): String {
        var str = ""
        if (!result.isNullOrEmpty()) {
            val element = JsonParser().parse(result).asJsonObject
            val out = JsonObject()
            var title = ""
            var description = ""
            element.get("title")?.let { title = if (it.isJsonNull) "" else it.asString }
            element.get("description")?.let { description = if (it.isJsonNull) "" else it.asString }
            out.addProperty("t", title)
            out.addProperty("d", description)

            element.get("image")?.let { image ->
                // image may be a single object or an array whose first entry is used
                val imageObject = if (image.isJsonObject) {
                    image.getAsObject()
                } else if (image.isJsonArray) {
                    image.getAsArray()?.firstOrNull()?.getAsObject()
                } else {
                    null
                }
                imageObject?.let {
                    out.addProperty("i", it.get("url")?.asString ?: "")
                }
            }

            getAppInfo(out, element)
            str = out.toString()
        }
        return str
    }

    /**
     * Unlike parseNativeExpressAd, cover_url fills i here only when the image step left i missing
     * or empty.
     */
    protected fun parseDefault(result: String?): String {
        var str = ""
        if (!result.isNullOrEmpty()) {
            val element = JsonParser().parse(result).asJsonObject
            val out = JsonObject()
            var title = ""
            var description = ""
            element.get("title")?.let { title = if (it.isJsonNull) "" else it.asString }
            element.get("description")?.let { description = if (it.isJsonNull) "" else it.asString }
            out.addProperty("t", title)
            out.addProperty("d", description)

            element.get("image")?.let { image ->
                // image may be a single object or an array whose first entry is used
                if (image.isJsonObject) {
                    image.getAsObject()
                } else if (image.isJsonArray) {
                    image.getAsArray()?.firstOrNull()?.getAsObject()
                } else {
                    null
                }
            }?.let { out.addProperty("i", it.get("url")?.asString ?: "") }
            element.get("video")?.getAsObject()?.let { video ->
                video.get("video_url")?.let { out.addProperty("v", it.asString ?: "") } ?: out.addProperty("v", "")
                // If i was never added, out.get returns null, so isNullOrEmpty is true and the
                // cover is used.
                out.get("i")?.asString.let {
                    if (it.isNullOrEmpty()) {
                        (video.get("cover_url")?.asString).let { out.addProperty("i", it ?: "") }
                    }
                }
            }

            getAppInfo(out, element)
            str = out.toString()
        }
        return str
    }

    /**
     * Fills d_n and a_n in priority order: app_manage, then tpl_info dynamic_creative, then the
     * video endcard URL, then target_url or the source field. Each step after app_manage writes a
     * key only if it is still missing or empty. For example, if app_manage gives developer_name ""
     * and dynamic_creative gives "X", d_n ends as "X".
     */
    protected fun getAppInfo(out: JsonObject, input: JsonObject) {
        input.get("app_manage")?.let {
            it.getAsObject()?.let {
                Log.d(TAG, "app_manage = $it")
                val key1 = "d_n"
                val key2 = "a_n"
                // app_manage values are written unconditionally, even as empty strings, and the
                // later steps can then fill them in.
                val value1 = it.get("developer_name")?.asString ?: ""
                out.addProperty(key1, value1)
                val value2 = it.get("app_name")?.asString ?: ""
                out.addProperty(key2, value2)
            }
        }
        input.get("tpl_info")?.let { tplInfo ->
            tplInfo.getAsObject()?.let {
                val dynamic = it.get("dynamic_creative")?.asString
                if (dynamic != null) {
                    // dynamic_creative holds JSON inside a string, so it is parsed a second time.
                    // Malformed text throws out of getAppInfo, because nothing here catches it.
                    val json = JsonParser().parse(dynamic).getAsObject()
                    Log.d(TAG, "dynamic_creative = $dynamic")
                    val key1 = "d_n"
                    val key2 = "a_n"
                    out.get(key1)?.asString.let {
                        if (it.isNullOrEmpty()) {
                            val value1 = json?.get("developer_name")?.asString ?: ""
                            out.addProperty(key1, value1)
                        }
                    }
                    out.get(key2)?.asString.let {
                        if (it.isNullOrEmpty()) {
                            val value1 = json?.get("app_name")?.asString ?: ""
                            out.addProperty(key2, value1)
                        }
                    }
                }
            }
        }
        input.get("video")?.let { video ->
            video.getAsObject()?.let {
                val endcard = it.get("endcard")?.asString
                if (endcard != null) {
                    // The endcard value is treated as a URL, and the names come from its query
                    // parameters.
                    val uri = Uri.parse(endcard)
                    Log.d(TAG, "endcard = $endcard")
                    val key1 = "d_n"
                    val key2 = "a_n"
                    out.get(key1)?.asString.let {
                        if (it.isNullOrEmpty()) {
                            val value1 = uri.getQueryParameter("developer_name") ?: ""
                            out.addProperty(key1, value1)
                        }
                    }
                    out.get(key2)?.asString.let {
                        if (it.isNullOrEmpty()) {
                            val value1 = uri.getQueryParameter("app_name") ?: ""
                            out.addProperty(key2, value1)
                        }
                    }
                }
            }
        }
        var source: String? = null
        var keyWord: String? = null
        // Only when the host contains the checked domain and a path segment equals search exactly
        // are source and keyword taken. For example, /search?source=A&keyword=B yields source A
        // and keyWord B.
        input.get("target_url")?.asString?.let {
            Log.d(TAG, "target_url = $it")
            val uri = runCatching { Uri.parse(it) }.getOrNull()
            val host = uri?.host
            val paths = uri?.pathSegments
            if (uri != null && host != null && host.contains("toutiao.com") && paths != null && paths.contains("search")) {
                Log.d(TAG, "pangolin search")
                source = uri.getQueryParameter("source")
                keyWord = uri.getQueryParameter("keyword")
            }
        }
        Log.d(TAG, "source = $source")
        Log.d(TAG, "keyWord = $keyWord")
        run {
            val key = "d_n"
            out.get(key)?.asString.let {
                if (it.isNullOrEmpty()) {
                    // d_n falls back to the target_url source, then the input's own source field,
                    // then an empty string.
                    val value = source ?: input.get("source")?.asString ?: ""
                    out.addProperty(key, value)
                }
            }
        }
        run {
            val key = "a_n"
            out.get(key)?.asString.let {
                if (it.isNullOrEmpty()) {
                    // a_n falls back to the keyword, and then also to the input's source field,
                    // not to an app name.
                    val value = keyWord ?: input.get("source")?.asString ?: ""
                    out.addProperty(key, value)
                }
            }
        }
        // Runs last so the exclusion flags apply to every key added above.
        excludeInfo(out)
    }

    /**
     * Each bit of ADMA.exclude removes one kind of key. For example, exclude = 0x5 sets bits 0x1
     * and 0x4, so t and every key starting with i are removed. Keys whose bit is clear remain.
     */
    protected fun excludeInfo(out: JsonObject) {
        Log.d(TAG, "INFO = ${out}")
        if (ADMA.exclude and 0x00000001 == 0x00000001) {
            out.remove("t") // title
        }
        if (ADMA.exclude and 0x00000002 == 0x00000002) {
            out.remove("d") // description
        }
        if (ADMA.exclude and 0x00000004 == 0x00000004) {
            // Removal goes through the iterator because removing keys while looping over the key
            // set would throw ConcurrentModificationException. It removes i, i2, i3 and any other
            // key starting with i.
            val iterator = out.keySet().iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                if (key.startsWith("i")) {
                    iterator.remove()
                }
            }
        }
        if (ADMA.exclude and 0x00000008 == 0x00000008) {
            out.remove("v") // Url of video
        }
        if (ADMA.exclude and 0x00000010 == 0x00000010) {
            out.remove("a_n") // app_name
        }
        if (ADMA.exclude and 0x00000020 == 0x00000020) {
            out.remove("d_n") // developer_name
        }
    }

}
