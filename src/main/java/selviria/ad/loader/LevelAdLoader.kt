/*
 * Runs one tier of a layered ad fill and blocks the calling thread for up to the SSP's load
 * timeout. It first checks the SSP's pool, and an ad already there counts as success at once.
 * Otherwise it creates a view from the script's config and pushes it into the pool. It then polls
 * until the pool holds an ad, the view reaches state 1 or 3, or time runs out. True tells the
 * caller to stop at this level, and false tells it to try the next one.
 */
package selviria.ad.loader

import android.os.SystemClock
import android.util.Log

import base.AdView

import selviria.ad.AdPoolFactory
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.AdConfig
import selviria.ad.data.Script
import selviria.ad.timeout.TimeoutResolver

/**
 * 活动策略的装载策略
 *分层 填充
 */
class LevelAdLoader(val script: Script, val sspName: String) {

    /**
     * Returns false at once when the script has no contentObj.
     */
    fun loadLevel(session: String, level: Int): Boolean {
        script.contentObj?.let { contentObj: AdConfig->
            val uiName = script.strategy_id
            // level is zero-based, and the logs and createAd get the one-based value: level 0
            // becomes 1.
            val levelDp = level +1
            // Compared against elapsedRealtime differences, so it is read as milliseconds.
            val limitTime: Int = TimeoutResolver.loadTimeout(sspName)
            val pool = AdPoolFactory.get(sspName)
            if (pool != null) {
                Log.d( "adRequest", "session = $session, level = $levelDp" )
                return true
            }
            var view: AdView? = null
            // With an empty posid no view is made, so the loop can only succeed if the pool fills
            // some other way, and otherwise it ends on timeout.
            if (contentObj.posid != "") {
                view = AdViewFactory.createAd(contentObj, sspName, uiName, session, levelDp)
                Log.d( "adRequest", "$sspName$uiName $pool ，session = $session, level = $levelDp" )
            AdPoolFactory.push(sspName, view)
            }
            val startTime = SystemClock.elapsedRealtime()
            while (SystemClock.elapsedRealtime() - startTime < limitTime) {
                Log.d("adRequest", "$sspName$uiName" + " ,session = " + session + ", level = " + levelDp )
                // Success is judged by the pool and not by this view, so any ad that reaches the
                // SSP's pool ends the wait.
                val loadSuccess = (AdPoolFactory.get(sspName) != null)
                if (loadSuccess) {
                    Log.d("adRequest", "广告加载成功$sspName$uiName" + " ,session = " + session + ", level = " + levelDp + " return")
                    return true

                // 加载 失败的判断
                } else if (view is BaseAd && view.adState() == 1) {
                    Log.d("adRequest", "当前层级广告请求失败，进去下一层$sspName$uiName" + " ,session = " + session + ", level = " + levelDp )
                    return false
                } else if (view is BaseAd && view.adState() == 3) {
                    Log.d("adRequest", ""+ sspName+ uiName + " ,session = " + session + ", level = " + levelDp )
                    return false
                }
                // Polls every 100 ms, so a limitTime of 3000 gives about 30 pool checks.
                Thread.sleep(100)
            }
            Log.d("adRequest", "当前层级广告请求超时，进去下一层$sspName$uiName" + " ,session = " + session + ", level = " + levelDp )
            return false
        }
        //  次层级没有广告源
        return false
    }
}
