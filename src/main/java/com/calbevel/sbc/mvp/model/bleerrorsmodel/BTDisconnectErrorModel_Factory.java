/*
 * Supplies Dagger with a new BTDisconnectErrorModel on each request; the factory has no
 * dependencies, so one shared copy is reused.
 */
package com.calbevel.sbc.mvp.model.bleerrorsmodel;

import dagger.internal.Factory;

public final class BTDisconnectErrorModel_Factory implements Factory<BTDisconnectErrorModel> {
  private static final BTDisconnectErrorModel_Factory INSTANCE = new BTDisconnectErrorModel_Factory();

  @Override
  public BTDisconnectErrorModel get() {
    return new BTDisconnectErrorModel();
  }

  public static BTDisconnectErrorModel_Factory create() {
    return INSTANCE;
  }

  /**
   * Constructs the model directly, the same way get does.
   */
  public static BTDisconnectErrorModel newInstance() {
    return new BTDisconnectErrorModel();
  }
}
