/*
 * Wraps a Tencent X5 WebViewClient. It passes main-frame errors, page-finished and request
 * interception on to an optional inner client, and decides how each navigation is handled.
 * Non-network URLs are never loaded in the page and are only launched as apps. WeChat H5 pay URLs
 * create a WxH5PayHandler that stays pending for exactly one later network navigation. When
 * webhandler is false, ordinary network URLs are rewritten by goIndexUrl, reported, sent to
 * adCallBack and loaded by this client itself.
 */
package utils.webview

import android.net.Uri
import android.os.Build
import android.util.Log

import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.URLUtil
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.android.sdk.lib.common.util.ToastUtils

class ZmX5WebViewClient(
    webviewclient: WebViewClient? = null,
    webhandler: Boolean,
    adcallback: (String)->Unit
) : WebViewClient() {

    private val webViewClient: WebViewClient? = webviewclient
    private val webHandler: Boolean = webhandler
    var adCallBack: (String)->Unit = adcallback

    private var mWxH5PayHandler: WxH5PayHandler? = null

    /**
     * Every SSL error cancels the load, and the inner client is not consulted.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Only main-frame errors reach the inner client; subresource failures stop after the
        // default handling.
        if (request?.isForMainFrame == true && webViewClient != null) {
            webViewClient.onReceivedError(view, request, error)
        }
    }

    /**
     * 这里要兼容旧的 webview
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // 优先判断sdk版本，Android6.0以前是通过onReceivedError来返回错误码（其中errorCode就是错误码）的
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above the request-based overload covers errors, so the inner client
            // gets this legacy callback only on older devices.
            return
        }
        if (webViewClient != null) {
            webViewClient.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (webViewClient != null) {
            webViewClient.onPageFinished(view, url)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Log.e("", "shouldOverrideUrlLoading-WebResourceRequest-url:${request?.url?.toString()}")
        // Both overloads go through one handler, so old and new WebViews behave the same.
        return handlerShouldOverrideUrlLoading(request?.url?.toString(), view)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Log.e("", "shouldOverrideUrlLoading-url:$url")
        return handlerShouldOverrideUrlLoading(url, view)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        if (webViewClient != null)
            // A non-null response from the inner client wins, and null falls through to the
            // default.
            webViewClient.shouldInterceptRequest(view, request)?.let { return it }
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Returning true means the WebView must not load the URL itself, and false lets it load the
     * URL normally.
     */
    private fun handlerShouldOverrideUrlLoading(url: String?, webView: WebView?): Boolean {
        // Null or empty URLs are swallowed.
        if (url.isNullOrEmpty()) {
            return true
        }
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return true
        // Any non-network scheme returns true. The app is launched if isInstall passes, and
        // otherwise the URL is dropped, with launch exceptions caught and ignored.
        if (!URLUtil.isNetworkUrl(url)) {
            // This branch applies only while a pay handler is still pending from an earlier pay
            // URL.
            if (mWxH5PayHandler?.isWXLaunchUrl(url) == true) {
                if (isInstall(url)) {
                    launchApp(url)
                } else {
                    ToastUtils.toast("")
                }
                return true
            }
            try {
                if (isInstall(url))
                    launchApp(url)
            } catch (e: Exception) {
            }
            return true
        }
        if (WxH5PayHandler.isWXH5Pay(url)) {
            // A new pay URL replaces any pending handler, and its pay result decides the return
            // value.
            mWxH5PayHandler = WxH5PayHandler()
            return mWxH5PayHandler!!.pay(url)
        } else if (mWxH5PayHandler != null) {
            // The pending handler covers only the next network navigation. A redirect URL goes to
            // redirect(), and in either case the handler is cleared.
            if (mWxH5PayHandler!!.isRedirectUrl(url)) {
                val redirect = mWxH5PayHandler!!.redirect()
                mWxH5PayHandler = null
                return redirect
            } else {
                mWxH5PayHandler = null
            }
        }

        // With webhandler false this client loads the rewritten URL and returns true; with
        // webhandler true it returns false, and the WebView loads the original URL.
        if (!webHandler) {
            val mUrl = goIndexUrl(url)
            reportUrl(mUrl)
            adCallBack.invoke(mUrl)
            webView?.loadUrl(mUrl)
        return true
        }

        return false
    }
}
