package com.google.firebase.z;

import android.content.Context;

import com.google.firebase.components.g_2;
import com.google.firebase.components.i_2;

/** Component factory that creates {@link c} from the container's context. */
final class b implements i_2 {

  /**
   * Holds no state, so one shared instance serves every container.
   */
  private static final b instance = new b();

  private b() {}

  public static i_2 b() {
    return instance;
  }

  @Override
  public Object a(g_2 container) {
    return new c(container.a(Context.class));
  }
}
