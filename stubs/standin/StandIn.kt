// Support for the stand-ins of the ad SDKs in stubs/; not any vendor's code.
package standin

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

/**
 * What the stand-ins share: answers on the main looper, and plain views for their ads.
 */
object StandIn {
    private val main = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        main.post(block)
    }

    /** An ad's view: it is shown once it is on a window, a click clicks it, a long click closes it. */
    fun view(context: Context, title: String, shown: () -> Unit, clicked: () -> Unit, closed: () -> Unit): View =
        TextView(context).apply {
            text = title
            setOnClickListener { clicked() }
            setOnLongClickListener { closed(); true }
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = shown()
                override fun onViewDetachedFromWindow(v: View) {}
            })
        }

    /** A full-screen ad over the activity: shown at once, clicked on its view, closed when dismissed. */
    fun fullScreen(activity: Context, title: String, shown: () -> Unit, clicked: () -> Unit, closed: () -> Unit) {
        val dialog = Dialog(activity)
        dialog.setContentView(TextView(activity).apply { text = title; setOnClickListener { clicked() } })
        dialog.setOnDismissListener { closed() }
        dialog.show()
        shown()
    }
}
