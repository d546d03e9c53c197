/*
 * Logs at debug level: each tag call builds a new Tagged that writes one line per log call.
 */
package selviria.ad.util

import android.util.Log

/**
 * The ad layer's log: AdLogger.tag(tag).log(message).
 */
object AdLogger {
    class Tagged(private val tag: String) {
        fun log(msg: String) {
            Log.d(tag, msg)
        }
    }

    fun tag(tag: String) = Tagged(tag)
}
