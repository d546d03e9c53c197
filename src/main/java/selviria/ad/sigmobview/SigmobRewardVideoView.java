/*
 * Shows a Sigmob rewarded video and turns SDK events into BaseAd callbacks. The ad comes either
 * from applyPreloadAd, which takes an already loaded ad, or from requestAd, which starts a fresh
 * load. loadAD shows the preloaded ad if it is ready, otherwise the requested ad. If neither is
 * ready it sets loadPending, and the load-success handler then shows rewardAd. One listener serves
 * both ads, so every event goes through the same callbacks.
 */
package selviria.ad.sigmobview;

import android.view.ViewGroup;

import base.AdView;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import selviria.ad.base.BaseAd;
import selviria.ad.data.PreloadAd;

public class SigmobRewardVideoView extends BaseAd {

  /**
   * 激励视频已经预加载好的广告。可以直接展示。
   */
  public WindRewardVideoAd preloadedAd = null;

  /**
   * 已请求展示，但广告还没准备好，加载成功后再展示
   */
  public boolean loadPending = false;

  /**
   * Set only by requestAd(); null before that.
   */
  public WindRewardVideoAd rewardAd;

  /**
   * Shared by rewardAd and any preloaded ad once loadAD rebinds it.
   */
  public final WindRewardVideoAdListener rewardListener = new WindRewardVideoAdListener() {
    @Override
    public void onRewardAdLoadSuccess(String s) {
      // 激励视频广告加载成功，如已请求展示则立即展示
      getLoadCallback().invoke();
      // Only rewardAd is shown here, never preloadedAd, because only rewardAd's load comes through
      // this path.
      if (loadPending) show(rewardAd);
    }

    // Uses the same fixed -404 code and message as the loader.
    @Override
    public void onRewardAdPreLoadFail(String s) {
      // 激励视频广告缓存失败
      setErrorCode(-404);
      setErrorMessage("onVideoAdPreLoadFail");
      getErrorCallback().invoke();
    }

    @Override
    public void onRewardAdPreLoadSuccess(String s) {

    }

    // The reward callback fires only when the SDK marks the info as rewarded.
    @Override
    public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
      // 激励视频广告播放过程中达到激励条件
      if (windRewardInfo.isReward()) {
        getRewardCallback().invoke();
      }
    }

    @Override
    public void onRewardAdPlayStart(String s) {
      getShowCallback().invoke();
    }

    @Override
    public void onRewardAdPlayEnd(String s) {
      // 激励视频播放完毕
      getVideoEndCallback().invoke();
    }

    @Override
    public void onRewardAdPlayError(WindAdError error, String s) {
    }

    @Override
    public void onRewardAdClicked(String s) {
      // 激励视频被点击
      getClickCallback().invoke();
    }

    @Override
    public void onRewardAdClosed(String s) {
      // 激励视频被关闭
      getCloseCallback().invoke();
    }

    @Override
    public void onRewardAdLoadError(WindAdError error, String s) {
      setErrorCode(error.getErrorCode());
      setErrorMessage(error.getMessage());
      getErrorCallback().invoke();
    }
  };

  /**
   * A not-ready ad is skipped silently; the caller gets no error.
   */
  public final void show(WindRewardVideoAd ad) {
      if(ad.isReady()){
        ad.show(null);
      }
  }

  @Override
  public AdView requestAd(String posId, String sspName, int fromLevel) {
    // BaseAd.create records the request details before loading starts.
    super.create(posId, sspName, fromLevel);

    WindRewardAdRequest request = new WindRewardAdRequest(posId, "", null);

    // Each call replaces rewardAd with a new ad object.
    rewardAd = new WindRewardVideoAd(request);
    rewardAd.setWindRewardVideoAdListener(rewardListener);
    // 加载激励视频广告（广告位ID)
    rewardAd.loadAd();
    return this;
  }

  @Override
  public AdView applyPreloadAd(PreloadAd preloadAd, String posId, int fromLevel) {
    // Assumes the preload came from a Sigmob loader; any other ad type fails this cast.
    preloadedAd = (WindRewardVideoAd) preloadAd.getAd();
    // The view counts as loaded and cached only when a cached ad exists.
    if (preloadedAd != null) {
      adState = 2;
      isCached = true;
    }
    return this;
  }

  /**
   * Releases both ads, since a view may hold a preloaded ad and a requested one at the same time.
   */
  @Override
  public void destroy() {
    super.destroy();
    if (preloadedAd != null) preloadedAd.destroy();
    if (rewardAd != null) rewardAd.destroy();
  }

  @Override
  public void loadAD(ViewGroup container, boolean show) {
    super.loadAD(container, show);

    // 检查预加载的RewardedVideoAd，是不是已经准备好了
    WindRewardVideoAd ad;
    // The preloaded ad wins when it is ready; its listener is switched to rewardListener so its
    // events reach this view's callbacks.
    if (preloadedAd != null && preloadedAd.isReady()) {
      ad = preloadedAd;
      preloadedAd.setWindRewardVideoAdListener(rewardListener);
    } else if (rewardAd == null || !rewardAd.isReady()) {
      // The load-success callback will show rewardAd later. If rewardAd is null, requestAd()
      // must still run before anything shows.
      loadPending = true;
      // Nothing is shown now; display waits for onRewardAdLoadSuccess.
      return;
    } else {
      ad = rewardAd;
    }

    show(ad);
  }
}
