package selviria.ad

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.robolectric.shadows.ShadowDialog
import com.android.sdk.lib.common.BaseActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import java.util.concurrent.FutureTask
import selviria.ad.base.BaseAd
import selviria.ad.repository.AdConfigManager

/** Starts the ad layer with the scripts given as JSON, and gives a resumed activity's container. */
fun startAds(vararg scripts: String): FrameLayout {
    AdViewFactory.app = RuntimeEnvironment.getApplication()
    AdConfigManager.init("""{"scripts":[${scripts.joinToString(",")}]}""")
    val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    return FrameLayout(activity).also { activity.setContentView(it) }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the block off the main thread, running the main looper and its clock until it ends. */
fun <T> offMain(block: () -> T): T {
    val task = FutureTask(block)
    Thread(task).start()
    while (!task.isDone) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    return task.get()
}

/** A script of ssp "ssp" at the level with the given config JSON. */
fun script(config: String, level: Int = 1, ssp: String = "ssp") =
    """{"sspName":"$ssp","strategy_id":"s$level","level":$level,"contentObj":$config}"""

/** Requests the view's ad, with loadAD before or after the load, and gives the events it reports. */
fun showAd(view: BaseAd, loadFirst: Boolean, container: ViewGroup, posId: String): MutableList<String> {
    val events = view.events()
    if (loadFirst) view.loadAD(container, true)
    view.requestAd(posId, "ssp", 1)
    idle()
    if (!loadFirst) view.loadAD(container, true)
    idle()
    return events
}

/** Clicks the ad in the latest dialog, then dismisses it. */
fun clickAndClose(): List<String> {
    val dialog = ShadowDialog.getLatestDialog()
    (dialog.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0).performClick()
    dialog.dismiss()
    idle()
    return listOf("click", "close")
}

/** The events the view reports, in order. */
fun BaseAd.events(): MutableList<String> = mutableListOf<String>().also { list -> listener = BaseAd.Listener { _, e -> list += e } }
