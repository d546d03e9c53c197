package selviria.ad.base;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import base.AdView;
import com.android.sdk.lib.common.BaseActivity;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import selviria.ad.AdViewFactory;
import selviria.ad.data.AdConfig;
import selviria.ad.data.PreloadAd;
import selviria.ad.data.Script;
import selviria.ad.repository.AdConfigManager;

/**
 * The base of every ad view: it requests an ad or takes a preloaded one, shows it in a container,
 * and records each event before handing it to whoever shows the ad.
 */
public abstract class BaseAd implements AdView {

    /**
     * Told of each event after the base has recorded it: load, error, show, click, close, reward,
     * complete, end and skip.
     */
    public interface Listener {
        void onAdEvent(BaseAd ad, String event);
    }

    /** 0 loading, 1 failed, 2 loaded, 3 destroyed. */
    public int adState = 0;
    /** Set when the ad came from the preload cache. */
    public boolean isCached = false;
    /** True until an ad has come. */
    public boolean iad = true;
    public Listener listener;

    private String posId;
    private String sspName;
    private int fromLevel;
    private int adType;
    private String requestId;
    private Script script;
    private ViewGroup container;
    private String adInfo;
    private Integer errorCode;
    private String errorMessage;

    private final Function0<Unit> loadCallback = event("load");
    private final Function0<Unit> errorCallback = event("error");
    private final Function0<Unit> showCallback = event("show");
    private final Function0<Unit> clickCallback = event("click");
    private final Function0<Unit> closeCallback = event("close");
    private final Function0<Unit> rewardCallback = event("reward");
    private final Function0<Unit> videoCompleteCallback = event("complete");
    private final Function0<Unit> videoEndCallback = event("end");
    private final Function0<Unit> videoSkipCallback = event("skip");

    private Function0<Unit> event(String name) {
        return () -> {
            if (name.equals("load")) adState = 2;
            if (name.equals("error")) adState = 1;
            if (listener != null) listener.onAdEvent(this, name);
            return Unit.INSTANCE;
        };
    }

    public abstract AdView requestAd(String posId, String sspName, int fromLevel);

    public abstract AdView applyPreloadAd(PreloadAd preloadAd, String posId, int fromLevel);

    /**
     * Records the request and the ssp's script for that level.
     */
    public AdView create(String posId, String sspName, int fromLevel) {
        this.posId = posId;
        this.sspName = sspName;
        this.fromLevel = fromLevel;
        script = AdConfigManager.INSTANCE.getScript(sspName, fromLevel);
        return this;
    }

    @Override
    public void loadAD(ViewGroup container, boolean show) {
        this.container = container;
    }

    @Override
    public void destroy() {
        adState = 3;
    }

    @Override
    public void resume() {
    }

    public int adState() {
        return adState;
    }

    /** The activity a full-screen ad shows over: the container's, else the current one. */
    public Activity activity() {
        return container != null && container.getContext() instanceof Activity
                ? (Activity) container.getContext() : BaseActivity.Companion.getContext();
    }

    /** The preload was not of this view's kind: the view fails, so the next level is tried. */
    public void error() {
        errorCode = -404;
        errorMessage = "preloaded ad of another kind";
        errorCallback.invoke();
    }

    /**
     * A preloaded ad of the view's kind is taken as loaded from the cache; one of another kind
     * fails the view and gives null.
     */
    public <T> T takePreload(PreloadAd preloadAd, Class<T> type) {
        if (!type.isInstance(preloadAd.getAd())) {
            error();
            return null;
        }
        adState = 2;
        isCached = true;
        return type.cast(preloadAd.getAd());
    }

    /** The size in dp that an express ad is asked for: the screen's width, any height. */
    public Pair<Float, Float> getBannerSize(Resources dm) {
        return new Pair<>(dm.getDisplayMetrics().widthPixels / dm.getDisplayMetrics().density, 0f);
    }

    public float expressWidth() {
        return getBannerSize(AdViewFactory.app.getResources()).getFirst();
    }

    public float expressHeight() {
        return getBannerSize(AdViewFactory.app.getResources()).getSecond();
    }

    /** Makes the container visible for the ad. */
    public void start(ViewGroup container) {
        container.setVisibility(View.VISIBLE);
    }

    /** The data an exposure report of this config carries. */
    public String getReportType(AdConfig config) {
        return config.getReportData();
    }

    public Function0<Unit> getLoadCallback() { return loadCallback; }
    public Function0<Unit> getErrorCallback() { return errorCallback; }
    public Function0<Unit> getShowCallback() { return showCallback; }
    public Function0<Unit> getClickCallback() { return clickCallback; }
    public Function0<Unit> getCloseCallback() { return closeCallback; }
    public Function0<Unit> getRewardCallback() { return rewardCallback; }
    public Function0<Unit> getVideoCompleteCallback() { return videoCompleteCallback; }
    public Function0<Unit> getVideoEndCallback() { return videoEndCallback; }
    public Function0<Unit> getVideoSkipCallback() { return videoSkipCallback; }

    public String getPosId() { return posId; }
    public String getSspName() { return sspName; }
    public int getFromLevel() { return fromLevel; }
    public Script getScript() { return script; }
    public int getAdType() { return adType; }
    public void setAdType(int adType) { this.adType = adType; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public ViewGroup getContainer() { return container; }
    public void setContainer(ViewGroup container) { this.container = container; }
    public String getAdInfo() { return adInfo; }
    public void setAdInfo(String adInfo) { this.adInfo = adInfo; }
    public Integer getErrorCode() { return errorCode; }
    public void setErrorCode(Integer errorCode) { this.errorCode = errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
}
