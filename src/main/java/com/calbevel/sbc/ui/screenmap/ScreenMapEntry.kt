/*
 * Tags a screen with one identifier from a fixed catalogue of screens. The base class takes a
 * MapEntry at construction and copies it into the mutable screenId in its init block. Each small
 * subclass in this package passes its own constant through the superclass call, so creating the
 * subclass is enough to set its tag. Each MapEntry also carries a string alias, so a screen can be
 * identified either by the enum constant or by that text.
 */
package com.calbevel.sbc.ui.screenmap

/**
 * Open so that subclasses can bind a constant through the superclass call. The parameter defaults
 * to None, so a plain ScreenMapEntry() is tagged None rather than left without a value. The
 * parameter is not a property, so after construction only screenId holds it.
 */
open class ScreenMapEntry(scrName: MapEntry = MapEntry.None) {
    /**
     * Declared without an initializer and assigned in init, which Kotlin accepts because init runs
     * during construction. Being a var, it may be overwritten later, so the value a subclass
     * passes is only the starting tag.
     */
    var screenId: MapEntry
    /**
     * The alias is the only data each constant holds. Most aliases repeat the constant name
     * exactly, but not all: the first few are lower camel case, such as "register" for Register,
     * and GettingSuccessDataMigrationFragment carries "SuccessDataMigrationFragment". Lookups by
     * name and by alias are therefore not interchangeable. Ordinals and values() follow
     * declaration order, so inserting a constant shifts the ordinals of every constant after it.
     */
    enum class MapEntry(val alias: String) {
        /**
         * Default tag used when no entry is passed to the constructor.
         */
        None("none"),
        Register("register"),
        Login("login"),
        SplashFragment("SplashFragment"),
        Onboarding("onboarding"),
        Dashboard("dashboard"),

        SettingsDevice("settingsDevice"),
        BluetoothStartFragment("BluetoothStartFragment"),
        DeviceNotFoundFragment("DeviceNotFoundFragment"),
        DuplicateDeviceFound("DuplicateDeviceFound"),
        BluetoothPairingFragment("BluetoothPairingFragment"),
        ConnectInternetFragment("ConnectInternetFragment"),
        CheckFirmwareFragment("CheckFirmwareFragment"),
        FirmwareDownloadedFragment("FirmwareDownloadedFragment"),
        FirmwareSuccessFragment("FirmwareSuccessFragment"),
        RegisteringDeviceFragment("RegisteringDeviceFragment"),
        SearchMaxFragment("SearchMaxFragment"),
        FirmwareDownloadFragment("FirmwareDownloadFragment"),
        DeviceModeErrorFragment("DeviceModeErrorFragment"),
        RegisterSuccessFragment("RegisterSuccessFragment"),
        PlacementListFragment("PlacementListFragment"),
        RegisterFailFragment("RegisterFailFragment"),
        PairRouterSuccessFragment("PairRouterSuccessFragment"),
        PermissionManagerFragment("PermissionManagerFragment"),
        CreateWifiFragment("CreateWifiFragment"),
        CheckExtenderInNetworkFragment("CheckExtenderInNetworkFragment"),
        AddMaxFragment("AddMaxFragment"),
        AllDoneBoardedFragment("AllDoneBoardedFragment"),
        ExtenderConnectionTypeFragment("ExtenderConnectionTypeFragment"),
        PlacementPagerFragment("PlacementPagerFragment"),

        MaxPowerExtenderFragment("MaxPowerExtenderFragment"),
        PlugMaxFragment("PlugMaxFragment"),

        CheckOBAConnTypeFragment("CheckOBAConnTypeFragment"),
        RegistringWifiFragment("RegistringWifiFragment"),
        OnBoardingDescriptionFragment("OnBoardingDescriptionFragment"),
        OnBoardingNetworkSelectionFragment("OnBoardingNetworkSelectionFragment"),
        OnBoardingNetworkConfigOptionsFragment("OnBoardingNetworkConfigOptionsFragment"),
        OnBoardingOptimizeTipsFragment("OnBoardingOptimizeTipsFragment"),
        WelcomeScreenFragment("WelcomeScreenFragment"),
        /**
         * The alias has a lowercase f in "fragment", so a case-sensitive string match must use it
         * exactly as written.
         */
        RouterSelectionFragment("RouterSelectionfragment"),
        RouterSetupFragment("RouterSetupFragment"),
        RouterSetupScreenTwoFragment("RouterSetupScreenTwoFragment"),
        RouterSetupScreenThreeFragment("RouterSetupScreenThreeFragment"),
        RouterSetupScreenFourFragment("RouterSetupScreenFourFragment"),
        RouterSetupScreenFiveFragment("RouterSetupScreenFiveFragment"),
        CongratulationsFragment("CongratulationsFragment"),

        AddMaxFragmentOne("AddMaxFragmentOne"),
        AddMaxFragmentTwo("AddMaxFragmentTwo"),
        AddMaxFragmentThree("AddMaxFragmentThree"),
        AddMaxFragmentFour("AddMaxFragmentFour"),
        AddMaxFragmentFive("AddMaxFragmentFive"),
        WiredSatelliteOne("WiredSatelliteOne"),
        WirelessSatelliteOne("WirelessSatelliteOne"),

        PlaceYourSatellite("PlaceYourSatellite"),
        TypeOfSatelliteConnection("TypeOfSatelliteConnection"),
        ConnectingToMainApFragment("ConnectingToMainApFragment"),
        DuplicateSSIDErrorFragment("DuplicateSSIDErrorFragment"),
        GenericErrorFragment("GenericErrorFragment"),
        ExtenderCongratulationFragment("ExtenderCongratulationFragment"),
        GettingStartedFragment("GettingStartedFragment"),
        ObConnectToNetworkFragment("ObConnectToNetworkFragment"),
        ObPairRouterSuccessFragment("ObPairRouterSuccessFragment"),
        ObConnectToInternetFragment("ObConnectToInternetFragment"),
        ObCheckFirmwareFragment("ObCheckFirmwareFragment"),
        ObFirmwareDownloadFragment("ObFirmwareDownloadFragment"),
        ConnectionErrorFragment("ConnectionErrorFragment"),
        ObCheckExtenderInNetworkFragment("ObCheckExtenderInNetworkFragment"),
        ObRegisteringDeviceErrorFragment("ObRegisteringDeviceErrorFragment"),
        WobaCommonErrorFragment("WobaCommonErrorFragment"),
        ObWOBARegisteringDeviceFragment("ObWOBARegisteringDeviceFragment"),
        ObAutoConnectToMainApFragment("ObAutoConnectToMainApFragment"),
        ObExtenderStartFragment("ObExtenderStartFragment"),
        ObExtenderSuccessFragment("ObExtenderSuccessFragment"),
        ObSetupInformationFragment("ObSetupInformationFragment"),
        ObExtenderRegisteringFragment("ObExtenderRegisteringFragment"),
        ObCreateWifiFragment("ObCreateWifiFragment"),
        ObRouterSelectionFragment("ObRouterSelectionFragment"),
        /**
         * ScreenMapSuccessDataMigrationScreen and SuccessDataMigrationScreen both tag themselves
         * with this constant, so the tag alone does not tell those two classes apart.
         */
        GettingSuccessDataMigrationFragment("SuccessDataMigrationFragment"),
        ObCreateWifiErrorFragment("ObCreateWifiErrorFragment"),
        ObFirmwareDownloadedFragment("ObFirmwareDownloadedFragment"),
        ObCheckFirmwareErrorFragment("ObCheckFirmwareErrorFragment"),
        ObFirmwareSuccessFragment("ObFirmwareSuccessFragment"),
        ObCheckExtenderErrorFragment("ObCheckExtenderErrorFragment"),
        WobaSoftErrorFragment("WobaSoftErrorFragment"),
        ObExtenderCongratulationFragment("ObExtenderCongratulationFragment"),
        AddMaxErrorFragment("AddMaxErrorFragment"),
        NewCloudAuthenticationFragment("NewCloudAuthenticationFragment"),
        ConfirmPasscodeMigrationFragment("ConfirmPasscodeMigrationFragment"),
        CloudMigrationErrorFragment("CloudMigrationErrorFragment"),
        SecurityUpdateFragment("SecurityUpdateFragment"),
        TribandRadioCheckModel("TribandRadioCheckModel"),


        KeepItOpenFragment("KeepItOpenFragment"),
        PickSpotFragment("PickSpotFragment"),
        SpreadRoutersFragment("SpreadRoutersFragment"),
        ModemStepsForActivationFragment("ModemStepsForActivationFragment"),
        OptimizeRangeFragment("OptimizeRangeFragment"),
        RegisterWifiErrorFragment("RegisterWifiErrorFragment"),
        CheckExtenderInNetworkErrorFragment("CheckExtenderInNetworkErrorFragment"),
        PairRouterErrorFragment("PairRouterErrorFragment"),
        RegisteringDeviceFailure("RegisteringDeviceFailure"),
        ScreenModemStepsForActivationFragment("ScreenModemStepsForActivationFragment"),
        NavigationDrawerFragment("NavigationDrawerFragment"),
        GOBStepsForActivationFragment("GOBStepsForActivationFragment"),
        ObCheckExtenderFirmwareFragment("ObCheckExtenderFirmwareFragment"),
        RouterSetupCombinFragment("RouterSetupCombinFragment")

    }

    /**
     * Runs once per instance, before any subclass initializer, and copies the constructor argument
     * into screenId.
     */
    init {
        screenId = scrName
    }


}
