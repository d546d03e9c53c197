package com.android.sdk.lib.common

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/**
 * The app's activities: the one resumed last is BaseActivity.context until it is destroyed.
 */
open class BaseActivity : FragmentActivity() {
    companion object {
        var context: Activity? = null
    }

    override fun onResume() {
        super.onResume()
        context = this
    }

    override fun onDestroy() {
        if (context === this) context = null
        super.onDestroy()
    }
}
