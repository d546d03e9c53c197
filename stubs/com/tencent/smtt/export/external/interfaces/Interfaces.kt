// Stand-in for the Tencent X5 classes this project calls; not the vendor's code.
package com.tencent.smtt.export.external.interfaces

import android.net.Uri

interface SslErrorHandler {
    fun cancel()
}

class SslError

interface WebResourceError

interface WebResourceRequest {
    val isForMainFrame: Boolean
    val url: Uri?
}

class WebResourceResponse
