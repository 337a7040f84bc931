package com.google.firebase.z;

import android.content.Context;

/** A provider for the {@link e_2} storage that is backed by the given context. */
final class a implements com.google.firebase.inject.Provider<e_2> {

  private final Context context;

  private a(Context context) {
    this.context = context;
  }

  public static com.google.firebase.inject.Provider<e_2> a(Context context) {
    return new a(context);
  }

  @Override
  public e_2 get() {
    // Every get() returns the one shared e_2 instance, so all calls see the same storage.
    return e_2.a(context);
  }
}
