/*
 * Builds and holds the application's object graph and hands its objects to an ArrisApplication,
 * each DaggerFragment and each AuthPresenter through the inject methods. The Builder collects the
 * modules, build() fills in defaults, and the private constructor runs initialize() once to wire
 * every provider field. Providers wrapped in DoubleCheck cache their first result, so the
 * ServiceManager, AnalyticsManager and ModelFactory seen by the application and by fragments are
 * the same objects. The other providers create a new object on each get(). The ViewModel map and
 * the service-factory maps are built as maps from class keys to providers, so entries are only
 * created when a consumer asks for them.
 */
package com.calbevel.sbc.di.component;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.android.cloudmodule.analytics.AmplifyAnalytics;
import com.android.cloudmodule.analytics.AnalyticsDaggerModule;
import com.android.cloudmodule.analytics.AnalyticsManager;
import com.android.cloudmodule.analytics.AnalyticsModule;
import com.android.cloudmodule.analytics.AnalyticsService;
import com.android.cloudmodule.analytics.ApplicationBindingFactory;
import com.android.cloudmodule.analytics.MapBindingFactory;
import com.android.cloudmodule.analytics.ModuleProviderFactory;
import com.android.cloudmodule.appconfig.AppConfigFactory;
import com.android.cloudmodule.appconfig.AppConfigManager;
import com.android.cloudmodule.application.ApplicationFactory;
import com.android.cloudmodule.application.InAppFeedbackManager;
import com.calbevel.connection.InternetStateWatcher;
import com.calbevel.sbc.ArrisApplication;
import com.calbevel.sbc.ArrisApplication_MembersInjector;
import com.calbevel.sbc.di.module.AppModule;
import com.calbevel.sbc.di.module.AppModule_ProvideApplicationFactory;
import com.calbevel.sbc.di.module.AppModule_ProvideConnectionStateManager$app_productionReleaseFactory;
import com.calbevel.sbc.di.module.AppModule_ProvideContextFactory;
import com.calbevel.sbc.di.module.AppModule_ProvideErrorMessageFactory;
import com.calbevel.sbc.di.module.ModelFactory;
import com.calbevel.sbc.di.module.ModelFactory_Factory;
import com.calbevel.sbc.di.module.RepositoryModule;
import com.calbevel.sbc.mvp.model.CreateNetworkModel;
import com.calbevel.sbc.mvp.model.CreateNetworkModel_Factory;
import com.calbevel.sbc.mvp.model.CreateWifiModel;
import com.calbevel.sbc.mvp.model.CreateWifiModel_Factory;
import com.calbevel.sbc.mvp.model.ErrorHolderModel;
import com.calbevel.sbc.mvp.model.ErrorHolderModel_Factory;
import com.calbevel.sbc.mvp.model.LCAModel;
import com.calbevel.sbc.mvp.model.LCAModel_Factory;
import com.calbevel.sbc.mvp.model.PairRouterSuccessModel;
import com.calbevel.sbc.mvp.model.PairRouterSuccessModel_Factory;
import com.calbevel.sbc.mvp.model.PlacementListModel;
import com.calbevel.sbc.mvp.model.PlacementListModel_Factory;
import com.calbevel.sbc.mvp.model.RegisteringWifiModel;
import com.calbevel.sbc.mvp.model.RegisteringWifiModel_Factory;
import com.calbevel.sbc.mvp.model.RouterSelectionModel;
import com.calbevel.sbc.mvp.model.RouterSelectionModel_Factory;
import com.calbevel.sbc.mvp.model.WelcomeScreenModel;
import com.calbevel.sbc.mvp.model.WelcomeScreenModel_Factory;
import com.calbevel.sbc.mvp.model.amazonfeature.AmazonfeatureAndSkillsModel;
import com.calbevel.sbc.mvp.model.amazonfeature.AmazonfeatureAndSkillsModel_Factory;
import com.calbevel.sbc.mvp.model.authetication.AuthModel;
import com.calbevel.sbc.mvp.model.authetication.AuthModel_Factory;
import com.calbevel.sbc.mvp.model.authetication.ConfirmPasscodeModel;
import com.calbevel.sbc.mvp.model.authetication.ConfirmPasscodeModel_Factory;
import com.calbevel.sbc.mvp.model.authetication.GettingStartedModel;
import com.calbevel.sbc.mvp.model.authetication.GettingStartedModel_Factory;
import com.calbevel.sbc.mvp.model.authetication.PermissionModel;
import com.calbevel.sbc.mvp.model.authetication.PermissionModel_Factory;
import com.calbevel.sbc.mvp.model.authetication.TroubleShootModel;
import com.calbevel.sbc.mvp.model.authetication.TroubleShootModel_Factory;
import com.calbevel.sbc.mvp.model.bleconnectionmodel.BluetoothPairingModel;
import com.calbevel.sbc.mvp.model.bleconnectionmodel.BluetoothPairingModel_Factory;
import com.calbevel.sbc.mvp.model.bleconnectionmodel.ConnectInternetModel;
import com.calbevel.sbc.mvp.model.bleconnectionmodel.ConnectInternetModel_Factory;
import com.calbevel.sbc.mvp.model.bledeviceregistermodel.RegisterSuccessModel;
import com.calbevel.sbc.mvp.model.bledeviceregistermodel.RegisterSuccessModel_Factory;
import com.calbevel.sbc.mvp.model.bledeviceregistermodel.RegisteringDeviceModel;
import com.calbevel.sbc.mvp.model.bledeviceregistermodel.RegisteringDeviceModel_Factory;
import com.calbevel.sbc.mvp.model.bleerrorsmodel.BTDisconnectErrorModel;
import com.calbevel.sbc.mvp.model.bleerrorsmodel.BTDisconnectErrorModel_Factory;
import com.calbevel.sbc.mvp.model.bleerrorsmodel.DeviceModeErrorModel;
import com.calbevel.sbc.mvp.model.bleerrorsmodel.DeviceModeErrorModel_Factory;
import com.calbevel.sbc.mvp.model.bleerrorsmodel.DeviceNotFoundModel;
import com.calbevel.sbc.mvp.model.bleerrorsmodel.DeviceNotFoundModel_Factory;
import com.calbevel.sbc.mvp.model.bleerrorsmodel.DuplicateDeviceModel;
import com.calbevel.sbc.mvp.model.bleerrorsmodel.DuplicateDeviceModel_Factory;
import com.calbevel.sbc.mvp.model.bleerrorsmodel.GenericErrorModel;
import com.calbevel.sbc.mvp.model.bleerrorsmodel.GenericErrorModel_Factory;
import com.calbevel.sbc.mvp.model.blefirmwaremodel.CheckFirmwareModel;
import com.calbevel.sbc.mvp.model.blefirmwaremodel.CheckFirmwareModel_Factory;
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareDownloadModel;
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareDownloadModel_Factory;
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareDownloadedModel;
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareDownloadedModel_Factory;
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareSuccessModel;
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareSuccessModel_Factory;
import com.calbevel.sbc.mvp.model.blescanmodel.BluetoothboardingModel;
import com.calbevel.sbc.mvp.model.blescanmodel.BluetoothboardingModel_Factory;
import com.calbevel.sbc.mvp.model.blescanmodel.CongratulationModel;
import com.calbevel.sbc.mvp.model.blescanmodel.CongratulationModel_Factory;
import com.calbevel.sbc.mvp.model.blescanmodel.SearchMaxModel;
import com.calbevel.sbc.mvp.model.blescanmodel.SearchMaxModel_Factory;
import com.calbevel.sbc.mvp.model.dashboard.DashboardModel;
import com.calbevel.sbc.mvp.model.dashboard.DashboardModel_Factory;
import com.calbevel.sbc.mvp.model.dashboard.GOBDashboardModel;
import com.calbevel.sbc.mvp.model.dashboard.GOBDashboardModel_Factory;
import com.calbevel.sbc.mvp.model.dashboard.TribandRadioCheckModel;
import com.calbevel.sbc.mvp.model.dashboard.TribandRadioCheckModel_Factory;
import com.calbevel.sbc.mvp.model.embedur.CloudAuthenticationModel;
import com.calbevel.sbc.mvp.model.embedur.CloudAuthenticationModel_Factory;
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel;
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel_Factory;
import com.calbevel.sbc.mvp.model.extendermodel.AllDoneBoardedModel;
import com.calbevel.sbc.mvp.model.extendermodel.AllDoneBoardedModel_Factory;
import com.calbevel.sbc.mvp.model.extendermodel.ExtenderConnectionTypeModel;
import com.calbevel.sbc.mvp.model.extendermodel.ExtenderConnectionTypeModel_Factory;
import com.calbevel.sbc.mvp.model.extendermodel.PlacementPagerModel;
import com.calbevel.sbc.mvp.model.extendermodel.PlacementPagerModel_Factory;
import com.calbevel.sbc.mvp.model.guestnetwork.GuestNetworkModel;
import com.calbevel.sbc.mvp.model.guestnetwork.GuestNetworkModel_Factory;
import com.calbevel.sbc.mvp.model.migration.MigrationModel;
import com.calbevel.sbc.mvp.model.migration.MigrationModel_Factory;
import com.calbevel.sbc.mvp.model.multipledevice.RemoveMultipleDevicesModel;
import com.calbevel.sbc.mvp.model.multipledevice.RemoveMultipleDevicesModel_Factory;
import com.calbevel.sbc.mvp.model.navigationdrawer.NavigationDrawerModel;
import com.calbevel.sbc.mvp.model.navigationdrawer.NavigationDrawerModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel;
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.AdvanceSettingModel;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.AdvanceSettingModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority.AddDeviceModel;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority.AddDeviceModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority.DevicePriorityModel;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority.DevicePriorityModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.dnsconfiguration.DNSConfigurationModel;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.dnsconfiguration.DNSConfigurationModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.generalsetting.GeneralSettingModel;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.generalsetting.GeneralSettingModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lanipconfiguration.LanIPConfigurationModel;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lanipconfiguration.LanIPConfigurationModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.LanSettingModel;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.LanSettingModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.dhcpleasetime.DHCPLeaseTimeModel;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.dhcpleasetime.DHCPLeaseTimeModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.subnetconfiguration.LanSubnetConfigurationModel;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.subnetconfiguration.LanSubnetConfigurationModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.PortForwardingModel;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.PortForwardingModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.timezone.TimeZoneSettingModel;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.timezone.TimeZoneSettingModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration.WanIPConfigurationModel;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration.WanIPConfigurationModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration.WanIPV6ConfigurationModel;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration.WanIPV6ConfigurationModel_Factory;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wansetting.WanSettingModel;
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wansetting.WanSettingModel_Factory;
import com.calbevel.sbc.mvp.model.networkhealth.NetworkHealthModel;
import com.calbevel.sbc.mvp.model.networkhealth.NetworkHealthModel_Factory;
import com.calbevel.sbc.mvp.model.networktopology.AboutModel;
import com.calbevel.sbc.mvp.model.networktopology.AboutModel_Factory;
import com.calbevel.sbc.mvp.model.networktopology.NetworkMapSubModel;
import com.calbevel.sbc.mvp.model.networktopology.NetworkMapSubModel_Factory;
import com.calbevel.sbc.mvp.model.networktopology.RouterInfoMapModel;
import com.calbevel.sbc.mvp.model.networktopology.RouterInfoMapModel_Factory;
import com.calbevel.sbc.mvp.model.notification.NotificationModel;
import com.calbevel.sbc.mvp.model.notification.NotificationModel_Factory;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel_Factory;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingDescriptionModel;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingDescriptionModel_Factory;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingNetworkConfigOptionsModel;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingNetworkConfigOptionsModel_Factory;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingNetworkSelectionModel;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingNetworkSelectionModel_Factory;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingOptimizeTipsModel;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingOptimizeTipsModel_Factory;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupCombineModel;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupCombineModel_Factory;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupFiveModel;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupFiveModel_Factory;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupFourModel;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupFourModel_Factory;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupModel;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupModel_Factory;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupThreeModel;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupThreeModel_Factory;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupTwoModel;
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupTwoModel_Factory;
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel;
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel_Factory;
import com.calbevel.sbc.mvp.model.productcategory.ProductCategoryModel;
import com.calbevel.sbc.mvp.model.productcategory.ProductCategoryModel_Factory;
import com.calbevel.sbc.mvp.model.productcategory.ProductListingModel;
import com.calbevel.sbc.mvp.model.productcategory.ProductListingModel_Factory;
import com.calbevel.sbc.mvp.model.setting.SettingModel;
import com.calbevel.sbc.mvp.model.setting.SettingModel_Factory;
import com.calbevel.sbc.mvp.model.speedtest.MultiSpeedTestModel;
import com.calbevel.sbc.mvp.model.speedtest.MultiSpeedTestModel_Factory;
import com.calbevel.sbc.mvp.model.wobamodel.ObCheckExtenderInNetworkModel;
import com.calbevel.sbc.mvp.model.wobamodel.ObCheckExtenderInNetworkModel_Factory;
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToMainApModel;
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToMainApModel_Factory;
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToNetworkModel;
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToNetworkModel_Factory;
import com.calbevel.sbc.mvp.model.wobamodel.ObCreateWifiModel;
import com.calbevel.sbc.mvp.model.wobamodel.ObCreateWifiModel_Factory;
import com.calbevel.sbc.mvp.model.wobamodel.ObExtenderStartModel;
import com.calbevel.sbc.mvp.model.wobamodel.ObExtenderStartModel_Factory;
import com.calbevel.sbc.mvp.model.wobamodel.ObFirmwareCheckModel;
import com.calbevel.sbc.mvp.model.wobamodel.ObFirmwareCheckModel_Factory;
import com.calbevel.sbc.mvp.model.wobamodel.ObRegisteringDeviceModel;
import com.calbevel.sbc.mvp.model.wobamodel.ObRegisteringDeviceModel_Factory;
import com.calbevel.sbc.mvp.model.wobamodel.ObWobaCommongErrorModel;
import com.calbevel.sbc.mvp.model.wobamodel.ObWobaCommongErrorModel_Factory;
import com.calbevel.sbc.mvp.model.wobamodel.ObWobaSoftErrorModel;
import com.calbevel.sbc.mvp.model.wobamodel.ObWobaSoftErrorModel_Factory;
import com.calbevel.sbc.mvp.presenter.BasePresenter_MembersInjector;
import com.calbevel.sbc.mvp.presenter.authetication.AuthPresenter;
import com.calbevel.sbc.mvp.presenter.authetication.AuthPresenter_MembersInjector;
import com.calbevel.sbc.services.BaseServiceFactory;
import com.calbevel.sbc.services.ServiceFactory;
import com.calbevel.sbc.services.ServiceFactory_Factory;
import com.calbevel.sbc.services.ServiceManager;
import com.calbevel.sbc.services.ServiceManager_Factory;
import com.calbevel.sbc.services.network_health.NetworkHealthService;
import com.calbevel.sbc.services.network_health.NetworkHealthServiceFactory;
import com.calbevel.sbc.services.network_health.NetworkHealthServiceFactory_Factory;
import com.calbevel.sbc.services.network_health.NetworkHealthServiceImpl;
import com.calbevel.sbc.services.network_health.NetworkHealthServiceImpl_Factory;
import com.calbevel.sbc.services.promotional_pass.AuraPromotionalProvider;
import com.calbevel.sbc.services.promotional_pass.PromoProviderModule;
import com.calbevel.sbc.services.promotional_pass.PromoProviderModule_BindAuraPromotionalFactoryFactory;
import com.calbevel.sbc.services.promotional_pass.PromoProviderModule_GetAuraPromotionalProviderFactory;
import com.calbevel.sbc.services.promotional_pass.PromotionalModule;
import com.calbevel.sbc.services.promotional_pass.PromotionalPassManager;
import com.calbevel.sbc.services.promotional_pass.PromotionalPassManager_Factory;
import com.calbevel.sbc.services.promotional_pass.PromotionalProvider;
import com.calbevel.sbc.services.sample.SampleService;
import com.calbevel.sbc.services.sample.SampleServiceFactory;
import com.calbevel.sbc.services.sample.SampleServiceFactory_Factory;
import com.calbevel.sbc.services.sample.SampleServiceImpl;
import com.calbevel.sbc.services.sample.SampleServiceImpl_Factory;
import com.calbevel.sbc.ui.fragment.DaggerFragment;
import com.calbevel.sbc.ui.fragment.DaggerFragment_MembersInjector;
import com.calbevel.sbc.utils.ErrorMessage;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped in DoubleCheck in initialize(), so every injected ArrisApplication receives one shared
   * AppConfigManager built from the Application provider.
   */
  private Provider<AppConfigManager> appConfigManagerProvider;

  /**
   * Wrapped in DoubleCheck like appConfigManagerProvider, so the first get() builds the
   * InAppFeedbackManager and every later get() returns that same object.
   */
  private Provider<InAppFeedbackManager> inAppFeedbackManagerProvider;

  /**
   * Not cached: each get() asks promoProviderModule for a PromotionalProvider.Factory built over
   * the one-entry map keyed by AuraPromotionalProvider.class. It is only read as a constructor
   * argument of the promotional pass manager, which is cached, so in practice it runs once.
   */
  private Provider<PromotionalProvider.Factory> bindAuraPromotionalFactoryProvider;

  /**
   * Not cached, so every get() calls into promoProviderModule with the current Application rather
   * than reusing an earlier result. It is the single value in
   * mapOfClassOfAndProviderOfPromotionalProvider.
   */
  private Provider<PromotionalProvider> getAuraPromotionalProvider;

  /**
   * Cached through DoubleCheck, so the PromotionalPassManager injected into the application is
   * built once, from the promotional factory provider and the Application provider.
   */
  private Provider<PromotionalPassManager> promotionalPassManagerProvider;

  /**
   * Assigned inside an argument list in initialize(), while the connection-state provider is
   * built. Every later provider that needs an Application captures this field's value at creation
   * time, so that assignment must stay ahead of them.
   */
  private Provider<Application> provideApplicationProvider;

  /**
   * Assigned inline while the error-message provider is created, so the Context provider exists
   * before anything that consumes it.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Not cached: each get() builds a new ErrorMessage from the Context provider. Its only reader is
   * authModelProvider.
   */
  private Provider<ErrorMessage> provideErrorMessageProvider;

  /**
   * The only ViewModel entry whose factory takes an argument, the error-message provider. Every
   * other model factory in the map is created with no arguments.
   */
  private Provider<AuthModel> authModelProvider;

  /**
   * Cached, so every DaggerFragment receives the same ModelFactory. That factory holds the whole
   * ViewModel map of class keys to providers.
   */
  private Provider<ModelFactory> modelFactoryProvider;

  /**
   * Not cached. Its only consumer is the cached NetworkHealthServiceImpl provider, so within the
   * service graph the watcher is built once. AuthPresenter does not use this field; it gets its
   * watcher from getInternetConnectStateWatcher().
   */
  private Provider<InternetStateWatcher>
      provideConnectionStateManager$app_productionReleaseProvider;

  /**
   * Cached, so every NetworkHealthServiceFactory instance hands out the same
   * NetworkHealthServiceImpl, even though the factory provider itself is not cached.
   */
  private Provider<NetworkHealthServiceImpl> networkHealthServiceImplProvider;

  /**
   * Not cached: each get() builds a new factory. Each of those factories wraps the same one-entry
   * map whose value provider is cached.
   */
  private Provider<NetworkHealthServiceFactory> networkHealthServiceFactoryProvider;

  /**
   * Cached provider of the single SampleServiceImpl. It has no dependencies, so its factory is
   * created with no arguments.
   */
  private Provider<SampleServiceImpl> sampleServiceImplProvider;

  /**
   * Not cached, like the network-health factory provider. It reads its service through the
   * one-entry map keyed by SampleServiceImpl.class.
   */
  private Provider<SampleServiceFactory> sampleServiceFactoryProvider;

  /**
   * Cached, so the application and every fragment share one ServiceManager. That ServiceManager is
   * built over the cached ServiceFactory.
   */
  private Provider<ServiceManager> serviceManagerProvider;

  /**
   * Not cached. It is built from the analytics module and the one-entry map keyed by
   * AmplifyAnalytics.class. It is read only by the cached analytics manager provider.
   */
  private Provider<AnalyticsService.AnalyticsFactory> bindAnalyticsFactoryProvider;

  /**
   * Built by ApplicationBindingFactory from the analytics module and the Application provider,
   * without caching. It is the only value in the analytics map.
   */
  private Provider<AnalyticsService> getAWSPinPointAnalyticsProvider;

  /**
   * Cached, so the application and every fragment share one AnalyticsManager, created once from
   * the analytics factory provider.
   */
  private Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Maps each ViewModel class to its provider. The entry providers are not cached, so asking the
   * same key twice yields two separate model objects.
   */
  private Provider<
          Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Holds a single entry, AuraPromotionalProvider.class to getAuraPromotionalProvider. The bind
   * factory for the promotional provider factory reads it.
   */
  private Provider<
          Map<Class<? extends PromotionalProvider>, Provider<PromotionalProvider>>>
      mapOfClassOfAndProviderOfPromotionalProvider;

  /**
   * Holds a single entry, NetworkHealthServiceImpl.class to the cached implementation provider.
   * The network-health factory reads it.
   */
  private Provider<
          Map<Class<? extends NetworkHealthService>, Provider<NetworkHealthService>>>
      mapOfClassOfAndProviderOfNetworkHealthServiceProvider;

  /**
   * Holds a single entry, SampleServiceImpl.class to the cached sample implementation provider.
   */
  private Provider<
          Map<Class<? extends SampleService>, Provider<SampleService>>>
      mapOfClassOfAndProviderOfSampleServiceProvider;

  /**
   * Cached. It is assigned inside the argument to the ServiceManager factory, so it is set during
   * the same statement that builds serviceManagerProvider.
   */
  private Provider<ServiceFactory> serviceFactoryProvider;

  /**
   * Holds two entries, one per service-factory class, network health and sample. ServiceFactory is
   * built over this map.
   */
  private Provider<
          Map<Class<? extends BaseServiceFactory>, Provider<BaseServiceFactory>>>
      mapOfClassOfAndProviderOfBaseServiceFactoryProvider;

  /**
   * Holds a single entry, AmplifyAnalytics.class to getAWSPinPointAnalyticsProvider. Its value
   * type already matches the field's declared type, so that put needs no cast.
   */
  private Provider<
          Map<Class<? extends AnalyticsService>, Provider<AnalyticsService>>>
      mapOfClassOfAndProviderOfAbstractAnalyticsProvider;

  /**
   * Kept after initialize() because getInternetConnectStateWatcher() and getErrorMessage() call
   * the module's provide methods directly instead of going through provider fields.
   */
  private final AppModule appModule;

  /**
   * Private, so Builder.build() is the only way in, and it guarantees that all three modules are
   * non-null.
   */
  private DaggerAppComponent(
      AppModule appModuleParam,
      AnalyticsDaggerModule analyticsDaggerModuleParam,
      PromoProviderModule promoProviderModuleParam) {
    // Must be set here, since the two direct-call helpers read this field. initialize() itself
    // works only from its parameters.
    this.appModule = appModuleParam;
    initialize(appModuleParam, analyticsDaggerModuleParam, promoProviderModuleParam);
  }

  /**
   * Returns a fresh Builder. appModule must be set on it before build(), or build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Calls the module's provide methods directly, so each call creates a new InternetStateWatcher.
   * Each AuthPresenter injection therefore gets its own watcher, separate from the one held by
   * NetworkHealthServiceImpl.
   */
  private InternetStateWatcher getInternetConnectStateWatcher() {
    return AppModule_ProvideConnectionStateManager$app_productionReleaseFactory
        .provideConnectionStateManager$app_productionRelease(
            appModule, AppModule_ProvideApplicationFactory.provideApplication(appModule));
  }

  /**
   * Like the watcher helper, builds a new ErrorMessage on each call, from a Context the module
   * supplies at that moment. It does not reuse provideErrorMessageProvider.
   */
  private ErrorMessage getErrorMessage() {
    return AppModule_ProvideErrorMessageFactory.provideErrorMessage(
        appModule, AppModule_ProvideContextFactory.provideContext(appModule));
  }

  /**
   * Wires every provider field once. Order matters, because several fields are assigned inside
   * argument expressions and are read by later statements. For example, provideApplicationProvider
   * is first set while building the connection-state provider, then read by the analytics, config,
   * feedback and promotional providers; moving those ahead would capture null. The unchecked
   * warning covers the raw Provider casts used to put typed factories into maps of
   * Provider<ViewModel> and similar.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final AppModule appModuleParam,
      final AnalyticsDaggerModule analyticsDaggerModuleParam,
      final PromoProviderModule promoProviderModuleParam) {
    // Builds the Context provider and, in the same expression, the error-message provider that
    // depends on it. authModelProvider needs the error-message provider on the next statement.
    this.provideErrorMessageProvider =
        AppModule_ProvideErrorMessageFactory.create(
            appModuleParam,
            provideContextProvider =
                AppModule_ProvideContextFactory.create(appModuleParam));
    // Uses the error-message provider assigned just above, so these two statements must stay in
    // this order.
    this.authModelProvider =
        AuthModel_Factory.create(provideErrorMessageProvider);
    // The builder size 88 matches the number of put calls that follow, one per model class.
    // AuthModel reuses the field built above, while every other entry gets a no-argument factory.
    // Each (Provider) cast drops the specific model type so it fits the Provider<ViewModel> value
    // type. The finished map is stored in its field and passed to ModelFactory, whose provider
    // DoubleCheck then caches.
    this.modelFactoryProvider =
        DoubleCheck.provider(
            ModelFactory_Factory.create(
                mapOfClassOfAndProviderOfViewModelProvider =
                    MapProviderFactory.<Class<? extends ViewModel>,
                        ViewModel>builder(88)
                        .put(AuthModel.class, (Provider) authModelProvider)
                        .put(ConfirmPasscodeModel.class, (Provider) ConfirmPasscodeModel_Factory.create())
                        .put(DashboardModel.class, (Provider) DashboardModel_Factory.create())
                        .put(LCAModel.class, (Provider) LCAModel_Factory.create())
                        .put(RouterInfoMapModel.class, (Provider) RouterInfoMapModel_Factory.create())
                        .put(NetworkMapSubModel.class, (Provider) NetworkMapSubModel_Factory.create())
                        .put(GuestNetworkModel.class, (Provider) GuestNetworkModel_Factory.create())
                        .put(
                            BluetoothboardingModel.class,
                            (Provider) BluetoothboardingModel_Factory.create())
                        .put(DeviceNotFoundModel.class, (Provider) DeviceNotFoundModel_Factory.create())
                        .put(DuplicateDeviceModel.class, (Provider) DuplicateDeviceModel_Factory.create())
                        .put(BluetoothPairingModel.class, (Provider) BluetoothPairingModel_Factory.create())
                        .put(ConnectInternetModel.class, (Provider) ConnectInternetModel_Factory.create())
                        .put(
                            FirmwareDownloadedModel.class,
                            (Provider) FirmwareDownloadedModel_Factory.create())
                        .put(CheckFirmwareModel.class, (Provider) CheckFirmwareModel_Factory.create())
                        .put(
                            PairRouterSuccessModel.class, (Provider) PairRouterSuccessModel_Factory.create())
                        .put(DHCPLeaseTimeModel.class, (Provider) DHCPLeaseTimeModel_Factory.create())
                        .put(SearchMaxModel.class, (Provider) SearchMaxModel_Factory.create())
                        .put(
                            FirmwareDownloadModel.class,
                            (Provider) FirmwareDownloadModel_Factory.create())
                        .put(GenericErrorModel.class, (Provider) GenericErrorModel_Factory.create())
                        .put(BTDisconnectErrorModel.class, (Provider) BTDisconnectErrorModel_Factory.create())
                        .put(DeviceModeErrorModel.class, (Provider) DeviceModeErrorModel_Factory.create())
                        .put(RegisterSuccessModel.class, (Provider) RegisterSuccessModel_Factory.create())
                        .put(CreateNetworkModel.class, (Provider) CreateNetworkModel_Factory.create())
                        .put(FirmwareSuccessModel.class, (Provider) FirmwareSuccessModel_Factory.create())
                        .put(AddDeviceModel.class, (Provider) AddDeviceModel_Factory.create())
                        .put(
                            LanSubnetConfigurationModel.class,
                            (Provider) LanSubnetConfigurationModel_Factory.create())
                        .put(RegisteringDeviceModel.class, (Provider) RegisteringDeviceModel_Factory.create())
                        .put(PlacementListModel.class, (Provider) PlacementListModel_Factory.create())
                        .put(CreateWifiModel.class, (Provider) CreateWifiModel_Factory.create())
                        .put(RegisteringWifiModel.class, (Provider) RegisteringWifiModel_Factory.create())
                        .put(SettingModel.class, (Provider) SettingModel_Factory.create())
                        .put(AdvanceSettingModel.class, (Provider) AdvanceSettingModel_Factory.create())
                        .put(TimeZoneSettingModel.class, (Provider) TimeZoneSettingModel_Factory.create())
                        .put(
                            WanIPConfigurationModel.class,
                            (Provider) WanIPConfigurationModel_Factory.create())
                        .put(
                            WanIPV6ConfigurationModel.class,
                            (Provider) WanIPV6ConfigurationModel_Factory.create())
                        .put(LanIPConfigurationModel.class, (Provider) LanIPConfigurationModel_Factory.create())
                        .put(DNSConfigurationModel.class, (Provider) DNSConfigurationModel_Factory.create())
                        .put(WanSettingModel.class, (Provider) WanSettingModel_Factory.create())
                        .put(PortForwardingModel.class, (Provider) PortForwardingModel_Factory.create())
                        .put(NetworkSettingModel.class, (Provider) NetworkSettingModel_Factory.create())
                        .put(AddMaxModel.class, (Provider) AddMaxModel_Factory.create())
                        .put(
                            ExtenderConnectionTypeModel.class,
                            (Provider) ExtenderConnectionTypeModel_Factory.create())
                        .put(AllDoneBoardedModel.class, (Provider) AllDoneBoardedModel_Factory.create())
                        .put(PlacementPagerModel.class, (Provider) PlacementPagerModel_Factory.create())
                        .put(MultiSpeedTestModel.class, (Provider) MultiSpeedTestModel_Factory.create())
                        .put(
                            OnBoardingDescriptionModel.class,
                            (Provider) OnBoardingDescriptionModel_Factory.create())
                        .put(
                            OnBoardingNetworkSelectionModel.class,
                            (Provider) OnBoardingNetworkSelectionModel_Factory.create())
                        .put(
                            OnBoardingNetworkConfigOptionsModel.class,
                            (Provider) OnBoardingNetworkConfigOptionsModel_Factory.create())
                        .put(
                            OnBoardingOptimizeTipsModel.class,
                            (Provider) OnBoardingOptimizeTipsModel_Factory.create())
                        .put(ParentalControlModel.class, (Provider) ParentalControlModel_Factory.create())
                        .put(WelcomeScreenModel.class, (Provider) WelcomeScreenModel_Factory.create())
                        .put(RouterSelectionModel.class, (Provider) RouterSelectionModel_Factory.create())
                        .put(RouterSetupTwoModel.class, (Provider) RouterSetupTwoModel_Factory.create())
                        .put(RouterSetupThreeModel.class, (Provider) RouterSetupThreeModel_Factory.create())
                        .put(RouterSetupFourModel.class, (Provider) RouterSetupFourModel_Factory.create())
                        .put(RouterSetupFiveModel.class, (Provider) RouterSetupFiveModel_Factory.create())
                        .put(RouterSetupModel.class, (Provider) RouterSetupModel_Factory.create())
                        .put(PermissionModel.class, (Provider) PermissionModel_Factory.create())
                        .put(CongratulationModel.class, (Provider) CongratulationModel_Factory.create())
                        .put(ErrorHolderModel.class, (Provider) ErrorHolderModel_Factory.create())
                        .put(TroubleShootModel.class, (Provider) TroubleShootModel_Factory.create())
                        .put(GettingStartedModel.class, (Provider) GettingStartedModel_Factory.create())
                        .put(AboutModel.class, (Provider) AboutModel_Factory.create())
                        .put(
                            ObConnectToNetworkModel.class,
                            (Provider) ObConnectToNetworkModel_Factory.create())
                        .put(ObFirmwareCheckModel.class, (Provider) ObFirmwareCheckModel_Factory.create())
                        .put(ObCreateWifiModel.class, (Provider) ObCreateWifiModel_Factory.create())
                        .put(
                            ObRegisteringDeviceModel.class,
                            (Provider) ObRegisteringDeviceModel_Factory.create())
                        .put(
                            ObConnectToMainApModel.class,
                            (Provider) ObConnectToMainApModel_Factory.create())
                        .put(NotificationModel.class, (Provider) NotificationModel_Factory.create())
                        .put(
                            ObWobaCommongErrorModel.class,
                            (Provider) ObWobaCommongErrorModel_Factory.create())
                        .put(ObExtenderStartModel.class, (Provider) ObExtenderStartModel_Factory.create())
                        .put(
                            ObCheckExtenderInNetworkModel.class,
                            (Provider) ObCheckExtenderInNetworkModel_Factory.create())
                        .put(ObWobaSoftErrorModel.class, (Provider) ObWobaSoftErrorModel_Factory.create())
                        .put(
                            CloudAuthenticationModel.class,
                            (Provider) CloudAuthenticationModel_Factory.create())
                        .put(TribandRadioCheckModel.class, (Provider) TribandRadioCheckModel_Factory.create())
                        .put(GeneralSettingModel.class, (Provider) GeneralSettingModel_Factory.create())
                        .put(DevicePriorityModel.class, (Provider) DevicePriorityModel_Factory.create())
                        .put(LanSettingModel.class, (Provider) LanSettingModel_Factory.create())
                        .put(
                            AmazonfeatureAndSkillsModel.class,
                            (Provider) AmazonfeatureAndSkillsModel_Factory.create())
                        .put(NetworkHealthModel.class, (Provider) NetworkHealthModel_Factory.create())
                        .put(
                            GOBStepsForActivationModel.class,
                            (Provider) GOBStepsForActivationModel_Factory.create())
                        .put(GOBDashboardModel.class, (Provider) GOBDashboardModel_Factory.create())
                        .put(NavigationDrawerModel.class, (Provider) NavigationDrawerModel_Factory.create())
                        .put(
                            RemoveMultipleDevicesModel.class,
                            (Provider) RemoveMultipleDevicesModel_Factory.create())
                        .put(ProductCategoryModel.class, (Provider) ProductCategoryModel_Factory.create())
                        .put(ProductListingModel.class, (Provider) ProductListingModel_Factory.create())
                        .put(MigrationModel.class, (Provider) MigrationModel_Factory.create())
                        .put(RouterSetupCombineModel.class, (Provider) RouterSetupCombineModel_Factory.create())
                        .build()));
    // Also the first assignment of provideApplicationProvider. Every later statement that passes
    // it along depends on this statement running first.
    this.provideConnectionStateManager$app_productionReleaseProvider =
        AppModule_ProvideConnectionStateManager$app_productionReleaseFactory.create(
            appModuleParam,
            provideApplicationProvider =
                AppModule_ProvideApplicationFactory.create(
                    appModuleParam));
    // Caching here means the watcher provider is called only on the first get(), so every reader
    // of this implementation shares one watcher.
    this.networkHealthServiceImplProvider =
        DoubleCheck.provider(
            NetworkHealthServiceImpl_Factory.create(
                provideConnectionStateManager$app_productionReleaseProvider));
    // Builds the one-entry map inline and stores it in its field, then builds the factory over it.
    // The (Provider) cast fits the implementation provider to the map's NetworkHealthService value
    // type.
    this.networkHealthServiceFactoryProvider =
        NetworkHealthServiceFactory_Factory.create(
            mapOfClassOfAndProviderOfNetworkHealthServiceProvider =
                MapProviderFactory.<Class<?
                        extends NetworkHealthService>,
                        NetworkHealthService>builder(1)
                    .put(NetworkHealthServiceImpl.class, (Provider) networkHealthServiceImplProvider)
                    .build());
    // Needs nothing else in the graph, so it can sit anywhere before the sample factory that reads
    // it.
    this.sampleServiceImplProvider = DoubleCheck.provider(SampleServiceImpl_Factory.create());
    // Same shape as the network-health factory: a one-entry map keyed by the implementation class,
    // with a raw cast on the cached implementation provider.
    this.sampleServiceFactoryProvider =
        SampleServiceFactory_Factory.create(
            mapOfClassOfAndProviderOfSampleServiceProvider =
                MapProviderFactory.<Class<? extends SampleService>,
                        SampleService>builder(1)
                    .put(SampleServiceImpl.class, (Provider) sampleServiceImplProvider)
                    .build());
    // Both service-factory providers must already be assigned here, because the two-entry map
    // reads them at this point. The raw cast around the nested assignment lets the cached
    // ServiceFactory provider be passed whatever provider type the ServiceManager factory
    // declares. Evaluation runs from the inside out: map, then ServiceFactory, then its cache,
    // then the ServiceManager factory, then its cache.
    this.serviceManagerProvider =
        DoubleCheck.provider(
            ServiceManager_Factory.create(
                (Provider) (serviceFactoryProvider =
                    DoubleCheck.provider(
                        ServiceFactory_Factory.create(
                            mapOfClassOfAndProviderOfBaseServiceFactoryProvider =
                                MapProviderFactory.<Class<? extends BaseServiceFactory>,
                                        BaseServiceFactory>
                                    builder(2)
                                    .put(NetworkHealthServiceFactory.class, (Provider) networkHealthServiceFactoryProvider)
                                    .put(SampleServiceFactory.class, (Provider) sampleServiceFactoryProvider)
                                    .build())))));
    // Needs provideApplicationProvider, set earlier during the connection-state statement. It must
    // be assigned before the analytics map below reads it.
    this.getAWSPinPointAnalyticsProvider =
        ApplicationBindingFactory.create(analyticsDaggerModuleParam, provideApplicationProvider);
    // Builds the analytics map inline from the provider assigned just above, then builds the
    // analytics factory provider over it.
    this.bindAnalyticsFactoryProvider =
        MapBindingFactory.create(
            analyticsDaggerModuleParam,
            mapOfClassOfAndProviderOfAbstractAnalyticsProvider =
                MapProviderFactory.<Class<? extends AnalyticsService>,
                        AnalyticsService>builder(1)
                    .put(AmplifyAnalytics.class, getAWSPinPointAnalyticsProvider)
                    .build());
    // The only cached link in the analytics chain, so the analytics factory provider is asked
    // once, on the first get() of the manager.
    this.analyticsManagerProvider =
        DoubleCheck.provider(
            ModuleProviderFactory.create(bindAnalyticsFactoryProvider));
    // Reads the Application provider, so it must stay after the statement that first assigns it.
    this.appConfigManagerProvider = DoubleCheck.provider(AppConfigFactory.create(provideApplicationProvider));
    // Same pattern as the config manager: cached, and built only from the Application provider.
    this.inAppFeedbackManagerProvider =
        DoubleCheck.provider(ApplicationFactory.create(provideApplicationProvider));
    // Must come before the promotional pass manager statement, whose map reads this field.
    this.getAuraPromotionalProvider =
        PromoProviderModule_GetAuraPromotionalProviderFactory.create(
            promoProviderModuleParam, provideApplicationProvider);
    // Builds, from the inside out, the one-entry promotional map, the bind factory over it, and
    // finally the cached pass manager. The pass manager also takes the Application provider.
    this.promotionalPassManagerProvider =
        DoubleCheck.provider(
            PromotionalPassManager_Factory.create(
                bindAuraPromotionalFactoryProvider =
                    PromoProviderModule_BindAuraPromotionalFactoryFactory.create(
                        promoProviderModuleParam,
                        mapOfClassOfAndProviderOfPromotionalProvider =
                            MapProviderFactory.<Class<? extends PromotionalProvider>,
                                    PromotionalProvider>
                                builder(1)
                                .put(AuraPromotionalProvider.class, getAuraPromotionalProvider)
                                .build()),
                provideApplicationProvider));
  }

  /**
   * Fills the application's injected members. The helper's return value is discarded.
   */
  @Override
  public final void inject(ArrisApplication application) {
    injectArrisApplication(application);
  }

  /**
   * Fills a fragment's injected members. It can run once per fragment, and each run gets the same
   * cached objects.
   */
  @Override
  public final void inject(DaggerFragment daggerFragment) {
    injectDaggerFragment(daggerFragment);
  }

  /**
   * Fills the presenter's members with newly built helpers rather than cached providers.
   */
  @Override
  public final void inject(AuthPresenter authPresenter) {
    injectAuthPresenter(authPresenter);
  }

  /**
   * Each get() here goes through DoubleCheck, so injecting a second ArrisApplication would hand it
   * the same five managers as the first. The first call also triggers building the whole
   * ServiceManager chain.
   */
  private ArrisApplication injectArrisApplication(ArrisApplication instance) {
    ArrisApplication_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    ArrisApplication_MembersInjector.injectMServiceManager(instance, serviceManagerProvider.get());
    ArrisApplication_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    ArrisApplication_MembersInjector.injectInAppFeedbackManager(instance, inAppFeedbackManagerProvider.get());
    ArrisApplication_MembersInjector.injectPromotionalPassManager(instance, promotionalPassManagerProvider.get());
    return instance;
  }

  /**
   * For example, injecting three fragments calls ModelFactory_Factory, and likewise the
   * ServiceManager and analytics factories, only once each; all three fragments share those
   * instances and also share them with the application.
   */
  private DaggerFragment injectDaggerFragment(DaggerFragment instance) {
    DaggerFragment_MembersInjector.injectViewModelFactory(instance, modelFactoryProvider.get());
    DaggerFragment_MembersInjector.injectMServiceManager(instance, serviceManagerProvider.get());
    DaggerFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * The watcher is injected through the BasePresenter injector and the ErrorMessage through the
   * AuthPresenter injector. Both come from direct module calls, so two presenters never share
   * either object.
   */
  private AuthPresenter injectAuthPresenter(AuthPresenter instance) {
    BasePresenter_MembersInjector.injectInternetConnectStateWatcher(instance, getInternetConnectStateWatcher());
    AuthPresenter_MembersInjector.injectErrorMessage(instance, getErrorMessage());
    return instance;
  }

  /**
   * Collects the modules before build(). Only appModule is required; the analytics and promo
   * modules fall back to new instances.
   */
  public static final class Builder {
    private AnalyticsDaggerModule analyticsProviderModule;

    private PromoProviderModule promoProviderModule;

    private AppModule appModule;

    private Builder() {
    }

    /**
     * Throws NullPointerException on null, so a null module is rejected here rather than at
     * build().
     */
    public final Builder appModule(AppModule appModuleParam) {
      this.appModule = Preconditions.checkNotNull(appModuleParam);
      return this;
    }

    @Deprecated
    public final Builder repositoryModule(RepositoryModule repositoryModuleParam) {
      Preconditions.checkNotNull(repositoryModuleParam);
      return this;
    }

    @Deprecated
    public final Builder analyticsModule(AnalyticsModule analyticsModuleParam) {
      Preconditions.checkNotNull(analyticsModuleParam);
      return this;
    }

    /**
     * Optional. If it is never called, build() supplies a new AnalyticsDaggerModule.
     */
    public final Builder analyticsProviderModule(
        AnalyticsDaggerModule analyticsProviderModuleParam) {
      this.analyticsProviderModule = Preconditions.checkNotNull(analyticsProviderModuleParam);
      return this;
    }

    @Deprecated
    public final Builder promotionalModule(PromotionalModule promotionalModuleParam) {
      Preconditions.checkNotNull(promotionalModuleParam);
      return this;
    }

    /**
     * Optional. If it is never called, build() supplies a new PromoProviderModule.
     */
    public final Builder promoProviderModule(PromoProviderModule promoProviderModuleParam) {
      this.promoProviderModule = Preconditions.checkNotNull(promoProviderModuleParam);
      return this;
    }

    /**
     * Returns the component through its interface, so only the inject methods are visible to
     * callers.
     */
    public final AppComponent build() {
      // Throws IllegalStateException if appModule() was never called, because the module has no
      // default.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // Fills in a default only when no module was supplied, so a module passed earlier is kept.
      if (analyticsProviderModule == null) {
        this.analyticsProviderModule = new AnalyticsDaggerModule();
      }
      // Same rule as for the analytics module: only a missing module is replaced.
      if (promoProviderModule == null) {
        this.promoProviderModule = new PromoProviderModule();
      }
      // Every argument is non-null by this point, and the constructor then wires the whole graph
      // at once.
      return new DaggerAppComponent(appModule, analyticsProviderModule, promoProviderModule);
    }
  }
}
