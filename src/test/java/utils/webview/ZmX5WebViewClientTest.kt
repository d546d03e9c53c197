/*
 * Robolectric tests for ZmX5WebViewClient on the Tencent X5 web view. The client forwards some
 * page events to a wrapped client, reports intercepted main-frame URLs to a callback, and routes
 * market and WeChat pay links. The outer list records what reaches the wrapped client, and ads
 * records what reaches the callback. install() registers an activity for a URL's view intent in
 * the shadow package manager so that opening that URL can succeed, and opened() reads the URI of
 * the last activity started.
 */
package utils.webview

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import selviria.ad.AdViewFactory

@RunWith(RobolectricTestRunner::class)
class ZmX5WebViewClientTest {
    /**
     * Also stores the application in AdViewFactory.app. The started-activity checks read from this
     * same application.
     */
    private val app = RuntimeEnvironment.getApplication().also { AdViewFactory.app = it }
    private val outer = mutableListOf<String>()
    private val ads = mutableListOf<String>()
    /**
     * Records only the two error callbacks and page finish, so the outer list shows which of these
     * the client passes on.
     */
    private val outerClient = object : WebViewClient() {
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: com.tencent.smtt.export.external.interfaces.WebResourceError?) { outer += "error ${request?.url}" }
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) { outer += "old error" }
        override fun onPageFinished(view: WebView?, url: String?) { outer += "finished $url" }
    }
    private val webView = WebView(app)

    private fun request(url: String, main: Boolean) = object : WebResourceRequest {
        override val isForMainFrame = main
        override val url: Uri = Uri.parse(url)
    }

    private fun install(url: String) = shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example"; name = "Main" } })

    private fun opened() = shadowOf(app).nextStartedActivity?.dataString

    @Test fun handsEventsOnAndLoadsTheRewrittenUrl() {
        val client = ZmX5WebViewClient(outerClient, false) { ads += it }
        var cancelled = false
        // The SSL error is cancelled: the handler's cancel() is called.
        client.onReceivedSslError(webView, object : SslErrorHandler { override fun cancel() { cancelled = true } }, null)
        client.onReceivedError(webView, request("https://a.com/main", true), null)
        // Only the main-frame error reaches the wrapped client. The sub-resource error and the
        // old-style error with code -2 are dropped, as the outer list shows.
        client.onReceivedError(webView, request("https://a.com/img", false), null)
        client.onReceivedError(webView, -2, "old", "https://a.com")
        client.onPageFinished(webView, "https://a.com/")
        assertTrue(cancelled)
        assertEquals(listOf("error https://a.com/main", "finished https://a.com/"), outer)
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://a.com", true)))
        assertEquals(listOf("https://a.com/"), ads)
        assertEquals("https://a.com/", shadowOf(webView).lastLoadedUrl)
        // Left to the web view when it handles its URLs itself.
        assertFalse(ZmX5WebViewClient(null, true) { ads += it }.shouldOverrideUrlLoading(webView, "https://a.com/x"))
        // Still one report, because the client built with true reported nothing.
        assertEquals(1, ads.size)
    }

    @Test fun urlRules() {
        val client = ZmX5WebViewClient(null, true) { ads += it }
        // An empty URL is consumed.
        assertTrue(client.shouldOverrideUrlLoading(webView, ""))
        // A market link with no app to handle it is still consumed, but no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x"))
        assertNull(opened())
        install("market://details?id=x")
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x"))
        assertEquals("market://details?id=x", opened())
        // WeChat's H5 pay: the pay page loads, WeChat opens where installed, then the return page loads.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?redirect_url=https%3A%2F%2Fshop.example%2Fdone"))
        // Without WeChat installed, the pay link is consumed and the latest toast text is expected
        // to be empty.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?p=1"))
        assertEquals("", ShadowToast.getTextOfLatestToast())
        install("weixin://wap/pay?p=2")
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?p=2"))
        assertEquals("weixin://wap/pay?p=2", opened())
        // The return page named in redirect_url is left to the web view.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://shop.example/done?ok=1"))
        // goIndexUrl gives back an ordinary URL unchanged.
        assertEquals("https://a.com/x", goIndexUrl("https://a.com/x"))
        // None of these URLs reached the callback, since this client was built with true.
        assertTrue(ads.isEmpty())
    }
}
