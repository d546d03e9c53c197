/*
 * Centered dialog with a close button and two controls that both copy the same fixed contact
 * number to the clipboard. onCreate sets the layout first, then initView makes the window
 * transparent, sizes it, and wires the click handlers. The hosting fragment provides the context
 * for the confirmation toast.
 */
package com.jl.module_camera.component

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.jl.module_camera.R
import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.lib.common.util.ScreenUtils
import configs.Constants

class ContactUsDialog(var fragment: Fragment, context: Activity) :
    Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initView, because findViewById looks up views in
        // this layout.
        setContentView(R.layout.dialog_contact)
        initView()
    }

    private fun initView() {
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window!!.setBackgroundDrawable(ColorDrawable(0x00000000)) //设置对话框背景透明
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        val window = window
        val layoutParams: WindowManager.LayoutParams? = window?.attributes
        // Sets the width to 90% of the screen, e.g. 1080 px gives 972 px, with height wrapping
        // content.
        layoutParams?.width = (ScreenUtils.getScreenWidth() * 0.9).toInt()
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.gravity = Gravity.CENTER
        // Reassigning attributes makes the window apply the changed size and gravity.
        this.window?.attributes = layoutParams
        findViewById<TextView>(R.id.copy).setOnClickListener {
            var cm = BaseActivity.context
                ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData: ClipData = ClipData.newPlainText(Constants.PACKAGE_NAME, "000-00000000")
            cm.setPrimaryClip(mClipData)

            // requireContext only works while the fragment is attached.
            Toast.makeText(fragment.requireContext(), "复制成功", Toast.LENGTH_SHORT).show()
        }
        // Second entry point that performs the same copy and toast.
        findViewById<RelativeLayout>(R.id.copy2).setOnClickListener {
            var cm = BaseActivity.context
                ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData: ClipData = ClipData.newPlainText(Constants.PACKAGE_NAME, "000-00000000")
            cm.setPrimaryClip(mClipData)
            Toast.makeText(fragment.requireContext(), "复制成功", Toast.LENGTH_SHORT).show()
        }
    }
}
