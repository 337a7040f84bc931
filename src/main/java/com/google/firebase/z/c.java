package com.google.firebase.z;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;

/** Decides which heart beats are due by recording them in {@link e_2}. */
public class c implements d_2 {

  private com.google.firebase.inject.Provider<e_2> provider;

  c(Context context) {
    this(new Lazy<>(com.google.firebase.z.a.a(context)));
  }

  @VisibleForTesting
  c(com.google.firebase.inject.Provider<e_2> provider) {
    this.provider = provider;
  }

  @NonNull
  public static Component<d_2> b() {
    return Component.builder(d_2.class)
        .add(Dependency.required(Context.class))
        .factory(b.b())
        .build();
  }

  /**
   * Records the heart beat for the given tag and the global heart beat, each only if a day has
   * passed since its last recorded one, and reports which of them were recorded.
   *
   * @param heartBeatTag the tag which tries to record the heart beat
   */
  @Override
  @NonNull
  public d_2.a a(@NonNull String heartBeatTag) {
    // One timestamp for both records, so the tag and global entries are stored with the same
    // instant.
    long currentTimeMillis = System.currentTimeMillis();
    // Both records are always attempted, tag first, then global; neither result skips the other.
    boolean isTagRecorded = provider.get().c(heartBeatTag, currentTimeMillis);
    boolean wasPreviousRecorded = provider.get().b(currentTimeMillis);
    // Both due gives COMBINED; otherwise the global result is checked before the tag result.
    if (isTagRecorded && wasPreviousRecorded) {
      return d_2.a.COMBINED;
    } else if (wasPreviousRecorded) {
      return d_2.a.GLOBAL;
    } else if (isTagRecorded) {
      return d_2.a.SDK;
    }
    return d_2.a.NONE;
  }
}
