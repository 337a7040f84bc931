/*
 * A single field-less factory instance, handed out by getInstance, is what
 * DefaultHeartBeatInfo.component() registers; the container calls create to build the
 * DefaultHeartBeatInfo.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** Component factory that creates {@link DefaultHeartBeatInfo} from the container's context. */
final class DefaultHeartBeatInfoFactory implements ComponentFactory<HeartBeatInfo> {

  private static final DefaultHeartBeatInfoFactory instance = new DefaultHeartBeatInfoFactory();

  private DefaultHeartBeatInfoFactory() {}

  public static ComponentFactory<HeartBeatInfo> getInstance() {
    return instance;
  }

  @Override
  public HeartBeatInfo create(ComponentContainer container) {
    // component() declares Context as a required dependency, so the container is expected to
    // supply one here.
    return new DefaultHeartBeatInfo(container.get(Context.class));
  }
}
