package utils.webview

import android.content.Intent
import android.net.Uri
import selviria.ad.AdViewFactory
import selviria.ad.util.AdLogger

private fun viewIntent(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

/** Whether an installed app handles the URL. */
fun isInstall(url: String): Boolean = viewIntent(url).resolveActivity(AdViewFactory.app.packageManager) != null

/** Opens the URL in the app that handles it. */
fun launchApp(url: String) {
    AdViewFactory.app.startActivity(viewIntent(url))
}

/** The URL of a site's index page ends in "/": "https://a.com" gives "https://a.com/". */
fun goIndexUrl(url: String): String {
    val uri = Uri.parse(url)
    return if (uri.path.isNullOrEmpty()) uri.buildUpon().path("/").build().toString() else url
}

fun reportUrl(url: String) {
    AdLogger.tag("WebView").log("open $url")
}
