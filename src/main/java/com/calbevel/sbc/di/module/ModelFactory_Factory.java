/*
 * Creates ModelFactory instances from a map of ViewModel classes to their providers. get() reads
 * the map provider on every call and builds a new ModelFactory. newInstance does the same with a
 * map already in hand. Unlike the module factories, no null check is applied, since new cannot
 * yield null.
 */
package com.calbevel.sbc.di.module;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ModelFactory_Factory implements Factory<ModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      viewModelsProvider;

  public ModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
          viewModelsProvider) {
    this.viewModelsProvider = viewModelsProvider;
  }

  @Override
  public ModelFactory get() {
    return new ModelFactory(viewModelsProvider.get());
  }

  public static ModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
          viewModelsProvider) {
    return new ModelFactory_Factory(viewModelsProvider);
  }

  public static ModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>>
          viewModels) {
    return new ModelFactory(viewModels);
  }
}
