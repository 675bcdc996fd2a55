/*
 * Supplies the Executor returned by RepositoryModule. The module method takes no inputs, so only
 * the module is held. get() re-invokes the module on each call, and a null result raises
 * NullPointerException. Whether the same executor comes back each time depends on the module.
 */
package com.calbevel.sbc.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class RepositoryModule_ProvideSingleThreadExecutor$app_productionReleaseFactory
    implements Factory<Executor> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideSingleThreadExecutor$app_productionReleaseFactory(
      RepositoryModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return provideSingleThreadExecutor$app_productionRelease(module);
  }

  public static RepositoryModule_ProvideSingleThreadExecutor$app_productionReleaseFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideSingleThreadExecutor$app_productionReleaseFactory(module);
  }

  public static Executor provideSingleThreadExecutor$app_productionRelease(
      RepositoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSingleThreadExecutor$app_productionRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
