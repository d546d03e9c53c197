/*
 * Loads a Sigmob rewarded video without showing it and reports the outcome through AdProducer's
 * notify methods. The listener is attached before loadAd so that no load result is missed.
 */
package selviria.ad.sigmobreward;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import selviria.ad.data.AdConfig;
import selviria.ad.producer.AdProducer;

public class SigmobRewardVideoLoader extends AdProducer {

  @Override
  public void load(AdConfig config) {
    // Lets AdProducer record the config before the request starts.
    super.load(config);
    // The request uses the config's position id.
    WindRewardAdRequest request = new WindRewardAdRequest(config.getPosid(), "", null);

    WindRewardVideoAd ad = new WindRewardVideoAd(request);
    ad.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
      // On success, the loaded WindRewardVideoAd object itself is handed on, so a caller can show
      // it later, for example through a view's preload path.
      @Override
      public void onRewardAdLoadSuccess(String s) {
        // 激励视频广告加载成功
        notifyLoaded(ad);
      }

      // A cache failure is reported with the fixed code -404 and a fixed message, since the SDK
      // passes no error object here.
      @Override
      public void onRewardAdPreLoadFail(String s) {
        // 激励视频广告缓存失败
        notifyError(-404, "onVideoAdPreLoadFail");
      }

      // The reward, playback, click and close events send nothing from this loader; they matter
      // only once the ad is shown through a view.
      @Override
      public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
        // 激励视频广告播放过程中达到激励条件
      }

      @Override
      public void onRewardAdPlayStart(String s) {
        // 激励视频开始播放
      }

      @Override
      public void onRewardAdPlayEnd(String s) {
        // 激励视频播放完毕
      }

      // Both play and load errors forward the SDK's own code and message.
      @Override
      public void onRewardAdPlayError(WindAdError error, String s) {
        notifyError(error.getErrorCode(), error.getMessage());
      }

      @Override
      public void onRewardAdClicked(String s) {
        // 激励视频被点击
      }

      @Override
      public void onRewardAdClosed(String s) {
        // 激励视频被关闭
      }

      @Override
      public void onRewardAdPreLoadSuccess(String s) {
      }

      @Override
      public void onRewardAdLoadError(WindAdError error, String s) {
        notifyError(error.getErrorCode(), error.getMessage());
      }
    });
    // 加载激励视频广告（广告位ID)
    ad.loadAd();
  }
}
