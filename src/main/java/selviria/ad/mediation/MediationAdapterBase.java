package selviria.ad.mediation;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import selviria.ad.core.BaseAdView;
import selviria.ad.mediation2.MediationParams;

abstract public class MediationAdapterBase extends BaseAdView {

  /**
   * The priority is the platform code that MediationParams maps this manager to.
   */
  public final int getMediationPriority(MediationBaseManager mediationManager) {
    return MediationParams.instance.platformCodeOfManager(mediationManager);
  }
}
