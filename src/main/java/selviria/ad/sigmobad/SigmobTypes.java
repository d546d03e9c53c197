/*
 * Lists the ad type ids that the Sigmob provider serves.
 */
package selviria.ad.sigmobad;

public class SigmobTypes {

  /**
   * Builds a new array on each call, so callers cannot change a shared list.
   */
  public static int[] supportedTypes() {
    return new int[] {
      161,
    };
  }
}
