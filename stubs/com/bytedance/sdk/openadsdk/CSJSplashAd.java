// Stand-in for the Pangle (CSJ) classes this project calls; not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.StandIn;

/** The splash's view is shown once on a window; a long click on it skips it. Type 4 is a download. */
public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd csjSplashAd);
        void onSplashAdClick(CSJSplashAd csjSplashAd);
        void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType);
    }

    public interface SplashClickEyeListener {
    }

    private SplashAdListener listener;
    private final View splashView;

    public CSJSplashAd(Context context, String codeId) {
        splashView = StandIn.INSTANCE.view(context, "splash " + codeId,
                () -> { if (listener != null) listener.onSplashAdShow(this); return kotlin.Unit.INSTANCE; },
                () -> { if (listener != null) listener.onSplashAdClick(this); return kotlin.Unit.INSTANCE; },
                () -> { if (listener != null) listener.onSplashAdClose(this, 1); return kotlin.Unit.INSTANCE; });
    }

    public View getSplashView() { return splashView; }
    public int getInteractionType() { return 4; }
    public void setSplashAdListener(SplashAdListener listener) { this.listener = listener; }
    public void setDownloadListener(TTAppDownloadListener listener) {}
    public void setSplashClickEyeListener(SplashClickEyeListener listener) {}
}
