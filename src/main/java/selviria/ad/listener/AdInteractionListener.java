/*
 * Callbacks for the show, click, close and video events of a displayed ad.
 */
package selviria.ad.listener;

public interface AdInteractionListener {
    void onAdClose();
    void onAdShow();
    void onAdVideoBarClick();
    void onVideoError();
    void onVideoComplete();
}
