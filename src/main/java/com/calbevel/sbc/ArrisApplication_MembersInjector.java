/*
 * Fills five manager fields of an ArrisApplication instance from Dagger providers. The providers
 * are captured once, through either the constructor or the static create, and are not read until
 * injectMembers runs. Each injectMembers call asks every provider for a value in a fixed order
 * (analytics, service, app config, in-app feedback, promotional pass) and writes it through the
 * matching static setter. Those setters assign straight into the instance's fields, so those
 * fields must stay reachable from this package. The setters can also be called on their own to set
 * a single field.
 */
package com.calbevel.sbc;

import com.android.cloudmodule.analytics.AnalyticsManager;
import com.android.cloudmodule.appconfig.AppConfigManager;
import com.android.cloudmodule.application.InAppFeedbackManager;
import com.calbevel.sbc.services.ServiceManager;
import com.calbevel.sbc.services.promotional_pass.PromotionalPassManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArrisApplication_MembersInjector implements MembersInjector<ArrisApplication> {
  /**
   * Holding providers rather than values means each injection takes whatever the provider returns
   * at that moment. That can be a fresh object or a shared one, depending on how the provider is
   * scoped.
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ServiceManager> mServiceManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<InAppFeedbackManager> inAppFeedbackManagerProvider;

  private final Provider<PromotionalPassManager> promotionalPassManagerProvider;

  public ArrisApplication_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ServiceManager> mServiceManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<InAppFeedbackManager> inAppFeedbackManagerProvider,
      Provider<PromotionalPassManager> promotionalPassManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.mServiceManagerProvider = mServiceManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.inAppFeedbackManagerProvider = inAppFeedbackManagerProvider;
    this.promotionalPassManagerProvider = promotionalPassManagerProvider;
  }

  /**
   * Same as calling the constructor, but typed as the MembersInjector interface so callers depend
   * only on that.
   */
  public static MembersInjector<ArrisApplication> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ServiceManager> mServiceManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<InAppFeedbackManager> inAppFeedbackManagerProvider,
      Provider<PromotionalPassManager> promotionalPassManagerProvider) {
    return new ArrisApplication_MembersInjector(analyticsManagerProvider, mServiceManagerProvider, appConfigManagerProvider, inAppFeedbackManagerProvider, promotionalPassManagerProvider);
  }

  /**
   * Providers are asked one after another in the order written. If one throws, the fields before
   * it are already set and the fields after it keep their old values.
   */
  @Override
  public void injectMembers(ArrisApplication instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectMServiceManager(instance, mServiceManagerProvider.get());
    injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectInAppFeedbackManager(instance, inAppFeedbackManagerProvider.get());
    injectPromotionalPassManager(instance, promotionalPassManagerProvider.get());
  }

  /**
   * Each setter overwrites any earlier value without a null check, so a null argument is stored as
   * is.
   */
  public static void injectAnalyticsManager(ArrisApplication instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectMServiceManager(ArrisApplication instance,
      ServiceManager mServiceManager) {
    instance.mServiceManager = mServiceManager;
  }

  public static void injectAppConfigManager(ArrisApplication instance,
      AppConfigManager appConfigManager) {
    instance.appConfigManager = appConfigManager;
  }

  public static void injectInAppFeedbackManager(ArrisApplication instance,
      InAppFeedbackManager inAppFeedbackManager) {
    instance.inAppFeedbackManager = inAppFeedbackManager;
  }

  public static void injectPromotionalPassManager(ArrisApplication instance,
      PromotionalPassManager promotionalPassManager) {
    instance.promotionalPassManager = promotionalPassManager;
  }
}
