package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.TimeUnit;

/**
 * Stores heart beat timestamps per tag.
 *
 * <p>A heart beat is recorded only if at least a day has passed since the last recorded heart beat
 * for the same tag.
 */
class HeartBeatInfoStorage {

  // Name of the Shared Preferences storing each heart beat.
  private static final String PREFERENCES_NAME = "FirebaseAppHeartBeat";

  // Reserved tag for storing the global heart beat.
  private static final String GLOBAL_KEY = "fire-global";

  private final SharedPreferences preferences;
  /**
   * One instance per process, created by getInstance() under the class lock.
   */
  private static HeartBeatInfoStorage instance;

  private HeartBeatInfoStorage(Context context) {
    preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  @VisibleForTesting
  @RestrictTo(RestrictTo.Scope.TESTS)
  HeartBeatInfoStorage(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  /** Returns the shared instance, creating it on first use. */
  static synchronized HeartBeatInfoStorage getInstance(Context context) {
    if (instance == null) {
      instance = new HeartBeatInfoStorage(context);
    }
    return instance;
  }

  /** Records the global heart beat if it is due. */
  synchronized boolean shouldSendGlobalHeartBeat(long timestamp) {
    // Same once-per-day rule under the reserved key, so a tag equal to fire-global shares this
    // entry.
    return shouldSendSdkHeartBeat(GLOBAL_KEY, timestamp);
  }

  /**
   * Stores a heart beat for the specified tag if the request is valid.
   *
   * <p>The tag is the key in the Shared Preferences and {@code timestamp} is stored as the value.
   */
  synchronized boolean shouldSendSdkHeartBeat(String tag, long timestamp) {
    // A tag never stored before is always recorded.
    if (preferences.contains(tag)) {
      // -1 is only a fallback; contains() has already confirmed the key.
      long lastTimestamp = preferences.getLong(tag, /* defValue= */ -1);
      // Example: last at 1000, now at 86,400,999 gives a gap of 86,399,999 and returns false; one
      // millisecond later it records. A clock moved backwards gives a negative gap and also
      // returns false.
      if (timestamp - lastTimestamp < TimeUnit.DAYS.toMillis(1)) {
        return false;
      }
    }
    // apply() writes to disk in the background; later reads on this instance see the new value at
    // once.
    preferences.edit().putLong(tag, timestamp).apply();
    return true;
  }
}
