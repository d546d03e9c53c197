/*
 * Starts the Sigmob ad SDK with an app id and key. A controller supplies device identifiers from
 * this app's own sources.
 */
package selviria.ad.sigmobad;

import android.content.Context;
import android.location.Location;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;

import selviria.ad.core.AdGlobals;
import selviria.ad.util.DeviceInfo;

public class SigmobSdk {

  /**
   * Builds the options, attaches the controller, then starts the shared SDK instance with them.
   */
  static public void init(Context context, String appId, String appKey) {
    // 获取广告实例
    WindAds ads = WindAds.sharedAds();

    // 配置参数
    WindAdOptions options = new WindAdOptions(appId, appKey);
    // 设置设备信息控制，IMEI 和 OAID 由本地提供
    options.setCustomController(new WindCustomController() {

      // Location, phone-state and Android-id permissions and values all keep the SDK's default
      // behaviour.
      @Override
      public boolean isCanUseLocation() {
        return super.isCanUseLocation();
      }

      @Override
      public Location getLocation() {
        return super.getLocation();
      }

      @Override
      public boolean isCanUsePhoneState() {
        return super.isCanUsePhoneState();
      }

      // The IMEI comes from DeviceInfo rather than the SDK's own lookup.
      @Override
      public String getDevImei() {
        return DeviceInfo.getImei();
      }

      @Override
      public boolean isCanUseAndroidId() {
        return super.isCanUseAndroidId();
      }

      @Override
      public String getAndroidId() {
        return super.getAndroidId();
      }

      // The OAID is read from the app-wide device ids in AdGlobals.
      @Override
      public String getDevOaid() {
        return AdGlobals.deviceIds.getOaid();
      }

    });

    // The controller is attached before this call, so the options the SDK starts with already
    // carry it.
    ads.startWithOptions(context, options);
  }
}
