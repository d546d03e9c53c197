/*
 * Drives the core ad layer under Robolectric: link ads shown in a container or in an insert
 * dialog, the numbers adState reports through a view's life, the hand-off of a preloaded ad
 * through AdViewFactory.request, ADMA.getAdInfo's choice by code, and script lookup in
 * AdConfigManager. Each test calls startAds first, which sets the application on AdViewFactory,
 * initialises AdConfigManager from the scripts it is given and attaches a fresh container to a
 * resumed activity. Events are recorded through the events() listener and compared as ordered
 * lists.
 */
package selviria.ad

import ad.ac.a.d.ADMA
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import base.AdView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import selviria.ad.base.BaseAd
import selviria.ad.data.AdConfig
import selviria.ad.data.PreloadAd
import selviria.ad.link.LinkAd
import selviria.ad.link.LinkBigImageAd
import selviria.ad.link.LinkIconAd
import selviria.ad.link.LinkInterstitialAd
import selviria.ad.link.ZkRewardVideoAd
import selviria.ad.producer.AdProducer
import selviria.ad.repository.AdConfigManager

class SdkAd(private val b: Any?)

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    /**
     * Material for every link ad here: an image with size "200*100", the target link and a video
     * url; each click test expects the link to be opened.
     */
    private val link = """{"posid":"p1","adtype":13,"imageUrl":"http://127.0.0.1:1/a.png","imageSize":"200*100","link":"https://example.org/x","videoUrl":"http://127.0.0.1:1/v.mp4"}"""

    /**
     * Reads the application's next started activity, so each call consumes one intent and must
     * follow exactly one click.
     */
    private fun clickOpensTheLink() =
        assertEquals(Intent.ACTION_VIEW to "https://example.org/x", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let { it.action to it.dataString })

    @Test fun linkAdsShowInTheirContainerAndReportTheirEvents() {
        // A new container and config are made for each view, so the child counts checked below
        // start from zero every round.
        for (view in listOf(LinkAd(), LinkBigImageAd(), LinkIconAd(), ZkRewardVideoAd())) {
            val container = startAds(script(link))
            val events = view.events()
            // loadAD before the ad, then after it.
            view.loadAD(container, true)
            // Because loadAD came first, requestAd alone must put the view into the container,
            // with no looper idle in between.
            view.requestAd("p1", "ssp", 1)
            assertEquals(1, container.childCount)
            container.getChildAt(0).performClick()
            clickOpensTheLink()
            // Only the reward video plays a VideoView; completing it adds complete and reward
            // between click and close.
            if (view is ZkRewardVideoAd) shadowOf(container.getChildAt(0) as VideoView).onCompletionListener.onCompletion(null)
            // destroy must both report close and take the view out of the container, as the two
            // assertions below check.
            view.destroy()
            val video = if (view is ZkRewardVideoAd) listOf("complete", "reward") else listOf()
            assertEquals(listOf("load", "show", "click") + video + "close", events)
            assertEquals(0, container.childCount)
        }
    }

    @Test fun linkInterstitialShowsAsInsertDialog() {
        val container = startAds(script(link))
        val view = LinkInterstitialAd()
        val events = view.events()
        // requestAd returns the view, so loadAD chains on it; the dialog only exists once the main
        // looper has idled.
        view.requestAd("p1", "ssp", 1).loadAD(container, true)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<ImageView>(com.jl.module_camera.R.id.ad_large_img).performClick()
        clickOpensTheLink()
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("load", "show", "click", "close"), events)
    }

    @Test fun baseAdStateFollowsItsCallbacks() {
        // The level 2 script has a posid but no image or link, so a request at level 2 can only
        // fail.
        val container = startAds(script(link), script("""{"posid":"p2","adtype":13}""", 2))
        val failed = LinkAd()
        failed.requestAd("p2", "ssp", 2)
        // The states asserted here are 0 before any request, 1 after a failed one, 2 once shown
        // and 3 after destroy.
        assertEquals(1, failed.adState())
        assertEquals(-404 to "link ad without material", failed.errorCode to failed.errorMessage)
        val loaded = LinkAd()
        assertEquals(0, loaded.adState())
        loaded.requestAd("p1", "ssp", 1).loadAD(container, true)
        assertEquals(2, loaded.adState())
        loaded.destroy()
        assertEquals(3, loaded.adState())
    }

    @Test fun preloadedAdIsHandedToApplyPreloadAdOnce() {
        startAds()
        val config = AdConfig(posid = "pre")
        // Two ads are announced for the same config, yet the second request below finds nothing
        // left to take.
        AdProducer().apply { load(config); notifyLoaded("first"); notifyLoaded("second") }
        val taken = mutableListOf<Any?>()
        val view = object : BaseAd() {
            override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView = apply { taken += "request $posId" }
            // applyPreloadAd must receive the very AdConfig instance the producer loaded, not a
            // copy.
            override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView = apply { taken += preloadAd.ad; assertSame(config, preloadAd.adConfig) }
        }
        // The first request gets the preloaded ad through applyPreloadAd; the second falls back to
        // requestAd with the config's posid.
        AdViewFactory.request(view, config, "ssp", 1)
        AdViewFactory.request(view, config, "ssp", 1)
        assertEquals(listOf("first", "request pre"), taken)
    }

    @Test fun adInfoChoosesFactoryAndKindByCode() {
        // Under code 601 the payload's tit becomes the info's t; the same payload gives an empty
        // string under codes 300 and 901.
        val baidu = SdkAd(JSONObject("""{"qk":"q","id":"1","tit":"Baidu"}"""))
        assertEquals("Baidu", JSONObject(ADMA.getAdInfo(baidu, 601)).getString("t"))
        val tt = SdkAd(JSONObject("""{"interaction_type":4,"title":"T","image":{"url":"I"},"video":{"cover_url":"C"}}"""))
        // The splash takes the image, the reward video the video's cover.
        assertEquals("I", JSONObject(ADMA.getAdInfo(tt, 300)).getString("i"))
        assertEquals("C", JSONObject(ADMA.getAdInfo(tt, 301)).getString("i"))
        assertEquals("", ADMA.getAdInfo(baidu, 300))
        assertEquals("", ADMA.getAdInfo(baidu, 901))
    }

    @Test fun scriptsAreFoundBySspAndLevel() {
        // Two scripts share ssp and differ in level, two share level 1 and differ in ssp, so a
        // lookup has to match both.
        startAds(script(link), script("""{"posid":"p2"}""", 2), script("""{"posid":"p3"}""", 1, "other"))
        assertEquals("p2", AdConfigManager.getScript("ssp", 2)?.contentObj?.posid)
        assertEquals("p3", AdConfigManager.getScript("other", 1)?.contentObj?.posid)
        assertNull(AdConfigManager.getScript("ssp", 3))
        assertNull(AdConfigManager.getScript("none", 1))
    }
}
