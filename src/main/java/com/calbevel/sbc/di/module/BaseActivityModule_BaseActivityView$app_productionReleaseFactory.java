/*
 * Supplies the BaseActivityView held by a BaseActivityModule. The module method takes no
 * arguments, so this factory needs no providers. A null from the module becomes a
 * NullPointerException. DaggerBaseActivityComponent calls the static helper directly to feed both
 * receiver factories.
 */
package com.calbevel.sbc.di.module;

import com.calbevel.sbc.mvp.view.blescanview.BaseActivityView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityModule_BaseActivityView$app_productionReleaseFactory
    implements Factory<BaseActivityView> {
  private final BaseActivityModule module;

  public BaseActivityModule_BaseActivityView$app_productionReleaseFactory(
      BaseActivityModule module) {
    this.module = module;
  }

  @Override
  public BaseActivityView get() {
    return baseActivityView$app_productionRelease(module);
  }

  public static BaseActivityModule_BaseActivityView$app_productionReleaseFactory create(
      BaseActivityModule module) {
    return new BaseActivityModule_BaseActivityView$app_productionReleaseFactory(module);
  }

  public static BaseActivityView baseActivityView$app_productionRelease(
      BaseActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.baseActivityView$app_productionRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
