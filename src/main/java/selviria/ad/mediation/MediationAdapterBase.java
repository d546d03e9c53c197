/*
 * Base for mediation adapters; it adds a priority lookup to BaseAd.
 */
package selviria.ad.mediation;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import selviria.ad.base.BaseAd;
import selviria.ad.mediation2.MediationParams;

abstract public class MediationAdapterBase extends BaseAd {

  /**
   * Priority is the platform code that MediationParams reports for the given manager.
   */
  public final int getMediationPriority(MediationBaseManager mediationManager) {
    return MediationParams.INSTANCE.platformCodeOfManager(mediationManager);
  }
}
