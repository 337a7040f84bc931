package com.google.firebase.z;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** Component factory that creates {@link c} from the container's context. */
final class b implements ComponentFactory<d_2> {

  /**
   * Holds no state, so one shared instance serves every container.
   */
  private static final b instance = new b();

  private b() {}

  public static ComponentFactory<d_2> b() {
    return instance;
  }

  @Override
  public d_2 create(ComponentContainer container) {
    return new c(container.get(Context.class));
  }
}
