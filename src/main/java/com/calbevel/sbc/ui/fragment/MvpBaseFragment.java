/*
 * Abstract base fragment that wires each subclass to a presenter and model named in its
 * MvpContract annotation, and then acts as the BaseView that the presenter calls back into. In
 * onActivityCreated it first gets the database helper, then builds and attaches the MVP pair by
 * reflection, and only then calls setupViews, so subclasses can use presenter and dbHelper there.
 * Most callbacks read and write flags in the Hawk key-value store to pick the next banner, screen
 * or presenter request. Navigation goes through the listener that matches the type of the host
 * activity. onDetach releases the presenter's view.
 */
package com.calbevel.sbc.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.cloudmodule.analytics.AnalyticsManager;
import com.android.cloudmodule.analytics.AnalyticsManager.IdentifyUserTask;
import com.android.cloudmodule.api.request.EcoDeviceListRequest;
import com.android.dmkmodule.enums.AccessType;
import com.android.dmkmodule.models.response.CloudSettingFeature;
import com.calbevel.mvpannotation.AnnotationUtils;
import com.calbevel.sbc.ArrisApplication;
import com.calbevel.sbc.Const;
import com.calbevel.sbc.R;
import com.calbevel.sbc.annotation.MvpContract;
import com.calbevel.sbc.database.entity.RouterInfoDB;
import com.calbevel.sbc.mvp.MvpInitializer;
import com.calbevel.sbc.mvp.model.BaseModel;
import com.calbevel.sbc.mvp.model.speedtest.StreamData;
import com.calbevel.sbc.mvp.presenter.BasePresenter;
import com.calbevel.sbc.mvp.view.BaseView;
import com.calbevel.sbc.ormlite.DBHelper;
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel;
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations;
import com.calbevel.sbc.ui.activity.BaseActivity;
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity;
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity;
import com.calbevel.sbc.ui.fragment.dashboard.TroubleShootDialogFragment;
import com.calbevel.sbc.ui.fragment.embedur.NewCloudAuthenticationFragment;
import com.calbevel.sbc.ui.fragment.embedur.SecurityUpdateFragment;
import com.calbevel.sbc.ui.listeners.BaseNavigationListener;
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry;
import com.calbevel.sbc.utils.ArrisLog;
import com.calbevel.sbc.utils.ArrisUtils;
import com.calbevel.sbc.utils.LoggerUtil;
import com.calbevel.sbc.utils.NetworkUtil;
import com.calbevel.sbc.utils.PermissionUtils;
import com.calbevel.sbc.utils.alertdialog.ProgressDialogUtil;
import com.calbevel.sbc.woba.WifiObaBaseActivity;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class MvpBaseFragment<M extends BaseModel<P>, V extends BaseView, P extends BasePresenter<M, V>> extends DaggerFragment implements View.OnClickListener, BaseView {
    /**
     * Assigned only by initMvp. It stays null when the subclass has no MvpContract annotation or
     * when reflection fails, which is why many callbacks below check it for null.
     */
    public P presenter;
    /**
     * Uses the runtime subclass's simple name, so log lines carry the name of the concrete
     * fragment rather than this base class.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * Set in onActivityCreated. Every NetworkMapDBOperations call below passes it, so those calls
     * need that method to have run first.
     */
    public DBHelper dbHelper;

    /**
     * Layout that onCreateView inflates without attaching it to the container.
     */
    protected abstract int layoutResId();

    /**
     * Called after initMvp inside the same try block, so an exception thrown by reflection skips
     * it.
     */
    protected abstract void setupViews();

    /**
     * Finds the MvpContract on the concrete class and builds the presenter and screen map entry
     * through their public no-arg constructors. If either class lacks such a constructor,
     * NoSuchMethodException propagates to onActivityCreated and presenter stays null.
     */
    private void initMvp() throws java.lang.InstantiationException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        MvpContract mvpContract = AnnotationUtils.findAnnotation(this.getClass(), MvpContract.class);
        if (mvpContract != null) {

            Class modelClazz = mvpContract.model();
            Class presenterClazz = mvpContract.presenter();
            // This instance is handed to the initializer. The presenter used afterwards is the one
            // read back from mvpInitializer.presenter().
            BasePresenter presenterT = (BasePresenter) presenterClazz.getConstructor().newInstance();
            if (Hawk.contains("SELECTED_MODEM")) {

                Log.d(TAG, "initMvp called " + Hawk.get("SELECTED_MODEM", "None"));
            } else {

                Log.d(TAG, "initMvp called");
            }
            MvpInitializer mvpInitializer = new MvpInitializer();
            // The model is created through the view model factory for the annotated model class,
            // scoped to this fragment, and paired with the new presenter.
            mvpInitializer.fromModelFactory(getViewModelFactory())
                    .withModelClass(modelClazz)
                    .forFragment(this)
                    .initWithPresenter(presenterT);

            Class screenMapEntry = mvpContract.screenMapEntry();
            ScreenMapEntry mapEntry = (ScreenMapEntry) screenMapEntry.getConstructor().newInstance();
            presenter = (P) mvpInitializer.presenter();
            // When the presenter already has a view attached, its screen map entry, view and
            // navigation listener are all left as they are.
            if (!presenter.isViewAttached()) {

                presenter.setScreenMapEntry(mapEntry);
                presenter.attachView((V) this, getLifecycle());
                // The host activity must implement BaseNavigationListener. Otherwise the cast
                // throws ClassCastException, which the catch in onActivityCreated does not handle.
                presenter.setNavigationListener((BaseNavigationListener) getActivity());
            }
            if (presenter != null) {
                Log.d("isPresenter::Created", presenter + "");
            }
            // Runs only for annotated fragments, after the presenter is attached.
            updateUserConfigs();
        }
    }

    public abstract void trackScreenEntry(String screenName);

    public abstract void trackScreenExit(String screenName);

    public abstract void trackScreenHelp(String screenName);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Obtained before initMvp so that setupViews and later callbacks that pass dbHelper
            // find it already set.
            dbHelper = DBHelper.Companion.getInstance(requireContext());
            initMvp();
            setupViews();

        } catch (java.lang.InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            // Only these four reflection failures are caught. When one occurs, the fragment
            // continues without a presenter and without setupViews having run.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutResId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // The null check covers fragments whose initMvp was skipped or failed. The lifecycle
        // passed here is the same one given to attachView.
        if (presenter != null) {
            presenter.detachView(getLifecycle());
        }
    }

    @Override
    public void clearInputs() {

    }

    @Override
    public LifecycleOwner lifecycleOwner() {
        // The fragment is its own lifecycle owner, matching the lifecycle passed at attach time.
        return this;
    }

    @Override
    public void showProgress(boolean showProgress) {
        // Both public progress methods end in the same shared dialog call.
        showProgress(showProgress, false);
    }

    @Override
    public void showFullScreenProgress(boolean displayProgress) {
        showProgress(displayProgress, false);
    }

    /**
     * The show or dismiss call is skipped when the fragment has no context, for example after it
     * is detached.
     */
    private void showProgress(boolean showProgress, boolean dimAllScreen) {
        if (getContext() != null) {
            ProgressDialogUtil.INSTANCE.displayAndDismissProgressDialog(showProgress, getContext());
        }
    }

    @Override
    public void showError(int errorResId) {

    }

    @Override
    public void showError(String errorMessage) {
        // The only effect is to dismiss any progress dialog; no message is shown.
        showProgress(false);

    }


    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showMessage(int messageResId) {

    }

    /**
     * Stores an app-wide default error code and then refreshes the banner. Traced cases: gateway
     * on RAT_LCA and not a cable modem gives 2. Gateway with a network and wanStatus "down" (any
     * case) gives 1. Gateway with a network, WAN up and not a cable modem gives 3. Gateway with no
     * network gives 0. Non-gateway gives -1. Gateway with a network, WAN up and a cable modem
     * leaves the previous code unchanged.
     */
    @Override
    public void updateWanStatus(boolean isGateway, String wanStatus) {

        if (isGateway) {
            if (NetworkUtil.INSTANCE.getAccessType() == AccessType.RAT_LCA && !ArrisUtils.INSTANCE.isCableModem()) {

                ArrisApplication.Companion.setDefaultError(2);

            } else if (isNetworkAvailable()) {

                // wanStatus must be non-null on this path.
                if (wanStatus.equalsIgnoreCase("Down")) {

                    ArrisApplication.Companion.setDefaultError(1);
                } else if (!ArrisUtils.INSTANCE.isCableModem()) {

                    ArrisApplication.Companion.setDefaultError(3);
                }
            } else {

                ArrisApplication.Companion.setDefaultError(0);
            }

        } else {

            ArrisApplication.Companion.setDefaultError(-1);
        }
        updateBanner(isGateway, wanStatus);
    }


    /**
     * The first branch handles gateways, or any call with an empty status. The else branch handles
     * a non-gateway call with a status and drives the satellite-onboarding banner from Hawk flags
     * and the router table.
     */
    public void updateBanner(boolean isGateway, String wanStatus) {
        if (isGateway || wanStatus.isEmpty()) {
            if (NetworkUtil.INSTANCE.getAccessType() == AccessType.RAT_LCA) {

                if (!isNetworkAvailable()) {
                    // Losing connectivity resets the failure counter, so a later timeout banner
                    // needs fresh failures.
                    Hawk.put("ERROR_COUNT", 0);
                    navigationListener.getForDashboard().showErrorMessage(0, getString(R.string.no_internet_header_no_lca), "");
                } else if (!ArrisUtils.INSTANCE.isCableModem()) {
                    // setErrorCount updates ERROR_COUNT, and the timeout banner appears only once
                    // the stored count reaches 2. The count is then reset to 0, so the banner
                    // needs another run of failures before it shows again.
                    ArrisUtils.setErrorCount();
                    if (Hawk.get("ERROR_COUNT", 0) >= 2) {
                        Hawk.put("ERROR_COUNT", 0);
                        navigationListener.getForDashboard().showErrorMessage(0, getString(R.string.rat_time_out), "");
                    }
                }
            } else if (!isNetworkAvailable()) {
                Hawk.put("ERROR_COUNT", 0);
                navigationListener.getForDashboard().showErrorMessage(0, getString(R.string.no_internet_header_no_lca), "");

            } else if (wanStatus.equalsIgnoreCase("Down")) {

                // Under a non-RAT access type, a down WAN shows the same header as having no
                // network, but it does not touch the counter.
                navigationListener.getForDashboard().showErrorMessage(0, getString(R.string.no_internet_header_no_lca), "");
            }
            else if (!ArrisUtils.INSTANCE.isCableModem()) {
                ArrisUtils.setErrorCount();
                if (Hawk.get("ERROR_COUNT", 0) >= 2) {
                    Hawk.put("ERROR_COUNT", 0);
                    navigationListener.getForDashboard().showErrorMessage(0, getString(R.string.lca_fail_banner), "");
                }
            }
        } else {
            // Non-gateway calls always clear the failure counter before the satellite checks.
            Hawk.put("ERROR_COUNT", 0);
            // When the stored selection is a gateway, the banner is cleared here and the satellite
            // logic is skipped.
            if (ArrisUtils.isGateWay()) {
                navigationListener.getForDashboard().showErrorMessage(8, "", "");
                return;
            }
            List<RouterInfoDB> routerArrayList = NetworkMapDBOperations.Companion.getRouterDetails(dbHelper);
            // With no onboarding-status key at all, the banner is cleared and any stored router
            // name is dropped.
            if (!Hawk.contains("SATELLITE_ONBOARD_STATUS")) {
                navigationListener.getForDashboard().showErrorMessage(8, "", "");
                if (Hawk.contains("key_router_name"))
                    Hawk.delete("key_router_name");
                return;
            }
            // While a satellite is being onboarded, show the setup banner until it appears in the router list
            if (Hawk.get("SATELLITE_ONBOARD_STATUS", false)) {
                boolean isSatelliteFound = false;
                if (routerArrayList != null && !routerArrayList.isEmpty()) {
                    for (RouterInfoDB routerInfoObject : routerArrayList) {

                        // Compares the stored current serial number with each router's serial,
                        // ignoring case. For example, "ab12" matches "AB12". The first match ends
                        // the loop.
                        if (Hawk.contains(Const.Companion.getKEY_CURRENT_SERIAL_NO()) && Hawk.get(Const.Companion.getKEY_CURRENT_SERIAL_NO()).toString().equalsIgnoreCase(routerInfoObject.getSerialNum())) {
                            isSatelliteFound = true;
                            // On a match the onboarding flags are cleared, so later calls take the
                            // missing-key path above. The critical-dialog timer that the not-found
                            // path paused is resumed.
                            if (Hawk.contains("SATELLITE_ONBOARD_STATUS")) {
                                Hawk.put("SATELLITE_ON_BOARD", false);
                                Hawk.delete("SATELLITE_ONBOARD_STATUS");
                                ArrisUtils.INSTANCE.criticalDialogHandler(BaseActivity.TimerStatus.RESUME);
                            }
                            Hawk.delete("SATELLITE_COUNT_CHECK");
                            break;
                        }
                    }
                }
                if (!isSatelliteFound) {
                    Hawk.delete("SATELLITE_COUNT_CHECK");
                    ArrisLog.Companion.saveLog("Base Fragment", "Satellite not found banner", "Satellite not found banner visible");
                    // The setup banner is shown, and the timer paused, only while the default
                    // error is still -1. That is the value updateWanStatus stores on its
                    // non-gateway path.
                    if (ArrisApplication.Companion.getDefaultError() == -1) {
                        ArrisUtils.INSTANCE.criticalDialogHandler(BaseActivity.TimerStatus.PAUSE);
                        navigationListener.getForDashboard().showErrorMessage(0,getString(R.string.satellite_setup_progress), "");
                    }
                } else {
                    navigationListener.getForDashboard().showErrorMessage(8, "", "");
                    ArrisLog.Companion.saveLog("Base Fragment", "Satellite found banner", "Satellite found banner invisible");

                }
            } else {
                // Onboarding status is stored as false, so no satellite is awaited. The banner is
                // cleared and the router name is dropped, as on the missing-key path.
                navigationListener.getForDashboard().showErrorMessage(8, "", "");
                if (Hawk.contains("key_router_name"))
                    Hawk.delete("key_router_name");

            }
        }
    }

    @Override
    public void updateURL() {
        // Acts only under LAN_LCA. Both the Hawk value and the app flag are computed from the same
        // old value before either changes, so they agree. For example, if isSecure is true, Hawk
        // stores false and the app flag becomes false. The DMK is then rebuilt for the current
        // access type.
        if (NetworkUtil.INSTANCE.getAccessType() == AccessType.LAN_LCA) {
            Hawk.put("IS_SECURE", !ArrisApplication.Companion.isSecure());
            ArrisApplication.Companion.setSecure(!ArrisApplication.Companion.isSecure());
            ArrisApplication.Companion.getInstance().updateDMK(true, NetworkUtil.INSTANCE.getAccessType(), "");
        }
    }

    public void updateSB8300ModemViews() {

    }

    @Override
    public void updateBOBAViews() {

    }

    public void updateBOBAWOBAViews() {

    }

    @Override
    public void updateWOBAMeshViews() {

    }

    @Override
    public void updateWOBAW21Views() {

    }

    public void updateModemSB33Views() {

    }

    /**
     * "speed_test_type" asks for a speed-test refresh. Any other value asks for a status refresh.
     * On gateways, Puma6 devices fetch firmware info and other devices fetch the time zone. On
     * non-gateways, the presenter reads WAN status with dbHelper and the device mode is then
     * requested.
     */
    public void wanStatus(String wanStatus) {
        if (ArrisUtils.isGateWay()) {
            if (wanStatus.equalsIgnoreCase("speed_test_type")) {
                if (presenter != null)
                    presenter.setSpeedTestWan1(presenter.setSpeedTestValues());
            } else {
                if (presenter != null) {
                    if (ArrisUtils.INSTANCE.isPuma6Device()) {
                        presenter.getGOBAFirmwareInfo();
                    } else {
                        presenter.getTimeZoneGW();
                    }
                }
            }
        } else {
            if (wanStatus.equalsIgnoreCase("speed_test_type")) {
                if (presenter != null)
                    presenter.setSpeedTestWan1(presenter.setSpeedTestValues());
            } else {
                if (presenter != null)
                    presenter.wanStatus(dbHelper);
                deviceModeApi();
            }
        }

        // Skipped while a password update is flagged as in progress, so repeated status calls do
        // not start a second update.
        if (!Hawk.get("LCA_PASSWORD_UPDATE_INPROGRESS", false)) {
            ArrisUtils.INSTANCE.hasInternetConnection()
                    .subscribe(hasInternet -> {
                        LoggerUtil.INSTANCE.loggerResponse("wanStatus before update", "hasInternet" + hasInternet);
                        if (hasInternet) {
                            // A password change starts only when stored SSO values exist, an
                            // upgrade is required and a network is active. The flag is set before
                            // passwordChange so that a new wanStatus call made during the change
                            // skips this block.
                            if (!Hawk.get("SSOEncryptedPassword", "").isEmpty() &&
                                    !Hawk.get("SSOKey", "").isEmpty() &&
                                    ArrisUtils.INSTANCE.isPasswordUpgradeRequired() && isNetworkAvailable()) {
                                Hawk.put("LCA_PASSWORD_UPDATE_INPROGRESS", true);
                                passwordChange();
                                return;
                            }
                            // Also marks an update as in progress, without calling passwordChange,
                            // when the stored LCA password lacks either "&" or "%". Later calls
                            // then skip this whole check.
                            if (!Hawk.get("KEY_LCA_PASSWORD", "").contains("&") || !Hawk.get("KEY_LCA_PASSWORD", "").contains("%")) {
                                Hawk.put("LCA_PASSWORD_UPDATE_INPROGRESS", true);
                            }
                        }
                    });
        }


    }

    /**
     * Requests the device mode when the key is absent or stored as false. Only a stored true skips
     * the request.
     */
    private void deviceModeApi() {
        if (!Hawk.contains("OPERTAION_MODE")) {
            if (presenter != null) {
                presenter.getDeviceModeAll();
            }
        } else {
            if (Hawk.contains("OPERTAION_MODE") && !Hawk.get("OPERTAION_MODE", false)) {
                if (presenter != null) {
                    presenter.getDeviceModeAll();
                }
            }

        }
    }

    @Override
    public void updateSpeedTestDBValues(StreamData streamData) {

        LoggerUtil.INSTANCE.loggerResponse("getSpeedTestWan", "percentComplete" + streamData.getDownloadStream() + "up" + streamData.getUploadStream());
        // The stream data is saved under the router category that is selected at the time of the
        // call.
        NetworkMapDBOperations.Companion.saveInDb(dbHelper, streamData, ArrisUtils.INSTANCE.getSelectedRouterCategory());
    }

    /**
     * Packs the arguments into a bundle, sets it on the target fragment and also passes it to
     * navigation. Note the key mapping: custom_message goes under "error_service", errorType goes
     * under "key_error_recovery", and errorMessage goes under "custom_message". With any other
     * host activity the arguments are set but nothing is shown.
     */
    @Override
    public void displayError(String custom_message, String error_code, DaggerFragment fragment, String key_error_type, String errorType, String errorMessage, String requestData, String screenFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("error_service", custom_message);
        bundle.putString("error_code", error_code);
        bundle.putString("key_error_type", key_error_type);
        bundle.putString("key_error_recovery", errorType);
        bundle.putString("custom_message", errorMessage);
        bundle.putString("request_data", requestData);
        bundle.putString("SCREEN_TYPE", screenFrom);
        fragment.setArguments(bundle);

        if (getActivity() instanceof WifiObaBaseActivity) {
            navigationListener.getWifiOnboardingNavigation().loadConfirmPasscode(fragment, bundle);
        } else if (getActivity() instanceof OnBoardingActivity) {
            navigationListener.getOnboardingNavigationListener().loadConfirmPasscode(fragment, bundle);
        } else if (getActivity() instanceof DashboardActivity) {
            navigationListener.getForDashboard().loadFragmentReplace(fragment, bundle);
        }
    }

    @Override
    public void isLocationEnable(boolean isEnable) {

    }

    @Override
    public ArrayList<RouterInfoDB> getRouterInfoDetails() {
        // Like the other database reads here, this needs dbHelper to have been set in
        // onActivityCreated.
        return NetworkMapDBOperations.Companion.getRouterDetails(dbHelper);
    }

    @Override
    public List<MultipleDeviceDBModel> getMultiDeviceList1() {
        return NetworkMapDBOperations.Companion.getMultiDeviceList(dbHelper);
    }

    @Override
    public void updateSSIDToHawk() {
        // Does nothing when the fragment is detached. Otherwise the value is stored under a
        // gateway key or a non-gateway key, so the two modes keep separate values.
        if (getActivity() != null) {
            String connectedSSID = ArrisUtils.INSTANCE.connectedWiFiBSSID(getActivity());
            if (ArrisUtils.isGateWay()) {
                Hawk.put("KEY_WIFI_BSSID_GW", connectedSSID);
            } else {
                Hawk.put("KEY_WIFI_BSSID", connectedSSID);
            }
        }
    }

    @Override
    public boolean permissionCheck() {
        // Checks run with short-circuit in this order: location permission, storage permission, an
        // attached context, then whether location services are on.
        return PermissionUtils.INSTANCE.checkPermissionForLocation() &&
                PermissionUtils.INSTANCE.checkPermissionForReadExternalStorage() && getContext() != null && ArrisUtils.INSTANCE.isLocationEnabled();
    }

    @Override
    public void updateCloudNavigation(String cloudType) {
        showProgress(false);
        // Both known cloud types, matched in any case, clear the migration flags and go back. Any
        // other value opens cloud authentication instead. Onboarding hosts add that fragment with
        // true, while the dashboard replaces its current fragment.
        if (cloudType.equalsIgnoreCase("MEGHA")) {
            Hawk.put("MIGRATION_TYPE_AVAILABLE", false);
            Hawk.put("MIGRATION_PROCESS", false);
            requireActivity().onBackPressed();
        } else if (cloudType.equalsIgnoreCase("ECO")) {
            Hawk.put("MIGRATION_TYPE_AVAILABLE", false);
            Hawk.put("MIGRATION_PROCESS", false);
            requireActivity().onBackPressed();
        } else {
            if (getActivity() instanceof OnBoardingActivity) {
                navigationListener.getOnboardingNavigationListener().loadFragment(new NewCloudAuthenticationFragment(), true);
            } else if (getActivity() instanceof WifiObaBaseActivity) {
                navigationListener.getWifiOnboardingNavigation().loadFragment(new NewCloudAuthenticationFragment(), true);
            } else if (getActivity() instanceof DashboardActivity) {
                navigationListener.getForDashboard().loadFragmentReplace(new NewCloudAuthenticationFragment());
            }
        }
    }

    @Override
    public void handleCloudSettingSuccess(CloudSettingFeature data) {

    }

    @Override
    public void handleCloudSettingError(String error) {

    }

    @Override
    public void meghaRATApi(String batteryMode) {

    }

    public void displayPasswordError(String errMsg) {
    }

    @Override
    public void showNetworkSuccess() {

    }

    @Override
    public void registeringWifiError(int error) {
    }

    @Override
    public void previousScreen() {
        // Migration is cleared and the cloud type is switched before going back, so the previous
        // screen starts against the other cloud.
        Hawk.put("MIGRATION_PROCESS", false);
        cloudError();
        requireActivity().onBackPressed();
    }

    // Switches to the other cloud type after a cloud error
    private void cloudError() {
        // A stored "ECO" switches to "MEGHA". Any other stored value, including "MEGHA", switches
        // to "ECO". When the key is absent, only the migration flag changes.
        Hawk.put("MIGRATION_PROCESS", false);
        if (Hawk.contains("CLOUD_TYPE")) {
            String cloudType = Hawk.get("CLOUD_TYPE", "");
            if (cloudType.equalsIgnoreCase("ECO")) {

                errorHandlingUpdateUrls("MEGHA");
            } else {
                errorHandlingUpdateUrls("ECO");

            }
        }
    }

    private void errorHandlingUpdateUrls(String cloudType) {
        // The new type is stored before initCloudSDK runs with a config string built by
        // constructAWSConfigString.
        Hawk.put("CLOUD_TYPE", cloudType);
        ArrisApplication.Companion.getInstance().initCloudSDK(requireContext(), ArrisUtils.INSTANCE.constructAWSConfigString());
    }

    public void getCloudMigrationAwsSession(String sessionToken) {
        // presenter is not checked for null here, so this must be called only after initMvp has
        // succeeded.
        presenter.getPostOnBoardAwsSession(sessionToken);
    }

    @Override
    public void securityUpdateNavigation(int exceptionType) {
        showProgress(false);
        // The exception type reaches SecurityUpdateFragment through the bundle. The navigation
        // choice follows the host activity, as in displayError.
        Bundle bundle = new Bundle();
        bundle.putInt("key_exception_type", exceptionType);
        if (getActivity() instanceof OnBoardingActivity) {
            navigationListener.getOnboardingNavigationListener().loadConfirmPasscode(new SecurityUpdateFragment(), bundle);

        } else if (getActivity() instanceof WifiObaBaseActivity) {
            navigationListener.getWifiOnboardingNavigation().loadConfirmPasscode(new SecurityUpdateFragment(), bundle);

        } else if (getActivity() instanceof DashboardActivity) {
            navigationListener.getForDashboard().loadFragmentReplace(new SecurityUpdateFragment(), bundle);
        }
    }

    @Override
    public void satelliteFailureView() {
        // Fires only when the key exists and is false. It sets the key to true, so repeated
        // failures open the troubleshoot screen once, and an absent key never opens it.
        if (Hawk.contains("SHOW_SATELLITE_ERROR_SCREEN") && !Hawk.get("SHOW_SATELLITE_ERROR_SCREEN", false)) {
            Hawk.put("SHOW_SATELLITE_ERROR_SCREEN", true);
            Hawk.put("MORE_CLICK", "DEFAULT");
            navigationListener.getForDashboard().loadFragmentReplace(new TroubleShootDialogFragment());
        }
    }

    private void passwordChange() {
        // For a cable modem, the AWS password is updated with the stored email and generated
        // password. Otherwise the login config is fetched. Both calls need a non-null presenter.
        if (ArrisUtils.INSTANCE.isCableModemSelected()) {
            presenter.updateAwsPassword(Hawk.get("KEY_EMAIL_ID", ""), Hawk.get("KEY_GENERATED_PASSWORD", ""));
        } else {
            presenter.getLoginConfig();
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        // requireContext throws IllegalStateException if the fragment is not attached to a
        // context.
        ConnectivityManager connectivityManager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // Return the current status of the internet connection
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Hands the signed-in user's details to analytics on a background thread
    private void updateUserConfigs() {
        // Reached from initMvp during onActivityCreated, so a context is available here. Only the
        // country part of the locale is sent, for example "US" for en_US.
        Locale loc = getContext().getResources().getConfiguration().locale;
        String locale = loc.getCountry();

        AnalyticsManager analyticsManager = this.analyticsManager;
        // Each user field defaults to an empty string when it is not stored.
        String username = Hawk.get("key_auth_username", "");
        String email = Hawk.get("KEY_EMAIL_ID", "");
        String name = Hawk.get("AUTH_NAME", "");
        String familyName = Hawk.get("AUTH_FAMILY_NAME", "");
        Log.d(analyticsManager.TAG, "addUserConfig: AM >>>>>>>>>>>>>>>");
        // Identification runs on a new thread so that the analytics call does not block the main
        // thread.
        new Thread(new IdentifyUserTask(analyticsManager, username, email, name, familyName, locale)).start();
    }

    @Override
    public ArrayList<EcoDeviceListRequest.FriendlyNameEntry> getFriendlyNameInfoList() {
        // Reads from the same database helper as the other network-map queries.
        return NetworkMapDBOperations.Companion.returnFriendlyNamesForUpdate(dbHelper);
    }

}
