/*
 * Supplies the codes isSupported searches, as a new array on each call.
 */
package selviria.ad.factory2;

public class AdTypeIds {
    public static int[] supportedTypes() {
        return new int[]{180,182,181};
    }

}
