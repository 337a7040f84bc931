package com.google.firebase.heartbeatinfo;

import androidx.annotation.NonNull;

/** Heart beat info for an SDK tag and the global heart beat. */
public interface HeartBeatInfo {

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
  public enum HeartBeat {
    /**
     * SDK is 1 and GLOBAL is 2, so COMBINED is 3, their sum.
     */
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int code;

    HeartBeat(int code) {
      this.code = code;
    }

    /**
     * Returns the number given to the constant, e.g. 3 for COMBINED and 0 for NONE.
     */
    public int getCode() {
      return code;
    }
  }

  /**
   * Indicates whether the SDK and global heart beat are ready to send or not.
   *
   * @param sdkName tag of the sdk calling this API.
   */
  @NonNull
  HeartBeat getHeartBeatCode(@NonNull String sdkName);
}
