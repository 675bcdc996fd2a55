/*
 * Bootstraps the app process. The constructor publishes the instance, and attachBaseContext
 * installs MultiDex. onCreate then builds the Dagger component, injects the managers, initialises
 * Hawk storage, the DMK layer and the cloud SDK. A lifecycle callback counts started activities,
 * so global services start when the first activity becomes visible and stop when the last one
 * leaves. The companion object keeps process-wide flags for onboarding, migration and security
 * that other screens read and write. updateDMK turns the stored cloud type, auth token and access
 * type into the DMK connection settings.
 */
package com.calbevel.sbc

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.multidex.MultiDex

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.analytics.AnalyticsManager
import com.android.cloudmodule.appconfig.AppConfigManager
import com.android.cloudmodule.application.InAppFeedbackManager
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.enums.UrlType
import com.calbevel.sbc.di.component.AppComponent
import com.calbevel.sbc.di.component.DaggerAppComponent
import com.calbevel.sbc.di.module.AppModule
import com.calbevel.sbc.di.module.RepositoryModule
import com.calbevel.sbc.managers.ConfigurationManager
import com.calbevel.sbc.services.ServiceManager
import com.calbevel.sbc.services.promotional_pass.PromotionalPassManager
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.TagUtil
import com.orhanobut.hawk.Hawk

import java.io.File
import java.lang.ref.WeakReference

import javax.inject.Inject

class ArrisApplication : Application() {

    /**
     * Runs at construction, before attachBaseContext and onCreate, so getInstance works from the
     * earliest callbacks; before that mInstance is null and getInstance throws.
     */
    init {
        mInstance = this
    }
    companion object{
        var onBoardComplete: Boolean = false
        private var foregroundActivityReference: WeakReference<Activity>? = null
        /**
         * Throws NullPointerException when no activity was set or the referenced one has been
         * garbage collected; the weak reference avoids holding the activity past its lifetime.
         */
        fun getForegroundActivity(): Activity {
            return foregroundActivityReference?.get()!!
        }

        fun setForegroundActivity(foregroundAct: Activity) {
            foregroundActivityReference = WeakReference(foregroundAct)
        }
        var isComeFromAddDevice: Boolean = false
        var isLaunchOnBoard: Boolean = false
        var isLaunchDialog: Boolean = false
        var isOnBoard: Boolean = false
        var isSatelliteOnBoard: Boolean = false
        var satelliteCount: Int? = 0
        var isSecure:Boolean = true

        var migrationPuma6LCAPassword = ""

        var isPuma6MigrationSignup : Boolean = false
        var isPuma6LCALoginDone : Boolean = false
        var isPuma6PasswordChangeAlertShown : Boolean = false

        var isSignedOut = false
        /**
         * Starts at -1; setDefaultError replaces it, and errorState, getErrorState and
         * getDefaultError all return this same value.
         */
        var defaultError = -1


        /**
         * The private setter means only the init block assigns it.
         */
        var mInstance: ArrisApplication? = null
            private set


        fun getInstance() = mInstance!!

        /**
         * Assigned in onCreate, so it is null until the application has been created.
         */
        var sAppComponent: AppComponent? = null
            private set

        // Callers reach the flags above both as properties and through Java-style accessors. The
        // accessors below read and write the same flags; their JVM names keep them apart from the
        // properties' own accessors.
        val instance: ArrisApplication
            @JvmName("instance") get() = getInstance()

        var foregroundActivity: Activity
            @JvmName("foregroundActivity") get() = getForegroundActivity()
            @JvmName("foregroundActivity") set(activity) = setForegroundActivity(activity)

        /**
         * The banner state the dashboard last reported through setDefaultError.
         */
        val errorState: Int?
            @JvmName("errorState") get() = defaultError

        @JvmName("errorStateOf") fun getErrorState(): Int? = errorState

        @JvmName("defaultErrorOf") fun getDefaultError() = defaultError

        @JvmName("defaultError") fun setDefaultError(error: Int) {
            defaultError = error
        }

        @JvmName("onBoardComplete") fun setOnBoardComplete(complete: Boolean) {
            onBoardComplete = complete
        }

        var comeFromAddDevice: Boolean
            @JvmName("comeFromAddDevice") get() = isComeFromAddDevice
            @JvmName("comeFromAddDevice") set(value) { isComeFromAddDevice = value }

        @JvmName("comeFromAddDeviceOf") fun isComeFromAddDevice() = isComeFromAddDevice

        var launchOnBoard: Boolean
            @JvmName("launchOnBoard") get() = isLaunchOnBoard
            @JvmName("launchOnBoard") set(value) { isLaunchOnBoard = value }

        var onBoard: Boolean
            @JvmName("onBoard") get() = isOnBoard
            @JvmName("onBoard") set(value) { isOnBoard = value }

        @JvmName("onBoardOf") fun isOnBoard() = isOnBoard

        @JvmName("onBoardTo") fun setOnBoard(value: Boolean) {
            isOnBoard = value
        }

        var secure: Boolean
            @JvmName("secure") get() = isSecure
            @JvmName("secure") set(value) { isSecure = value }

        @JvmName("secureOf") fun isSecure() = isSecure

        @JvmName("secureTo") fun setSecure(value: Boolean) {
            isSecure = value
        }

        @JvmName("migrationPuma6LCAPasswordOf") fun getMigrationPuma6LCAPassword() = migrationPuma6LCAPassword

        @JvmName("migrationPuma6LCAPasswordTo") fun setMigrationPuma6LCAPassword(password: String) {
            migrationPuma6LCAPassword = password
        }

        var puma6MigrationSignup: Boolean
            @JvmName("puma6MigrationSignup") get() = isPuma6MigrationSignup
            @JvmName("puma6MigrationSignup") set(value) { isPuma6MigrationSignup = value }

        @JvmName("puma6MigrationSignupOf") fun isPuma6MigrationSignup() = isPuma6MigrationSignup

        @JvmName("puma6MigrationSignupTo") fun setPuma6MigrationSignup(value: Boolean) {
            isPuma6MigrationSignup = value
        }

        var puma6LCALoginDone: Boolean
            @JvmName("puma6LCALoginDone") get() = isPuma6LCALoginDone
            @JvmName("puma6LCALoginDone") set(value) { isPuma6LCALoginDone = value }

        @JvmName("puma6LCALoginDoneOf") fun isPuma6LCALoginDone() = isPuma6LCALoginDone

        @JvmName("puma6LCALoginDoneTo") fun setPuma6LCALoginDone(value: Boolean) {
            isPuma6LCALoginDone = value
        }

        var puma6PasswordChangeAlertShown: Boolean
            @JvmName("puma6PasswordChangeAlertShown") get() = isPuma6PasswordChangeAlertShown
            @JvmName("puma6PasswordChangeAlertShown") set(value) { isPuma6PasswordChangeAlertShown = value }

        @JvmName("puma6PasswordChangeAlertShownOf") fun isPuma6PasswordChangeAlertShown() = isPuma6PasswordChangeAlertShown

        @JvmName("puma6PasswordChangeAlertShownTo") fun setPuma6PasswordChangeAlertShown(value: Boolean) {
            isPuma6PasswordChangeAlertShown = value
        }

        @JvmName("signedOutTo") fun setSignedOut(value: Boolean) {
            isSignedOut = value
        }
    }


    /**
     * MultiDex.install needs the context that super.attachBaseContext attaches, so it must follow
     * that call.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        ArrisLog.saveLog(TagUtil.shortFrom(this), "attachBaseContext", "Attach context")
        MultiDex.install(this)
    }

    @Inject
    lateinit var mServiceManager: ServiceManager

    var isServiceConnected = false

    // Number of activities currently started
    private var numStarted = 0

    override fun onCreate() {
        super.onCreate()
        // The component must exist before inject runs, and inject must finish before any lifecycle
        // callback fires, because the callbacks read mServiceManager.
        sAppComponent = DaggerAppComponent.builder()
            .appModule(AppModule(this))
            .repositoryModule(RepositoryModule()).build()
        initHawk()
        sAppComponent!!.inject(this)
        // numStarted tracks visible activities. Example: A starts (0 to 1, services start), B
        // starts (1 to 2), A stops (2 to 1, nothing happens), B stops (1 to 0, services stop).
        registerActivityLifecycleCallbacks(object :ActivityLifecycleCallbacks{
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {
                if (numStarted == 0) {
                    // With the in-memory flag unset, the persisted is_global_service_started value
                    // decides: true restores the flag and starts services, false starts nothing.
                    // With the flag already set, services start on every return to the foreground.
                    if (!mServiceManager.isGlobalServicesStarted()) {
                        val value = Hawk.get("is_global_service_started", false)
                        if (value) {
                            mServiceManager.setGlobalServicesStarted(true)
                            mServiceManager.startServices()
                        }
                    }
                    else{
                        mServiceManager.setGlobalServicesStarted(true)
                        mServiceManager.startServices()
                    }

                }

                numStarted++
            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {
                // The count is decremented before the check, so the last stop brings it to 0. If
                // neither the in-memory flag nor the persisted value is set, it returns without
                // stopping. Otherwise the flag is set to true and services stop.
                numStarted--
                if (numStarted == 0) {
                    if (!mServiceManager.isGlobalServicesStarted()) {
                        val value = Hawk.get("is_global_service_started", false)
                        if (!value) {
                            return
                        }
                    }
                    mServiceManager.setGlobalServicesStarted(true)
                    mServiceManager.stopServices()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }
        })

        ArrisLog.setTestMode(true)
        ArrisLog.saveLog(TagUtil.shortFrom(this), "attachBaseContext", "Attach context")
        initHawk()

        initDMKModule()

        // Writes a refresh rate of 10 as a Long on every launch, replacing any stored value.
        Hawk.put("refresh_rate", 10L)
        ArrisUtils.initializeErrorValues(this)
        ArrisUtils.initWobaErrorModel(this)
        // analyticsManager is lateinit and is filled by the inject call above; reading it before
        // that would throw UninitializedPropertyAccessException.
        for (plugin in analyticsManager.plugins) {
            plugin.configure()
        }

        // To setup the PromoPassManager
        promotionalPassManager.initialize()

        ArrisUtils.initGobaErrorModel(this)
        // After a migration, switch the cloud type once
        if(Hawk.contains(Const.MIGRATION_PROCESS)) {
            // When the migration flag is stored and true, it is cleared so the switch happens on
            // this launch only, and CLOUD_TYPE flips. A stored MEGHA becomes ECO, and any other
            // value, or none, becomes MEGHA. A stored false resets CLOUD_TYPE to the default.
            val migrationProcessValue = Hawk.get<Boolean>(Const.MIGRATION_PROCESS, false)
            if (migrationProcessValue) {
                Hawk.put(Const.MIGRATION_PROCESS, false)
                if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE").equals("MEGHA")) {
                    Hawk.put("CLOUD_TYPE", "ECO")
                } else {
                    Hawk.put("CLOUD_TYPE", "MEGHA")
                }
            } else {
                Hawk.put("CLOUD_TYPE", ArrisUtils.getDefaultCloudType())
            }
        }
        else{
            Hawk.put("CLOUD_TYPE", ArrisUtils.getDefaultCloudType())
        }
        // CLOUD_TYPE must be written before this call, because initCloudSDK reads it to pick the
        // DMK URL type.
        initCloudSDK(this, ArrisUtils.constructAWSConfigString())



        ConfigurationManager(this)

    }

    /**
     * Hands the AWS configuration string and the client, user pool, region and URL values from
     * ArrisUtils to CloudModule. It then picks the DMK URL type: a stored CLOUD_TYPE equal to
     * MEGHA selects MEGHA, and any other value or no value selects ECO.
     */
    fun initCloudSDK(applicationContext: Context, mAwsKeys:String) {
        CloudModule.initialize(
            applicationContext,
            mAwsKeys,
            ArrisUtils.getUserClientSecretId(),
            ArrisUtils.getUserClientId(),
            ArrisUtils.getAwsUserPoolId(),
            ArrisUtils.getUserRegion(),
            ArrisUtils.getAwsUserEcoUrl(),
            ArrisUtils.getAppConfigURL(),
            ArrisUtils.getInAppFeedbackURL(),
            ArrisUtils.getAppFlavor()
        )
        CloudModule.setBaseUrl(ArrisUtils.SF_BASE_URL)
        if(Hawk.contains("CLOUD_TYPE")&& Hawk.get<String>("CLOUD_TYPE", "") == "MEGHA") {
            DMKBaseLayer.setUrlType(UrlType.MEGHA)
        }
        else{
            DMKBaseLayer.setUrlType(UrlType.ECO)
        }
        ArrisUtils.writeStagingLogForAWSInformation()

    }

    @Inject
    lateinit var promotionalPassManager: PromotionalPassManager

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var inAppFeedbackManager: InAppFeedbackManager

    @Inject
    lateinit var appConfigManager: AppConfigManager

    // Some callers ask through the Java-style getter; the JVM name keeps it apart from the
    // property's own getter.
    @JvmName("appConfigManagerOf")
    fun getAppConfigManager() = appConfigManager

    /**
     * Unlike the two-argument overload, this only resets the base URL, taken from Const rather
     * than ArrisUtils, and does not initialise CloudModule.
     */
    fun initCloudSDK() {
        CloudModule.setBaseUrl(Const.SF_BASE_URL)
    }


    fun initCloudForISPList(){
        CloudModule.setEcoBaseUrl(Const.ISP_OPERATOR_URL)
    }

    fun initCloudForNetworkSettingsJSONForGateways() {
        CloudModule.setAppConfigBaseUrl("https://app.modem-portal.example")
    }

    private fun initDMKModule() {
        // DMKBaseLayer is initialised first because updateDeviceType goes on to set its device
        // type and connection mode.
        DMKBaseLayer.initialize(this)
        updateDeviceType(DeviceType.MAX)
    }

    private fun updateDeviceType(deviceType: DeviceType) {
        // Gateways get their device type from ArrisUtils instead of the passed value. Either way,
        // updateDMK then configures a LAN_LCA connection with the companion isSecure flag, true
        // unless changed, and an empty encryption port.
        if(!ArrisUtils.isGateWay()) {
            DMKBaseLayer.setDeviceType(deviceType)
        }
        else {
            ArrisUtils.setGateWayDeviceType()
        }
        updateDMK(isSecure, AccessType.LAN_LCA, "")
    }

    private fun initHawk() {
        // getExternalFilesDir returns null when shared storage is unavailable; the directory step
        // is then skipped and Hawk still initialises.
        val externalFilesDir = applicationContext.getExternalFilesDir(null)?.absolutePath
        if (externalFilesDir != null && !File(externalFilesDir).exists()) {
            File(externalFilesDir).mkdirs()
        }
        // Hawk initialisation

        Hawk.init(this).build()
        ArrisLog.saveLog(TagUtil.shortFrom(this), "initHawk", "Initialize Hawk")
    }

    /**
     * Delegates to the four-argument overload with an empty dynamic base URL.
     */
    fun updateDMK(isSecure: Boolean, accessType: AccessType, portForEncryptionKey: String) {
        updateDMK(
            isSecure,
            accessType,
            portForEncryptionKey,
            ""
        )
    }

    /**
     * Inside this method, isSecure names the parameter, which shadows the companion flag; the
     * companion value is reached as ArrisApplication.isSecure at setRetroClient.
     */
    fun updateDMK(isSecure: Boolean, accessType: AccessType, portForEncryptionKey: String, dynamicBaseUrl:String) {
        //Update Url type before opening Home screen

        if(Hawk.contains("CLOUD_TYPE")&& Hawk.get<String>("CLOUD_TYPE", "") == "MEGHA")
            DMKBaseLayer.setUrlType(UrlType.MEGHA)
        else
            DMKBaseLayer.setUrlType(UrlType.ECO)

        // With no stored token, an empty string is passed to DMKBaseLayer.
        val awsToken: String = Hawk.get(Const.KEY_AUTH_TOKEN, "")
        DMKBaseLayer.setAwsToken(awsToken)
        var baseUrl = ArrisUtils.getGeneratedURL(
            this@ArrisApplication,
            isSecure,
            accessType,
            portForEncryptionKey,
            dynamicBaseUrl
        )
        ArrisLog.saveLog(TagUtil.shortFrom(this), "BASE_URL_CONST", baseUrl)
        // The access type name is used only for the log line: value 1 logs LAN_LCA, 2 logs
        // RAT_LCA, and any other value logs an empty string.
        val accessTypeValue = when (accessType.value) {
            1 -> {
                "LAN_LCA"
            }
            2 -> {
                "RAT_LCA"
            }
            else -> {
                ""
            }
        }
        ArrisLog.saveLog(TagUtil.shortFrom(this), "ACCESS_TYPE", accessTypeValue)

        // Removes every space from the generated URL before setConnectionMode receives it.
        baseUrl = baseUrl.replace(" ", "")
        DMKBaseLayer.setConnectionMode(accessType, baseUrl)
        DMKBaseLayer.setRetroClient(isSecure, ArrisApplication.isSecure)
        // Only RAT_LCA fetches an append URL from handleRatAppendUrl; other access types make no
        // setAppendRAT call here.
        if (accessType.value == AccessType.RAT_LCA.value) {
            val appendUrl = ArrisUtils.handleRatAppendUrl()
            DMKBaseLayer.setAppendRAT(appendUrl)
        }
    }


 }
