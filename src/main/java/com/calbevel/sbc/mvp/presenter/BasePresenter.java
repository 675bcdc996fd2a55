/*
 * Serves as the shared base for presenters: it binds a model and a view, follows the view's
 * lifecycle, and turns model results into view updates. Most state lives in Hawk key-value
 * storage. Request methods read credentials and tokens from it, and callback methods write new
 * values back, so the same keys tie together the login, cloud-session, password-update and
 * speed-test flows. Onboarding progress is kept as a JSON array under a caller-chosen Hawk key.
 * Per-router feature capabilities are cached in ORMLite tables keyed by user row and selected
 * router category. Callers must call setModel before attachView, and WAN speed tests poll through
 * a Handler every 2000 ms until the router reports them finished.
 */
package com.calbevel.sbc.mvp.presenter;

import android.database.SQLException;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.MediatorLiveData;

import com.android.cloudmodule.api.request.EcoDeviceListRequest;
import com.android.cloudmodule.devices.ExceptionResponse;
import com.android.cloudmodule.devices.OwnedDeviceResponse;
import com.android.cloudmodule.auth.CognitoError;
import com.android.cloudmodule.errors.credentials.AuthTokens;
import com.android.cloudmodule.model.NetworkDetails;
import com.android.dmkmodule.DMKBaseLayer;
import com.android.dmkmodule.enums.AccessType;
import com.android.dmkmodule.enums.RouterConnectStatus;
import com.android.dmkmodule.enums.woba.ActionResponseType;
import com.android.dmkmodule.models.obaModels.response.GetFeatureCapabilitiesAllModel;
import com.android.dmkmodule.models.response.CloudSettingFeature;
import com.android.dmkmodule.models.response.DeviceCapabilities;
import com.android.dmkmodule.models.response.DevicePriorityFeature;
import com.android.dmkmodule.models.response.DeviceSettingFeatures;
import com.android.dmkmodule.models.response.DeviceStatusResponseModel;
import com.android.dmkmodule.models.response.LanSettingFeature;
import com.android.dmkmodule.models.response.LoginResponse;
import com.android.dmkmodule.models.response.ParentalControlFeature;
import com.android.dmkmodule.models.response.QOSFeature;
import com.android.dmkmodule.models.response.SubscriptionsFeature;
import com.android.dmkmodule.models.response.WanSettingFeature;
import com.android.dmkmodule.models.response.WanSpeedTestFeature;
import com.android.dmkmodule.models.response.WifiSettingFeature;
import com.android.dmkmodule.models.response.WifiSpeedTestFeature;
import com.android.dmkmodule.models.superset.LoginConfigBaseModel;
import com.android.dmkmodule.models.superset.LoginConfigModel;
import com.android.dmkmodule.models.superset.SpeedTestResult;
import com.android.dmkmodule.models.superset.SpeedTestWANStatus;
import com.android.dmkmodule.models.superset.WANSpeedTestBaseModel;
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory;
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiConnectorListener;
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiReConnectorListener;
import com.calbevel.connection.InternetStateWatcher;
import com.calbevel.internet.event.InternetStateEvent;
import com.calbevel.sbc.Const;
import com.calbevel.sbc.database.entity.RouterInfoDB;
import com.calbevel.sbc.database.entity.UserInfoDB;
import com.calbevel.sbc.models.KeyPairResponse;
import com.calbevel.sbc.models.OnboardingStateModel;
import com.calbevel.sbc.models.UserDetailModel;
import com.calbevel.sbc.mvp.model.BaseModel;
import com.calbevel.sbc.mvp.model.speedtest.StreamData;
import com.calbevel.sbc.mvp.view.BaseView;
import com.calbevel.sbc.network.error.ApiError;
import com.calbevel.sbc.network.error.ValidationError;
import com.calbevel.sbc.ormlite.DBHelper;
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel;
import com.calbevel.sbc.ormlite.model.capabilities.DeviceCapabilitiesDB;
import com.calbevel.sbc.ormlite.model.capabilities.DevicePriorityFeatureAllDB;
import com.calbevel.sbc.ormlite.model.capabilities.DeviceSettingFeatureAllDB;
import com.calbevel.sbc.ormlite.model.capabilities.FeatureCapabilitiesAllDB;
import com.calbevel.sbc.ormlite.model.capabilities.LanSettingFeatureAllDB;
import com.calbevel.sbc.ormlite.model.capabilities.ParentalControlFeatureAllDB;
import com.calbevel.sbc.ormlite.model.capabilities.QoSFeatureAllDB;
import com.calbevel.sbc.ormlite.model.capabilities.SubscriptionsFeatureAllDB;
import com.calbevel.sbc.ormlite.model.capabilities.WanSettingFeatureAllDB;
import com.calbevel.sbc.ormlite.model.capabilities.WanSpeedTestFeatureAllDB;
import com.calbevel.sbc.ormlite.model.capabilities.WifiSettingFeatureAllDB;
import com.calbevel.sbc.ormlite.model.capabilities.WifiSpeedTestFeatureAllDB;
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations;
import com.calbevel.sbc.ui.fragment.bleonboarding.RegistringWifiFragment;
import com.calbevel.sbc.ui.fragment.bleonboarding.bledeviceregister.RegisteringDeviceFragment;
import com.calbevel.sbc.ui.fragment.bleonboarding.createwifi.CreateWifiFragment;
import com.calbevel.sbc.ui.fragment.extender.CheckExtenderInNetworkFragment;
import com.calbevel.sbc.ui.listeners.BaseNavigationListener;
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry;
import com.calbevel.sbc.utils.ArrisLog;
import com.calbevel.sbc.utils.ArrisUtils;
import com.calbevel.sbc.utils.EncryptionUtils;
import com.calbevel.sbc.utils.LoggerUtil;
import com.calbevel.sbc.utils.NetworkUtil;
import com.calbevel.sbc.utils.UserDetailsUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic over the model type M, which carries out requests, and the view type V, which shows
 * their results. It observes the view's Lifecycle and is also the listener for Wi-Fi connect and
 * reconnect callbacks. A subclass therefore gets default handling of those callbacks by passing
 * itself to the connection factory, as retryWifiScan does.
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> implements LifecycleObserver,
        WiFiConnectorListener, WiFiReConnectorListener {
    /**
     * Evaluated per instance through getClass(), so log lines carry the concrete subclass name
     * rather than BasePresenter.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Filled by field injection, so it stays null unless a dependency graph injects this
     * presenter.
     */
    @Inject
    InternetStateWatcher internetConnectStateWatcher;
    /**
     * Must be set through setModel before attachView, because attachView can trigger onCreate at
     * once and onCreate calls into the model.
     */
    public M model;
    /**
     * Non-null only between attachView and detachView. Several callbacks check it first, but
     * others, such as wanStatusSuccess and the cloud-session callbacks, dereference it directly
     * and must only run while a view is attached.
     */
    public V view;
    /**
     * Holds the factory passed to retryWifiScan, so the connection callbacks can call wifiDestroy
     * on it once a connect attempt ends.
     */
    public WiFiConnectionFactory mConnectionFactory;
    /**
     * Target of onForcedLogout and logoutSuccess. After onPresenterDestroy clears it, both of
     * those calls do nothing.
     */
    public BaseNavigationListener navigationListener;
    /**
     * Records that the UserNotFound branch of handlePostOnBoardAWSErrors started a cloud
     * registration. Nothing in this class resets it, so the value lasts for the life of the
     * presenter and changes where a later UserNotConfirmed error navigates.
     */
    String mScreenType = "";
    /**
     * True between ON_RESUME and ON_PAUSE.
     */
    private boolean isVisible = false;
    private ScreenMapEntry screenMapEntry;

    /**
     * Must run before attachView; see onCreate, which uses the model without a null check.
     */
    public void setModel(M model) {
        this.model = model;
    }

    /**
     * When an observer is added, LifecycleRegistry replays events up to the owner's current state
     * synchronously. If the view is already resumed, onCreate and onResume therefore run inside
     * this call.
     */
    private void attachLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    private void detachLifecycle(Lifecycle lifecycle) {
        lifecycle.removeObserver(this);
    }

    /**
     * The view is assigned before the observer is added, so any work run by the replayed events
     * already sees the view attached.
     */
    public final void attachView(V view, Lifecycle lifecycle) {
        ArrisLog.Companion.d(TAG, "## attachView()");
        this.view = view;
        attachLifecycle(lifecycle);
    }

    /**
     * Runs beforeDetach, stops observing, then drops the view. Removing the observer sends no
     * further events to this presenter. onStop and onDestroy, which unregister from EventBus and
     * cancel the speed-test poll, therefore run only if the lifecycle reached those states before
     * this call.
     */
    public final void detachView(Lifecycle lifecycle) {
        beforeDetach();
        detachLifecycle(lifecycle);
        this.view = null;
    }

    /**
     * Used to guard callbacks that may arrive after detachView has cleared the view.
     */
    public boolean isViewAttached() {
        return this.view != null;
    }

    public void setNavigationListener(BaseNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public ScreenMapEntry getScreenMapEntry() {
        return screenMapEntry;
    }

    public void setScreenMapEntry(ScreenMapEntry screenMapEntry) {
        this.screenMapEntry = screenMapEntry;
    }

    /**
     * This method will be called before the lifecycle is detached in detachView(), to clear things before being killed
     */
    private void beforeDetach() {
        ArrisLog.Companion.d(TAG, "## beforeDetach()");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        ArrisLog.Companion.d(TAG, "## onResume()");
        this.isVisible = true;
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);


    }

    /**
     * Tells the model that the view's lifecycle is created and LiveData can now be subscribed;
     * model must already be set.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        ArrisLog.Companion.d(TAG, "## onCreate()");
        model.onReadyToSubscribeLiveData();
    }

    /**
     * Unregisters from EventBus so events stop while the view is not visible; onResume registers
     * again when the screen returns.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        ArrisLog.Companion.d(TAG, "## onDestroy()");

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Cancels any pending speed-test poll so updateTask1 cannot fire after the screen is gone. The
     * handler is still null if no poll was ever scheduled. The EventBus check repeats the one in
     * onStop, so unregistering here is harmless if onStop already ran.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        ArrisLog.Companion.d(TAG, "## onDestroy()");
        if (speedTestHandler != null) {
            speedTestHandler.removeCallbacks(updateTask1);
        }

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Only clears the visibility flag; EventBus stays registered until ON_STOP.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        ArrisLog.Companion.d(TAG, "## onPause()");
        this.isVisible = false;
    }

    /**
     * Not tied to any lifecycle event; the owner calls it explicitly. Clearing the listener makes
     * onForcedLogout and logoutSuccess no-ops from then on.
     */
    public void onPresenterDestroy() {
        ArrisLog.Companion.d(TAG, "## onPresenterDestroy()");
        navigationListener = null;

    }

    /**
     * Helper method to subscribe to a Single line Observable Live Data
     *
     * @param liveData  Observable live data to be subscribed from
     * @param observer  Observer to the live data
     * @param <T>       Data type to be subscribed
     */
    public <T> void subscribe(LiveData<T> liveData, Observer<T> observer) {

        // Needs an attached view, because view is dereferenced inside the condition. Observing
        // with the view's lifecycle owner means LiveData delivers only while that owner is at
        // least started and removes the observer itself when the owner is destroyed, so no
        // matching unsubscribe is needed. A null LiveData or a null owner skips subscribing
        // without any error.
        if (liveData != null && view.lifecycleOwner() != null) {

            liveData.observe(view.lifecycleOwner(), observer);
        }
    }


    /**
     * Helper method to subscribe to a multiline Observable Live Data
     *
     * @param mediator         Observable single live data to be subscribed from used to keep multi line data update state together
     * @param mediatorLiveData Observable live data to  subscribe
     * @param observer         Observer to the live data
     * @param <T>              Data type to be subscribed
     */
    public <T> void subscribeMediator(MediatorLiveData<T> mediator, LiveData<T> mediatorLiveData, Observer<T> observer) {
        // Only the mediator is observed, bound to the view's lifecycle owner. The second argument
        // is merely null-checked, so adding it as a source of the mediator has to happen
        // elsewhere.
        if (mediatorLiveData != null) {
            mediator.observe(view.lifecycleOwner(), observer);
        }
    }

    /**
     * Only hides progress; the message itself is not shown.
     */
    public void onNetworkError(String msg) {
        if (view != null)
            view.showProgress(false);

    }

    /**
     * error must be non-null. Validation errors take precedence: when the list is non-empty they
     * go to handleValidationErrors, and a session expiry carried in the same error is not acted
     * on. The model logs the user out only when there are no validation errors and the session has
     * expired.
     */
    public void onApiError(ApiError error) {
        if (view != null)
            view.showProgress(false);
        if (!error.getValidationErrors().isEmpty()) {
            handleValidationErrors(error.getValidationErrors());
        } else if (error.isSessionExpired()) {
            model.logout();
        }

    }

    /**
     * Closes the currently open view through the shared utility first, then hides progress and
     * shows the message. The int overload below does neither, so a caller that wants progress
     * hidden must use this overload or hide progress itself.
     */
    public void showError(String msg) {
        ArrisUtils.INSTANCE.viewClose();
        if (view != null)
            view.showProgress(false);
        showErrorMessage(msg);

    }

    public void showErrorMessage(String msg) {
        if (view != null)
            view.showError(msg);
    }

    public void showError(int msg) {
        if (view != null)
            view.showError(msg);
    }

    /**
     * Each subclass decides how login failures are presented. getDeviceModeAll, ratLogin and
     * onBoardingLcaLogin call it with a fixed message when their preconditions are not met.
     */
    public abstract void showLoginErrorResponse(String message, String from);

    public abstract void showLoginResponse(Object model, String from);

    /**
     * Same navigation as logoutSuccess; both do nothing once navigationListener is null.
     */
    public void onForcedLogout() {
        Log.d(TAG, "showAuth::BasePresenter");

        if (navigationListener != null)
            navigationListener.showAuth();

    }

    /**
     * Shows progress and leaves the rest to the model. Progress stays visible until something else
     * hides it, for example onApiError or showError.
     */
    public void logout() {
        if (view != null)
            view.showProgress(true);
        model.logout();


    }

    public void logoutSuccess() {
        Log.d(TAG, "showAuth::BasePresenter");

        if (navigationListener != null)
            navigationListener.showAuth();
    }


    /**
     * These listener callbacks only log under the DeviceFound tag, and a subclass can override
     * them to react.
     */
    @Override
    public void onWIFILocationPermissionDenied() {
        Log.d("DeviceFound", "onWIFILocationPermissionDenied");
    }

    @Override
    public void isSmartNetWorkSwitchIsEndable() {
        Log.d("DeviceFound", "isSmartNetWorkSwitchIsEndable");
    }

    @Override
    public void onScanResultFound() {
        Log.d("DeviceFound", "onScanResultFound");
    }

    @Override
    public void onSSIDMatched() {
        Log.d("DeviceFound", "onSSIDMatched");
    }

    @Override
    public void onWifiConnectionSuccess() {
        if (mConnectionFactory != null) {
            mConnectionFactory.wifiDestroy();
        }
        if (view != null) {
            LoggerUtil.INSTANCE.loggerResponse("Connection...", "onWifiConnectionSuccess");
            view.showNetworkSuccess();
        }
    }

    @Override
    public void onConnectionStatusProgress(int progress) {
        // Progress is only logged and does not reach the view.
        Log.d("DeviceFound", "onSSIDMatched$progress");
        LoggerUtil.INSTANCE.loggerResponse("Connection...", "onConnectionStatusProgress" + progress);

    }

    @Override
    public void onWifiConnectionError(int errorCode) {
        if (mConnectionFactory != null) {
            mConnectionFactory.wifiDestroy();
        }

        if (view != null) {
            LoggerUtil.INSTANCE.loggerResponse("Connection...", "onWifiConnectionError");
            view.registeringWifiError(errorCode);
        }
    }

    @Override
    public void onWifiNetworkAvailable(Network network) {
    }

    @Override
    public void onWifiConnectionError(WifiManager wifiManager, ActionResponseType actionResponseType, int errorType) {
        if (mConnectionFactory != null) {
            mConnectionFactory.wifiDestroy();
        }

        if (view != null) {

            view.registeringWifiError(errorType);

        }

    }

    @Override
    public void reconnectWiFiCompleted() {
        if (mConnectionFactory != null) {
            mConnectionFactory.wifiDestroy();
        }
        if (view != null) {
            view.showNetworkSuccess();
        }
    }

    /**
     * Keeps the factory so the later callbacks can destroy it, then starts a WIFI_CONNECT attempt
     * with the given prefix and password, using this presenter as the listener. The outcome
     * arrives through onWifiConnectionSuccess or one of the onWifiConnectionError overloads.
     */
    public void retryWifiScan(WiFiConnectionFactory mConnectionFactory, String prefix, String password) {
        this.mConnectionFactory = mConnectionFactory;
        mConnectionFactory.wifiConnect(WiFiConnectionFactory.WiFiConnectionType.WIFI_CONNECT, prefix, password, this);
    }

    /**
     * Stores the token id first and reads it back from Hawk for DMKBaseLayer, so the layer gets
     * exactly the value that was stored. The whole token object is also kept under
     * key_signin_response, and the user name under key_auth_username.
     */
    public void saveAuthTokens(AuthTokens signInTokens) {
        Hawk.put("key_auth_token", signInTokens.getTokenId());
        Hawk.put("key_signin_response", signInTokens);
        DMKBaseLayer.INSTANCE.setAwsToken(Hawk.get("key_auth_token", ""));
        Hawk.put("key_auth_username", signInTokens.userName);
    }

    /**
     * KEY_EMAIL_ID is the key the feature-table methods use to find the user row.
     * KEY_GENERATED_PASSWORD feeds the cloud registration in handlePostOnBoardAWSErrors as well as
     * the time-zone and firmware requests.
     */
    public void cacheAuthCredential(String email, String password) {
        Hawk.put("KEY_EMAIL_ID", email);
        Hawk.put("KEY_GENERATED_PASSWORD", password);
    }

    public void updateLCAToken(String token) {
        Hawk.put("LCA_KEY_TOKEN", token);
    }

    public void lastRequest(String lastRequest) {
        Hawk.put(Const.KEY_LAST_Character_or_url, lastRequest);
    }

    /**
     * The argument itself is used as the Hawk key, with a fixed marker value. confirmLastCall and
     * clearHawkScreens only test whether such keys exist, never what they hold.
     */
    public void lastBLEScreen(String isValue) {
        Hawk.put(isValue, "inProgress");
    }

    /**
     * When nothing is stored under key, writes a JSON array holding one object filled from model
     * by getJsonObject. If the stored text cannot be parsed, the JSONArray constructor throws
     * before arrayCall is set, so nothing is written.
     */
    public void addStateCalls(String key, OnboardingStateModel model) {
        JSONArray arrayCall = null;
        try {
            if (!Hawk.contains(key)) {
                arrayCall = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                getJsonObject(model, jsonObject);
                arrayCall.put(jsonObject);
            } else {
                String previousInsight = Hawk.get(key);
                arrayCall = new JSONArray(previousInsight);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (arrayCall != null)
            Hawk.put(key, arrayCall.toString());
    }

    /**
     * Rebuilds the stored array element by element and keeps the elements in order. Every element
     * whose activity_from equals the model's gets the model's fields written over it, so duplicate
     * entries with the same activity_from are all updated. A parse failure, or an element with no
     * activity_from key (getString throws), is caught below and leaves the stored value unchanged.
     * An absent or empty value falls back to addStateCalls.
     */
    public void updateStateCalls(String key, OnboardingStateModel model) {

        String previousInsight = Hawk.get(key);
        if (!TextUtils.isEmpty(previousInsight)) {
            JSONArray arrayCall = new JSONArray();
            try {
                JSONArray json = new JSONArray(previousInsight);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObjectss = json.getJSONObject(i);
                    if (TextUtils.equals(jsonObjectss.getString("activity_from"), model.getActivityFrom())) {
                        getJsonObject(model, jsonObjectss);
                    }
                    arrayCall.put(jsonObjectss);
                }
                Hawk.put(key, arrayCall.toString());
            } catch (JSONException e) {
                e.printStackTrace();

            }
        } else {
            addStateCalls(key, model);
        }
    }

    /**
     * Returns the first element whose activity_from matches, after writing the model's fields into
     * it. The change is made only to the parsed copy and is not saved back to Hawk. Returns null
     * when nothing matches or parsing fails. An element with no activity_from key stops the search
     * at that point.
     */
    public JSONObject getStateStashedObj(String key, OnboardingStateModel model) {
        String previousInsight = Hawk.get(key);
        JSONObject jsonObjectss = null;
        try {
            JSONArray json = new JSONArray(previousInsight);
            for (int i = 0; i < json.length(); i++) {
                jsonObjectss = json.getJSONObject(i);
                if (TextUtils.equals(jsonObjectss.getString("activity_from"), model.getActivityFrom())) {
                    getJsonObject(model, jsonObjectss);
                    return jsonObjectss;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Example: a stored value of [{"result":"state_success"},{"result":"x"}] returns the second
     * object. An absent or empty value returns null at once. An element with no result key makes
     * getString throw; the exception is caught and null is returned without checking the remaining
     * elements.
     */
    public JSONObject getErrorState(String key) {
        String previousInsight = Hawk.get(key);
        if (TextUtils.isEmpty(previousInsight)) {
            return null;
        }
        try {
            JSONArray json = new JSONArray(previousInsight);
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObjectss = json.getJSONObject(i);
                String result = jsonObjectss.getString("result");
                // the first stored state with a result other than success is the error state
                if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "state_success")) {
                    return jsonObjectss;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

        return null;
    }

    /**
     * Copies result, activity_from, method_name and mode_to from model into the object; mode_to is
     * taken from getMoveTo(). org.json's put removes the key when the value is null, so any field
     * that is null on the model is cleared on the target object.
     */
    private void getJsonObject(OnboardingStateModel model, JSONObject jsonObjectss) throws JSONException {
        if (!TextUtils.isEmpty("result"))
            jsonObjectss.put("result", model.getResult());
        if (!TextUtils.isEmpty("activity_from"))

            jsonObjectss.put("activity_from", model.getActivityFrom());
        if (!TextUtils.isEmpty("method_name"))

            jsonObjectss.put("method_name", model.getMethodName());
        TextUtils.isEmpty("no_of_tries");

        if (!TextUtils.isEmpty("mode_to"))

            jsonObjectss.put("mode_to", model.getMoveTo());
    }

    /**
     * Builds a model with only activity_from and result set and merges it through
     * updateStateCalls; for a key with nothing stored, this creates the first entry. Example:
     * updateResultMessage(k, "A", "state_success") marks every stored entry whose activity_from is
     * A as succeeded.
     */
    public void updateResultMessage(String key, String from, String result) {
        OnboardingStateModel model = new OnboardingStateModel();
        model.setActivityFrom(from);
        model.setResult(result);
        updateStateCalls(key, model);
    }


    /**
     * Returns a JSON object string with three keys, where the service value fills both the service
     * key and the characteristic key. Example: ("S", "F") maps boba_service_key and boba_char_key
     * to S and default_activity_from to F.
     */
    public String defaultErrorHolder(String bobaService, String defaultActivityFrom) {
        JSONObject holder = new JSONObject();
        try {
            holder.put("boba_service_key", bobaService);
            holder.put("boba_char_key", bobaService);
            holder.put("default_activity_from", defaultActivityFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return holder.toString();
    }

    /**
     * The three-argument form keeps separate service and characteristic values and delegates
     * building the string to the shared utility.
     */
    public String defaultErrorHolder(String bobaService, String bobaChar, String defaultActivityFrom) {
        return ArrisUtils.INSTANCE.defaultErrorHolder(bobaService, bobaChar, defaultActivityFrom);
    }

    /**
     * Chooses the onboarding fragment to resume from marker keys, checked in this fixed order, so
     * when several markers are present the earliest in the chain wins. Returns null when none is
     * present. clearHawkScreens checks a longer list that also includes PlacementListFragment and
     * AllDoneBoardedFragment.
     */
    public Fragment confirmLastCall() {
        if (Hawk.contains("RegisteringDeviceFragment")) {
            return new RegisteringDeviceFragment();
        } else if (Hawk.contains("CheckExtenderInNetworkFragment")) {
            return new CheckExtenderInNetworkFragment();
        } else if (Hawk.contains("CreateWifiFragment")) {
            return new CreateWifiFragment();
        } else if (Hawk.contains("RegistringWifiFragment")) {
            return new RegistringWifiFragment();
        } else {
            return null;
        }
    }

    /**
     * Deletes at most one marker per call: the first one present in this order. Removing several
     * markers takes one call per marker.
     */
    public void clearHawkScreens() {
        if (Hawk.contains("RegisteringDeviceFragment")) {
            Hawk.delete("RegisteringDeviceFragment");
        } else if (Hawk.contains("PlacementListFragment")) {
            Hawk.delete("PlacementListFragment");
        } else if (Hawk.contains("CheckExtenderInNetworkFragment")) {
            Hawk.delete("CheckExtenderInNetworkFragment");
        } else if (Hawk.contains("CreateWifiFragment")) {
            Hawk.delete("CreateWifiFragment");
        } else if (Hawk.contains("RegistringWifiFragment")) {
            Hawk.delete("RegistringWifiFragment");
        } else if (Hawk.contains("AllDoneBoardedFragment")) {
            Hawk.delete("AllDoneBoardedFragment");
        }
    }

    public void updateLCAEmail(String email) {
        Hawk.put("KEY_LCA_EMAIL_ID", email);
    }

    /**
     * Maps the login status string to a service and characteristic code pair by comparing it with
     * the RouterConnectStatus values. LOGIN_SUCCESS and LOGIN_OK both give 0 and 0. A null
     * response, a null status and any unmatched status all get the same pair as the final else.
     * Example: a status equal to MAX_LOCKOUT_ATTEMPT.getValue() gives service 1000-1099 and
     * characteristic 0000-1024.
     */
    public KeyPairResponse handleLCAError(LoginResponse response) {
        KeyPairResponse responseService = new KeyPairResponse();
        if (response == null || response.getStatus() == null) {
            responseService.setService("1000-1099");
            responseService.setCharacterstic("0000-1027");
            return responseService;
        }
        if (response.getStatus().equals(RouterConnectStatus.LOGIN_SUCCESS.getValue()) ||
                response.getStatus().equals(RouterConnectStatus.LOGIN_OK.getValue())) {
            responseService.setCharacterstic("0");
            responseService.setService("0");
            return responseService;

        } else if (response.getStatus().equals(RouterConnectStatus.IN_VALID_CREDENTIAL.getValue())) {
            responseService.setService("1000-1099");
            responseService.setCharacterstic("0000-1020");
            return responseService;
        } else if (response.getStatus().equals(RouterConnectStatus.IS_ALREADY_LOGIN.getValue())) {
            responseService.setService("1000-1099");
            responseService.setCharacterstic("0000-1021");
            return responseService;
        } else if (response.getStatus().equals(RouterConnectStatus.MAX_USER_LIMIT_REACHED.getValue())) {
            responseService.setService("1000-1099");
            responseService.setCharacterstic("0000-1022");
            return responseService;
        } else if (response.getStatus().equals(RouterConnectStatus.MAX_LOGIN_ATTEMPT_REACHED.getValue())) {
            responseService.setService("1000-1099");
            responseService.setCharacterstic("0000-1023");
            return responseService;
        } else if (response.getStatus().equals(RouterConnectStatus.MAX_LOCKOUT_ATTEMPT.getValue())) {
            responseService.setService("1000-1099");
            responseService.setCharacterstic("0000-1024");
            return responseService;
        } else if (response.getStatus().equals(RouterConnectStatus.IS_IN_CAPTIVE_MODE.getValue())) {
            responseService.setService("1000-1099");
            responseService.setCharacterstic("0000-1025");
            return responseService;
        } else if (response.getStatus().equals(RouterConnectStatus.LOGIN_NOT_APPLICABLE.getValue())) {
            responseService.setService("1000-1099");
            responseService.setCharacterstic("0000-1026");
            return responseService;
        } else {
            responseService.setService("1000-1099");
            responseService.setCharacterstic("0000-1027");
            return responseService;
        }
    }

    /**
     * Works on the enum itself, so the argument must be non-null. Unlike handleLCAError, only
     * LOGIN_SUCCESS counts as success, and INTERNET_SERVER_ERROR gets its own pair. The fallback
     * sets the characteristic and the errorTypeTwo recovery key and leaves the service as it was
     * on the new object.
     */
    public KeyPairResponse handleResponseCode(RouterConnectStatus retrieveRouterCode) {
        KeyPairResponse responseService = new KeyPairResponse();
        if (retrieveRouterCode.getValue().equals(RouterConnectStatus.LOGIN_SUCCESS.getValue())) {
            responseService.setService("0");
            responseService.setCharacterstic("0");
            return responseService;
        } else if (retrieveRouterCode.getValue().equals(RouterConnectStatus.IS_ALREADY_LOGIN.getValue())) {
            responseService.setService("1000-1099");
            responseService.setCharacterstic("0000-1021");
            return responseService;
        } else if (retrieveRouterCode.getValue().equals(RouterConnectStatus.IN_VALID_CREDENTIAL.getValue())) {
            responseService.setService("1000-1099");
            responseService.setCharacterstic("0000-1020");
            return responseService;
        } else if (retrieveRouterCode.getValue().equals(RouterConnectStatus.INTERNET_SERVER_ERROR.getValue())) {
            responseService.setService("1000-1099");
            responseService.setCharacterstic("0000-1029");
            return responseService;

        } else {
            responseService.setCharacterstic("0000-1027");
            responseService.setRecoveryKey("errorTypeTwo");
            return responseService;
        }
    }

    /**
     * Replaces the cached capabilities row. The helper first deletes existing rows of this class.
     * One row is then built from the response, tagged with the LCA email, the user row found by
     * KEY_EMAIL_ID and the currently selected router category, and written with createOrUpdate. A
     * null helper or a null response writes nothing. Only android.database.SQLException is caught.
     */
    public void saveDeviceCapabilities(DBHelper dbHelper, DeviceCapabilities response) {
        UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
        if (dbHelper != null && response != null) {
            dbHelper.deleteAllObjectsByEmailAndProductType(DeviceCapabilitiesDB.class);
            DeviceCapabilitiesDB capabilities = new DeviceCapabilitiesDB();
            capabilities.setBandSteering(response.getBandSteering());
            capabilities.setBhSpeedTest(response.getBhSpeedTest());
            capabilities.setCaptcha(response.getCaptcha());
            capabilities.setCloudAccount(response.getCloudAccount());
            capabilities.setDevicePrioirity(response.getDevicePrioirity());
            capabilities.setDhcpWANip(response.getDhcpWANip());
            capabilities.setDmkVersion(response.getDmkVersion());
            capabilities.setFwVersion(response.getFwVersion());
            capabilities.setGuestWiFi(response.getGuestWiFi());
            capabilities.setHncStatus(response.getHncStatus());
            capabilities.setLcaType(response.getLcaType());
            capabilities.setLcaVersion(response.getLcaVersion());
            capabilities.setLedControl(response.getLedControl());
            capabilities.setModel(response.getModel());
            capabilities.setMsoConfigFile(response.getMsoConfigFile());
            capabilities.setOnBoardingMode(response.getOnBoardingMode());
            capabilities.setParentalControl(response.getParentalControl());
            capabilities.setParentalControlNative(response.getParentalControlNative());
            capabilities.setPrimaryWiFi(response.getPrimaryWiFi());
            capabilities.setShiStatus(response.getShiStatus());
            capabilities.setSpotMeter(response.getSpotMeter());
            capabilities.setStaticWANip(response.getStaticWANip());
            capabilities.setUspAgent(response.getUspAgent());
            capabilities.setWanSpeedTest(response.getWanSpeedTest());
            capabilities.setWebGUIEnableSupport(response.getWebGUIEnableSupport());
            capabilities.setWifiSpeedTest(response.getWifiSpeedTest());
            capabilities.setEmailId((String) Hawk.get("KEY_LCA_EMAIL_ID"));
            capabilities.setUserInfo(userInfoDB);
            capabilities.setProductType(ArrisUtils.INSTANCE.getSelectedRouterCategory());
            try {
                dbHelper.createOrUpdate(capabilities, DeviceCapabilitiesDB.class);
            } catch (SQLException throwables) {
                throwables.printStackTrace();
            }
        }

    }

    /**
     * Looks the row up by the email_id column using KEY_LCA_EMAIL_ID alone, without the user and
     * product-type filter that the feature getters below apply.
     */
    public DeviceCapabilitiesDB getDeviceCapabilities(DBHelper mdbHelper) {
        return mdbHelper.querySingleData(DeviceCapabilitiesDB.class, "email_id", (String) Hawk.get("KEY_LCA_EMAIL_ID"));
    }

    /**
     * The service starts as 1000-2200 and is replaced by 0 only on LOGIN_SUCCESS. Every other
     * status, INTERNET_SERVER_ERROR included, gets characteristic 0015-1805, and only the final
     * else also sets the errorTypeTwo recovery key.
     */
    public KeyPairResponse handleSplashRATResponseCode(RouterConnectStatus routerCode) {
        KeyPairResponse responseService = new KeyPairResponse();
        responseService.setService("1000-2200");
        if (routerCode.getValue().equals(RouterConnectStatus.LOGIN_SUCCESS.getValue())) {
            responseService.setService("0");
            responseService.setCharacterstic("0");
            return responseService;
        } else if (routerCode.getValue().equals(RouterConnectStatus.INTERNET_SERVER_ERROR.getValue())) {
            responseService.setCharacterstic("0015-1805");
            return responseService;

        } else {
            responseService.setCharacterstic("0015-1805");
            responseService.setRecoveryKey("errorTypeTwo");
            return responseService;
        }
    }

    /**
     * Every outcome except LOGIN_SUCCESS or LOGIN_OK, a null response included, keeps service
     * 1000-2200. The characteristic then depends only on IS_FORGOT_PASSWORD_FLOW: true gives the
     * _migrated_data variant, and false or absent gives the plain code. The flag is cast to
     * Boolean, so it must be stored as a Boolean.
     */
    public KeyPairResponse handleSplashLCAError(LoginResponse response) {
        KeyPairResponse responseService = new KeyPairResponse();
        responseService.setService("1000-2200");
        if (response == null || response.getStatus() == null) {
            if (Hawk.contains("IS_FORGOT_PASSWORD_FLOW") && (Boolean) Hawk.get("IS_FORGOT_PASSWORD_FLOW")) {
                responseService.setCharacterstic("0015-1805_migrated_data");
                return responseService;
            } else {
                responseService.setCharacterstic("0015-1805");
                return responseService;
            }
        }
        if (response.getStatus().equals(RouterConnectStatus.LOGIN_SUCCESS.getValue()) ||
                response.getStatus().equals(RouterConnectStatus.LOGIN_OK.getValue())) {
            responseService.setCharacterstic("0");
            responseService.setService("0");
            return responseService;

        } else if (response.getStatus().equals(RouterConnectStatus.IN_VALID_CREDENTIAL.getValue())) {
            if (Hawk.contains("IS_FORGOT_PASSWORD_FLOW") && (Boolean) Hawk.get("IS_FORGOT_PASSWORD_FLOW")) {
                responseService.setCharacterstic("0015-1805_migrated_data");
                return responseService;
            } else {
                responseService.setCharacterstic("0015-1805");
                return responseService;
            }
        } else if (response.getStatus().equals(RouterConnectStatus.IS_ALREADY_LOGIN.getValue())) {
            if (Hawk.contains("IS_FORGOT_PASSWORD_FLOW") && (Boolean) Hawk.get("IS_FORGOT_PASSWORD_FLOW")) {
                responseService.setCharacterstic("0015-1805_migrated_data");
                return responseService;
            } else {
                responseService.setCharacterstic("0015-1805");
                return responseService;
            }
        } else if (response.getStatus().equals(RouterConnectStatus.MAX_USER_LIMIT_REACHED.getValue())) {
            if (Hawk.contains("IS_FORGOT_PASSWORD_FLOW") && (Boolean) Hawk.get("IS_FORGOT_PASSWORD_FLOW")) {
                responseService.setCharacterstic("0015-1805_migrated_data");
                return responseService;
            } else {
                responseService.setCharacterstic("0015-1805");
                return responseService;
            }
        } else if (response.getStatus().equals(RouterConnectStatus.MAX_LOGIN_ATTEMPT_REACHED.getValue())) {
            if (Hawk.contains("IS_FORGOT_PASSWORD_FLOW") && (Boolean) Hawk.get("IS_FORGOT_PASSWORD_FLOW")) {
                responseService.setCharacterstic("0015-1805_migrated_data");
                return responseService;
            } else {
                responseService.setCharacterstic("0015-1805");
                return responseService;
            }
        } else if (response.getStatus().equals(RouterConnectStatus.LOGIN_NOT_APPLICABLE.getValue())) {
            if (Hawk.contains("IS_FORGOT_PASSWORD_FLOW") && (Boolean) Hawk.get("IS_FORGOT_PASSWORD_FLOW")) {
                responseService.setCharacterstic("0015-1805_migrated_data");
                return responseService;
            } else {
                responseService.setCharacterstic("0015-1805");
                return responseService;
            }
        } else {
            if (Hawk.contains("IS_FORGOT_PASSWORD_FLOW") && (Boolean) Hawk.get("IS_FORGOT_PASSWORD_FLOW")) {
                responseService.setCharacterstic("0015-1805_migrated_data");
                return responseService;
            } else {
                responseService.setCharacterstic("0015-1805");
                return responseService;
            }
        }
    }

    /**
     * Asks the model for WAN status only when a model is set and both LCA credentials are stored;
     * otherwise the model is not called at all.
     */
    public void wanStatus(DBHelper dbHelper) {
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD"))
            this.model.getWanStatus((String) Hawk.get("KEY_LCA_EMAIL_ID"),
                    (String) Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.INSTANCE.retrieveToken(), dbHelper);

    }

    /**
     * A SessionTimeout status, in any case, skips the view update entirely, and so does a null
     * device status. Otherwise the first argument tells the view whether WAN is down: "Down" in
     * any case gives true, a missing value gives true with an empty label, and anything else, such
     * as "Up", gives false. satelliteSetUp runs in every case.
     */
    public void wanStatusSuccess(DeviceStatusResponseModel response, DBHelper dbHelper) {
        if (response.getStatus() == null || !response.getStatus().equalsIgnoreCase("SessionTimeout")) {
            if (response.getDeviceStatus() != null) {
                String wanStatus = response.getDeviceStatus().getWanStatus();
                if (wanStatus != null) {
                    if (wanStatus.equalsIgnoreCase("Down")) {
                        view.updateWanStatus(true, wanStatus);
                    } else {
                        view.updateWanStatus(false, wanStatus);
                    }
                } else {
                    view.updateWanStatus(true, "");
                }

            }

        }
        satelliteSetUp(dbHelper);
    }

    /**
     * Any failure is shown as WAN down with an empty label, and satelliteSetUp then runs just as
     * it does on success.
     */
    public void wanStatusError(String error, DBHelper dbHelper) {
        view.updateWanStatus(true, "");
        if (error != null) {
            error.contains("java.security.cert.CertPathValidatorException");
        }
        satelliteSetUp(dbHelper);

    }

    /**
     * This method and the next pass the result straight to the view, which must be attached.
     */
    public void handleCloudSettingSuccess(CloudSettingFeature response) {
        view.handleCloudSettingSuccess(response);
    }

    public void handleCloudSettingError(String error) {
        view.handleCloudSettingError(error);
    }

    /**
     * Shows progress before the request; getPostOnBoardAwsSessionSuccess and most branches of
     * handlePostOnBoardAWSErrors hide it again. The request uses the KEY_EMAIL_ID address with the
     * LCA password, both defaulting to empty, plus an empty trailing argument.
     */
    public void getPostOnBoardAwsSession(String awsSession) {
        view.showProgress(true);
        String userName = Hawk.get("KEY_EMAIL_ID", "");
        String password = Hawk.get("KEY_LCA_PASSWORD", "");
        if (model != null) {
            model.getPostOnBoardAWSSession(userName, password, awsSession, "");
        }

    }

    /**
     * awsSession must be non-null. For a session other than the two named environments (compared
     * ignoring case), the exception is not inspected; a RAT login with the LCA credentials is
     * attempted instead. For those two environments, the Cognito exception type decides the next
     * step below.
     */
    public void handlePostOnBoardAWSErrors(ExceptionResponse exceptionResponse, String awsSession) {
        if (!awsSession.equalsIgnoreCase("MEGHA") && !awsSession.equalsIgnoreCase("ECO")) {
            if (model != null)
                model.performRATLoginAWS(
                        (String) Hawk.get("KEY_LCA_EMAIL_ID")
                        , (String) Hawk.get("KEY_LCA_PASSWORD"), awsSession);
        } else {

            if (exceptionResponse.exceptionType != null) {
                LoggerUtil.INSTANCE.loggerErrorResponse("AWS_SIGN_IN", exceptionResponse.exceptionType);
            }

            // UserNotFound records SIGN_UP_SCREEN and starts cloud registration from the stored
            // email, names and generated password. Progress is left showing on this path.
            if (TextUtils.equals(exceptionResponse.exceptionType, CognitoError.UserNotFoundException.getErrorType())) {
                mScreenType = "SIGN_UP_SCREEN";
                UserDetailModel request = new UserDetailModel();
                request.setEmail(Hawk.get("KEY_EMAIL_ID", ""));
                request.setFirstName(Hawk.get("AUTH_NAME", ""));
                request.setLastName(Hawk.get("AUTH_FAMILY_NAME", ""));
                request.setGeneratedPassword(Hawk.get("KEY_GENERATED_PASSWORD", ""));
                if (model != null)
                    model.performCloudRegistration(request);
            } else if (TextUtils.equals(exceptionResponse.exceptionType, CognitoError.UserNotConfirmedException.getErrorType())) {
                view.showProgress(false);
                // Example: a first call with UserNotFoundException sets mScreenType, so a later
                // UserNotConfirmedException on this presenter navigates with 3. Without that
                // earlier call, the same error navigates with 1.
                if (mScreenType.equals("SIGN_UP_SCREEN")) {
                    view.securityUpdateNavigation(3);
                } else {
                    view.securityUpdateNavigation(1);
                }
            } else if (TextUtils.equals(exceptionResponse.exceptionType, CognitoError.NotAuthorizedException.getErrorType())) {
                view.showProgress(false);
                view.securityUpdateNavigation(2);

            } else {
                view.showProgress(false);
                view.previousScreen();
            }
        }

    }

    /**
     * awsSession is not used; only awsEnv decides. One of the two named environments, ignoring
     * case, goes to updateCloudNavigation with that value. Any other value, null included, goes to
     * the view's RAT API call.
     */
    public void getPostOnBoardAwsSessionSuccess(String awsSession, String awsEnv) {
        view.showProgress(false);
        if (awsEnv != null && (awsEnv.equalsIgnoreCase("MEGHA") || awsEnv.equalsIgnoreCase("ECO"))) {
            view.updateCloudNavigation(awsEnv);
        } else {
            view.meghaRATApi(awsEnv);
        }

    }

    /**
     * Requires a model and UserDetailsUtils.disableButtons() returning true. Otherwise
     * showLoginErrorResponse receives the same "Please login" message that ratLogin uses.
     */
    public void getDeviceModeAll() {
        if (model != null && UserDetailsUtils.INSTANCE.disableButtons()) {
            this.model.getDeviceModeAll((String) Hawk.get("KEY_LCA_EMAIL_ID"),
                    (String) Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.INSTANCE.retrieveToken(), "getDeviceOpermodeAll");
        } else {
            showLoginErrorResponse("Please login", "");
        }

    }

    /**
     * Same replace pattern as the other save methods below. It looks up the user row by
     * KEY_EMAIL_ID and deletes this table's existing rows through the helper. It then builds a new
     * row carrying the KEY_LCA_EMAIL_ID value, the user and the selected router category, and
     * writes it with createOrUpdate. dbHelper and features must be non-null, and only
     * android.database.SQLException is caught.
     */
    public void saveWanSettingFeature(WanSettingFeature features, DBHelper dbHelper) {
        UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
        dbHelper.deleteAllObjectsByEmailAndProductType(WanSettingFeatureAllDB.class);
        WanSettingFeatureAllDB db = new WanSettingFeatureAllDB();
        db.setEmailId((Hawk.get("KEY_LCA_EMAIL_ID", "")));
        db.setUserInfo(userInfoDB);
        db.setDeviceOpermode(features.getDeviceOperMode());
        db.setLac(features.getLac());
        db.setRenewWanIP(features.getReNewWanIp());
        db.setStaticWanIPV4(features.getStaticWanIpv4());
        db.setStaticWanIPV6(features.getStaticWanIpv6());
        db.setProductType(ArrisUtils.INSTANCE.getSelectedRouterCategory());
        try {
            dbHelper.createOrUpdate(db, WanSettingFeatureAllDB.class);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Reads back by the user row's id and the currently selected router category, so changing the
     * category before calling changes which row comes back. Never returns null: a missing
     * KEY_EMAIL_ID, an unknown user, no matching row or either SQLException type all yield a new,
     * unsaved object with default fields.
     */
    public WanSettingFeatureAllDB getWanSettingFeature(DBHelper dbHelper) {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
            if (userInfoDB != null) {
                try {
                    Dao<WanSettingFeatureAllDB, Integer> dao = dbHelper.getDao(WanSettingFeatureAllDB.class);
                    PreparedQuery<WanSettingFeatureAllDB> preparedQuery =
                            dao.queryBuilder().where().eq("USERID", userInfoDB.getId())
                                    .and()
                                    .eq("PRODUCT_TYPE", ArrisUtils.INSTANCE.getSelectedRouterCategory())
                                    .prepare();

                    WanSettingFeatureAllDB ob = dbHelper.queryForFirst(preparedQuery, WanSettingFeatureAllDB.class);
                    if (ob != null) {
                        return ob;
                    }
                } catch (SQLException | java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return new WanSettingFeatureAllDB();
    }

    /**
     * Same pattern as saveWanSettingFeature, storing the all-time and time-based priority values.
     */
    public void saveDevicePriorityFeature(DevicePriorityFeature features, DBHelper dbHelper) {
        UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
        dbHelper.deleteAllObjectsByEmailAndProductType(DevicePriorityFeatureAllDB.class);
        DevicePriorityFeatureAllDB db = new DevicePriorityFeatureAllDB();
        db.setEmailId((Hawk.get("KEY_LCA_EMAIL_ID", "")));
        db.setUserInfo(userInfoDB);
        db.setDevicePriorityAllTime(features.getDevicePriorityAllTime());
        db.setDevicePriorityTimeBased(features.getDevicePriorityTimeBased());
        db.setProductType(ArrisUtils.INSTANCE.getSelectedRouterCategory());
        try {
            dbHelper.createOrUpdate(db, DevicePriorityFeatureAllDB.class);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Same lookup as getWanSettingFeature, so callers get an empty object rather than null.
     */
    public DevicePriorityFeatureAllDB getDevicePriorityFeature(DBHelper dbHelper) {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
            if (userInfoDB != null) {
                try {
                    Dao<DevicePriorityFeatureAllDB, Integer> dao = dbHelper.getDao(DevicePriorityFeatureAllDB.class);
                    PreparedQuery<DevicePriorityFeatureAllDB> preparedQuery =
                            dao.queryBuilder().where().eq("USERID", userInfoDB.getId())
                                    .and()
                                    .eq("PRODUCT_TYPE", ArrisUtils.INSTANCE.getSelectedRouterCategory())
                                    .prepare();

                    DevicePriorityFeatureAllDB ob = dbHelper.queryForFirst(preparedQuery, DevicePriorityFeatureAllDB.class);
                    if (ob != null) {
                        return ob;
                    }
                } catch (SQLException | java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return new DevicePriorityFeatureAllDB();
    }

    /**
     * Same pattern, copying the eight device-setting values from the response.
     */
    public void saveDeviceSettingFeature(DeviceSettingFeatures features, DBHelper dbHelper) {
        UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
        dbHelper.deleteAllObjectsByEmailAndProductType(DeviceSettingFeatureAllDB.class);
        DeviceSettingFeatureAllDB db = new DeviceSettingFeatureAllDB();
        db.setEmailId((Hawk.get("KEY_LCA_EMAIL_ID", "")));
        db.setUserInfo(userInfoDB);
        db.setAuthorityScheme(features.getAuthorityScheme());
        db.setDataLimitPerDevice(features.getDataLimitPerDevice());
        db.setFriendlyNameStorage(features.getFriendlyNameStorage());
        db.setHealthMetricData(features.getHealthMetricData());
        db.setHncStatus(features.getHncStatus());
        db.setLedControl(features.getLedControl());
        db.setMsoConfigFile(features.getMsoConfigFile());
        db.setWebGuiEnable(features.getWebGuiEnable());
        db.setProductType(ArrisUtils.INSTANCE.getSelectedRouterCategory());
        try {
            dbHelper.createOrUpdate(db, DeviceSettingFeatureAllDB.class);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Same user and category lookup, with a default object as the fallback.
     */
    public DeviceSettingFeatureAllDB getDeviceSettingFeatures(DBHelper dbHelper) {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
            if (userInfoDB != null) {
                try {
                    Dao<DeviceSettingFeatureAllDB, Integer> dao = dbHelper.getDao(DeviceSettingFeatureAllDB.class);
                    PreparedQuery<DeviceSettingFeatureAllDB> preparedQuery =
                            dao.queryBuilder().where().eq("USERID", userInfoDB.getId())
                                    .and()
                                    .eq("PRODUCT_TYPE", ArrisUtils.INSTANCE.getSelectedRouterCategory())
                                    .prepare();

                    DeviceSettingFeatureAllDB ob = dbHelper.queryForFirst(preparedQuery, DeviceSettingFeatureAllDB.class);
                    if (ob != null) {
                        return ob;
                    }
                } catch (SQLException | java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return new DeviceSettingFeatureAllDB();
    }

    /**
     * Flattens the response's per-area values into one row; the response's static onboarding mode
     * is stored through setSatOnboardingMode.
     */
    public void saveFeatureCapabilitiesAll(GetFeatureCapabilitiesAllModel response, DBHelper dbHelper) {
        UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
        dbHelper.deleteAllObjectsByEmailAndProductType(FeatureCapabilitiesAllDB.class);
        FeatureCapabilitiesAllDB db = new FeatureCapabilitiesAllDB();
        db.setEmailId((Hawk.get("KEY_LCA_EMAIL_ID", "")));
        db.setUserInfo(userInfoDB);
        db.setCloudSettings(response.getCloudSettings());
        db.setDevicePriority(response.getDevicePriority());
        db.setDeviceSettings(response.getDeviceSetting());
        db.setLanSettings(response.getLanSetting());
        db.setParentalControl(response.getParentalControl());
        db.setQos(response.getQos());
        db.setSatOnboardingMode(response.getStaticOnBoardingMode());
        db.setSubscriptions(response.getSubscriptions());
        db.setWanSettings(response.getWanSetting());
        db.setWanSpeedTest(response.getWanSpeedTest());
        db.setWifiSettings(response.getWifiSetting());
        db.setWifiSpeedTest(response.getWifiSpeedTest());
        db.setProductType(ArrisUtils.INSTANCE.getSelectedRouterCategory());
        try {
            dbHelper.createOrUpdate(db, FeatureCapabilitiesAllDB.class);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Same user and category lookup, with a default object as the fallback.
     */
    public FeatureCapabilitiesAllDB getFeatureCapabilitiesAll(DBHelper dbHelper) {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
            if (userInfoDB != null) {
                try {
                    Dao<FeatureCapabilitiesAllDB, Integer> dao = dbHelper.getDao(FeatureCapabilitiesAllDB.class);
                    PreparedQuery<FeatureCapabilitiesAllDB> preparedQuery =
                            dao.queryBuilder().where().eq("USERID", userInfoDB.getId())
                                    .and()
                                    .eq("PRODUCT_TYPE", ArrisUtils.INSTANCE.getSelectedRouterCategory())
                                    .prepare();

                    FeatureCapabilitiesAllDB ob = dbHelper.queryForFirst(preparedQuery, FeatureCapabilitiesAllDB.class);
                    if (ob != null) {
                        return ob;
                    }
                } catch (SQLException | java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return new FeatureCapabilitiesAllDB();
    }

    /**
     * Same pattern, copying the IPv4 and IPv6 range, reservation and subnet values plus port
     * forwarding.
     */
    public void saveLanSettingFeature(LanSettingFeature features, DBHelper dbHelper) {
        UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
        dbHelper.deleteAllObjectsByEmailAndProductType(LanSettingFeatureAllDB.class);
        LanSettingFeatureAllDB db = new LanSettingFeatureAllDB();
        db.setEmailId((Hawk.get("KEY_LCA_EMAIL_ID", "")));
        db.setUserInfo(userInfoDB);
        db.setIpv4DhcpRange(features.getIpv4DHCPRange());
        db.setIpv4LanReservation(features.getIpv4LanReservation());
        db.setIpv4SubnetChange(features.getIpv4SubNetChange());
        db.setIpv6DhcpRange(features.getIpv6DHCPRange());
        db.setIpv6LanReservation(features.getIpv6LanReservation());
        db.setIpv6SubnetChange(features.getIpv6SubnetChange());
        db.setPortForwarding(features.getPortForwarding());
        db.setSubnetsChange(features.getSubNetsChange());
        db.setProductType(ArrisUtils.INSTANCE.getSelectedRouterCategory());

        try {
            dbHelper.createOrUpdate(db, LanSettingFeatureAllDB.class);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Same user and category lookup, with a default object as the fallback.
     */
    public LanSettingFeatureAllDB getLanSettingFeatures(DBHelper dbHelper) {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
            if (userInfoDB != null) {
                try {
                    Dao<LanSettingFeatureAllDB, Integer> dao = dbHelper.getDao(LanSettingFeatureAllDB.class);
                    PreparedQuery<LanSettingFeatureAllDB> preparedQuery =
                            dao.queryBuilder().where().eq("USERID", userInfoDB.getId())
                                    .and()
                                    .eq("PRODUCT_TYPE", ArrisUtils.INSTANCE.getSelectedRouterCategory())
                                    .prepare();

                    LanSettingFeatureAllDB ob = dbHelper.queryForFirst(preparedQuery, LanSettingFeatureAllDB.class);
                    if (ob != null) {
                        return ob;
                    }
                } catch (SQLException | java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return new LanSettingFeatureAllDB();
    }

    /**
     * Same pattern, copying the four parental-control values.
     */
    public void saveParentalControlFeature(ParentalControlFeature features, DBHelper dbHelper) {
        UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
        dbHelper.deleteAllObjectsByEmailAndProductType(ParentalControlFeatureAllDB.class);
        ParentalControlFeatureAllDB db = new ParentalControlFeatureAllDB();
        db.setEmailId((Hawk.get("KEY_LCA_EMAIL_ID", "")));
        db.setUserInfo(userInfoDB);
        db.setParentalControlProfile(features.getParentalControlProfile());
        db.setParentalControlTimeBlock(features.getParentalControlTimeBlock());
        db.setParentalControlType(features.getParentalControlType());
        db.setParentalControlUrlBlock(features.getParentalControlUrlBlock());
        db.setProductType(ArrisUtils.INSTANCE.getSelectedRouterCategory());
        try {
            dbHelper.createOrUpdate(db, ParentalControlFeatureAllDB.class);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Same user and category lookup, with a default object as the fallback.
     */
    public ParentalControlFeatureAllDB getParentalControlFeatures(DBHelper dbHelper) {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
            if (userInfoDB != null) {
                try {
                    Dao<ParentalControlFeatureAllDB, Integer> dao = dbHelper.getDao(ParentalControlFeatureAllDB.class);
                    PreparedQuery<ParentalControlFeatureAllDB> preparedQuery =
                            dao.queryBuilder().where().eq("USERID", userInfoDB.getId())
                                    .and()
                                    .eq("PRODUCT_TYPE", ArrisUtils.INSTANCE.getSelectedRouterCategory())
                                    .prepare();

                    ParentalControlFeatureAllDB ob = dbHelper.queryForFirst(preparedQuery, ParentalControlFeatureAllDB.class);
                    if (ob != null) {
                        return ob;
                    }
                } catch (SQLException | java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return new ParentalControlFeatureAllDB();
    }

    /**
     * Same pattern; the row holds a single QoS flag.
     */
    public void saveQoSFeature(QOSFeature features, DBHelper dbHelper) {
        UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
        dbHelper.deleteAllObjectsByEmailAndProductType(QoSFeatureAllDB.class);
        QoSFeatureAllDB db = new QoSFeatureAllDB();
        db.setEmailId((Hawk.get("KEY_LCA_EMAIL_ID", "")));
        db.setUserInfo(userInfoDB);
        db.setDeviceQoSEnabled(features.getDeviceQosEnabled());
        db.setProductType(ArrisUtils.INSTANCE.getSelectedRouterCategory());
        try {
            dbHelper.createOrUpdate(db, QoSFeatureAllDB.class);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Same user and category lookup, with a default object as the fallback.
     */
    public QoSFeatureAllDB getQoSFeatures(DBHelper dbHelper) {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
            if (userInfoDB != null) {
                try {
                    Dao<QoSFeatureAllDB, Integer> dao = dbHelper.getDao(QoSFeatureAllDB.class);
                    PreparedQuery<QoSFeatureAllDB> preparedQuery =
                            dao.queryBuilder().where().eq("USERID", userInfoDB.getId())
                                    .and()
                                    .eq("PRODUCT_TYPE", ArrisUtils.INSTANCE.getSelectedRouterCategory())
                                    .prepare();

                    QoSFeatureAllDB ob = dbHelper.queryForFirst(preparedQuery, QoSFeatureAllDB.class);
                    if (ob != null) {
                        return ob;
                    }
                } catch (SQLException | java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return new QoSFeatureAllDB();
    }

    /**
     * Same pattern, copying the four subscription values.
     */
    public void saveSubscriptionFeature(SubscriptionsFeature features, DBHelper dbHelper) {
        UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
        dbHelper.deleteAllObjectsByEmailAndProductType(SubscriptionsFeatureAllDB.class);
        SubscriptionsFeatureAllDB db = new SubscriptionsFeatureAllDB();
        db.setEmailId((Hawk.get("KEY_LCA_EMAIL_ID", "")));
        db.setUserInfo(userInfoDB);
        db.setAmazonFfs(features.getAmazonFfs());
        db.setCognitive(features.getCongnitive());
        db.setMcCafee(features.getMcAfee());
        db.setTrendMicro(features.getTrendMicro());
        db.setProductType(ArrisUtils.INSTANCE.getSelectedRouterCategory());
        try {
            dbHelper.createOrUpdate(db, SubscriptionsFeatureAllDB.class);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Same user and category lookup, with a default object as the fallback.
     */
    public SubscriptionsFeatureAllDB getSubscriptionFeatures(DBHelper dbHelper) {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
            if (userInfoDB != null) {
                try {
                    Dao<SubscriptionsFeatureAllDB, Integer> dao = dbHelper.getDao(SubscriptionsFeatureAllDB.class);
                    PreparedQuery<SubscriptionsFeatureAllDB> preparedQuery =
                            dao.queryBuilder().where().eq("USERID", userInfoDB.getId())
                                    .and()
                                    .eq("PRODUCT_TYPE", ArrisUtils.INSTANCE.getSelectedRouterCategory())
                                    .prepare();

                    SubscriptionsFeatureAllDB ob = dbHelper.queryForFirst(preparedQuery, SubscriptionsFeatureAllDB.class);
                    if (ob != null) {
                        return ob;
                    }
                } catch (SQLException | java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return new SubscriptionsFeatureAllDB();
    }

    /**
     * Same pattern, copying the result-storage, test and ping values.
     */
    public void saveWanSpeedTestFeature(WanSpeedTestFeature features, DBHelper dbHelper) {
        UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
        dbHelper.deleteAllObjectsByEmailAndProductType(WanSpeedTestFeatureAllDB.class);
        WanSpeedTestFeatureAllDB db = new WanSpeedTestFeatureAllDB();
        db.setEmailId((Hawk.get("KEY_LCA_EMAIL_ID", "")));
        db.setUserInfo(userInfoDB);
        db.setTestResultStorage(features.getTestResultStorage());
        db.setWanSpeedTestOokla(features.getWanSpeedTestOokla());
        db.setWanTestPing(features.getWanTestPing());
        db.setProductType(ArrisUtils.INSTANCE.getSelectedRouterCategory());
        try {
            dbHelper.createOrUpdate(db, WanSpeedTestFeatureAllDB.class);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Same user and category lookup, with a default object as the fallback.
     */
    public WanSpeedTestFeatureAllDB getWanSpeedTestFeature(DBHelper dbHelper) {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
            if (userInfoDB != null) {
                try {
                    Dao<WanSpeedTestFeatureAllDB, Integer> dao = dbHelper.getDao(WanSpeedTestFeatureAllDB.class);
                    PreparedQuery<WanSpeedTestFeatureAllDB> preparedQuery =
                            dao.queryBuilder().where().eq("USERID", userInfoDB.getId())
                                    .and()
                                    .eq("PRODUCT_TYPE", ArrisUtils.INSTANCE.getSelectedRouterCategory())
                                    .prepare();

                    WanSpeedTestFeatureAllDB ob = dbHelper.queryForFirst(preparedQuery, WanSpeedTestFeatureAllDB.class);
                    if (ob != null) {
                        return ob;
                    }
                } catch (SQLException | java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return new WanSpeedTestFeatureAllDB();
    }

    /**
     * Same pattern, copying the result-storage, backhaul and Wi-Fi test values.
     */
    public void saveWifiSpeedTestFeature(WifiSpeedTestFeature features, DBHelper dbHelper) {
        UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
        dbHelper.deleteAllObjectsByEmailAndProductType(WifiSpeedTestFeatureAllDB.class);
        WifiSpeedTestFeatureAllDB db = new WifiSpeedTestFeatureAllDB();
        db.setEmailId((Hawk.get("KEY_LCA_EMAIL_ID", "")));
        db.setUserInfo(userInfoDB);
        db.setTestResultStorage(features.getTestResultStorage());
        db.setBhSpeedTest(features.getBhSpeedTest());
        db.setWifiSpeedTestIperf(features.getWifiSpeedTestIperf());
        db.setProductType(ArrisUtils.INSTANCE.getSelectedRouterCategory());
        try {
            dbHelper.createOrUpdate(db, WifiSpeedTestFeatureAllDB.class);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Same user and category lookup, with a default object as the fallback.
     */
    public WifiSpeedTestFeatureAllDB getWifiSpeedTestFeature(DBHelper dbHelper) {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
            if (userInfoDB != null) {
                try {
                    Dao<WifiSpeedTestFeatureAllDB, Integer> dao = dbHelper.getDao(WifiSpeedTestFeatureAllDB.class);
                    PreparedQuery<WifiSpeedTestFeatureAllDB> preparedQuery =
                            dao.queryBuilder().where().eq("USERID", userInfoDB.getId())
                                    .and()
                                    .eq("PRODUCT_TYPE", ArrisUtils.INSTANCE.getSelectedRouterCategory())
                                    .prepare();

                    WifiSpeedTestFeatureAllDB ob = dbHelper.queryForFirst(preparedQuery, WifiSpeedTestFeatureAllDB.class);
                    if (ob != null) {
                        return ob;
                    }
                } catch (SQLException | java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return new WifiSpeedTestFeatureAllDB();
    }

    /**
     * Same pattern, copying the six Wi-Fi setting values.
     */
    public void saveWifiSettingFeature(WifiSettingFeature feature, DBHelper dbHelper) {
        UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
        dbHelper.deleteAllObjectsByEmailAndProductType(WifiSettingFeatureAllDB.class);
        WifiSettingFeatureAllDB db = new WifiSettingFeatureAllDB();
        db.setEmailId((Hawk.get("KEY_LCA_EMAIL_ID", "")));
        db.setUserInfo(userInfoDB);
        db.setBandSteering(feature.getBandSteering());
        db.setGuestWifi(feature.getGuestWifi());
        db.setSpotMeter(feature.getSpotMeter());
        db.setSsidMerge(feature.getSsidMerged());
        db.setWifiOptimization(feature.getWifiOptimization());
        db.setFhDfs(feature.getFhDfs());
        db.setProductType(ArrisUtils.INSTANCE.getSelectedRouterCategory());
        try {
            dbHelper.createOrUpdate(db, WifiSettingFeatureAllDB.class);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Same user and category lookup, with a default object as the fallback.
     */
    public WifiSettingFeatureAllDB getWifiSettingFeature(DBHelper dbHelper) {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            UserInfoDB userInfoDB = NetworkMapDBOperations.Companion.getUserByEmail(dbHelper, (String) Hawk.get("KEY_EMAIL_ID"));
            if (userInfoDB != null) {
                try {
                    Dao<WifiSettingFeatureAllDB, Integer> dao = dbHelper.getDao(WifiSettingFeatureAllDB.class);
                    PreparedQuery<WifiSettingFeatureAllDB> preparedQuery =
                            dao.queryBuilder().where().eq("USERID", userInfoDB.getId())
                                    .and()
                                    .eq("PRODUCT_TYPE", ArrisUtils.INSTANCE.getSelectedRouterCategory())
                                    .prepare();

                    WifiSettingFeatureAllDB ob = dbHelper.queryForFirst(preparedQuery, WifiSettingFeatureAllDB.class);
                    if (ob != null) {
                        return ob;
                    }
                } catch (SQLException | java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return new WifiSettingFeatureAllDB();
    }

    /**
     * Compares the router's active agent, mapped to a cloud type by the shared utility, with the
     * stored CLOUD_TYPE. A different, non-empty type sets MIGRATION_TYPE_AVAILABLE to true and
     * records that type as MIGRATION_CLOUD_TYPE. An equal type sets the flag to false. A different
     * but empty type, a null active agent, a missing CLOUD_TYPE or a null feature leave both keys
     * unchanged.
     */
    public void checkCloudMigration(CloudSettingFeature cloudSettingFeature) {
        if (!Hawk.contains("CLOUD_TYPE") || cloudSettingFeature == null) {
            return;
        }
        LoggerUtil.INSTANCE.loggerResponse("cloudSettingFeature", cloudSettingFeature.toString());
        if (cloudSettingFeature.getActiveAgent() != null) {
            String cloudType = ArrisUtils.INSTANCE.getCloudType(cloudSettingFeature.getActiveAgent());
            if (!Hawk.get("CLOUD_TYPE").equals(cloudType)) {
                LoggerUtil.INSTANCE.loggerResponse("cloudSettingFeature", "Different type");
                if (!cloudType.isEmpty()) {
                    Hawk.put("MIGRATION_TYPE_AVAILABLE", true);
                    Hawk.put("MIGRATION_CLOUD_TYPE", cloudType);
                }
            } else {
                Hawk.put("MIGRATION_TYPE_AVAILABLE", false);
            }
        }
    }

    /**
     * Navigates with 3, the same value handlePostOnBoardAWSErrors uses after a sign-up, and hides
     * progress.
     */
    public void updateCloudUi() {
        view.showProgress(false);
        view.securityUpdateNavigation(3);
    }

    /**
     * Same exit as the default branch of handlePostOnBoardAWSErrors.
     */
    public void stopCloudMigration() {
        view.showProgress(false);
        view.previousScreen();
    }

    public void updateURL() {
        view.updateURL();
    }

    /**
     * Without a stored router selection type, the BOBA views are the default. With one, the
     * selected category is mapped to a device type, and only Mesh, WOBA and BOBA update the view;
     * any other type leaves the views unchanged.
     */
    public void updateViews() {
        if (Hawk.contains("key_router_selectiontype")) {
            String deviceType = ArrisUtils.INSTANCE.getDeviceType(ArrisUtils.INSTANCE.getSelectedRouterCategory());
            if (deviceType.equals("Mesh")) {
                view.updateWOBAMeshViews();
            } else if (deviceType.equals("WOBA")) {
                view.updateWOBAW21Views();
            } else if (deviceType.equals("BOBA")) {

                view.updateBOBAViews();
            }

        } else
            view.updateBOBAViews();

    }

    /**
     * Starts a chain in which each success method starts the next request. getLoginConfigSuccess
     * writes the config back, setLoginConfigSuccess updates the cloud password, and
     * updateAwsPasswordSuccess patches the account's key password.
     */
    public void getLoginConfig() {
        LoggerUtil.INSTANCE.loggerRequest("GET_LOGIN_CONFIG", "BasePresenter Request api Call GET_LOGIN_CONFIG");
        if (model != null)
            this.model.getLoginConfig("GET_LOGIN_CONFIG");
    }

    public void getLoginConfigSuccess(LoginConfigBaseModel responseBase) {
        setLoginConfig(responseBase);
    }

    /**
     * Keeps the router's web GUI enabled flag, password and user name. It sends the stored LCA
     * password as the SSO password with every & and % replaced by #, so "a&b%c" becomes "a#b#c".
     * responseBase and its getLoginConfigAllModel() must be non-null.
     */
    void setLoginConfig(LoginConfigBaseModel responseBase) {

        LoginConfigBaseModel request = new LoginConfigBaseModel();
        LoginConfigModel loginConfigModel = new LoginConfigModel();
        loginConfigModel.setWebGUIEnabled(responseBase.getLoginConfigAllModel().getWebGUIEnabled());
        loginConfigModel.setWebGUIPassword(responseBase.getLoginConfigAllModel().getWebGUIPassword());
        loginConfigModel.setUserName(responseBase.getLoginConfigAllModel().getUserName());
        String ssoPassword = ((String) Hawk.get("KEY_LCA_PASSWORD", "")).replace("&", "#").replace("%", "#");
        loginConfigModel.setSsoPassword(ssoPassword);
        request.setOpertype("MODIFY");
        request.setLoginConfigAllModel(loginConfigModel);
        if (model != null)
            this.model.setLoginConfig(request, "SET_LOGIN_CONFIG");
    }

    /**
     * Uses the KEY_EMAIL_ID address, not the LCA email, together with the LCA password.
     */
    public void setLoginConfigSuccess() {
        updateAwsPassword(Hawk.get("KEY_EMAIL_ID", ""), Hawk.get("KEY_LCA_PASSWORD", ""));
    }

    /**
     * Sends both the raw password and the form with & and % replaced by #, the same substitution
     * setLoginConfig applies, so the router and the cloud receive matching values. password must
     * be non-null.
     */
    public void updateAwsPassword(String email, String password) {
        if (model != null) {
            String value = password.replace("&", "#").replace("%", "#");
            this.model.updateAwsPassword(email, password, value, "UPDATE_PASSWORD_AWS");
        }
    }

    /**
     * The response string is passed on as the password. An empty one makes updateSsoKeyPassword
     * fall back to the stored encryption_password.
     */
    public void updateAwsPasswordSuccess(String response) {
        updateSsoKeyPassword(response);
    }

    /**
     * Seeds encryption_password from KEY_GENERATED_PASSWORD when it is empty, so the fallback
     * below has a stored value to read. A non-empty password is encrypted afresh instead.
     */
    protected void updateSsoKeyPassword(String password) {
        String ssoKeyPassword = (String) Hawk.get("encryption_password", "");
        if (ssoKeyPassword.isEmpty()) {
            Hawk.put("encryption_password", generateEncryptedPassword(Hawk.get("KEY_GENERATED_PASSWORD", "")));
        }
        if (!password.isEmpty()) {
            ssoKeyPassword = generateEncryptedPassword(password);
        } else {
            ssoKeyPassword = Hawk.get("encryption_password", "");
        }

        // The view supplies the friendly-name list, the router rows and the device list, so it
        // must be attached.
        ArrayList<EcoDeviceListRequest.FriendlyNameEntry> friendlyNameEntryList = view.getFriendlyNameInfoList();
        ArrayList<OwnedDeviceResponse.OwnedDeviceListEntry> ownedDeviceListEntryList = new ArrayList<>();

        ArrayList<RouterInfoDB> routerInfoDBList = view.getRouterInfoDetails();
        String serialNumber = "";
        String macAddress = "";
        // Serial and MAC come from the first router row. If either is missing, the device list is
        // scanned for entries flagged by getIshnc(). The scan does not stop at a match, so the
        // last flagged entry wins, and each field is replaced separately when that entry has it.
        // Example: router MAC m1 and no serial, plus one flagged entry with serial s2 and MAC m2,
        // gives s2 and m2.
        if (!routerInfoDBList.isEmpty()) {
            macAddress = routerInfoDBList.get(0).getWanMacAddress();
            serialNumber = routerInfoDBList.get(0).getSerialNum();
            if ((macAddress == null || macAddress.isEmpty()) || (serialNumber == null || serialNumber.isEmpty())) {
                List<MultipleDeviceDBModel> multipleDeviceDBModelList = view.getMultiDeviceList1();
                for (int i = 0; i < multipleDeviceDBModelList.size(); i++) {
                    MultipleDeviceDBModel multipleDeviceDBModel = multipleDeviceDBModelList.get(i);
                    if (multipleDeviceDBModel.getIshnc()) {
                        if (multipleDeviceDBModel.getSerial_number() != null) {
                            serialNumber = multipleDeviceDBModel.getSerial_number();
                        }
                        if (multipleDeviceDBModel.getMacAddress() != null) {
                            macAddress = multipleDeviceDBModel.getMacAddress();
                        }
                    }
                }
            }
        } else {
            // With no router rows, only a cable-modem selection scans the list, matching entries
            // by device model. Otherwise both values stay empty and nothing is sent.
            if (ArrisUtils.INSTANCE.isCableModemSelected()) {
                List<MultipleDeviceDBModel> multipleDeviceDBModelList = view.getMultiDeviceList1();
                for (int i = 0; i < multipleDeviceDBModelList.size(); i++) {
                    MultipleDeviceDBModel multipleDeviceDBModel = multipleDeviceDBModelList.get(i);
                    if (multipleDeviceDBModel.getDeviceModel() != null && ArrisUtils.INSTANCE.isCableModemDeviceModel(multipleDeviceDBModel.getDeviceModel())) {
                        if (multipleDeviceDBModel.getSerial_number() != null) {
                            serialNumber = multipleDeviceDBModel.getSerial_number();
                        }
                        if (multipleDeviceDBModel.getMacAddress() != null) {
                            macAddress = multipleDeviceDBModel.getMacAddress();
                        }
                    }
                }
            }
        }

        // The request goes out only when both values are non-empty. It carries one owned-device
        // entry marked OBComplete, the stored encryption_key and the key password chosen above,
        // with the raw password as a separate argument.
        if (serialNumber != null && !serialNumber.isEmpty() && macAddress != null && !macAddress.isEmpty()) {
            ownedDeviceListEntryList.add(new OwnedDeviceResponse.OwnedDeviceListEntry(serialNumber, macAddress, "", "OBComplete"));
            EcoDeviceListRequest ecoDeviceListRequest = new EcoDeviceListRequest(friendlyNameEntryList, (String) Hawk.get("encryption_key", ""), ssoKeyPassword, ownedDeviceListEntryList);
            String keyAuthToken = Hawk.get("key_auth_token", "");
            model.updateSsoKeyPassword(keyAuthToken, ArrisUtils.INSTANCE.getEndPointPatchAccountDetail(), "PATCH", ecoDeviceListRequest, password, "UPDATE_SSO_PASSWORD");
        }

    }

    /**
     * Encrypts with the stored encryption_key and current_firmware, then wraps the hex result in
     * the JSON form the utility builds for that firmware. A null from encrypt gives an empty
     * string, which updateSsoKeyPassword treats as a missing encryption_password on its next call.
     */
    private String generateEncryptedPassword(String password) {
        String firmwareVersion = Hawk.get("current_firmware", "");
        String key = Hawk.get("encryption_key", "");
        String encryptedPasswordInHexFormat = EncryptionUtils.INSTANCE.encrypt(password, key, firmwareVersion);
        if (encryptedPasswordInHexFormat != null) {
            return ArrisUtils.INSTANCE.updatePassInJsonFormat(encryptedPasswordInHexFormat, firmwareVersion);
        }
        return "";
    }

    /**
     * With no network, only progress is hidden and no stored password changes. Otherwise the new
     * password becomes both the generated and the LCA password, and its encrypted form is
     * recomputed with the current key and firmware. LCA_PASSWORD_UPDATE_INPROGRESS is then
     * cleared, and progress is left as it is on this path.
     */
    public void updateSsoKeyPasswordSuccess1(NetworkDetails response, String generatedPassword) {
        if (!view.isNetworkAvailable()) {
            view.showProgress(false);
            return;
        }
        Hawk.put("KEY_GENERATED_PASSWORD", generatedPassword);
        Hawk.put("KEY_LCA_PASSWORD", generatedPassword);
        Hawk.put("encryption_password", generateEncryptedPassword(generatedPassword));
        Hawk.put("LCA_PASSWORD_UPDATE_INPROGRESS", false);
    }

    /**
     * When isPuma6Device() is true, the user name is the fixed admin account; otherwise it is the
     * LCA email. The password is the stored LCA password either way.
     */
    public void login(String from) {
        if (model != null) {
            if (ArrisUtils.INSTANCE.isPuma6Device()) {
                model.performLCALogin("admin", (String) Hawk.get("KEY_LCA_PASSWORD"), from);
            } else {
                model.performLCALogin((String) Hawk.get("KEY_LCA_EMAIL_ID")
                        , (String) Hawk.get("KEY_LCA_PASSWORD"), from);
            }
        }
    }

    /**
     * Uses the same gate as getDeviceModeAll and passes the from tag to the model along with the
     * LCA credentials.
     */
    public void ratLogin(String from) {
        if (UserDetailsUtils.INSTANCE.disableButtons()) {
            if (model != null)
                model.performRATLoginAWS(
                        (String) Hawk.get("KEY_LCA_EMAIL_ID")
                        , (String) Hawk.get("KEY_LCA_PASSWORD"), from);
        } else {
            showLoginErrorResponse("Please login", "");
        }
    }

    /**
     * Unlike login, it checks that both LCA credentials exist and reports their absence to
     * showLoginErrorResponse with from. It calls the four-argument performLCALogin with true.
     */
    public void onBoardingLcaLogin(String from) {
        if (Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            if (model != null)
                model.performLCALogin((String) Hawk.get("KEY_LCA_EMAIL_ID")
                        , (String) Hawk.get("KEY_LCA_PASSWORD"), from, true);
        } else showLoginErrorResponse("Invalid Email id or Password", from);
    }

    /**
     * Only the RAT_LCA access type takes the RAT path; every other type, null included, uses the
     * local login.
     */
    public void getLCARATLogin(String screen) {
        AccessType accessType = NetworkUtil.INSTANCE.getAccessType();
        if (accessType != AccessType.RAT_LCA) {
            login(screen);
        } else {
            ratLogin(screen);
        }
    }

    /**
     * One poll step posted by speedTestCall. It requests the WAN speed-test state with the LCA
     * credentials and the current token, and skips the request when disableButtons() is false, in
     * which case no further step is scheduled from here.
     */
    private final Runnable updateTask1 = new Runnable() {
        @Override
        public void run() {
            if (model != null) {
                if (UserDetailsUtils.INSTANCE.disableButtons()) {
                    model.getSpeedTestWan1((String) Hawk.get("KEY_LCA_EMAIL_ID"),
                            (String) Hawk.get("KEY_LCA_PASSWORD"),
                            UserDetailsUtils.INSTANCE.retrieveToken());
                }
            }
        }
    };

    /**
     * Acts only when exactly one main device is counted and PREVIOUS_SELECTED_DEVICE is set. It
     * compares the models stored under PREVIOUS_SELECTED_DEVICE and SELECTED_MODEM. If they differ
     * in being mesh or in being CM/GW, the router selection type is restored from
     * PREVIOUS_ROUTER_SELECTED (empty if absent), and the selected model is set back to the
     * PREVIOUS_SELECTED_DEVICE value. Example: a mesh model against a non-mesh one triggers the
     * restore.
     */
    public void checkProductSelection(DBHelper dbHelper) {
        String newDeviceModel = Hawk.get("PREVIOUS_SELECTED_DEVICE", "");
        String previousDeviceModel = Hawk.get("SELECTED_MODEM", "");
        int deviceCount = ArrisUtils.INSTANCE.getMainDeviceCount(dbHelper);

        if (deviceCount == 1 && !newDeviceModel.isEmpty()) {
            boolean isMeshDeviceNew = ArrisUtils.INSTANCE.isMeshDevice(previousDeviceModel);
            boolean isMeshDeviceOld = ArrisUtils.INSTANCE.isMeshDevice(newDeviceModel);
            boolean isCMGWDeviceNew = ArrisUtils.INSTANCE.isCM_GW_DeviceModel(previousDeviceModel);
            boolean isCMGWDeviceOld = ArrisUtils.INSTANCE.isCM_GW_DeviceModel(newDeviceModel);
            if ((isMeshDeviceNew != isMeshDeviceOld) || isCMGWDeviceNew != isCMGWDeviceOld) {
                //remove & restore previous selected selection
                Hawk.put("key_router_selectiontype", Hawk.get("PREVIOUS_ROUTER_SELECTED", ""));
                ArrisUtils.INSTANCE.setRouterSelectedModel(newDeviceModel);
            }
        }
    }

    /**
     * The parameter shadows the field, so this.model is the presenter's model and model is the
     * request, such as one built by setSpeedTestValues.
     */
    public void setSpeedTestWan1(WANSpeedTestBaseModel model) {
        if (UserDetailsUtils.INSTANCE.disableButtons()) {
            this.model.setSpeedTestWan1((String) Hawk.get("KEY_LCA_EMAIL_ID"),
                    (String) Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.INSTANCE.retrieveToken(), model);
        }
    }

    /**
     * Builds a MODIFY request whose shape depends on isGateWay(). Gateways get a result block with
     * enable set to 1. Other devices get a WAN status block with diag state Requested, which is
     * one of the two states updateSpeedTestValues accepts on that path.
     */
    public WANSpeedTestBaseModel setSpeedTestValues() {
        WANSpeedTestBaseModel request = new WANSpeedTestBaseModel();
        request.setOpertype("MODIFY");
        LoggerUtil.INSTANCE.loggerRequest("setSpeedTestWan", "isGateWay" + ArrisUtils.isGateWay());
        if (ArrisUtils.isGateWay()) {
            SpeedTestResult result = new SpeedTestResult();
            result.setEnable("1");
            request.setSpeedTestResultRDK(result);
        } else {
            SpeedTestWANStatus status = new SpeedTestWANStatus();
            status.setDiagState("Requested");
            request.setSpeedTestWanStatusMAX(status);
        }
        return request;
    }

    /**
     * A response whose status is not OK, in any case, is ignored. On gateways, progress comes from
     * the percent fields with the Data suffix. Both at "100" sends the converted rates to the view
     * and ends polling. Any other result, including a null download percent, schedules another
     * poll. Example: download 100 and upload 40 polls again after 2000 ms.
     */
    public void updateSpeedTestValues(WANSpeedTestBaseModel response, String from) {
        if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("OK")) {
            LoggerUtil.INSTANCE.loggerResponse("getSpeedTestWan", "isGateWay" + ArrisUtils.isGateWay());
            if (ArrisUtils.isGateWay()) {
                if (response.getSpeedTestResultRDK() != null) {
                    SpeedTestResult result = response.getSpeedTestResultRDK();
                    if (result != null) {
                        StreamData streamData = getUploadAndDownloadStream1(result);
                        Log.d("percentComplete", result.getPercentCompleteDSData() + "up" + result.getPercentCompleteUSData());
                        LoggerUtil.INSTANCE.loggerResponse("getSpeedTestWan", "percentComplete" + result.getPercentCompleteDS() + "up" + result.getPercentCompleteUS());
                        if (result.getPercentCompleteDSData() != null && result.getPercentCompleteUSData() != null && Objects.requireNonNull(result.getPercentCompleteDSData()).equalsIgnoreCase("100") && Objects.requireNonNull(result.getPercentCompleteUSData()).equalsIgnoreCase("100")) {
                            if (view != null)
                                view.updateSpeedTestDBValues(streamData);
                            Log.e("streamData", streamData.toString());
                            return;
                        } else if (result.getPercentCompleteDSData() != null && result.getPercentCompleteDSData().equalsIgnoreCase("100")) {
                            if (!"100".equalsIgnoreCase(result.getPercentCompleteUSData())) {
                                uploadDownloadValues1(result);
                            }
                        } else if (result.getPercentCompleteDSData() != null && !result.getPercentCompleteDSData().equalsIgnoreCase("100")) {
                            uploadDownloadValues1(result);
                        } else {
                            speedTestCall();
                        }

                    }
                }
            } else {
                // Other devices are read only while the diag state is Requested or Complete, using
                // the plain percent fields. Both at 100 finishes; a download below 100, or a
                // download of 100 with a non-null upload below 100, polls again. A null download
                // percent, or a download of 100 with a null upload percent, schedules nothing.
                if (response.getSpeedTestWanStatusMAX() != null && response.getSpeedTestWanStatusMAX().getDiagState() != null
                        && (response.getSpeedTestWanStatusMAX().getDiagState().equalsIgnoreCase("Requested")
                        || response.getSpeedTestWanStatusMAX().getDiagState().equalsIgnoreCase("Complete"))) {
                    if (response.getSpeedTestWanStatusMAX() != null && response.getSpeedTestWanStatusMAX().getSpeedTestResult() != null) {
                        SpeedTestResult result = response.getSpeedTestWanStatusMAX().getSpeedTestResult();
                        if (result != null) {
                            StreamData streamData = getUploadAndDownloadStream1(result);
                            LoggerUtil.INSTANCE.loggerResponse("getSpeedTestWan", "percentComplete" + result.getPercentCompleteDS() + "up" + result.getPercentCompleteUS());
                            Log.d("percentComplete", result.getPercentCompleteDS() + "up" + result.getPercentCompleteUS());
                            if (result.getPercentCompleteDS() != null && result.getPercentCompleteUS() != null && Objects.requireNonNull(result.getPercentCompleteDS()).equalsIgnoreCase("100") && Objects.requireNonNull(result.getPercentCompleteUS()).equalsIgnoreCase("100")) {
                                if (view != null)
                                    view.updateSpeedTestDBValues(streamData);
                                Log.e("streamData", streamData.toString());

                                return;
                            } else if (result.getPercentCompleteDS() != null && result.getPercentCompleteDS().equalsIgnoreCase("100")) {
                                if (result.getPercentCompleteUS() != null && !Objects.requireNonNull(result.getPercentCompleteUS()).equalsIgnoreCase("100")) {
                                    uploadDownloadValues1(result);
                                }
                            } else if (result.getPercentCompleteDS() != null && !result.getPercentCompleteDS().equalsIgnoreCase("100")) {
                                uploadDownloadValues1(result);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts a digits-only numeric string to a value divided by 1,000,000 with one decimal, e.g.
     * "94500000" gives "94.5". Locale.ENGLISH keeps the dot as the separator whatever the device
     * locale. A sign or decimal point, an empty string or a zero value gives "", and a positive
     * value below 50000 rounds to "0.0". A null argument would throw, so callers check for null
     * first.
     */
    private String postStreamValue1(String value) {
        if (!value.isEmpty() && TextUtils.isDigitsOnly(value)) {

            double mb = Double.parseDouble(value);

            mb = mb / 1000000;

            if (mb > 0) {
                return String.format(Locale.ENGLISH, "%.1f", mb);
            }
            return "";
        }
        return "";
    }

    private void uploadDownloadValues1(SpeedTestResult result) {
        speedTestCall();
    }

    /**
     * Reads the fields with the Data suffix on gateways and the plain fields otherwise, matching
     * the fields updateSpeedTestValues checks for progress. A null field leaves that direction
     * unset in the returned StreamData.
     */
    private StreamData getUploadAndDownloadStream1(SpeedTestResult result) {
        StreamData streamData = new StreamData();
        if (ArrisUtils.isGateWay()) {
            if (result.getUpStreamData() != null) {
                String uploadStream = postStreamValue1(Objects.requireNonNull(result.getUpStreamData()));
                streamData.setUploadStream(uploadStream);
            }
            if (result.getDownStreamData() != null) {
                String downloadStream = postStreamValue1(Objects.requireNonNull(result.getDownStreamData()));
                streamData.setDownloadStream(downloadStream);
            }
        } else {
            if (result.getUpStream() != null) {
                String uploadStream = postStreamValue1(Objects.requireNonNull(result.getUpStream()));
                streamData.setUploadStream(uploadStream);
            }
            if (result.getDownStream() != null) {
                String downloadStream = postStreamValue1(Objects.requireNonNull(result.getDownStream()));
                streamData.setDownloadStream(downloadStream);
            }
        }
        return streamData;
    }

    /**
     * Created lazily by speedTestCall and used by onDestroy to cancel a pending poll.
     */
    private Handler speedTestHandler;

    /**
     * Polls again by posting updateTask1 after 2000 ms on a Handler bound to the Looper of the
     * thread that first calls this. The caller must therefore be on a thread with a Looper, normally the main
     * thread. Each call schedules one more request, and the request's response comes back through
     * updateSpeedTestValues, which may schedule the next one.
     */
    private void speedTestCall() {
        if (updateTask1 != null) {
            if (speedTestHandler == null) {
                speedTestHandler = new Handler();
            }
            speedTestHandler.postDelayed(updateTask1, 2000);
        }
    }

    /**
     * Uses KEY_GENERATED_PASSWORD rather than the LCA password, and runs only when a model, the
     * LCA email and that password are all present.
     */
    public void getTimeZoneGW() {
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_GENERATED_PASSWORD"))
            this.model.getTimeZoneGW(Hawk.get("KEY_LCA_EMAIL_ID", "")
                    , Hawk.get("KEY_GENERATED_PASSWORD", ""), UserDetailsUtils.INSTANCE.retrieveToken(),
                    "GET_TIME_ZONE_GW");
    }

    /**
     * A time-zone success is shown as WAN up with the label UP. timeZoneGWError below shows a
     * failure as WAN down with an empty label, the same form wanStatusError uses.
     */
    public void timeZoneGWSuccess() {
        view.updateWanStatus(false, "UP");
    }

    public void timeZoneGWError() {
        view.updateWanStatus(true, "");
    }

    /**
     * Same preconditions and credentials as getTimeZoneGW; the result is left to the model.
     */
    public void getGOBAFirmwareInfo() {
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_GENERATED_PASSWORD"))
            this.model.getGOBAFirmwareInfo(Hawk.get("KEY_LCA_EMAIL_ID", "")
                    , Hawk.get("KEY_GENERATED_PASSWORD", ""), UserDetailsUtils.INSTANCE.retrieveToken(),
                    "getFirmwareAll");
    }

    /**
     * Requests the global network map only while SATELLITE_ONBOARD_STATUS is stored as true, and
     * the model must be set whenever that flag is true.
     */
    public void satelliteSetUp(DBHelper dbHelper) {
        if (Hawk.contains("SATELLITE_ONBOARD_STATUS") && Hawk.get("SATELLITE_ONBOARD_STATUS", false)) {
            this.model.getGlobalNetworkMap((String) Hawk.get("KEY_LCA_EMAIL_ID"),
                    (String) Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.INSTANCE.retrieveToken(), "getNetworkMapAll", dbHelper);

        }

    }

    public void showSatelliteFailureView() {
        view.satelliteFailureView();
    }


    /**
     * This method is what allows onResume to register with EventBus. It receives each posted
     * InternetStateEvent and does nothing with it in this class.
     */
    @Subscribe
    public void onEventMainThread(InternetStateEvent event) {

    }

    private void handleValidationErrors(ArrayList<ValidationError> validationErrors) {

    }
}
