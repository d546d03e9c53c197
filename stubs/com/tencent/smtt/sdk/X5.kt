// Stand-in for the Tencent X5 classes this project calls; not the vendor's code.
package com.tencent.smtt.sdk

import android.content.Context
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse

/** The system web view stands in for X5's engine. */
open class WebView(context: Context) : android.webkit.WebView(context)

/**
 * No web view here calls these methods, unlike the real X5 WebView, which invokes its client's
 * callbacks while loading pages.
 */
open class WebViewClient {
    open fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {}
    open fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {}
    open fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {}
    open fun onPageFinished(view: WebView?, url: String?) {}
    open fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false
    open fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = false
    open fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? = null
}

object URLUtil {
    @JvmStatic
    fun isNetworkUrl(url: String?): Boolean = android.webkit.URLUtil.isNetworkUrl(url)
}
