/*
 * Runs the README's home ad flow under Robolectric: it configures one script, shows an info ad in
 * a container and waits for the show callback.
 */
import android.widget.FrameLayout
import com.android.sdk.lib.common.BaseActivity
import com.gl.lib_ad.AdManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import selviria.ad.offMain

/** The README's example. */
@RunWith(RobolectricTestRunner::class)
class ReadmeExampleTest {
    @Test fun showsTheHomeAd() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        var shown = false

        // The home ssp gets a 2000 ms load timeout instead of TimeoutResolver's 3000 ms default,
        // and its only script is at level 1.
        AdManager.init(activity.application, """{"apps": {"gdt": {"appId": "1101"}}, "timeouts": {"home": 2000},
            "scripts": [{"sspName": "home", "strategy_id": "s1", "level": 1, "contentObj": {"posid": "9001", "adtype": 3}}]}""")
        AdManager.showInfoAd(activity, "home", container, object : AdManager.OuterAdCallback() {
            override fun onAdShow() { shown = true }
            override fun onNoAD() { container.removeAllViews() }
        })

        // Polls every 10 ms until onAdShow has run, then expects the ad to be the container's only
        // child.
        offMain { while (!shown) Thread.sleep(10) }
        assertTrue(container.childCount == 1)
    }
}
