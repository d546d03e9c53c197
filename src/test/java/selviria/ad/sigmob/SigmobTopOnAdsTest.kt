/*
 * Robolectric tests that run the Sigmob reward video view and TopOn ad types 180 to 182 from load
 * to close, and check the report parameters built from mediated fills. Each test takes its
 * container from startAds() and starts the vendor SDK before it loads anything, because the
 * assertions expect views to be registered and loads to fill only once the SDK holds an id. Events
 * are compared as ordered lists of names, so a change in callback order in an adapter fails these
 * tests. The preload cases load through a loader or renderer with an AdConfig and call idle() so
 * the load finishes. They then hand the same config to AdViewFactory.request, so the view takes
 * the preloaded ad instead of loading its own.
 */
package selviria.ad.sigmob

import android.Manifest
import android.content.Context
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import base.AdView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.interstitial.api.ATInterstitialListener
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.sigmob.windad.WindAds
import com.sigmob.windad.rewardVideo.WindRewardInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import selviria.ad.AdViewFactory
import selviria.ad.adapter.Type182AdView
import selviria.ad.base.BaseAd
import selviria.ad.core.AdGlobals
import selviria.ad.core.registry.AdRegistry
import selviria.ad.data.AdConfig
import selviria.ad.data.PreloadAd
import selviria.ad.clickAndClose
import selviria.ad.events
import selviria.ad.showAd
import selviria.ad.idle
import selviria.ad.interstitial.InterstitialAdapter
import selviria.ad.mediation.MediationAdapterBase
import selviria.ad.mediation2.MediationParams
import selviria.ad.renderer.Type181Renderer
import selviria.ad.renderer.Type182Renderer
import selviria.ad.sigmobad.SigmobSdk
import selviria.ad.sigmobreward.SigmobRewardVideoLoader
import selviria.ad.sigmobview.SigmobRewardVideoView
import selviria.ad.startAds

@RunWith(RobolectricTestRunner::class)
class SigmobTopOnAdsTest {
    /**
     * Defaults the position id to p1. The failure cases below pass an empty id to get a load
     * error.
     */
    private fun show(view: BaseAd, loadFirst: Boolean, container: ViewGroup, posId: String = "p1") = showAd(view, loadFirst, container, posId)


    /**
     * Reflectively clears the private context field of the Sigmob shared instance. As the next
     * assertions check, the registry then gives no view for type 161 until SigmobSdk.init runs
     * again.
     */
    private fun stopSigmob() = WindAds::class.java.getDeclaredField("context").apply { isAccessible = true }.set(WindAds.sharedAds(), null)

    @Test fun sigmobStartsWithTheDevicesIds() {
        val app = startAds().context.applicationContext
        // Grants the phone-state permission and sets a test IMEI and OAID. The assertion below
        // expects SigmobSdk.init to pass both on through the options' custom controller.
        shadowOf(AdViewFactory.app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setImei("860000000000001")
        AdGlobals.deviceIds.oaid = "oaid-1"
        stopSigmob()
        assertNull(AdRegistry.createAdView(161))
        SigmobSdk.init(app, "id", "key")
        val options = WindAds.sharedAds().options!!
        assertEquals(listOf("id", "key", "860000000000001", "oaid-1"),
            listOf(options.appId, options.appKey, options.customController!!.getDevImei(), options.customController!!.getDevOaid()))
        assertTrue(AdRegistry.createAdView(161) is SigmobRewardVideoView)
        // Type 162 stays unregistered even with Sigmob started.
        assertNull(AdRegistry.createAdView(162))
    }

    @Test fun sigmobRewardVideoShowsItsOwnOrAPreloadedAd() {
        val container = startAds()
        SigmobSdk.init(container.context, "id", "key")
        // The same flow runs with loadFirst true and false, and the event list must match in both.
        for (loadFirst in listOf(true, false)) {
            val events = show(SigmobRewardVideoView(), loadFirst, container)
            // clickAndClose() drives the click and the close and returns their event names, so the
            // expected list ends with them.
            assertEquals(listOf("load", "show", "end", "reward") + clickAndClose(), events)
        }
        val config = AdConfig("pre")
        // Preloads under position id "pre", and idle() lets that load finish before the view asks
        // for it.
        SigmobRewardVideoLoader().load(config)
        idle()
        val view = SigmobRewardVideoView()
        val events = view.events()
        // Requesting with the same config hands the view the preloaded ad, so the events start at
        // "show" with no "load".
        AdViewFactory.request(view, config, "ssp", 1)
        // Taking the preloaded ad makes the view loaded, as the tiered loader waits for.
        assertEquals(2, view.adState)
        view.loadAD(container, true)
        idle()
        assertEquals(listOf("show", "end", "reward"), events)
        // A reward that is not granted is not reported; load and cache failures are.
        view.rewardListener.onRewardAdRewarded(WindRewardInfo(false), "pre")
        // A preload failure sets errorCode to -404 and adds "error" to this view's events, as the
        // assertion two lines down shows.
        view.rewardListener.onRewardAdPreLoadFail("pre")
        assertEquals(-404, view.errorCode)
        val failed = SigmobRewardVideoView()
        // An empty position id makes the load fail: only "error" is reported and the code is
        // 600100.
        assertEquals(listOf("error"), show(failed, true, container, ""))
        assertEquals(listOf("show", "end", "reward", "error"), events)
        assertEquals(600100, failed.errorCode)
    }

    @Test fun topOnTypesLoadAndShowThroughTheRegistry() {
        val container = startAds()
        ATSDK.init(container.context, "id", "key")
        // Each view comes from the registry, so this also checks that 180, 181 and 182 are
        // registered once ATSDK has started.
        for (type in listOf(180, 181, 182)) for (loadFirst in listOf(true, false)) {
            val view = AdRegistry.createAdView(type) as BaseAd
            val events = show(view, loadFirst, container)
            // Type 182 puts its view into the container, so the test clicks and long-clicks that
            // child itself and expects click then close. The other types are closed through
            // clickAndClose().
            val after = if (type == 182) container.getChildAt(0).let { it.performClick(); it.performLongClick(); listOf("click", "close") } else clickAndClose()
            // Only the events between show and the click differ: 180 ends its video, 181 completes
            // and rewards, and 182 adds none.
            val video = mapOf(180 to listOf("end"), 181 to listOf("complete", "reward"), 182 to listOf())[type]!!
            assertEquals(listOf("load", "show") + video + after, events)
        }
        // With an empty placement id the TopOn load fails with code 4001, and the view reports
        // "error" and takes that code as its errorCode.
        assertEquals(listOf("error") to 4001, AdRegistry.createAdView(180).let { it as BaseAd; show(it, true, container, "") to it.errorCode })
    }

    @Test fun topOnRenderersPreloadForTheirViews() {
        val container = startAds()
        ATSDK.init(container.context, "id", "key")
        val forwarded = mutableListOf<String>()
        val adapter = InterstitialAdapter()
        // This listener records what the adapter forwards from the interstitial it loaded: show,
        // click and close.
        adapter.setListener(object : ATInterstitialListener {
            override fun onInterstitialAdLoaded() {}
            override fun onInterstitialAdLoadFail(error: com.anythink.core.api.AdError?) {}
            override fun onInterstitialAdShow(info: ATAdInfo?) { forwarded += "show" }
            override fun onInterstitialAdClicked(info: ATAdInfo?) { forwarded += "click" }
            override fun onInterstitialAdClose(info: ATAdInfo?) { forwarded += "close" }
            override fun onInterstitialAdVideoStart(info: ATAdInfo?) {}
            override fun onInterstitialAdVideoEnd(info: ATAdInfo?) {}
            override fun onInterstitialAdVideoError(error: com.anythink.core.api.AdError?) {}
        })
        adapter.load(AdConfig("i"))
        idle()
        // Shows the loaded interstitial directly, using startAds().context as the Activity.
        adapter.interstitial!!.show(startAds().context as android.app.Activity)
        clickAndClose()
        assertEquals(listOf("show", "click", "close"), forwarded)
        // Each renderer preloads under its own config, and the view of the matching type must then
        // show at once from that preload and report itself cached.
        for ((renderer, type) in listOf(InterstitialAdapter() to 180, Type181Renderer() to 181, Type182Renderer() to 182)) {
            val config = AdConfig("pre$type")
            renderer.load(config)
            idle()
            val view = AdRegistry.createAdView(type) as BaseAd
            val events = view.events()
            AdViewFactory.request(view, config, "ssp", 1).loadAD(container, true)
            idle()
            // The type is the assertion message, so a failure names the type.
            assertEquals("$type", listOf("show") to true, events.take(1) to view.isCached)
        }
        val wrong = Type182AdView()
        // Applying PreloadAd("other", ...) for position x leaves adState at 1, not the 2 that a
        // taken preload gives.
        wrong.applyPreloadAd(PreloadAd("other", AdConfig("x")), "x", 1)
        assertEquals(1, wrong.adState())
    }

    @Test fun mediationReportParameters() {
        // The price is ecpm times 100 as text, so 12.5 gives "1250.0". Firm 8 maps to platform
        // "3", and the network placement id becomes m_adid.
        assertEquals(mapOf("pr" to "1250.0", "m_ptfm" to "3", "m_adid" to "slot"), MediationParams.buildAtParams(ATAdInfo(8, 12.5, "slot", "s")))
        // Firm ids 15, 28 and 22 give platforms 1, 7 and 6, and an unmapped id such as 99 gives
        // -1.
        assertEquals(listOf("1", "7", "6", "-1"), listOf(15, 28, 22, 99).map { MediationParams.buildAtParams(ATAdInfo(it, 1.0, "", ""))["m_ptfm"] })
        // A null info gives price "0.0", platform -1 and an empty id, so no exception is thrown.
        assertEquals(mapOf("pr" to "0.0", "m_ptfm" to "-1", "m_adid" to ""), MediationParams.buildAtParams(null))
        val manager = MediationBaseManager(MediationAdEcpmInfo("15.5", "slot", "gdt_bidding"))
        // The mediation price is passed on as given, not scaled, so "15.5" stays "15.5".
        // gdt_bidding maps to platform 3, like TopOn firm 8.
        assertEquals(mapOf("pr" to "15.5", "m_ptfm" to "3", "m_adid" to "slot"), MediationParams.buildMediationParams(manager))
        // With no ecpm info the price is an empty string, not "0.0" as for TopOn.
        assertEquals(mapOf("pr" to "", "m_ptfm" to "-1", "m_adid" to ""), MediationParams.buildMediationParams(MediationBaseManager(null)))
        // A minimal subclass, so that getMediationPriority can be called. Both overrides just
        // return the adapter.
        val adapter = object : MediationAdapterBase() {
            override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView = this
            override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView = this
        }
        // Priority comes from the network name: pangle gives 1, ks gives 7 and mintegral gives -1.
        assertEquals(listOf(1, 7, -1), listOf("pangle", "ks", "mintegral").map { adapter.getMediationPriority(MediationBaseManager(MediationAdEcpmInfo("1", "s", it))) })
    }
}
