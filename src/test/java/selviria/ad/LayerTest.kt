/*
 * Tests the layer above single views: AdViewFactory2 mapping each AdTypeId and each registered raw
 * id to its view class, LevelAdLoader deciding per level whether an ad loads in time, and
 * AdManager.showInfoAd filling one container per ssp and reporting the outcome. Level loads go
 * through offMain, so the main looper and its clock keep advancing while loadLevel runs on another
 * thread. The showInfoAd test waits off the main thread as well until every container has
 * reported.
 */
package selviria.ad

import android.widget.FrameLayout
import android.widget.LinearLayout
import com.android.sdk.lib.common.BaseActivity
import com.gl.lib_ad.AdManager
import com.kwad.sdk.api.KsAdSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import selviria.ad.adapter.Type180AdView
import selviria.ad.adapter.Type181AdView
import selviria.ad.adapter.Type182AdView
import selviria.ad.baidu.BaiduRewardAd
import selviria.ad.baiduads.BaiduExpressInterstitialAd
import selviria.ad.baiduads.BaiduFeedAd
import selviria.ad.baiduads.BaiduInterstitialAd
import selviria.ad.baiduads.BaiduInterstitialAd2
import selviria.ad.baiduads.BaiduSplashAd
import selviria.ad.core.AdTypeId.*
import selviria.ad.data.Script
import selviria.ad.factory.AdViewFactory2
import selviria.ad.gdt.*
import selviria.ad.kuaishou.*
import selviria.ad.link.*
import selviria.ad.loader.LevelAdLoader
import selviria.ad.repository.AdConfigManager
import selviria.ad.reward.*
import selviria.ad.sigmobad.SigmobSdk
import selviria.ad.sigmobview.SigmobRewardVideoView

@RunWith(RobolectricTestRunner::class)
class LayerTest {
    /**
     * Unlike the core tests' material this one gives no image size.
     */
    private val link = """{"posid":"p1","adtype":13,"imageUrl":"http://127.0.0.1:1/a.png","link":"https://example.org/x"}"""

    @Test fun everyAdTypeHasItsView() {
        val app = RuntimeEnvironment.getApplication()
        // SigmobSdk is initialised before any view is created; id 161 below must yield a
        // SigmobRewardVideoView.
        SigmobSdk.init(app, "id", "key")
        // Maps each view class to every AdTypeId that must create it; several classes answer to
        // two or three ids.
        val classes = mapOf(
            GdtTemplateAd::class to listOf(GDT_Template, GDT_TEMPLATE_TYPE), GdtSplashAd::class to listOf(GDT_Splash, GDT_SPLASH_TYPE),
            GdtRewardVideoAd::class to listOf(GDT_Reward_Video, GDT_REWARD_TYPE), SplashAd::class to listOf(TT_Splash, TT_SPLASH_TYPE),
            RewardVideoLoader::class to listOf(TT_Reward_Video, TT_REWARD_TYPE), TtTemplateAd::class to listOf(TT_Template, TT_TEMPLATE_TYPE),
            LinkAd::class to listOf(Link_Ad), LinkInterstitialAd::class to listOf(Link_INTERSTITIAL_Ad), LinkBigImageAd::class to listOf(Link_Big_Image_Ad),
            KsFeedAdProxy::class to listOf(KS_Ad, KS_AD_NEW, KS_Template, KS_TEMPLATE_NEW), KsRewardVideoAd::class to listOf(KS_Reward_Video, KS_REWARD_VIDEO_NEW),
            ZkRewardVideoAd::class to listOf(ZK_Reward_Video), TTFullScreenAd::class to listOf(TT_FullScreen_Video, TT_FULLSCREEN_TYPE),
            GdtInterstitialAd::class to listOf(GDT_Interstitial_AD, GDT_INTERSTITIAL_TYPE, GDT_INTERSTITIAL_V2_TYPE),
            TtInterstitialAd::class to listOf(TT_INTERSTITIAL_AD, TT_INTERSTITIAL_TYPE), TtInterstitialV2Ad::class to listOf(TT_INTERSTITIAL_V2_TYPE),
            TTBannerAd::class to listOf(TT_BANNER_AD, TT_BANNER_TYPE), TtDrawAd::class to listOf(TT_DRAW_TYPE), GdtBannerAd::class to listOf(GDT_BANNER_AD, GDT_BANNER_TYPE),
            LinkIconAd::class to listOf(LINK_ICON_AD), GdtNativeAd::class to listOf(GDT_SELF_RENDER, GDT_SELF_RENDER_NEW),
            KsSelfRenderAd::class to listOf(KS_SELF_RENDER_NEW, KS_SELF_RENDER_NEW_2), KsSplashAdProxy::class to listOf(KS_SPLASH_AD, KS_SPLASH_AD_NEW),
            KsInterstitialAd::class to listOf(KS_INTERSTITIAL), KsDrawAd::class to listOf(KS_DRAW_TYPE), BaiduSplashAd::class to listOf(BAIDU_SPLASH_AD),
            BaiduRewardAd::class to listOf(BAIDU_REWARD_VIDEO_AD), BaiduInterstitialAd::class to listOf(BAIDU_INTERSTITIAL_AD),
            BaiduInterstitialAd2::class to listOf(BAIDU_INTERSTITIAL_AD_2), BaiduExpressInterstitialAd::class to listOf(BAIDU_EXPRESS_INTERSTITIAL_AD),
            BaiduFeedAd::class to listOf(BAIDU_FEED_AD))
        // Counting distinct id values keeps the table honest: the listed constants must cover 50
        // different numbers.
        assertEquals(50, classes.values.flatten().map { it.id }.toSet().size)
        // The id is the failure message; the created view's class must match exactly, so a
        // subclass would fail.
        for ((cls, ids) in classes) for (id in ids) assertEquals("$id", cls.java, AdViewFactory2.instance.createAdView(id.id)!!.javaClass)
        // These raw ids are registered outside the AdTypeId table and must still map to their
        // classes; an unknown id such as 999 gives null.
        val registered = mapOf(161 to SigmobRewardVideoView::class, 180 to Type180AdView::class, 181 to Type181AdView::class, 182 to Type182AdView::class)
        for ((id, cls) in registered) assertEquals(cls.java, AdViewFactory2.instance.createAdView(id)!!.javaClass)
        assertNull(AdViewFactory2.instance.createAdView(999))
    }

    @Test fun levelsLoadInTimeOrFail() {
        startAds()
        // Gives ssp slow a timeout entry of 300; ssp has a full level 1, a level 2 without
        // material and a level 3 with an empty posid.
        AdConfigManager.init("""{"timeouts":{"slow":300},"scripts":[${script(link)}, ${script("""{"posid":"p2","adtype":13}""", 2)},
            ${script("""{"posid":"","adtype":13}""", 3)}, ${script("""{"posid":"5","adtype":20}""", 1, "slow")}]}""")
        // The script is found by its real level, while loadLevel is handed level - 1 together with
        // strategy s.
        fun load(ssp: String, level: Int) = offMain { LevelAdLoader(AdConfigManager.getScript(ssp, level)!!, ssp).loadLevel("s", level - 1) }
        assertTrue(load("ssp", 1))
        // The pool still holds the loaded ad.
        assertTrue(load("ssp", 2))
        // After AdPoolFactory.push with null for ssp, level 2 must stand on its own script and
        // fail, as level 3 with an empty posid does.
        AdPoolFactory.push("ssp", null)
        assertEquals(false, load("ssp", 2))
        assertEquals(false, load("ssp", 3))
        // Kuaishou has not started: no answer comes before the timeout.
        KsAdSDK::class.java.getDeclaredField("loadManager").apply { isAccessible = true }.set(null, null)
        assertEquals(false, load("slow", 1))
        // A Script built from a name alone has no content to load, so loadLevel returns false.
        assertEquals(false, LevelAdLoader(Script("ssp"), "ssp").loadLevel("s", 0))
    }

    @Test fun showInfoAdFillsEachSspsContainer() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup()
        // ks level 1 has an empty posid but level 2 has one, so ks is expected to show; none has
        // only an empty posid, and unknown has no script at all.
        AdManager.init(RuntimeEnvironment.getApplication(), """{"apps":{"gdt":{"appId":"1"},"kuaishou":{"appId":"2"}},"scripts":[
            ${script(link, 1, "link")}, ${script("""{"posid":"g1","adtype":3}""", 1, "gdt")},
            ${script("""{"posid":"","adtype":20}""", 1, "ks")}, ${script("""{"posid":"7","adtype":20}""", 2, "ks")},
            ${script("""{"posid":"","adtype":3}""", 1, "none")}]}""")
        val events = mutableListOf<String>()
        val screen = LinearLayout(activity.get()).also { activity.get().setContentView(it) }
        val containers = listOf("link", "gdt", "ks", "none", "unknown").map { ssp ->
            FrameLayout(activity.get()).also {
                screen.addView(it)
                AdManager.showInfoAd(activity.get(), ssp, it, object : AdManager.OuterAdCallback() {
                    override fun onAdShow() { events += "$ssp show" }
                    override fun onNoAD() { events += "$ssp none" }
                    override fun onAdViewEmpty() { events += "$ssp empty" }
                })
            }
        }
        // Waits off the main thread until one callback per container has arrived; the order across
        // ssps is not fixed, so the check uses a set.
        offMain { while (events.size < 5) Thread.sleep(10) }
        assertEquals(setOf("link show", "gdt show", "ks show", "none none", "unknown empty"), events.toSet())
        // Only ssps that showed an ad leave a child in their container; none and unknown stay
        // empty.
        assertEquals(listOf(1, 1, 1, 0, 0), containers.map { it.childCount })
        // Destroying the activity must take the link ad out of its container.
        activity.destroy()
        assertEquals(0, containers[0].childCount)
    }
}
