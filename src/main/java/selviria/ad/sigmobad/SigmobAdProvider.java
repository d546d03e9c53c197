/*
 * Plugs Sigmob into the ad provider interface and serves only type 161. It builds views and
 * loaders for that type.
 */
package selviria.ad.sigmobad;

import selviria.ad.core.AdProvider;
import selviria.ad.base.BaseAd;
import selviria.ad.producer.AdProducer;
import selviria.ad.sigmob.SigmobInit;
import selviria.ad.sigmobreward.SigmobRewardVideoLoader;
import selviria.ad.sigmobview.SigmobRewardVideoView;

public class SigmobAdProvider implements AdProvider {

  public SigmobAdProvider() {
  }

  @Override
  public boolean isSupported(int type) {
    // If the Sigmob SDK reports no support, every type is refused, even 161.
    if (!SigmobInit.support()) return false;
    // Matches against the list in SigmobTypes, which holds only 161.
    for (int i : SigmobTypes.supportedTypes()) {
      if (i == type) return true;
    }
    return false;
  }

  @Override
  public BaseAd createAdView(int type) {
    // Unlike isSupported, this does not check SigmobInit, and it returns null for any type other
    // than 161.
    return type == 161 ? new SigmobRewardVideoView() : null;
  }

  @Override
  public AdProducer createRewardVideoAd(int type) {
    return type == 161 ? new SigmobRewardVideoLoader() : null;
  }
}
