/*
 * Turns integer ad type codes into ad objects for the AdProvider contract: createAdView builds a
 * view, createRewardVideoAd builds a producer, and isSupported checks a code against AdTypeIds.
 * Both switches and that list name the same codes, 180, 181 and 182, so they must change together.
 */
package selviria.ad.factory2;

import selviria.ad.adapter.Type180AdView;
import selviria.ad.adapter.Type181AdView;
import selviria.ad.adapter.Type182AdView;
import selviria.ad.base.BaseAd;
import selviria.ad.core.AdProvider;
import selviria.ad.interstitial.InterstitialAdapter;
import selviria.ad.producer.AdProducer;
import selviria.ad.renderer.Type181Renderer;
import selviria.ad.renderer.Type182Renderer;

public class AdComponentFactory implements AdProvider {
    @Override
    public BaseAd createAdView(int type) {
        BaseAd ad = null;

        switch (type) {
            case 180:
                ad = new Type180AdView();
                break;
            case 182:
                ad = new Type182AdView();
                break;
            case 181:
                ad = new Type181AdView();
                break;
            // Any other code leaves ad null, and null is returned.
            default:
                break;
        }
        return ad;
    }

    @Override
    public boolean isSupported(int type) {
        // A linear search, so the order of codes in the array does not change the result.
        int[] types = AdTypeIds.supportedTypes();
        boolean result = false;
        for (int typeID : types) {
            if (typeID == type) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 广告渲染器
     */
    @Override
    public AdProducer createRewardVideoAd(int type) {
        AdProducer r = null;
        switch (type) {
            case 180:
                // Code 180 gets the interstitial adapter, unlike 181 and 182, which get renderer
                // classes.
                r = new InterstitialAdapter();
                break;
            case 181:
                r = new Type181Renderer();
                break;
            case 182:
                r = new Type182Renderer();
                break;
            default:
                break;
        }
        return r;
    }
}
