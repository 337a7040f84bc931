package com.google.firebase.heartbeatinfo;

import android.content.Context;

/** A provider for the {@link HeartBeatInfoStorage} that is backed by the given context. */
final class HeartBeatInfoStorageProvider
    implements com.google.firebase.inject.Provider<HeartBeatInfoStorage> {

  private final Context context;

  private HeartBeatInfoStorageProvider(Context context) {
    this.context = context;
  }

  public static com.google.firebase.inject.Provider<HeartBeatInfoStorage> of(Context context) {
    return new HeartBeatInfoStorageProvider(context);
  }

  @Override
  public HeartBeatInfoStorage get() {
    // Every get() returns the one shared HeartBeatInfoStorage instance, so all calls see the same
    // storage.
    return HeartBeatInfoStorage.getInstance(context);
  }
}
