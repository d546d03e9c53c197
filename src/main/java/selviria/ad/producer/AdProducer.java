package selviria.ad.producer;

import selviria.ad.AdViewFactory;
import selviria.ad.data.AdConfig;
import selviria.ad.data.PreloadAd;
import selviria.ad.util.AdLogger;

/**
 * Preloads an ad for a config. The loaded ad goes to AdViewFactory's preload cache, once; a
 * failure is reported once.
 */
public class AdProducer {
    protected AdConfig adConfig;
    private boolean finished = false;

    public void load(AdConfig config) {
        adConfig = config;
    }

    public void notifyLoaded(Object ad) {
        if (finished) return;
        finished = true;
        AdViewFactory.INSTANCE.cache(new PreloadAd(ad, adConfig));
    }

    public void notifyError(int code, String msg) {
        if (finished) return;
        finished = true;
        AdLogger.INSTANCE.tag("AdProducer").log("preload failed " + adConfig.getPosid() + ": " + code + " " + msg);
    }
}
