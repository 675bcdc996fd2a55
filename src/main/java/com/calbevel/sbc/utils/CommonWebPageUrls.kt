/*
 * Builds the web addresses of in-app help pages, plus a few fixed device and vendor links, in one
 * singleton object. Most addresses are getters that append a page file name to mainUrl. Each read
 * therefore follows whatever ArrisUtils.routerSelectedModel holds at that moment, and falls back
 * to the W31 help folder when it is empty. A smaller set of properties is filled once by the init
 * block and stays on the W31 folder whatever model is selected. The const values at the end depend
 * on neither.
 */
package com.calbevel.sbc.utils

/**
 * As a Kotlin object it is created on first access. At that point the property initializers and
 * then the init block run in text order, once per process.
 */
object CommonWebPageUrls {

    /**
     * Fallback folder that mainUrl returns when no model is selected; it is the same address init
     * stores in productSelectScreen.
     */
    private const val maxHelpUrl = "https://app.helpcenter.example/support/W31/help/"

    /**
     * These start empty and get their real values only in init. Private set stops outside code
     * from changing them, and nothing in this object writes them afterwards, so they keep the
     * W31-based values.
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
    val mainUrl: String get() = (if (ArrisUtils.routerSelectedModel.isNotEmpty()) {
        "https://app.helpcenter.example/support/" + ArrisUtils.routerSelectedModel + "/help/"
    } else {
        // The selected-model branch inserts the model string as is, with no trimming or encoding.
        maxHelpUrl
    })
    val mValidationCode: String get() = mainUrl + "SendingYourCode.html"
    val mAboutyourhomenetwork: String get() = mainUrl + "Abouthomenetwork.html"
    val mHomenetworkRecommendation: String get() = mainUrl + "RecommendationScreens.html"
    val mSuccessfulInternetconnection: String get() = mainUrl + "ConnecttoInternetSuccess.html"
    val mCreateyournetwork: String get() = mainUrl + "LetsCreateyourNetwork.html"

    /**
     * This points to RegisteringDevice.html, while deviceRegistration further down points to
     * DeviceRegistration.html, so the two names are not interchangeable.
     */
    val mDeviceRegistration: String get() = mainUrl + "RegisteringDevice.html"

    val mLogintoAccount: String get() = mainUrl + "LoginToAccount.html"
    val mAccountRegistration: String get() = mainUrl + "CreateUserAccount.html"
    val mOptimizingYourNetwork: String get() = mainUrl + "InstallOptimizationOptIn.html"
    val mSettingupyourNetwork: String get() = mainUrl + "LetsSetupyournetwork.html"
    val mUnpackingyourrouter: String get() = mainUrl + "LetsUnpack.html"
    val mUnplugyourmodem: String get() = mainUrl + "UnplugYourExistingModem.html"
    val mConnectingEthernetCable: String get() = mainUrl + "ConnectingEthernetCable.html"
    val mPlugginginyourmodem: String get() = mainUrl + "PlugInYourModem.html"
    val mPlugginginyourrouter: String get() = mainUrl + "PlugInyourRouter.html"
    val mConnectingtoyourrouter: String get() = mainUrl + "ConnectingtoyourmAXRouter.html"
    val mSuccessfullyConnected: String get() = mainUrl + "SuccessfullyConnected.html"
    val mConnectingtotheInternet: String get() = mainUrl + "ConnectingtoInternet.html"
    val mCheckingForUpdates: String get() = mainUrl + "CheckingforNewFirmwareUpdates.html"
    val mRouterFirmwareuptodate: String get() = mainUrl + "UpdateFirmwareUptodate.html"
    val mNewFirmwareFound: String get() = mainUrl + "NewFirmwareFound.html"
    val mCreatingNetwork: String get() = mainUrl + "Creatingyournetwork.html"
    val routerDetail: String get() = mainUrl + "RouterDetail.html"
    val deviceList: String get() = mainUrl + "DeviceListDetail.html"
    val networkSettingsAndWanIp: String get() = mainUrl + "WANIPConfiguration.html"
    val networkSettingsAndPortForwarding: String get() = mainUrl + "PortForwardingListScreen.html"
    val speedtest: String get() = mainUrl + "SpeedTest.html"
    val alexaSkill: String get() = mainUrl + "AlexaSkillHelpPage.html"

    val parentalControl: String get() = mainUrl + "ParentalControlOverview.html"
    val networkSettings: String get() = mainUrl + "NetworkSettings.html"

    val networkSettingsAndLanIp: String get() = mainUrl + "LANIPReservation.html"

    val networkSettingsAndDns: String get() = mainUrl + "DNSConfiguration.html"
    val parentalControlProfile: String get() = mainUrl + "ParentalControlProfile.html"
    val parentalControlDeviceList: String get() = mainUrl + "ParentalControlDevices.html"
    val parentalControlTimeBlock: String get() = mainUrl + "ParentalControlTime.html"
    val settings: String get() = mainUrl + "Settings.html"
    val timeZoneSetting: String get() = mainUrl + "TimeZoneSelection.html"


    val speedTestHistory: String get() = mainUrl + "SpeedTestHistory.html"
    val mSatelliteOnboardingStart: String get() = mainUrl + "SatelliteOnboardingStart.html"
    val mPlugyourSatellite: String get() = mainUrl + "PlugyourSatellite.html"
    val mLookingforActiveSatellite: String get() = mainUrl + "LookingforActiveSatellite.html"
    val mSatellitesuccessfulInternetconnection: String get() = mainUrl + "SatellitesuccessfulInternetconnection.html"
    val mSatelliteCheckingforNewFirmwareUpdates: String get() = mainUrl + "SatelliteCheckingforNewFirmwareUpdates.html"
    /**
     * This and mSatelliteFirmwareuptodate both resolve to UpdateFirmwareUptodate-2.html, while
     * mRouterFirmwareuptodate uses the file without the suffix; renaming one file name does not
     * change the others.
     */
    val mUpdateFirmwareUptodate: String get() = mainUrl + "UpdateFirmwareUptodate-2.html"
    val mFinalizingyoursetup: String get() = mainUrl + "Finalizingyoursetup.html"
    val mSatelliteInstallComplete: String get() = mainUrl + "SatelliteInstallComplete.html"


    val about: String get() = mainUrl + "About.html"
    /**
     * Unlike the getters around it, faq is stored. Init points it at the W31 FAQ page in a faq
     * folder, so it does not follow the selected model, whereas faqDetails is the model-dependent
     * FAQ.html inside the help folder.
     */
    var faq: String = ""
        private set
    val mDeviceDetectionFailure: String get() = mainUrl + "DeviceDetectionFailed.html"
    val mWOBAConnectingtoyourrouter: String get() = mainUrl + "ConnectingtoyourmAXRouterWoba.html"
    val mWOBACannotfindmAX: String get() = mainUrl + "CannotFindmAXRouterWoba.html"
    val mWOBACannotfindmAXProblem: String get() = mainUrl + "CannotFindmAXRouterContinuousFailureWoba.html"
    /**
     * Several WOBA properties share files with their non-WOBA counterparts: this one with
     * mSuccessfullyConnected, mSuccessfulInternetconnectionWoba with
     * mSuccessfulInternetconnection, and mNewFirmwareFoundWoba with mNewFirmwareFound. For a given
     * model, each pair opens the same page.
     */
    val mWOBASuccessfullyConnected: String get() = mainUrl + "SuccessfullyConnected.html"
    val mEthernetConnectionType: String get() = mainUrl + "EthernetConnectionType.html"
    val mSuccessfullyConnectedSatellite: String get() = mainUrl + "SuccessfullyConnectedSatellite.html"
    val mSatelliteFirmwareuptodate: String get() = mainUrl + "UpdateFirmwareUptodate-2.html"
    val mConnectionTypeSelection: String get() = mainUrl + "ConnectionTypeSelection.html"
    val mNewFirmwareFoundSatellite: String get() = mainUrl + "NewFirmwareFound-2.html"
    val mUpdatingyourSatellite: String get() = mainUrl + "UpdatingyourSatellite.html"
    val mConnectingtoyourDeviceafterUpdateFailed: String get() = mainUrl + "ConnectingtoyourDeviceafterUpdateFailed-2.html"
    val mConnectingtoyourDeviceafterUpdateFailedPersistentSatellite: String get() =
        mainUrl + "ConnectingtoyourDeviceafterUpdateFailedPersistent-2.html"
    val mFailingtoreconnecttomainrouter: String get() = mainUrl + "Failingtoreconnecttomainrouter.html"
    val mFailingtoreconnecttomainrouterpersistent: String get() = mainUrl + "Failingtoreconnecttomainrouterpersistent.html"
    /**
     * The type is inferred as String from the concatenation.
     */
    val mParentalControlPause get() = mainUrl + "ParentalControlPause.html"
    val mNetworkGeneralSettings: String get() = mainUrl + "NetworkGeneralSettings.html"
    val mNetworkLANSettings: String get() = mainUrl + "NetworkLANSettings.html"
    val mNetworkExtendedWiFiSettings: String get() = mainUrl + "NetworkExtendedWiFiSettings.html"
    val mNetworkDevicePrioritySettings: String get() = mainUrl + "NetworkDevicePrioritySettings.html"
    val mAddDevice: String get() = mainUrl + "AddDevicesQoS.html"
    /**
     * Named like a constant but still a getter, so it changes with the selected model.
     */
    val FACTORY_RESET_INSTRUCTIONS: String get() = mainUrl + "FactoryResetInstructions.html"

    val mSuccessfullyConnectedWobaWoba: String get() = mainUrl + "SuccessfullyConnectedWoba.html"
    val mConnectingtoyourmAXRouterWoba: String get() = mainUrl + "ConnectingtoyourmAXRouterWoba.html"
    val mCannotFindmAXRouterWoba: String get() = mainUrl + "CannotFindmAXRouterWoba.html"
    val mCannotFindmAXRouterContinuousFailureWoba: String get() = mainUrl + "CannotFindmAXRouterContinuousFailureWoba.html"
    val mDuplicatemAXAPWoba: String get() = mainUrl + "DuplicatemAXAPWoba.html"
    val mPairingUnsuccessfulAPWoba: String get() = mainUrl + "PairingUnsuccessfulAPWoba.html"
    val mPairingUnsuccessfulPersistentWoba: String get() = mainUrl + "PairingUnsuccessfulPersistentWoba.html"
    val mSuccessfullyConnectedWoba: String get() = mainUrl + "SuccessfullyConnectedWoba.html"
    val mConnectingtoyourDeviceafterUpdateFailedWoba: String get() = mainUrl + "ConnectingtoyourDeviceafterUpdateFailedWoba.html"
    val mConnectingtoyourDeviceafterUpdateFailedPersistent: String get() =
        mainUrl + "ConnectingtoyourDeviceafterUpdateFailedPersistent.html"
    val mSuccessfullyConnectedSatelliteWoba: String get() = mainUrl + "SuccessfullyConnectedSatellite.html"
    val mLookingforActiveSatelliteWoba: String get() = mainUrl + "LookingforActiveSatelliteWoba.html"
    val mSatelliteDuplicateDevicesFoundWoba: String get() = mainUrl + "SatelliteDuplicateDevicesFoundWoba.html"
    val mUnabletoconnecttoRouterWoba: String get() = mainUrl + "UnabletoconnecttoRouterWoba.html"
    val mUnabletoconnecttoRouterContinuousfailureWoba: String get() = mainUrl + "UnabletoconnecttoRouterContinuousfailureWoba.html"
    /**
     * The TWO properties select the "-2" file variants of the WOBA update-failure pages, which
     * differ from the files behind mConnectingtoyourDeviceafterUpdateFailedWoba and its persistent
     * counterpart.
     */
    val ConnectingtoyourDeviceafterUpdateFailedWobaTWO: String get() = mainUrl + "ConnectingtoyourDeviceafterUpdateFailedWoba-2.html"
    val ConnectingtoyourDeviceafterUpdateFailedPersistentWobaTWO: String get() =
        mainUrl + "ConnectingtoyourDeviceafterUpdateFailedPersistentWoba-2.html"
    val mSuccessfulInternetconnectionWoba: String get() = mainUrl + "ConnecttoInternetSuccess.html"
    val mSatellitesuccessfulInternetconnectionWoba: String get() = mainUrl + "SatellitesuccessfulInternetconnectionWoba.html"
    val mConnectingtotheInternetWoba: String get() = mainUrl + "ConnectingtoInternet.html"
    val mNewFirmwareFoundWoba: String get() = mainUrl + "NewFirmwareFound.html"
    val mCreateyournetworkWoba: String get() = mainUrl + "LetsCreateyourNetworkWoba.html"
    val mCreatingNetworkWoba: String get() = mainUrl + "CreatingyournetworkWoba.html"
    val networkGeneralSettings: String get() = mainUrl + "NetworkGeneralSettings.html"
    val networkLANSettings: String get() = mainUrl + "NetworkLANSettings.html"
    val lanSubnetSettings: String get() = mainUrl + "LanSubnetSettings.html"
    val dhcpLeaseTimeSettings: String get() = mainUrl + "DhcpLeaseTimeSettings.html"
    val wanSettingsMain: String get() = mainUrl + "WanSettingsMain.html"
    /**
     * pluginDevice and unplugYourModem reuse the modem pages behind mPlugginginyourmodem and
     * mUnplugyourmodem. The Gateway variants point to separate device pages.
     */
    val pluginDevice: String get() = mainUrl + "PlugInYourModem.html"
    val pluginDeviceGateway: String get() = mainUrl + "PlugInYourDevice.html"
    val unplugYourModem: String get() = mainUrl + "UnplugYourExistingModem.html"
    val unplugYourModemGateway: String get() = mainUrl + "UnplugYourExistingDevice.html"
    val deviceConnection: String get() = mainUrl + "DeviceConnection.html"
    val chooseIsp: String get() = mainUrl + "ChooseYourISP.html"
    val selectYourIsp: String get() = mainUrl + "SelectYourISP.html"
    val iAmNotOnline: String get() = mainUrl + "DeviceNotOnline.html"
    val loginToAccount: String get() = mainUrl + "LoginToAccount.html"
    val createUserAccount: String get() = mainUrl + "CreateUserAccount.html"
    val sendingYourCode: String get() = mainUrl + "SendingYourCode.html"
    val registerDeviceWithServiceProvider: String get() = mainUrl + "RegisterDeviceISP.html"
    val selfActivation: String get() = mainUrl + "SelfActivation.html"
    val establishingConnection: String get() = mainUrl + "EstablishingConnection.html"
    val contactSupport: String get() = mainUrl + "ContactSupport.html"
    val contactSupportIsp: String get() = mainUrl + "ContactISPSupport.html"
    val manualMACAndSN: String get() = mainUrl + "ManualSNAndMAC.html"
    val deviceRegistration: String get() = mainUrl + "DeviceRegistration.html"
    val connectingToNetwork: String get() = mainUrl + "ConnectingToYourNetwork.html"
    val scanLabel: String get() = mainUrl + "ScanLabel.html"
    /**
     * The gob properties mostly reuse file names exposed above; for example,
     * ParentalControlOverview.html also backs parentalControl, so both names give the same
     * address.
     */
    val gobParentalControlOverview: String get() = mainUrl + "ParentalControlOverview.html"
    val gobParentalControlProfile: String get() = mainUrl + "ParentalControlProfile.html"
    val gobParentalControlAddDeviceToProfile: String get() = mainUrl + "ParentalControlDevices.html"
    val gobControlPauseProfile: String get() = mainUrl + "ParentalControlPause.html"
    val gobNetworkSetting: String get() = mainUrl + "NetworkSettings.html"
    val gobAdvancedNetworkSetting: String get() = mainUrl + "AdvancedNetworkSettings.html"
    val gobRouterMapFragment: String get() = mainUrl + "RouterDetail.html"
    val scanQrCode: String get() = mainUrl + "ScanQRCode.html"
    val supportDetails: String get() = mainUrl + "SupportDetails.html"
    val aboutDetails: String get() = mainUrl + "About.html"
    val accountDetails: String get() = mainUrl + "AccountDetails.html"
    val congratulations: String get() = mainUrl + "Congratulations.html"
    val faqDetails: String get() = mainUrl + "FAQ.html"
    val deviceDetails: String get() = mainUrl + "DeviceDetails.html"
    val deviceListGOB: String get() = mainUrl + "DeviceListDetail.html"
    /**
     * A path fragment, not a full URL: it starts with a slash and has no host. Init assigns it the
     * same value it starts with.
     */
    var faqLink: String = "/faq/FAQ.html"
        private set
    val ispConnectionSuccess: String get() = mainUrl + "ISPConnectionSuccess.html"
    val permissionAlert: String get() = mainUrl + "PersmissionScreenAlert.html"
    val connectionTroubleshoot: String get() = mainUrl + "ConnectionTroublshoot.html"
    val captcha: String get() = mainUrl + "Captcha.html"
    val cloudMigrationInfo: String get() = mainUrl + "CloudMigrationInfo.html"
    val cloudMigrationAuthentication: String get() = mainUrl + "CloudMigrationAuthentication.html"
    /**
     * ledPatterns is a folder segment and ledPatternPdf a file-name suffix; neither has a host,
     * and this object never joins them to a base address.
     */
    var ledPatterns: String = "/LEDPattern/"
        private set
    var ledPatternPdf: String = "_LEDPattern.pdf"
        private set
    /**
     * A prefix ending in "url=", so a document address appended to it becomes the query value
     * passed to the Google Docs viewer. Nothing here URL-encodes that appended address.
     */
    var initialURL: String = "http://docs.google.com/gview?embedded=true&url="
        private set
    val removeDeviceURL: String get() = mainUrl + "RemoveDevice.html"
    val amazonSetting: String get() = mainUrl + "AmazonAFFSSettings.html"
    val gobParentalControlContentOverview: String get() = mainUrl + "ContentFiltering.html"
    val gobParentalControlTrustedOverview: String get() = mainUrl + "TrustedDevice.html"

    /**
     * Const values are inlined into callers at compile time, so they never depend on the selected
     * model or on init.
     */
    const val SBC_SELF_HELP = "http://www.vendor.example/selfhelp"
    const val GW_LOGIN_URL = "http://192.168.0.1/login.php"
    const val GW_PUMA_LAUNCH_URL = "http://192.168.0.1"
    const val GW_PDF_URL = "https://www.vendor.example/products"


    /**
     * Runs once during construction, after the initializers above, so the empty starting values
     * are replaced before any caller reads them.
     */
    init {
        val maxHelpBaseUrl = "https://app.helpcenter.example"

        // These values are built from a local base and the literal W31 folder rather than from
        // mainUrl. They are fixed at construction and ignore later model selection.
        surfBoardMainUrl = "$maxHelpBaseUrl/support/"
        productSelectScreen = "$maxHelpBaseUrl/support/W31/help/"
        val faqUrl = "$maxHelpBaseUrl/support/W31/faq/FAQ.html"
        mAppMigrationInformation = productSelectScreen + "AppMigrationInformatiton.html"
        mGrantingPermission = productSelectScreen + "Permissionscreen.html"
        mSelectingYourProduct = productSelectScreen + "ProductSelector.html"
        mSelectingProductCategory = productSelectScreen + "ProductGrouping.html"

        faq = faqUrl
        faqLink = "/faq/FAQ.html"

        // The value assigned is the one initialURL was declared with, so it ends construction
        // unchanged.
        initialURL = "http://docs.google.com/gview?embedded=true&url="
    }
}
