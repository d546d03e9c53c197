package utils.webview

import android.net.Uri

/**
 * WeChat's H5 pay: its pay page opens WeChat through a weixin:// link, and the page then returns
 * to the redirect_url that the pay page was given.
 */
class WxH5PayHandler {
    private var redirectUrl: String? = null

    companion object {
        fun isWXH5Pay(url: String): Boolean = url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")
    }

    /** Keeps the page to return to; the web view loads the pay page itself. */
    fun pay(url: String): Boolean {
        redirectUrl = Uri.parse(url).getQueryParameter("redirect_url")
        return false
    }

    fun isWXLaunchUrl(url: String): Boolean = url.startsWith("weixin://")

    fun isRedirectUrl(url: String): Boolean = redirectUrl?.let { url.startsWith(it) } ?: false

    /** The web view loads the page to return to. */
    fun redirect(): Boolean = false
}
