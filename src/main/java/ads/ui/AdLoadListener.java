/*
 * Callbacks for ad load events, each reported per placement id.
 */
package ads.ui;

public interface AdLoadListener {

  public void onLoaded(CachedAd ad);

  public void onImpression(String placementId);

  public void onClicked(String placementId);

  public void onError(String placementId, int errorCode, String errorMessage);

}
