package com.gl.lib_ad

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import base.AdView
import com.anythink.core.api.ATSDK
import com.kwad.sdk.api.KsAdSDK
import com.qq.e.comm.managers.GDTAdSdk
import selviria.ad.AdPoolFactory
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.loader.LevelAdLoader
import selviria.ad.repository.AdConfigManager
import selviria.ad.reward.TTAdManagerHolder
import selviria.ad.sigmobad.SigmobSdk
import java.util.UUID
import java.util.concurrent.Executors

/**
 * The start of the ad layer, and the show of an ssp's ad in a container.
 */
object AdManager {
    /** What the caller of showInfoAd is told. */
    open class OuterAdCallback {
        open fun onAdShow() {}

        /** The ssp has no script. */
        open fun onAdViewEmpty() {}

        /** No level of the ssp gave an ad. */
        open fun onNoAD() {}
    }

    // One request at a time, so that each takes the view its own levels loaded.
    private val loader = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    /** Starts each SDK that the config gives ids for, and hands the config to AdConfigManager. */
    fun init(application: Application, configJson: String) {
        AdViewFactory.app = application
        AdConfigManager.init(configJson)
        AdConfigManager.app("pangle")?.let { TTAdManagerHolder.init(application, it.appId) }
        AdConfigManager.app("gdt")?.let { GDTAdSdk.init(application, it.appId) }
        AdConfigManager.app("kuaishou")?.let { KsAdSDK.init(application, it.appId) }
        AdConfigManager.app("sigmob")?.let { SigmobSdk.init(application, it.appId, it.appKey) }
        AdConfigManager.app("topon")?.let { ATSDK.init(application, it.appId, it.appKey) }
    }

    /**
     * Loads the ssp's ad level by level off the main thread, then shows it in the container; the
     * view is destroyed with the owner.
     */
    fun showInfoAd(owner: LifecycleOwner, sspName: String, container: ViewGroup, callback: OuterAdCallback) {
        val scripts = AdConfigManager.getScripts(sspName)
        if (scripts.isEmpty()) {
            callback.onAdViewEmpty()
            return
        }
        val session = UUID.randomUUID().toString()
        loader.execute {
            val loaded = scripts.any { LevelAdLoader(it, sspName).loadLevel(session, it.level - 1) }
            val view = if (loaded) AdPoolFactory.get(sspName) else null
            AdPoolFactory.push(sspName, null)
            main.post { show(owner, view, container, callback) }
        }
    }

    private fun show(owner: LifecycleOwner, view: AdView?, container: ViewGroup, callback: OuterAdCallback) {
        if (view == null || owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            view?.destroy()
            callback.onNoAD()
            return
        }
        if (view is BaseAd) {
            val previous = view.listener
            view.listener = BaseAd.Listener { ad, event ->
                previous?.onAdEvent(ad, event)
                if (event == "show") callback.onAdShow()
            }
        }
        view.loadAD(container, true)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) view.destroy()
        })
    }
}
