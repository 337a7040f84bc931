package ads.ui;

public abstract class AdNetworkLoader {
  /**
   * Load unload ads, if impressed, mark as read without load new
   */
  public abstract boolean tryLoadAd(int position, AdLoadListener listener);

  /**
   * Load Ad, if no ad available, try load new from ad networks
   *
   */
  public abstract void loadAd(int position, AdLoadListener listener);

  /**
   * If this listener is loading
   *
   */
  public abstract boolean isLoading(int position);

  /**
   * If has unload items, return true
   *
   */
  public abstract boolean isCached(int position);

  /**
   * Subclass hook to request one placement; results go to the given listener.
   */
  protected abstract void onLoadRequest(String placementId, AdLoadListener listener);
}
