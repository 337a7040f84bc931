package com.google.firebase.heartbeatinfo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;

/** Decides which heart beats are due by recording them in {@link HeartBeatInfoStorage}. */
public class DefaultHeartBeatInfo implements HeartBeatInfo {

  private com.google.firebase.inject.Provider<HeartBeatInfoStorage> storageProvider;

  DefaultHeartBeatInfo(Context context) {
    this(new Lazy<>(HeartBeatInfoStorageProvider.of(context)));
  }

  @VisibleForTesting
  DefaultHeartBeatInfo(com.google.firebase.inject.Provider<HeartBeatInfoStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @NonNull
  public static Component<HeartBeatInfo> component() {
    return Component.builder(HeartBeatInfo.class)
        .add(Dependency.required(Context.class))
        .factory(DefaultHeartBeatInfoFactory.getInstance())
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
  public HeartBeat getHeartBeatCode(@NonNull String heartBeatTag) {
    // One timestamp for both records, so the tag and global entries are stored with the same
    // instant.
    long currentTimeMillis = System.currentTimeMillis();
    // Both records are always attempted, tag first, then global; neither result skips the other.
    boolean isTagRecorded =
        storageProvider.get().shouldSendSdkHeartBeat(heartBeatTag, currentTimeMillis);
    boolean isGlobalRecorded = storageProvider.get().shouldSendGlobalHeartBeat(currentTimeMillis);
    // Both due gives COMBINED; otherwise the global result is checked before the tag result.
    if (isTagRecorded && isGlobalRecorded) {
      return HeartBeat.COMBINED;
    } else if (isGlobalRecorded) {
      return HeartBeat.GLOBAL;
    } else if (isTagRecorded) {
      return HeartBeat.SDK;
    }
    return HeartBeat.NONE;
  }
}
