/*
 * Registers 88 model classes with Dagger as entries of one multibound map whose values are
 * ViewModel and whose keys come from @ViewModelKey, and binds ModelFactory as the
 * ViewModelProvider.Factory. Each abstract method is only a declaration: Dagger reads its
 * annotations while compiling, generates the wiring for the map, and never calls the method at run
 * time. Code that injects the map, either as ready models or as providers, can look a model up by
 * its class, while code that injects ViewModelProvider.Factory receives a ModelFactory. Adding a
 * model means one more method in the same three-annotation pattern, with a key that no other entry
 * uses.
 */
package com.calbevel.sbc.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calbevel.sbc.mvp.model.CreateNetworkModel
import com.calbevel.sbc.mvp.model.CreateWifiModel
import com.calbevel.sbc.mvp.model.ErrorHolderModel
import com.calbevel.sbc.mvp.model.LCAModel
import com.calbevel.sbc.mvp.model.PairRouterSuccessModel
import com.calbevel.sbc.mvp.model.PlacementListModel
import com.calbevel.sbc.mvp.model.RegisteringWifiModel
import com.calbevel.sbc.mvp.model.RouterSelectionModel
import com.calbevel.sbc.mvp.model.WelcomeScreenModel
import com.calbevel.sbc.mvp.model.amazonfeature.AmazonfeatureAndSkillsModel
import com.calbevel.sbc.mvp.model.authetication.AuthModel
import com.calbevel.sbc.mvp.model.authetication.ConfirmPasscodeModel
import com.calbevel.sbc.mvp.model.authetication.GettingStartedModel
import com.calbevel.sbc.mvp.model.authetication.PermissionModel
import com.calbevel.sbc.mvp.model.authetication.TroubleShootModel
import com.calbevel.sbc.mvp.model.bleconnectionmodel.BluetoothPairingModel
import com.calbevel.sbc.mvp.model.bleconnectionmodel.ConnectInternetModel
import com.calbevel.sbc.mvp.model.bledeviceregistermodel.RegisterSuccessModel
import com.calbevel.sbc.mvp.model.bledeviceregistermodel.RegisteringDeviceModel
import com.calbevel.sbc.mvp.model.bleerrorsmodel.BTDisconnectErrorModel
import com.calbevel.sbc.mvp.model.bleerrorsmodel.DeviceModeErrorModel
import com.calbevel.sbc.mvp.model.bleerrorsmodel.DeviceNotFoundModel
import com.calbevel.sbc.mvp.model.bleerrorsmodel.DuplicateDeviceModel
import com.calbevel.sbc.mvp.model.bleerrorsmodel.GenericErrorModel
import com.calbevel.sbc.mvp.model.blefirmwaremodel.CheckFirmwareModel
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareDownloadModel
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareDownloadedModel
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareSuccessModel
import com.calbevel.sbc.mvp.model.blescanmodel.BluetoothboardingModel
import com.calbevel.sbc.mvp.model.blescanmodel.CongratulationModel
import com.calbevel.sbc.mvp.model.blescanmodel.SearchMaxModel
import com.calbevel.sbc.mvp.model.dashboard.DashboardModel
import com.calbevel.sbc.mvp.model.dashboard.GOBDashboardModel
import com.calbevel.sbc.mvp.model.dashboard.TribandRadioCheckModel
import com.calbevel.sbc.mvp.model.embedur.CloudAuthenticationModel
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel
import com.calbevel.sbc.mvp.model.extendermodel.AllDoneBoardedModel
import com.calbevel.sbc.mvp.model.extendermodel.ExtenderConnectionTypeModel
import com.calbevel.sbc.mvp.model.extendermodel.PlacementPagerModel
import com.calbevel.sbc.mvp.model.guestnetwork.GuestNetworkModel
import com.calbevel.sbc.mvp.model.migration.MigrationModel
import com.calbevel.sbc.mvp.model.multipledevice.RemoveMultipleDevicesModel
import com.calbevel.sbc.mvp.model.navigationdrawer.NavigationDrawerModel
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.AdvanceSettingModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority.AddDeviceModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority.DevicePriorityModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.dnsconfiguration.DNSConfigurationModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.generalsetting.GeneralSettingModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lanipconfiguration.LanIPConfigurationModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.LanSettingModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.dhcpleasetime.DHCPLeaseTimeModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.subnetconfiguration.LanSubnetConfigurationModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.PortForwardingModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.timezone.TimeZoneSettingModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration.WanIPConfigurationModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration.WanIPV6ConfigurationModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wansetting.WanSettingModel
import com.calbevel.sbc.mvp.model.networkhealth.NetworkHealthModel
import com.calbevel.sbc.mvp.model.networktopology.AboutModel
import com.calbevel.sbc.mvp.model.networktopology.NetworkMapSubModel
import com.calbevel.sbc.mvp.model.networktopology.RouterInfoMapModel
import com.calbevel.sbc.mvp.model.notification.NotificationModel
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingDescriptionModel
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingNetworkConfigOptionsModel
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingNetworkSelectionModel
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingOptimizeTipsModel
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupCombineModel
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupFiveModel
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupFourModel
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupModel
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupThreeModel
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupTwoModel
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.model.productcategory.ProductCategoryModel
import com.calbevel.sbc.mvp.model.productcategory.ProductListingModel
import com.calbevel.sbc.mvp.model.setting.SettingModel
import com.calbevel.sbc.mvp.model.speedtest.MultiSpeedTestModel
import com.calbevel.sbc.mvp.model.wobamodel.ObCheckExtenderInNetworkModel
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToMainApModel
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToNetworkModel
import com.calbevel.sbc.mvp.model.wobamodel.ObCreateWifiModel
import com.calbevel.sbc.mvp.model.wobamodel.ObExtenderStartModel
import com.calbevel.sbc.mvp.model.wobamodel.ObFirmwareCheckModel
import com.calbevel.sbc.mvp.model.wobamodel.ObRegisteringDeviceModel
import com.calbevel.sbc.mvp.model.wobamodel.ObWobaCommongErrorModel
import com.calbevel.sbc.mvp.model.wobamodel.ObWobaSoftErrorModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(AuthModel::class)
    internal abstract fun bindSplashModel(model: AuthModel): ViewModel

    /**
     * The ViewModel return type decides which map receives the entry. If it were LCAModel, Dagger
     * would put the entry into a separate map valued by LCAModel, and lookups in the ViewModel map
     * would no longer find it.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LCAModel::class)
    internal abstract fun bindLCASampleModel(model: LCAModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GettingStartedModel::class)
    internal abstract fun bindGettingStartedModel(model: GettingStartedModel): ViewModel

    /**
     * Injecting the map with Provider<ViewModel> values defers work: DashboardModel is built only
     * when get() is called on its provider. Injecting it with plain ViewModel values instead
     * builds every model in the map, including all 88 from this module, at injection time.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DashboardModel::class)
    internal abstract fun bindDashboardModel(model: DashboardModel): ViewModel

    /**
     * The binding adds no scope. Whether repeated requests return one TroubleShootModel or a fresh
     * one each time depends only on how TroubleShootModel itself is scoped.
     */
    @Binds
    @IntoMap
    @ViewModelKey(TroubleShootModel::class)
    internal abstract fun bindTroubleShootModel(model: TroubleShootModel): ViewModel

    /**
     * Dagger does not check that the key names the same class as the parameter. Keeping
     * ErrorHolderModel on both sides is what lets a caller that looks up ErrorHolderModel::class
     * cast the result back to that type without a ClassCastException.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ErrorHolderModel::class)
    internal abstract fun bindAuthErrorHolderModel(model: ErrorHolderModel): ViewModel

    /**
     * Each key may appear only once across all modules that feed this map. A second method with
     * ViewModelKey(PermissionModel::class) would stop compilation with a duplicate map key error.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PermissionModel::class)
    internal abstract fun bindPermissionModel(model: PermissionModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NetworkSettingModel::class)
    internal abstract fun bindNetworkSettingModel(model: NetworkSettingModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AdvanceSettingModel::class)
    internal abstract fun bindAdvanceSettingModel(model: AdvanceSettingModel): ViewModel

    /**
     * The internal modifier only limits which Kotlin code may reference these declarations. It
     * does not change the map, because the code Dagger generates builds the entries without
     * calling the methods.
     */
    @Binds
    @IntoMap
    @ViewModelKey(GeneralSettingModel::class)
    internal abstract fun bindGeneralSettingModel(model: GeneralSettingModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NotificationModel::class)
    internal abstract fun bindNotificationModel(model: NotificationModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CloudAuthenticationModel::class)
    internal abstract fun bindCloudAuthenticationModel(model: CloudAuthenticationModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SettingModel::class)
    internal abstract fun bindSettingModel(model: SettingModel): ViewModel


    /**
     * Blank lines and the order of declarations mean nothing to Dagger. Each entry is tied to its
     * key by its own annotations, not by its position in the class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ConfirmPasscodeModel::class)
    internal abstract fun bindConfirmPasscodeModel(model: ConfirmPasscodeModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MultiSpeedTestModel::class)
    internal abstract fun bindSpeedTestModel(model: MultiSpeedTestModel): ViewModel

    /**
     * DeviceNotFoundModel, DuplicateDeviceModel and GenericErrorModel, like DeviceModeErrorModel
     * and BTDisconnectErrorModel further down, share the bleerrorsmodel package but not a key. A
     * caller chooses among them by class literal; the map offers no lookup by package or by any
     * common supertype other than ViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DeviceNotFoundModel::class)
    internal abstract fun bindDeviceNotFoundFragment(model: DeviceNotFoundModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DuplicateDeviceModel::class)
    internal abstract fun bindDuplicateDeviceFragment(model: DuplicateDeviceModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GenericErrorModel::class)
    internal abstract fun bindGenericErrorModel(model: GenericErrorModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BluetoothPairingModel::class)
    internal abstract fun bindBluetoothPairingModel(model: BluetoothPairingModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CongratulationModel::class)
    internal abstract fun bindCongratulationModel(model: CongratulationModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(BluetoothboardingModel::class)
    internal abstract fun bindBluetoothStartFragment(model: BluetoothboardingModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CreateNetworkModel::class)
    internal abstract fun bindCreateNetworkModel(model: CreateNetworkModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MigrationModel::class)
    internal abstract fun bindMigrationModel(model: MigrationModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RegisteringWifiModel::class)
    internal abstract fun bindRegisteringWifiModel(model: RegisteringWifiModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DeviceModeErrorModel::class)
    internal abstract fun bindDeviceModeErrorModel(model: DeviceModeErrorModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BTDisconnectErrorModel::class)
    internal abstract fun bindBTDisconnectErrorModel(model: BTDisconnectErrorModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SearchMaxModel::class)
    internal abstract fun bindCheckSearchMaxModel(model: SearchMaxModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RegisteringDeviceModel::class)
    internal abstract fun bindRegisteringDeviceModel(model: RegisteringDeviceModel): ViewModel

    /**
     * Removing an entry such as CheckFirmwareModel still compiles, because Dagger never checks who
     * reads the map. A later lookup for that class simply returns null, so the failure shows up
     * where the map is read rather than here.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CheckFirmwareModel::class)
    internal abstract fun bindCheckFirmwareModel(model: CheckFirmwareModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FirmwareDownloadModel::class)
    internal abstract fun bindCheckFirmwareDownloadModel(model: FirmwareDownloadModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FirmwareDownloadedModel::class)
    internal abstract fun bindFirmwareDownloadedModel(model: FirmwareDownloadedModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ConnectInternetModel::class)
    internal abstract fun bindConnectInternetModel(model: ConnectInternetModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(WelcomeScreenModel::class)
    internal abstract fun bindWelcomeScreenModel(model: WelcomeScreenModel): ViewModel

    /**
     * RouterSetupModel through RouterSetupFiveModel are five unrelated keys. Dagger attaches no
     * order or link between them, so any sequence of these steps is decided by the code that
     * requests them.
     */
    @Binds
    @IntoMap
    @ViewModelKey(RouterSetupModel::class)
    internal abstract fun bindRouerSetupModel(model: RouterSetupModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RouterSetupTwoModel::class)
    internal abstract fun bindRouterSetupTwoModel(model: RouterSetupTwoModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RouterSetupThreeModel::class)
    internal abstract fun bindRouterSetupThreeModel(model: RouterSetupThreeModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RouterSetupFourModel::class)
    internal abstract fun bindRouterSetupFourModel(model: RouterSetupFourModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RouterSetupFiveModel::class)
    internal abstract fun bindRouterSetupFiveModel(model: RouterSetupFiveModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FirmwareSuccessModel::class)
    internal abstract fun bindFirmwareSuccessModel(model: FirmwareSuccessModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RegisterSuccessModel::class)
    internal abstract fun bindRegisterSuccessModel(model: RegisterSuccessModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PairRouterSuccessModel::class)
    internal abstract fun bindPairRouterSuccessModel(model: PairRouterSuccessModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CreateWifiModel::class)
    internal abstract fun bindCreateWifiModel(model: CreateWifiModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProductCategoryModel::class)
    internal abstract fun bindProductCategoryModel(model: ProductCategoryModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProductListingModel::class)
    internal abstract fun bindProductListingModel(model: ProductListingModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AmazonfeatureAndSkillsModel::class)
    internal abstract fun bindAmazonfeatureAndSkillsModel(model: AmazonfeatureAndSkillsModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AboutModel::class)
    internal abstract fun bindAboutModel(model: AboutModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LanSettingModel::class)
    internal abstract fun bindLanSettingModel(model: LanSettingModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TimeZoneSettingModel::class)
    internal abstract fun bindTimeZoneSettingModel(model: TimeZoneSettingModel): ViewModel

    /**
     * The parameter name, here devicePriorityModel rather than model, has no effect on the
     * binding. Only the parameter type and the key matter.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DevicePriorityModel::class)
    internal abstract fun bindDevicePriorityModel(devicePriorityModel: DevicePriorityModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddDeviceModel::class)
    internal abstract fun bindAddDeviceModel(addDeviceModel: AddDeviceModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DHCPLeaseTimeModel::class)
    internal abstract fun bindDHCPleaseSuccessModel(model: DHCPLeaseTimeModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DNSConfigurationModel::class)
    internal abstract fun bindDNSModel(model: DNSConfigurationModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WanSettingModel::class)
    internal abstract fun bindWanSettingModel(model: WanSettingModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PortForwardingModel::class)
    internal abstract fun bindPortForwardingModel(model: PortForwardingModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LanIPConfigurationModel::class)
    internal abstract fun bindLanIPConfigurationModel(model: LanIPConfigurationModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WanIPConfigurationModel::class)
    internal abstract fun bindWanIPConfigurationModel(model: WanIPConfigurationModel): ViewModel

    /**
     * WanIPConfigurationModel and WanIPV6ConfigurationModel come from the same package but are
     * separate classes with separate keys, so asking for one never yields the other.
     */
    @Binds
    @IntoMap
    @ViewModelKey(WanIPV6ConfigurationModel::class)
    internal abstract fun bindWanIPV6ConfigurationModel(model: WanIPV6ConfigurationModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GOBStepsForActivationModel::class)
    internal abstract fun bindGOBStepsForActivationModel(model: GOBStepsForActivationModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TribandRadioCheckModel::class)
    internal abstract fun bindTribandRadioCheckModel(model: TribandRadioCheckModel): ViewModel


    /**
     * Map lookups compare the key exactly, so an entry is found only with the very class given to
     * ViewModelKey. A subclass of RouterSelectionModel, if one existed, would need its own entry
     * to be found.
     */
    @Binds
    @IntoMap
    @ViewModelKey(RouterSelectionModel::class)
    internal abstract fun bindRouterSelectionModel(model: RouterSelectionModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OnBoardingDescriptionModel::class)
    internal abstract fun bindOnBoardingDescriptionModel(model: OnBoardingDescriptionModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OnBoardingOptimizeTipsModel::class)
    internal abstract fun bindOnBoardingOptimizeTipsModel(model: OnBoardingOptimizeTipsModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OnBoardingNetworkSelectionModel::class)
    internal abstract fun bindOnBoardingNetworkSelectionModel(model: OnBoardingNetworkSelectionModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RouterSetupCombineModel::class)
    internal abstract fun bindCobinModel(model: RouterSetupCombineModel): ViewModel

    /**
     * GOBDashboardModel has its own key next to DashboardModel's. A lookup with
     * DashboardModel::class returns only a DashboardModel and never this one.
     */
    @Binds
    @IntoMap
    @ViewModelKey(GOBDashboardModel::class)
    internal abstract fun bindGOBDashboardModel(dashboardModel: GOBDashboardModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ParentalControlModel::class)
    internal abstract fun bindParentalControlModel(model: ParentalControlModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GuestNetworkModel::class)
    internal abstract fun bindGuestModel(model: GuestNetworkModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NetworkHealthModel::class)
    internal abstract fun bindNetworkHealthModel(model: NetworkHealthModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RouterInfoMapModel::class)
    internal abstract fun bindNetworkMapModel(model: RouterInfoMapModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(NetworkMapSubModel::class)
    internal abstract fun bindNetworkMapSubModel(model: NetworkMapSubModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(ExtenderConnectionTypeModel::class)
    internal abstract fun bindExtenderConnectionTypeModel(model: ExtenderConnectionTypeModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddMaxModel::class)
    internal abstract fun bindAddMaxModel(model: AddMaxModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(PlacementPagerModel::class)
    internal abstract fun bindPlacementPagerModel(model: PlacementPagerModel): ViewModel



    @Binds
    @IntoMap
    @ViewModelKey(PlacementListModel::class)
    internal abstract fun bindPlacementListModel(model: PlacementListModel): ViewModel



    @Binds
    @IntoMap
    @ViewModelKey(RemoveMultipleDevicesModel::class)
    internal abstract fun bindRemoveMultipleDeviceModel(model: RemoveMultipleDevicesModel): ViewModel



    @Binds
    @IntoMap
    @ViewModelKey(AllDoneBoardedModel::class)
    internal abstract fun bindAllDoneBoardedModel(model: AllDoneBoardedModel): ViewModel


    /**
     * LanSubnetConfigurationModel sits in the lansetting package beside DHCPLeaseTimeModel and
     * LanSettingModel, yet each of the three is registered separately. Leaving one out affects
     * only lookups of that class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LanSubnetConfigurationModel::class)
    internal abstract fun bindSubnetConfigModel(model: LanSubnetConfigurationModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OnBoardingNetworkConfigOptionsModel::class)
    internal abstract fun bindOnBoardingNetworkConfigOptionsModel(model: OnBoardingNetworkConfigOptionsModel): ViewModel

    /**
     * The Ob-prefixed models from here down to ObRegisteringDeviceModel follow the same pattern.
     * Names that echo earlier entries still form separate keys: ObCreateWifiModel::class and
     * CreateWifiModel::class map to two different classes.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ObFirmwareCheckModel::class)
    internal abstract fun bindObFirmwareCheckModel(model: ObFirmwareCheckModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ObWobaCommongErrorModel::class)
    internal abstract fun bindObWobaCommongErrorModel(model: ObWobaCommongErrorModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(ObConnectToMainApModel::class)
    internal abstract fun bindObConnectToMainApModel(model: ObConnectToMainApModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ObWobaSoftErrorModel::class)
    internal abstract fun bindObWobaSoftErrorModel(model: ObWobaSoftErrorModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(ObExtenderStartModel::class)
    internal abstract fun bindObExtenderStartModel(model: ObExtenderStartModel): ViewModel



    @Binds
    @IntoMap
    @ViewModelKey(ObConnectToNetworkModel::class)
    internal abstract fun bindConnectToNetworkModel(model: ObConnectToNetworkModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ObCreateWifiModel::class)
    internal abstract fun bindObCreateWifiModel(model: ObCreateWifiModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ObCheckExtenderInNetworkModel::class)
    internal abstract fun bindObCheckExtenderInNetworkModel(model: ObCheckExtenderInNetworkModel): ViewModel



    /**
     * ObRegisteringDeviceModel and the RegisteringDeviceModel bound earlier are likewise two
     * distinct keys, and a caller must ask for the exact class it needs.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ObRegisteringDeviceModel::class)
    internal abstract fun bindObRegisteringDeviceModel(model: ObRegisteringDeviceModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(NavigationDrawerModel::class)
    internal abstract fun bindNavigationDrawerModel(model: NavigationDrawerModel): ViewModel

    @Binds
    internal abstract fun bindViewModelFactory(model: ModelFactory): ViewModelProvider.Factory
}
