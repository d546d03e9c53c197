/*
 * Shows a short toast with AdViewFactory.app, which must be set first.
 */
package com.android.sdk.lib.common.util

import android.widget.Toast
import selviria.ad.AdViewFactory

object ToastUtils {
    fun toast(text: String) {
        Toast.makeText(AdViewFactory.app, text, Toast.LENGTH_SHORT).show()
    }
}
