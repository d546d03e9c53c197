package selviria.ad.util

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import selviria.ad.AdViewFactory

/**
 * The device's ids that ad requests carry.
 */
object DeviceInfo {
    /** The device's Android id, or "". */
    fun userId(): String =
        Settings.Secure.getString(AdViewFactory.app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The device's IMEI where the app may read it, else "". */
    @JvmStatic
    fun getImei(): String = runCatching {
        (AdViewFactory.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).imei
    }.getOrNull() ?: ""
}
