/*
 * Maps an integer ad type id to a new ad view object for the matching ad network and format. Each
 * id is tested in turn against AdTypeId values, and many formats accept either of two ids. Ids
 * that no branch matches go to AdRegistry, so other providers can supply views without changes
 * here. Each call builds a fresh object, so callers never share a view.
 */
package selviria.ad.factory;

import base.AdView;

import selviria.ad.baidu.BaiduRewardAd;
import selviria.ad.baiduads.BaiduExpressInterstitialAd;
import selviria.ad.baiduads.BaiduFeedAd;
import selviria.ad.baiduads.BaiduInterstitialAd;
import selviria.ad.baiduads.BaiduInterstitialAd2;
import selviria.ad.baiduads.BaiduSplashAd;
import selviria.ad.core.AdTypeId;
import selviria.ad.core.registry.AdRegistry;
import selviria.ad.gdt.GdtBannerAd;
import selviria.ad.gdt.GdtInterstitialAd;
import selviria.ad.gdt.GdtNativeAd;
import selviria.ad.gdt.GdtRewardVideoAd;
import selviria.ad.gdt.GdtSplashAd;
import selviria.ad.gdt.GdtTemplateAd;
import selviria.ad.kuaishou.KsDrawAd;
import selviria.ad.kuaishou.KsFeedAdProxy;
import selviria.ad.kuaishou.KsInterstitialAd;
import selviria.ad.kuaishou.KsRewardVideoAd;
import selviria.ad.kuaishou.KsSelfRenderAd;
import selviria.ad.kuaishou.KsSplashAdProxy;
import selviria.ad.link.LinkAd;
import selviria.ad.link.LinkBigImageAd;
import selviria.ad.link.LinkIconAd;
import selviria.ad.link.LinkInterstitialAd;
import selviria.ad.link.ZkRewardVideoAd;
import selviria.ad.reward.RewardVideoLoader;
import selviria.ad.reward.SplashAd;
import selviria.ad.reward.TTBannerAd;
import selviria.ad.reward.TTFullScreenAd;
import selviria.ad.reward.TtDrawAd;
import selviria.ad.reward.TtInterstitialAd;
import selviria.ad.reward.TtInterstitialV2Ad;
import selviria.ad.reward.TtTemplateAd;

/**
 * Stateless; the shared instance below is the usual way in, and the private state it would need
 * does not exist.
 */
final public class AdViewFactory2 {

  /**
   * One eagerly created instance reused by all callers.
   */
  public static final AdViewFactory2 instance = new AdViewFactory2();

  /**
   * Returns a new view for known ids, otherwise whatever AdRegistry.createAdView returns for
   * adType.
   */
  public final AdView createAdView(int adType) {
    // Branches are checked top to bottom and the first match wins, so if two AdTypeId entries ever
    // shared an id, the earlier branch would take it. Some formats share a class: KS_Ad and
    // KS_Template both give KsFeedAdProxy, both GDT interstitial variants give GdtInterstitialAd,
    // and both GDT self-render ids give GdtNativeAd. For example, an id equal to KS_TEMPLATE_NEW
    // skips the first eleven tests and returns a KsFeedAdProxy.
    return (adType == AdTypeId.GDT_Template.getId() || adType == AdTypeId.GDT_TEMPLATE_TYPE.getId()) ? new GdtTemplateAd()
      : (adType == AdTypeId.GDT_Splash.getId() || adType == AdTypeId.GDT_SPLASH_TYPE.getId()) ? new GdtSplashAd()
      : (adType == AdTypeId.GDT_Reward_Video.getId() || adType == AdTypeId.GDT_REWARD_TYPE.getId()) ? new GdtRewardVideoAd()
      : (adType == AdTypeId.TT_Splash.getId() || adType == AdTypeId.TT_SPLASH_TYPE.getId()) ? new SplashAd()
      : (adType == AdTypeId.TT_Reward_Video.getId() || adType == AdTypeId.TT_REWARD_TYPE.getId()) ? new RewardVideoLoader()
      : (adType == AdTypeId.TT_Template.getId() || adType == AdTypeId.TT_TEMPLATE_TYPE.getId()) ? new TtTemplateAd()
      : (adType == AdTypeId.Link_Ad.getId()) ? new LinkAd()
      : (adType == AdTypeId.Link_INTERSTITIAL_Ad.getId()) ? new LinkInterstitialAd()
      : (adType == AdTypeId.Link_Big_Image_Ad.getId()) ? new LinkBigImageAd()
      : (adType == AdTypeId.KS_Ad.getId() || adType == AdTypeId.KS_AD_NEW.getId()) ? new KsFeedAdProxy()
      : (adType == AdTypeId.KS_Reward_Video.getId() || adType == AdTypeId.KS_REWARD_VIDEO_NEW.getId()) ? new KsRewardVideoAd()
      : (adType == AdTypeId.KS_Template.getId() || adType == AdTypeId.KS_TEMPLATE_NEW.getId()) ? new KsFeedAdProxy()
      : (adType == AdTypeId.ZK_Reward_Video.getId()) ? new ZkRewardVideoAd()
      : (adType == AdTypeId.TT_FullScreen_Video.getId() || adType == AdTypeId.TT_FULLSCREEN_TYPE.getId()) ? new TTFullScreenAd()
      : (adType == AdTypeId.GDT_Interstitial_AD.getId() || adType == AdTypeId.GDT_INTERSTITIAL_TYPE.getId()) ? new GdtInterstitialAd()
      : (adType == AdTypeId.GDT_INTERSTITIAL_V2_TYPE.getId()) ? new GdtInterstitialAd()
      : (adType == AdTypeId.TT_INTERSTITIAL_AD.getId() || adType == AdTypeId.TT_INTERSTITIAL_TYPE.getId()) ? new TtInterstitialAd()
      : (adType == AdTypeId.TT_INTERSTITIAL_V2_TYPE.getId()) ? new TtInterstitialV2Ad()
      : (adType == AdTypeId.TT_BANNER_AD.getId() || adType == AdTypeId.TT_BANNER_TYPE.getId()) ? new TTBannerAd()
      : (adType == AdTypeId.TT_DRAW_TYPE.getId()) ? new TtDrawAd()
      : (adType == AdTypeId.GDT_BANNER_AD.getId() || adType == AdTypeId.GDT_BANNER_TYPE.getId()) ? new GdtBannerAd()
      : (adType == AdTypeId.LINK_ICON_AD.getId()) ? new LinkIconAd()
      : (adType == AdTypeId.GDT_SELF_RENDER.getId()) ? new GdtNativeAd()
      : (adType == AdTypeId.GDT_SELF_RENDER_NEW.getId()) ? new GdtNativeAd()
      : (adType == AdTypeId.KS_SELF_RENDER_NEW.getId() || adType == AdTypeId.KS_SELF_RENDER_NEW_2.getId()) ? new KsSelfRenderAd()
      : (adType == AdTypeId.KS_SPLASH_AD.getId() || adType == AdTypeId.KS_SPLASH_AD_NEW.getId()) ? new KsSplashAdProxy()
      : (adType == AdTypeId.KS_INTERSTITIAL.getId()) ? new KsInterstitialAd()
      : (adType == AdTypeId.KS_DRAW_TYPE.getId()) ? new KsDrawAd()
          : (adType == AdTypeId.BAIDU_SPLASH_AD.getId()) ? new BaiduSplashAd()
          : (adType == AdTypeId.BAIDU_REWARD_VIDEO_AD.getId()) ? new BaiduRewardAd()
          : (adType == AdTypeId.BAIDU_INTERSTITIAL_AD.getId()) ? new BaiduInterstitialAd()
          : (adType == AdTypeId.BAIDU_INTERSTITIAL_AD_2.getId()) ? new BaiduInterstitialAd2()
          : (adType == AdTypeId.BAIDU_EXPRESS_INTERSTITIAL_AD.getId()) ? new BaiduExpressInterstitialAd()
          : (adType == AdTypeId.BAIDU_FEED_AD.getId()) ? new BaiduFeedAd()
      : AdRegistry.createAdView(adType);
  }
}
