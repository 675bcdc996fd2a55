/*
 * Provides NotificationModel to Dagger: create returns the one static factory, and each get builds
 * a fresh model via newInstance.
 */
package com.calbevel.sbc.mvp.model.notification;

import dagger.internal.Factory;

public final class NotificationModel_Factory implements Factory<NotificationModel> {
  private static final NotificationModel_Factory INSTANCE = new NotificationModel_Factory();

  @Override
  public NotificationModel get() {
    return newInstance();
  }

  public static NotificationModel_Factory create() {
    return INSTANCE;
  }

  public static NotificationModel newInstance() {
    return new NotificationModel();
  }
}
