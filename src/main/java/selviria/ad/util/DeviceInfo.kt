package selviria.ad.util

import android.provider.Settings
import selviria.ad.AdViewFactory

/**
 * The device's ids that ad requests carry.
 */
object DeviceInfo {
    /** The device's Android id, or "". */
    fun userId(): String =
        Settings.Secure.getString(AdViewFactory.app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
