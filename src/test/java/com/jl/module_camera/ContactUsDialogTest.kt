/*
 * Shows ContactUsDialog from a real activity and checks its width, both copy buttons and its close
 * button.
 */
package com.jl.module_camera

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.android.sdk.lib.common.BaseActivity
import com.jl.module_camera.component.ContactUsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContactUsDialogTest {
    @Test fun opensWideCopiesTheNumberAndCloses() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment before the dialog is built from it.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        val dialog = ContactUsDialog(fragment, activity)
        dialog.show()
        // The dialog's window is 90% of the screen width, truncated to an int.
        assertEquals((activity.resources.displayMetrics.widthPixels * 0.9).toInt(), dialog.window!!.attributes.width)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        for (id in listOf(R.id.copy, R.id.copy2)) {
            // The clip and the toast are both cleared on each round, so the second button cannot
            // pass on what the first one left behind.
            clipboard.clearPrimaryClip()
            dialog.findViewById<View>(id).performClick()
            assertEquals("000-00000000", clipboard.primaryClip!!.getItemAt(0).text.toString())
            assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
            ShadowToast.reset()
        }
        // The close button dismisses the dialog.
        dialog.findViewById<View>(R.id.close).performClick()
        assertFalse(dialog.isShowing)
    }
}
