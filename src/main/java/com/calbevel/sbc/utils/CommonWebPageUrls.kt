package com.calbevel.sbc.utils

object CommonWebPageUrls {

    private const val maxHelpUrl = "https://app.helpcenter.example/support/W31/help/"

    /**
     * These vars can be read from outside but are written only inside this object. They hold ""
     * until the init block below assigns them.
     */
    var mAppMigrationInformation: String = ""
        private set
    var productSelectScreen: String = ""
        private set
    var surfBoardMainUrl: String = ""
        private set
    var mGrantingPermission: String = ""
        private set
    var mSelectingYourProduct: String = ""
        private set
    var mSelectingProductCategory: String = ""
        private set

    /*** Help pages of the selected router model, W31 when none is selected */
    val mainUrl: String = (if (ArrisUtils.routerSelectedModel.isNotEmpty()) {
        "https://app.helpcenter.example/support/" + ArrisUtils.routerSelectedModel + "/help/"
    } else {
        // Used when no model is selected, so the W31 help folder is the default for every page URL
        // below. The same host appears again in the init block and in the model branch, so a host
        // change must touch all three.
        maxHelpUrl
    })
    val mValidationCode: String = mainUrl + "SendingYourCode.html"
    val mAboutyourhomenetwork: String = mainUrl + "Abouthomenetwork.html"
    val mHomenetworkRecommendation: String = mainUrl + "RecommendationScreens.html"
    val mSuccessfulInternetconnection: String = mainUrl + "ConnecttoInternetSuccess.html"
    val mCreateyournetwork: String = mainUrl + "LetsCreateyourNetwork.html"

    val mDeviceRegistration: String = mainUrl + "RegisteringDevice.html"

    val mLogintoAccount: String = mainUrl + "LoginToAccount.html"
    val mAccountRegistration: String = mainUrl + "CreateUserAccount.html"
    val mOptimizingYourNetwork: String = mainUrl + "InstallOptimizationOptIn.html"
    val mSettingupyourNetwork: String = mainUrl + "LetsSetupyournetwork.html"
    val mUnpackingyourrouter: String = mainUrl + "LetsUnpack.html"
    val mUnplugyourmodem: String = mainUrl + "UnplugYourExistingModem.html"
    val mConnectingEthernetCable: String = mainUrl + "ConnectingEthernetCable.html"
    val mPlugginginyourmodem: String = mainUrl + "PlugInYourModem.html"
    val mPlugginginyourrouter: String = mainUrl + "PlugInyourRouter.html"
    val mConnectingtoyourrouter: String = mainUrl + "ConnectingtoyourmAXRouter.html"
    val mSuccessfullyConnected: String = mainUrl + "SuccessfullyConnected.html"
    val mConnectingtotheInternet: String = mainUrl + "ConnectingtoInternet.html"
    val mCheckingForUpdates: String = mainUrl + "CheckingforNewFirmwareUpdates.html"
    val mRouterFirmwareuptodate: String = mainUrl + "UpdateFirmwareUptodate.html"
    val mNewFirmwareFound: String = mainUrl + "NewFirmwareFound.html"
    val mCreatingNetwork: String = mainUrl + "Creatingyournetwork.html"
    val routerDetail: String = mainUrl + "RouterDetail.html"
    val deviceList: String = mainUrl + "DeviceListDetail.html"
    val networkSettingsAndWanIp: String = mainUrl + "WANIPConfiguration.html"
    val networkSettingsAndPortForwarding: String = mainUrl + "PortForwardingListScreen.html"
    val speedtest: String = mainUrl + "SpeedTest.html"
    val alexaSkill: String = mainUrl + "AlexaSkillHelpPage.html"

    val parentalControl: String = mainUrl + "ParentalControlOverview.html"
    val networkSettings: String = mainUrl + "NetworkSettings.html"

    val networkSettingsAndLanIp: String = mainUrl + "LANIPReservation.html"

    val networkSettingsAndDns: String = mainUrl + "DNSConfiguration.html"
    val parentalControlProfile: String = mainUrl + "ParentalControlProfile.html"
    val parentalControlDeviceList: String = mainUrl + "ParentalControlDevices.html"
    val parentalControlTimeBlock: String = mainUrl + "ParentalControlTime.html"
    val settings: String = mainUrl + "Settings.html"
    val timeZoneSetting: String = mainUrl + "TimeZoneSelection.html"


    val speedTestHistory: String = mainUrl + "SpeedTestHistory.html"
    val mSatelliteOnboardingStart: String = mainUrl + "SatelliteOnboardingStart.html"
    val mPlugyourSatellite: String = mainUrl + "PlugyourSatellite.html"
    val mLookingforActiveSatellite: String = mainUrl + "LookingforActiveSatellite.html"
    val mSatellitesuccessfulInternetconnection: String = mainUrl + "SatellitesuccessfulInternetconnection.html"
    val mSatelliteCheckingforNewFirmwareUpdates: String = mainUrl + "SatelliteCheckingforNewFirmwareUpdates.html"
    /**
     * The same page as mSatelliteFirmwareuptodate. The -2 suffix selects a separate page from
     * UpdateFirmwareUptodate.html used by mRouterFirmwareuptodate.
     */
    val mUpdateFirmwareUptodate: String = mainUrl + "UpdateFirmwareUptodate-2.html"
    val mFinalizingyoursetup: String = mainUrl + "Finalizingyoursetup.html"
    val mSatelliteInstallComplete: String = mainUrl + "SatelliteInstallComplete.html"


    val about: String = mainUrl + "About.html"
    var faq: String = ""
        private set
    val mDeviceDetectionFailure: String = mainUrl + "DeviceDetectionFailed.html"
    val mWOBAConnectingtoyourrouter: String = mainUrl + "ConnectingtoyourmAXRouterWoba.html"
    val mWOBACannotfindmAX: String = mainUrl + "CannotFindmAXRouterWoba.html"
    val mWOBACannotfindmAXProblem: String = mainUrl + "CannotFindmAXRouterContinuousFailureWoba.html"
    val mWOBASuccessfullyConnected: String = mainUrl + "SuccessfullyConnected.html"
    val mEthernetConnectionType: String = mainUrl + "EthernetConnectionType.html"
    val mSuccessfullyConnectedSatellite: String = mainUrl + "SuccessfullyConnectedSatellite.html"
    val mSatelliteFirmwareuptodate: String = mainUrl + "UpdateFirmwareUptodate-2.html"
    val mConnectionTypeSelection: String = mainUrl + "ConnectionTypeSelection.html"
    val mNewFirmwareFoundSatellite: String = mainUrl + "NewFirmwareFound-2.html"
    val mUpdatingyourSatellite: String = mainUrl + "UpdatingyourSatellite.html"
    val mConnectingtoyourDeviceafterUpdateFailed: String = mainUrl + "ConnectingtoyourDeviceafterUpdateFailed-2.html"
    val mConnectingtoyourDeviceafterUpdateFailedPersistentSatellite: String =
        mainUrl + "ConnectingtoyourDeviceafterUpdateFailedPersistent-2.html"
    val mFailingtoreconnecttomainrouter: String = mainUrl + "Failingtoreconnecttomainrouter.html"
    val mFailingtoreconnecttomainrouterpersistent: String = mainUrl + "Failingtoreconnecttomainrouterpersistent.html"
    val mParentalControlPause = mainUrl + "ParentalControlPause.html"
    val mNetworkGeneralSettings: String = mainUrl + "NetworkGeneralSettings.html"
    val mNetworkLANSettings: String = mainUrl + "NetworkLANSettings.html"
    val mNetworkExtendedWiFiSettings: String = mainUrl + "NetworkExtendedWiFiSettings.html"
    val mNetworkDevicePrioritySettings: String = mainUrl + "NetworkDevicePrioritySettings.html"
    val mAddDevice: String = mainUrl + "AddDevicesQoS.html"
    val FACTORY_RESET_INSTRUCTIONS: String = mainUrl + "FactoryResetInstructions.html"

    val mSuccessfullyConnectedWobaWoba: String = mainUrl + "SuccessfullyConnectedWoba.html"
    /**
     * Resolves to the same URL as mWOBAConnectingtoyourrouter. Renaming the page means updating
     * both.
     */
    val mConnectingtoyourmAXRouterWoba: String = mainUrl + "ConnectingtoyourmAXRouterWoba.html"
    /**
     * Resolves to the same URL as mWOBACannotfindmAX, and the next line matches
     * mWOBACannotfindmAXProblem.
     */
    val mCannotFindmAXRouterWoba: String = mainUrl + "CannotFindmAXRouterWoba.html"
    val mCannotFindmAXRouterContinuousFailureWoba: String = mainUrl + "CannotFindmAXRouterContinuousFailureWoba.html"
    val mDuplicatemAXAPWoba: String = mainUrl + "DuplicatemAXAPWoba.html"
    val mPairingUnsuccessfulAPWoba: String = mainUrl + "PairingUnsuccessfulAPWoba.html"
    val mPairingUnsuccessfulPersistentWoba: String = mainUrl + "PairingUnsuccessfulPersistentWoba.html"
    val mSuccessfullyConnectedWoba: String = mainUrl + "SuccessfullyConnectedWoba.html"
    val mConnectingtoyourDeviceafterUpdateFailedWoba: String = mainUrl + "ConnectingtoyourDeviceafterUpdateFailedWoba.html"
    val mConnectingtoyourDeviceafterUpdateFailedPersistent: String =
        mainUrl + "ConnectingtoyourDeviceafterUpdateFailedPersistent.html"
    val mSuccessfullyConnectedSatelliteWoba: String = mainUrl + "SuccessfullyConnectedSatellite.html"
    val mLookingforActiveSatelliteWoba: String = mainUrl + "LookingforActiveSatelliteWoba.html"
    val mSatelliteDuplicateDevicesFoundWoba: String = mainUrl + "SatelliteDuplicateDevicesFoundWoba.html"
    val mUnabletoconnecttoRouterWoba: String = mainUrl + "UnabletoconnecttoRouterWoba.html"
    val mUnabletoconnecttoRouterContinuousfailureWoba: String = mainUrl + "UnabletoconnecttoRouterContinuousfailureWoba.html"
    val ConnectingtoyourDeviceafterUpdateFailedWobaTWO: String = mainUrl + "ConnectingtoyourDeviceafterUpdateFailedWoba-2.html"
    val ConnectingtoyourDeviceafterUpdateFailedPersistentWobaTWO: String =
        mainUrl + "ConnectingtoyourDeviceafterUpdateFailedPersistentWoba-2.html"
    val mSuccessfulInternetconnectionWoba: String = mainUrl + "ConnecttoInternetSuccess.html"
    val mSatellitesuccessfulInternetconnectionWoba: String = mainUrl + "SatellitesuccessfulInternetconnectionWoba.html"
    val mConnectingtotheInternetWoba: String = mainUrl + "ConnectingtoInternet.html"
    val mNewFirmwareFoundWoba: String = mainUrl + "NewFirmwareFound.html"
    val mCreateyournetworkWoba: String = mainUrl + "LetsCreateyourNetworkWoba.html"
    val mCreatingNetworkWoba: String = mainUrl + "CreatingyournetworkWoba.html"
    val networkGeneralSettings: String = mainUrl + "NetworkGeneralSettings.html"
    val networkLANSettings: String = mainUrl + "NetworkLANSettings.html"
    val lanSubnetSettings: String = mainUrl + "LanSubnetSettings.html"
    val dhcpLeaseTimeSettings: String = mainUrl + "DhcpLeaseTimeSettings.html"
    val wanSettingsMain: String = mainUrl + "WanSettingsMain.html"
    /**
     * Shares a page with mPlugginginyourmodem, while the Gateway variant next to it uses a
     * different page.
     */
    val pluginDevice: String = mainUrl + "PlugInYourModem.html"
    val pluginDeviceGateway: String = mainUrl + "PlugInYourDevice.html"
    val unplugYourModem: String = mainUrl + "UnplugYourExistingModem.html"
    val unplugYourModemGateway: String = mainUrl + "UnplugYourExistingDevice.html"
    val deviceConnection: String = mainUrl + "DeviceConnection.html"
    val chooseIsp: String = mainUrl + "ChooseYourISP.html"
    val selectYourIsp: String = mainUrl + "SelectYourISP.html"
    val iAmNotOnline: String = mainUrl + "DeviceNotOnline.html"
    val loginToAccount: String = mainUrl + "LoginToAccount.html"
    val createUserAccount: String = mainUrl + "CreateUserAccount.html"
    val sendingYourCode: String = mainUrl + "SendingYourCode.html"
    val registerDeviceWithServiceProvider: String = mainUrl + "RegisterDeviceISP.html"
    val selfActivation: String = mainUrl + "SelfActivation.html"
    val establishingConnection: String = mainUrl + "EstablishingConnection.html"
    val contactSupport: String = mainUrl + "ContactSupport.html"
    val contactSupportIsp: String = mainUrl + "ContactISPSupport.html"
    val manualMACAndSN: String = mainUrl + "ManualSNAndMAC.html"
    val deviceRegistration: String = mainUrl + "DeviceRegistration.html"
    val connectingToNetwork: String = mainUrl + "ConnectingToYourNetwork.html"
    val scanLabel: String = mainUrl + "ScanLabel.html"
    /**
     * These gob entries reuse the parental control, network settings and router detail pages
     * declared above under other names.
     */
    val gobParentalControlOverview: String = mainUrl + "ParentalControlOverview.html"
    val gobParentalControlProfile: String = mainUrl + "ParentalControlProfile.html"
    val gobParentalControlAddDeviceToProfile: String = mainUrl + "ParentalControlDevices.html"
    val gobControlPauseProfile: String = mainUrl + "ParentalControlPause.html"
    val gobNetworkSetting: String = mainUrl + "NetworkSettings.html"
    val gobAdvancedNetworkSetting: String = mainUrl + "AdvancedNetworkSettings.html"
    val gobRouterMapFragment: String = mainUrl + "RouterDetail.html"
    val scanQrCode: String = mainUrl + "ScanQRCode.html"
    val supportDetails: String = mainUrl + "SupportDetails.html"
    val aboutDetails: String = mainUrl + "About.html"
    val accountDetails: String = mainUrl + "AccountDetails.html"
    val congratulations: String = mainUrl + "Congratulations.html"
    val faqDetails: String = mainUrl + "FAQ.html"
    val deviceDetails: String = mainUrl + "DeviceDetails.html"
    val deviceListGOB: String = mainUrl + "DeviceListDetail.html"
    /**
     * Holds only a path, with no host or model folder, unlike faq. It is reassigned to the same
     * value in init.
     */
    var faqLink: String = "/faq/FAQ.html"
        private set
    val ispConnectionSuccess: String = mainUrl + "ISPConnectionSuccess.html"
    val permissionAlert: String = mainUrl + "PersmissionScreenAlert.html"
    val connectionTroubleshoot: String = mainUrl + "ConnectionTroublshoot.html"
    val captcha: String = mainUrl + "Captcha.html"
    val cloudMigrationInfo: String = mainUrl + "CloudMigrationInfo.html"
    val cloudMigrationAuthentication: String = mainUrl + "CloudMigrationAuthentication.html"
    /**
     * A path fragment and a file suffix, not full URLs. They are never joined with mainUrl here.
     */
    var ledPatterns: String = "/LEDPattern/"
        private set
    var ledPatternPdf: String = "_LEDPattern.pdf"
        private set
    /**
     * Prefix for the Google Docs viewer. The document URL is appended after url=, so any & or # in
     * it must be percent-encoded to stay inside that parameter.
     */
    var initialURL: String = "http://docs.google.com/gview?embedded=true&url="
        private set
    val removeDeviceURL: String = mainUrl + "RemoveDevice.html"
    val amazonSetting: String = mainUrl + "AmazonAFFSSettings.html"
    val gobParentalControlContentOverview: String = mainUrl + "ContentFiltering.html"
    val gobParentalControlTrustedOverview: String = mainUrl + "TrustedDevice.html"

    /**
     * Compile-time constants are inlined at each use site, so callers must be recompiled to pick
     * up a change. They do not depend on the selected model.
     */
    const val SBC_SELF_HELP = "http://www.vendor.example/selfhelp"
    const val GW_LOGIN_URL = "http://192.168.0.1/login.php"
    const val GW_PUMA_LAUNCH_URL = "http://192.168.0.1"
    const val GW_PDF_URL = "https://www.vendor.example/products"


    /**
     * This block runs after every property initializer above it, so its assignments override the
     * declared defaults. Editing only a declared value of faqLink or initialURL changes nothing.
     */
    init {
        val maxHelpBaseUrl = "https://app.helpcenter.example"

        // The support root without any model folder. A model and a page name must be appended to
        // reach a page.
        surfBoardMainUrl = "$maxHelpBaseUrl/support/"
        // Fixed to W31 whatever model is selected, unlike mainUrl. The pages built from it
        // therefore never follow routerSelectedModel.
        productSelectScreen = "$maxHelpBaseUrl/support/W31/help/"
        // The FAQ also stays on W31. It uses the faq folder rather than help, so it is not built
        // from productSelectScreen.
        val faqUrl = "$maxHelpBaseUrl/support/W31/faq/FAQ.html"
        mAppMigrationInformation = productSelectScreen + "AppMigrationInformatiton.html"
        mGrantingPermission = productSelectScreen + "Permissionscreen.html"
        mSelectingYourProduct = productSelectScreen + "ProductSelector.html"
        mSelectingProductCategory = productSelectScreen + "ProductGrouping.html"

        faq = faqUrl
        faqLink = "/faq/FAQ.html"

        initialURL = "http://docs.google.com/gview?embedded=true&url="
    }
}
