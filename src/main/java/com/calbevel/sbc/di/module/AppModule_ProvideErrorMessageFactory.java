/*
 * Supplies an ErrorMessage from AppModule, given a Context read from its provider. get() fetches
 * the Context on every call and forwards it to the static helper. The helper throws
 * NullPointerException if the module returns null.
 */
package com.calbevel.sbc.di.module;

import android.content.Context;

import com.calbevel.sbc.utils.ErrorMessage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideErrorMessageFactory implements Factory<ErrorMessage> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideErrorMessageFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ErrorMessage get() {
    return provideErrorMessage(module, contextProvider.get());
  }

  public static AppModule_ProvideErrorMessageFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideErrorMessageFactory(module, contextProvider);
  }

  /**
   * Static so a component holding a Context can call the module directly, without a factory
   * object.
   */
  public static ErrorMessage provideErrorMessage(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideErrorMessage(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
