package com.google.firebase.z;

import androidx.annotation.NonNull;

/** Heart beat info for an SDK tag and the global heart beat. */
public interface d_2 {

  /**
   * The heart beat status values.
   *
   * <p><b>NONE:</b> No heart beat was recorded
   *
   * <p><b>SDK:</b> No global heart beat was recorded but sdk specific heart beat was recorded
   *
   * <p><b>GLOBAL:</b> Global heart beat was recorded but no sdk specific heart beat was recorded
   *
   * <p><b>COMBINED:</b> if both SDK and Global heart beats were recorded
   */
  public enum a {
    /**
     * SDK is 1 and GLOBAL is 2, so COMBINED is 3, their sum.
     */
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int value;

    a(int value) {
      this.value = value;
    }

    /**
     * Returns the number given to the constant, e.g. 3 for COMBINED and 0 for NONE.
     */
    public int e() {
      return value;
    }
  }

  /**
   * Indicates whether the SDK and global heart beat are ready to send or not.
   *
   * @param sdkName tag of the sdk calling this API.
   */
  @NonNull
  a a(@NonNull String sdkName);
}
