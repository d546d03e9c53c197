/*
 * Extension functions that view a Gson element as a JsonObject or JsonArray, returning null when
 * the element is null or of another kind.
 */
package ad.material.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object JsonExtra {
    public fun JsonElement?.getAsObject(): JsonObject? {
        return try {
            if (this != null && this.isJsonObject)
                this.asJsonObject
            else
                null
        } catch (e:Throwable) {
            // Any Throwable from the conversion is swallowed, so callers get either a value or
            // null.
            null
        }
    }

    public fun JsonElement?.getAsArray(): JsonArray? {
        return try {
            if (this != null && this.isJsonArray)
                this.asJsonArray
            else
                null
        } catch (e:Throwable) {
            null
        }
    }
}
