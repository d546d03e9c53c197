package selviria.ad.producer;

import android.content.Context;

import selviria.ad.AdViewFactory;
import selviria.ad.data.AdConfig;
import selviria.ad.data.PreloadAd;
import selviria.ad.util.AdLogger;

/**
 * Preloads an ad for a config. The loaded ad goes to AdViewFactory's preload cache, once; a
 * failure is reported once. Once finished, a producer hands nothing more on.
 */
public class AdProducer {
    protected AdConfig adConfig;
    private boolean finished = false;
    private int statusCode = 0;
    private int failCode = 0;
    private String failMessage;

    public static String tag() {
        return "AdProducer";
    }

    public void load(AdConfig config) {
        adConfig = config;
    }

    /** The context to load with when no activity is shown. */
    public Context defaultActivity() {
        return AdViewFactory.app;
    }

    public void notifyLoaded(Object ad) {
        if (finished) return;
        finished = true;
        AdViewFactory.INSTANCE.cache(new PreloadAd(ad, adConfig));
    }

    public void notifyError(int code, String msg) {
        if (finished) return;
        finished = true;
        AdLogger.INSTANCE.tag(tag()).log("preload failed " + adConfig.getPosid() + ": " + code + " " + msg);
    }

    public void finish() {
        finished = true;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setFailCodeValue(int failCode) {
        this.failCode = failCode;
    }

    public int getFailCode() {
        return failCode;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    /** The position id that the preload fills, its placement. */
    public String getPreloadPosId() {
        return adConfig.getPosid();
    }

    public int getAdType() {
        return adConfig.getAdtype();
    }

    /** What a report of the preload adds: its status and failure message. */
    public String getExtraData() {
        return "status=" + statusCode + ", msg=" + failMessage;
    }
}
