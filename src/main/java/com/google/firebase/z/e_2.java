package com.google.firebase.z;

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
class e_2 {

  // Name of the Shared Preferences storing each heart beat.
  private static final String PREFERENCES_NAME = "FirebaseAppHeartBeat";

  // Reserved tag for storing the global heart beat.
  private static final String GLOBAL_KEY = "fire-global";

  private final SharedPreferences preferences;
  /**
   * One instance per process, created by a() under the class lock.
   */
  private static e_2 instance;

  private e_2(Context context) {
    preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  @VisibleForTesting
  @RestrictTo(RestrictTo.Scope.TESTS)
  e_2(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  /** Returns the shared instance, creating it on first use. */
  static synchronized e_2 a(Context context) {
    if (instance == null) {
      instance = new e_2(context);
    }
    return instance;
  }

  /** Records the global heart beat if it is due. */
  synchronized boolean b(long timestamp) {
    // Same once-per-day rule under the reserved key, so a tag equal to fire-global shares this
    // entry.
    return c(GLOBAL_KEY, timestamp);
  }

  /**
   * Stores a heart beat for the specified tag if the request is valid.
   *
   * <p>The tag is the key in the Shared Preferences and {@code timestamp} is stored as the value.
   */
  synchronized boolean c(String tag, long timestamp) {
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
