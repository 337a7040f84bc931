package ads.ui;

public abstract class AdNetworkLoader {
  /**
   * Load unload ads, if impressed, mark as read without load new
   */
  public abstract boolean tryLoadAd(int type, AdLoadListener listener);

  /**
   * Load Ad, if no ad available, try load new from ad networks
   *
   */
  public abstract void loadAd(int type, AdLoadListener listener);

  /**
   * If this listener is loading
   *
   */
  public abstract boolean isLoading(int type);

  /**
   * If has unload items, return true
   *
   */
  public abstract boolean isCached(int type);

  /**
   * Subclass hook to request one placement; results go to the given listener.
   */
  protected abstract void onLoadRequest(String placementId, AdLoadListener listener);
}
