/*
 * Base ViewModel for the app's screens: it keeps one presenter, forwards LiveData subscriptions to
 * it, and wraps gateway calls made through DMKBaseLayer and cloud calls made through CloudModule.
 * A request method logs the request with passwords masked, sends the call, and handles the answer
 * in a callback that logs it and, where the method reports back, calls the presenter only if one
 * is still attached. Expired-session answers lead to a fresh login: over the LCA path on LAN_LCA
 * access, or over the RAT path when the stored CLOUD_TYPE is MEGHA. A 401 answer from RAT login or
 * a cloud password call first fetches a new cloud session. State shared between calls lives in
 * Hawk keys (credentials, tokens, secure mode, satellite onboarding flags) and in the presenter
 * field, which setPresenter fills and onCleared empties.
 */
package com.calbevel.sbc.mvp.model;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.android.cloudmodule.CloudModule;
import com.android.cloudmodule.api.request.EcoDeviceListRequest;
import com.android.cloudmodule.devices.ExceptionResponse;
import com.android.cloudmodule.errors.credentials.AuthTokens;
import com.android.cloudmodule.model.ErrorDetail;
import com.android.cloudmodule.model.NetworkDetails;
import com.android.cloudmodule.model.ResultListener;
import com.android.cloudmodule.model.ValueErrorPair;
import com.android.cloudmodule.user.ECORequest;
import com.android.dmkmodule.DMKBaseLayer;
import com.android.dmkmodule.enums.AccessType;
import com.android.dmkmodule.models.response.BridgeModeResponse;
import com.android.dmkmodule.models.response.CloudSettingFeatureResponse;
import com.android.dmkmodule.models.response.DeviceStatusResponseModel;
import com.android.dmkmodule.models.response.LoginResponse;
import com.android.dmkmodule.models.response.NetWorkMapAllResponse;
import com.android.dmkmodule.models.response.NetworkResponse;
import com.android.dmkmodule.models.response.ResponseHolder;
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel;
import com.android.dmkmodule.models.superset.LoginConfigBaseModel;
import com.android.dmkmodule.models.superset.SpeedTestResult;
import com.android.dmkmodule.models.superset.SpeedTestWANStatus;
import com.android.dmkmodule.models.superset.WANSpeedTestBaseModel;
import com.android.dmkmodule.responses.DMKErrorResponse;
import com.android.dmkmodule.responses.DMKResponseCompletion;
import com.android.dmkmodule.responses.DMKResponseHolder;
import com.android.dmkmodule.responses.DMKSuccessResponse;
import com.calbevel.sbc.ArrisApplication;
import com.calbevel.sbc.Const;
import com.calbevel.sbc.database.entity.RouterInfoDB;
import com.calbevel.sbc.models.UserDetailModel;
import com.calbevel.sbc.mvp.presenter.BasePresenter;
import com.calbevel.sbc.network.error.ApiThrowable;
import com.calbevel.sbc.ormlite.DBHelper;
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations;
import com.calbevel.sbc.repo.OperationStatuses;
import com.calbevel.sbc.utils.ArrisLog;
import com.calbevel.sbc.utils.ArrisUtils;
import com.calbevel.sbc.utils.LoggerUtil;
import com.calbevel.sbc.utils.NetworkUtil;
import com.calbevel.sbc.utils.NoOfTries;
import com.calbevel.sbc.utils.TagUtil;
import com.calbevel.sbc.utils.UserDetailsUtils;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

/**
 * ViewModel base typed by its presenter class P. Subclasses add screen-specific calls and may
 * override the hooks subscribeEvents, onReadyToSubscribeLiveData and logout, which do little or
 * nothing here.
 */
public class BaseModel<P extends BasePresenter> extends ViewModel {
    /**
     * Log tags
     */
    public final String TAG = this.getClass().getSimpleName();
    /**
     * Returns null before setPresenter runs and after onCleared, which is why the response
     * callbacks below test it before use.
     */
    public P getPresenter() {
        return presenter;
    }
    /**
     * The presenter holds a back-reference to this model, set in setPresenter, so the two are
     * linked for the screen's lifetime.
     */
    private P presenter;
    /**
     * Links both directions: it stores the presenter and hands this model to it through setModel.
     * The argument must not be null, because its class name is read for the log before anything
     * else.
     */
    public void setPresenter(P presenter) {
        ArrisLog.Companion.d(TAG, "setPresenter: "+presenter.getClass().getSimpleName());
        this.presenter = presenter;
        presenter.setModel(this);
    }
    @Override
    public void onCleared() {
        ArrisLog.Companion.d(TAG, "onCleared()");

        super.onCleared();
        presenter.onPresenterDestroy();
        presenter = null;

    }

    <T> void subscribe(LiveData<T> liveData, Observer<T> observer) {
        // Observation is delegated to the presenter. Calling this before setPresenter fails on the
        // null field.
        presenter.subscribe(liveData, observer);
    }

    <T> void unsubscribe(LiveData<T> liveData, Observer<T> observer) {
        // A null LiveData is tolerated, so callers can unsubscribe from sources that were never
        // created.
        if (liveData != null) {
            liveData.removeObserver(observer);
        }
    }

    /**
     * Empty hook that subclasses may override to register their own observers.
     */
    protected void subscribeEvents() {

    }

    private void unsubscribeEvents() {


    }

    /**
     * Reacts to authentication status changes. LOGGED_OUT tells the presenter the logout finished.
     * FORCED_LOGOUT tells it the session was ended and then runs unsubscribeEvents. Null values
     * and other statuses are ignored.
     */
    private final Observer<OperationStatuses.Auth> baseObserver = auth -> {
        if (auth != null) {
            switch (auth.getStatus()) {
                case LOGGED_OUT:
                    getPresenter().logoutSuccess();
                    break;
                case FORCED_LOGOUT:
                    getPresenter().onForcedLogout();
                    unsubscribeEvents();
                    break;
            }

        }
    };

    /**
     * Central error sink for subclasses. Null is ignored. An IllegalStateException whose message
     * is "closed" (any case) triggers logout first, and processing then continues. An
     * ApiThrowable, thrown directly or carried as the direct cause, is not reported here; any
     * other throwable goes to the presenter as a network error.
     */
    protected void onError(Throwable t) {
        if (null == t) {
            return;
        }
        if ((t instanceof IllegalStateException) && ("closed".equalsIgnoreCase(t.getMessage()))) {
            //Connection already closed.
            logout();
        }
        // Only one cause level is inspected, so an ApiThrowable nested two causes deep is treated
        // as a plain error and reported.
        ApiThrowable apiThrowable = null;
        if (t instanceof ApiThrowable) {
            apiThrowable = (ApiThrowable) t;
        } else if ((t.getCause() != null) && (t.getCause() instanceof ApiThrowable)) {
            apiThrowable = (ApiThrowable) t.getCause();
        }
        if (apiThrowable == null) {
            // Falls back to a fixed text because the presenter takes a message string and many
            // throwables carry none.
            String errMsg = (t.getMessage() == null) ? "Unknown error" : t.getMessage();

            getPresenter().onNetworkError(errMsg);
        }
    }

    /**
     * Hook called when the screen can start observing; the base version only logs.
     */
    public void onReadyToSubscribeLiveData() {
        ArrisLog.Companion.d(TAG, "onReadyToSubscribeLiveData");
    }

    /**
     * No-op here. onError calls it for a closed connection, so a subclass must override it for
     * that case to have any effect.
     */
    public void logout() {
    }

    /**
     * Null when no presenter is attached; otherwise the alias of the screen id from the
     * presenter's screen map entry.
     */
    protected String getScreenAlias() {
        return presenter != null ? presenter.getScreenMapEntry().getScreenId().getAlias() : null;
    }



    /**
     * Gated LCA login entry point. When lcaTokenCall() allows a token call, the current time in
     * milliseconds is stored under LCA_LOGIN_TOKEN_EXPAIR and the real login runs with repeatCall
     * false. Otherwise no request is sent, and a login error with empty text is reported 25000 ms
     * (25 s) later.
     */
    public void performLCALogin(String userName, String password, String getAccessType) {
        if (ArrisUtils.lcaTokenCall()) {
            Hawk.put("LCA_LOGIN_TOKEN_EXPAIR", Calendar.getInstance(Locale.ENGLISH).getTimeInMillis());
        } else {
            // Token call not allowed now: report a login error after a delay
            new Handler().postDelayed(() -> {
                // The presenter may be cleared during the 25 s wait, so it is checked inside the
                // delayed task rather than when posting. new Handler() binds to the calling
                // thread's Looper, so this path must be entered on a thread that has one.
                if (this.presenter != null) {
                    this.presenter.showLoginErrorResponse("", getAccessType);
                }
            }, 25000L);

            return;
        }
        performLCALogin(userName, password, getAccessType, false);

    }

    /**
     * Onboarding variant: it skips the lcaTokenCall gate and the timestamp, and passes "GET" as
     * the access-type label that is echoed back to the presenter.
     */
    public void onBoardingLCALogin(String userName, String password) {
        performLCALogin(userName, password, "GET", false);

    }

    /**
     * Sends the DMK login built from the credentials and routes the reply. A LoginResponse status
     * of IncorrectCredentail (any case) is a credential error. Otherwise any returned tokens are
     * saved under LCA_LOGIN_TYPE and the presenter gets the response. getAccessType is only a
     * label passed back to the presenter; the request log shows the current network access type
     * instead. repeatCall is only passed along to the retry.
     */
    public void performLCALogin(String userName, String password, String getAccessType, boolean repeatCall) {
        LoggerUtil.INSTANCE.loggerRequest("DMK_LCA_LOGIN", "userName" + userName + "password-****" + "getAccessType" + NetworkUtil.INSTANCE.getAccessType());

        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> dmkResponseCompletion = new DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>() {
            @Override
            public void onCompletion(@Nullable DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse> mDMKResponseHolder) {
                if (mDMKResponseHolder.getResponseData() != null) {

                    // The success payload is cast to LoginResponse, the model this callback
                    // expects from the DMK login.
                    LoginResponse respModel = (LoginResponse) mDMKResponseHolder.getResponseData().getRespModel();
                    // Checked before any token is saved, so a rejected login leaves the stored
                    // token untouched.
                    if (respModel.getStatus().equalsIgnoreCase("IncorrectCredentail")) {
                        LoggerUtil.INSTANCE.loggerResponse("DMK_LCA_LOGIN", respModel.getStatus());

                        if (getPresenter() != null) {
                        getPresenter().showLoginErrorResponse("IncorrectCredentail", getAccessType);
                    }
                        return;
                    }
                    // mToken is saved first. On devices where isPuma6Device() is true, the
                    // credential value is saved after it under the same login type.
                    if (respModel.getMToken() != null) {
                        UserDetailsUtils.INSTANCE.saveToken(respModel.getMToken(), "LCA_LOGIN_TYPE");
                    }

                    if (ArrisUtils.INSTANCE.isPuma6Device() && respModel.getCredential() != null) {
                        UserDetailsUtils.INSTANCE.saveToken(respModel.getCredential(), "LCA_LOGIN_TYPE");
                    }

                    String value = "Status :- " + respModel.getStatus() + "Token :- ****";
                    LoggerUtil.INSTANCE.loggerResponse("DMK_LCA_LOGIN", value);

                        if (getPresenter() != null) {
                        getPresenter().showLoginResponse(respModel, getAccessType);
                    }


                } else if (mDMKResponseHolder.getErrorData() != null) {

                    // Secure-mode fallback. On an error while secure mode is on, secure mode is
                    // switched off in memory and in Hawk (IS_SECURE false), the DMK layer is
                    // rebuilt for the current access type, and the login is sent again. If that
                    // retry also fails, the flag is now false, so the else branch turns secure
                    // mode back on and reports the error. Example: secure on, error; retry
                    // insecure, error; secure on again and one error shown.
                    if (ArrisApplication.Companion.isSecure()) {
                        LoggerUtil.INSTANCE.loggerErrorResponse("DMK_LCA_LOGIN", "isSecure " + ArrisApplication.Companion.isSecure());
                        ArrisApplication.Companion.setSecure(false);
                        Hawk.put("IS_SECURE", false);
                        ArrisApplication.Companion.getInstance().updateDMK(true, NetworkUtil.INSTANCE.getAccessType(), "");
                        performLCALogin(userName, password, getAccessType, repeatCall);

                    } else {
                        // Objects.toString turns a null description into an empty string, so the
                        // presenter receives text rather than null.
                        LoggerUtil.INSTANCE.loggerErrorResponse("DMK_LCA_LOGIN", Objects.toString(mDMKResponseHolder.getErrorData().getDescription(), ""));
                        ArrisApplication.Companion.setSecure(true);
                            if (getPresenter() != null) {
                            getPresenter().showLoginErrorResponse(Objects.toString(mDMKResponseHolder.getErrorData().getDescription(), ""), getAccessType);
                        }
                    }

                } else if (getPresenter() != null) {
                getPresenter().showLoginErrorResponse("", getAccessType);
            }

            }
        };
        // The request body is built from the raw username and password by UserDetailsUtils, and no
        // session token is passed for this call.
        DMKBaseLayer.INSTANCE.login(UserDetailsUtils.INSTANCE.constructUserDetailRequest(userName, password), dmkResponseCompletion);
    }


    /**
     * RAT login over the cloud path. The headers carry a form-encoded content type and a Bearer
     * value built from the Hawk key key_auth_token, and only the header names are logged. tag is
     * passed back to the presenter with the result.
     */
    public void performRATLoginAWS(String userName, String encryptPassword, String tag) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Authorization", "Bearer " + Hawk.get("key_auth_token"));

        LoggerUtil.INSTANCE.loggerRequest("RAT_LOGIN", "RAT_URL=" + ArrisUtils.INSTANCE.getAwsRatUrl() + ArrisUtils.INSTANCE.handleRatAppendUrl() + "/loginAction");
        LoggerUtil.INSTANCE.loggerRequest("RAT_LOGIN", "headers=" + headers.keySet());
        LoggerUtil.INSTANCE.loggerRequest("RAT_LOGIN", "userName" + userName + "password-****");
        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> dmkResponseCompletion = new DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>() {
            @Override
            public void onCompletion(@Nullable DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse> mDMKResponseHolder) {
                if (mDMKResponseHolder != null) {
                    // The DMK logger text, when present, is written out before the response is
                    // examined.
                    if (mDMKResponseHolder.getLogger() != null) {
                        LoggerUtil.INSTANCE.loggerCustomResponse("RAT Logger",mDMKResponseHolder.getLogger());
                    }
                }

                if (mDMKResponseHolder.getResponseData() != null) {
                    LoginResponse respModel = (LoginResponse) mDMKResponseHolder.getResponseData().getRespModel();
                    // Same credential check as the LCA path: no token is saved, and the presenter
                    // gets IncorrectCredentail.
                    if (respModel.getStatus().equalsIgnoreCase("IncorrectCredentail")) {
                        LoggerUtil.INSTANCE.loggerErrorResponse("RAT_LOGIN", respModel.getStatus());

                        if (getPresenter() != null) {
                        getPresenter().showLoginErrorResponse("IncorrectCredentail", tag);
                    }
                        return;
                    }
                    // After the RAT token is saved, the stored LCA email and password are handed
                    // to the presenter to cache.
                    if (respModel.getMToken() != null) {
                        UserDetailsUtils.INSTANCE.saveToken(respModel.getMToken(), "RAT_LOGIN_TYPE");
                        if (getPresenter()!=null && Hawk.get("KEY_LCA_EMAIL_ID", "") !=null && Hawk.get("KEY_LCA_PASSWORD", "") !=null){
                        getPresenter().cacheAuthCredential(Hawk.get("KEY_LCA_EMAIL_ID"),Hawk.get("KEY_LCA_PASSWORD"));
                    }
                }

                    String value = "Status :- " + respModel.getStatus() + "Token :- ****";
                    LoggerUtil.INSTANCE.loggerResponse("RAT_LOGIN", value);
                    if (getPresenter() != null) {
                        getPresenter().showLoginResponse(respModel, tag);
                    }
                } else if (mDMKResponseHolder.getErrorData() != null) {
                    DMKErrorResponse errorData = mDMKResponseHolder.getErrorData();
                    if (errorData != null && errorData.getDescription() != null) {
                        // Writes the description and code to the persistent log; a missing
                        // description writes an empty entry.
                        ArrisLog.Companion.saveLog(TagUtil.INSTANCE.shortFrom(BaseModel.this), "RAT_LOGIN", errorData.getDescription() + "Error code" + errorData.getCode());
                    } else {
                        ArrisLog.Companion.saveLog(TagUtil.INSTANCE.shortFrom(BaseModel.this), "RAT_LOGIN", "");
                    }
                    if (errorData != null) {
                        // A 401 requests a new cloud session with KEY_EMAIL_ID,
                        // KEY_GENERATED_PASSWORD and source RAT_LOGIN. If that session succeeds,
                        // it re-runs this login with the stored LCA credentials. The error is not
                        // shown to the presenter in this case.
                        if (errorData.getCode() == 401) {
                            getPostOnBoardAWSSession(Hawk.get("KEY_EMAIL_ID", ""), Hawk.get("KEY_GENERATED_PASSWORD", ""), tag, "RAT_LOGIN");
                            return;
                        }


                    }
                    // Other error codes reach the presenter with the description, or with empty
                    // text when there is none.
                    if (getPresenter() != null) {
                        getPresenter().showLoginErrorResponse(Objects.toString(errorData.getDescription(), ""), tag);
                    }

                }else if (getPresenter() != null) {
                        getPresenter().showLoginErrorResponse("", tag);
                }
            }
        };
        // The request is sent only when both credentials are present. A missing one reports an
        // empty login error at once, without a network call.
        if (userName!=null && encryptPassword!=null)
        DMKBaseLayer.INSTANCE.ratLoginAWS(UserDetailsUtils.INSTANCE.constructUserDetailRequest(userName, encryptPassword), headers, dmkResponseCompletion);
        else if (getPresenter() != null)
            getPresenter().showLoginErrorResponse("", tag);
    }

    /**
     * Fetches device status to read the WAN state. A status with device details goes to
     * wanStatusSuccess, and a reply without them goes to wanStatusError with ECO_RAT_ERROR. A
     * transport error goes to wanStatusError with its description or empty text. dbHelper is not
     * used here but is forwarded to the presenter in every branch.
     */
    public void getWanStatus(String userName, String encryptPassword, String token, DBHelper dbHelper) {

        LoggerUtil.INSTANCE.loggerRequest("GET_WAN_STATUS", "userName" + userName + "password-****");
        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> dmkResponseCompletion = new DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>() {
            @Override
            public void onCompletion(@Nullable DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse> mDMKResponseHolder) {
                if (mDMKResponseHolder.getLogger() != null) {
                    LoggerUtil.INSTANCE.loggerResponse("GET_WAN_STATUS", mDMKResponseHolder.getLogger());
                }
                    if (mDMKResponseHolder.getResponseData() != null && mDMKResponseHolder.getResponseData().getRespModel() != null) {

                        // The reply is wrapped twice: getRespModel() returns a ResponseHolder, and
                        // its getResponse() holds the DeviceStatusResponseModel.
                        DeviceStatusResponseModel deviceStatusResponseModel = (DeviceStatusResponseModel) ((ResponseHolder) mDMKResponseHolder.getResponseData().getRespModel()).getResponse();
                        if (deviceStatusResponseModel != null && deviceStatusResponseModel.getDeviceStatus() != null) {
                            Log.d("getWanStatus", "getWanStatus" + deviceStatusResponseModel.getDeviceStatus().getWanStatus());

                            // requireNonNull throws NullPointerException if the WAN status field
                            // is missing, before the flag and presenter calls below.
                            LoggerUtil.INSTANCE.loggerResponse("GET_WAN_STATUS", Objects.requireNonNull(deviceStatusResponseModel.getDeviceStatus().getWanStatus()));
                            // Marks that the WAN status call completed. It is set here and on the
                            // transport-error branch, but not on the ECO_RAT_ERROR branch.
                            ArrisUtils.INSTANCE.setWanStatusApiCall(true);

                            if (getPresenter() != null) {
                        getPresenter().wanStatusSuccess(deviceStatusResponseModel,dbHelper);
                    }
                        } else {
                            LoggerUtil.INSTANCE.loggerResponse("GET_WAN_STATUS", mDMKResponseHolder.toString());
                            if (getPresenter() != null) {
                                getPresenter().wanStatusError("ECO_RAT_ERROR",dbHelper);

                            }
                        }

                    }
                    else{

                        // Starts empty, so a missing error description is reported as an empty
                        // string.
                        String error = "";
                        if (mDMKResponseHolder != null && mDMKResponseHolder.getErrorData() != null && mDMKResponseHolder.getErrorData().getDescription() != null) {
                            error = mDMKResponseHolder.getErrorData().getDescription();
                        }
                        ArrisUtils.INSTANCE.setWanStatusApiCall(true);
                        if (error != null) {
                            LoggerUtil.INSTANCE.loggerErrorResponse("GET_WAN_STATUS",error);
                            if (getPresenter() != null) {
                        getPresenter().wanStatusError(error,dbHelper);
                    }

                        } else {
                            LoggerUtil.INSTANCE.loggerErrorResponse("GET_WAN_STATUS","");
                            if (getPresenter() != null) {
                        getPresenter().wanStatusError("",dbHelper);
                    }

                        }


                    }//end of else mDMKResponseHolder.getResponseData() != null
            }
        };
        DMKBaseLayer.INSTANCE.getDeviceStatus(null, UserDetailsUtils.INSTANCE.constructUserDetailRequest(userName, encryptPassword), token, dmkResponseCompletion);
    }


    /**
     * Reads the gateway's cloud setting feature; tag serves as the log tag and as the label passed
     * to a re-login. A present feature goes to handleCloudSettingSuccess, and a SessionTimeout
     * status triggers a re-login instead of an error. Other replies go to handleCloudSettingError.
     */
    public void getCloudSetting(String userName, String encryptPassword, String token, String tag) {

        LoggerUtil.INSTANCE.loggerRequest(tag, "userName-" + userName + "password-****");
        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> dmkResponseCompletion = mDMKResponseHolder -> {
                if (mDMKResponseHolder.getResponseData() != null && mDMKResponseHolder.getResponseData().getRespModel() != null) {
                    // Same double unwrapping as the device status call: ResponseHolder first, then
                    // the CloudSettingFeatureResponse inside it.
                    CloudSettingFeatureResponse cloudSettingFeatureResponse = (CloudSettingFeatureResponse) ((ResponseHolder) mDMKResponseHolder.getResponseData().getRespModel()).getResponse();
                    if (cloudSettingFeatureResponse != null && cloudSettingFeatureResponse.getCloudSettingFeature() != null) {
                        Log.d("cloudSettingModel", "cloudSettingModel" + cloudSettingFeatureResponse.getCloudSettingFeature().getActiveAgent());
                        if (getPresenter() != null) {
                            getPresenter().handleCloudSettingSuccess(cloudSettingFeatureResponse.getCloudSettingFeature());
                        }
                        LoggerUtil.INSTANCE.loggerResponse(tag, cloudSettingFeatureResponse.getCloudSettingFeature().toString());
                    } else if (cloudSettingFeatureResponse != null && cloudSettingFeatureResponse.getStatus().equalsIgnoreCase("SessionTimeout")) {

                        // On LAN_LCA access the gateway session is renewed through
                        // performLCALogin, with the same credentials and the tag as label. With a
                        // MEGHA cloud type, RAT login uses the stored LCA credentials instead.
                        // Neither path repeats this request; the login result goes to the
                        // presenter's login callbacks.
                        if (NetworkUtil.INSTANCE.getAccessType() == AccessType.LAN_LCA) {
                            LoggerUtil.INSTANCE.loggerErrorResponse(tag, "SessionTimeout");
                            performLCALogin(userName, encryptPassword, tag, false);
                        } else if (Hawk.contains("CLOUD_TYPE") && Hawk.get("CLOUD_TYPE", "").equalsIgnoreCase("MEGHA")) {
                            performRATLoginAWS(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), tag);
                        } else if (getPresenter() != null) {
                            // Reached when the session expired but neither re-login path applies,
                            // so the error text comes from the response message.
                            getPresenter().handleCloudSettingError(mDMKResponseHolder.getResponseData().getResRespMessage().toString());
                        }

                    } else {
                        LoggerUtil.INSTANCE.loggerErrorResponse(tag, "");
                        if (getPresenter() != null) {
                            getPresenter().handleCloudSettingError(mDMKResponseHolder.getResponseData().getResRespMessage().toString());
                        }
                    }

                } else {

                    // Transport failures report the error description, or empty text when none is
                    // given.
                    String error = "";
                    if (mDMKResponseHolder.getErrorData() != null && mDMKResponseHolder.getErrorData().getDescription() != null) {
                        error = mDMKResponseHolder.getErrorData().getDescription();
                    }
                    LoggerUtil.INSTANCE.loggerErrorResponse(tag, error);
                    if (getPresenter() != null) {
                        getPresenter().handleCloudSettingError(error);
                    }
                }//end of else mDMKResponseHolder.getResponseData() != null
        };
        DMKBaseLayer.INSTANCE.getCloudSetting(UserDetailsUtils.INSTANCE.constructUserDetailRequest(userName, encryptPassword), token, dmkResponseCompletion);
    }

    /**
     * Get AWS session
     **/
    public void getPostOnBoardAWSSession( String userName, String encryptPassword, String getAccessType,String sourcetag) {
        // Obtains cloud auth tokens by calling CloudModule.signUp with one try. On success the
        // tokens are saved through the presenter, and sourcetag picks the next step. RAT_LOGIN
        // re-runs RAT login using getAccessType as its tag, PasswordUpdate reports
        // setLoginConfigSuccess, and anything else reports getPostOnBoardAwsSessionSuccess. These
        // follow-ups run only while a presenter is attached.
        LoggerUtil.INSTANCE.loggerResponse("GET_AWS_SESSION", "UserName = $userName repeatCall $repeatCall");

        ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> resultListener = new ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>>() {
            @Override
            public void onCompletion(ValueErrorPair<AuthTokens, ExceptionResponse> authTokensExceptionResponseValueErrorPair) {

                if (null != authTokensExceptionResponseValueErrorPair.getValue()) {
                    AuthTokens authTokens = authTokensExceptionResponseValueErrorPair.getValue();
                    ArrisLog.Companion.saveLog(TagUtil.INSTANCE.shortFrom(BaseModel.this), "Response Success", "****" + "\n" + "TokenID" + "****");

                    if (getPresenter() != null) {
                        getPresenter().saveAuthTokens(authTokens);
                        // sourcetag is compared ignoring case and must not be null here.
                        if(sourcetag.equalsIgnoreCase("RAT_LOGIN")){
                            ArrisLog.Companion.saveLog(TagUtil.INSTANCE.shortFrom(BaseModel.this), "Response Success", "Perform RAT login");

                            performRATLoginAWS(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), getAccessType);
                        }else if(sourcetag.equalsIgnoreCase("PasswordUpdate")){
                            getPresenter().setLoginConfigSuccess();
                        }else{
                        getPresenter().getPostOnBoardAwsSessionSuccess(userName, getAccessType);
                        }
                    }

                } else {
                    // Both access-type groups handle a failure the same way. They log the error
                    // description and code, or an empty entry when these are missing, then pass
                    // the error object, possibly null, to handlePostOnBoardAWSErrors.
                    if (getAccessType.equalsIgnoreCase("MEGHA") || getAccessType.equalsIgnoreCase("ECO")) {
                        if (authTokensExceptionResponseValueErrorPair.getError() != null && authTokensExceptionResponseValueErrorPair.getError().getDescription() != null) {
                            ArrisLog.Companion.saveLog(TagUtil.INSTANCE.shortFrom(BaseModel.this), "Response Error", authTokensExceptionResponseValueErrorPair.getError().getDescription() + "Error code" + authTokensExceptionResponseValueErrorPair.getError().getErrorCode());

                        } else {
                            ArrisLog.Companion.saveLog(TagUtil.INSTANCE.shortFrom(BaseModel.this), "Response Error", "");

                        }
                        if (getPresenter() != null) {
                        getPresenter().handlePostOnBoardAWSErrors(authTokensExceptionResponseValueErrorPair.getError(), getAccessType);
                    }

                    } else {

                        if (authTokensExceptionResponseValueErrorPair.getError() != null && authTokensExceptionResponseValueErrorPair.getError().getDescription() != null) {
                            ArrisLog.Companion.saveLog(TagUtil.INSTANCE.shortFrom(BaseModel.this), "Response Error", authTokensExceptionResponseValueErrorPair.getError().getDescription() + "Error code" + authTokensExceptionResponseValueErrorPair.getError().getErrorCode());
                        } else {
                            ArrisLog.Companion.saveLog(TagUtil.INSTANCE.shortFrom(BaseModel.this), "Response Error", "");

                        }

                        if (getPresenter() != null) {
                        getPresenter().handlePostOnBoardAWSErrors(authTokensExceptionResponseValueErrorPair.getError(), getAccessType);
                    }
                    }

                }

            }
        };

        // NoOfTries.DEFAULT_TRIES_ONE limits the cloud module to a single attempt.
        CloudModule.INSTANCE.signUp(userName, encryptPassword, resultListener, NoOfTries.DEFAULT_TRIES_ONE.getValue());

    }

    /**
     * Reads the gateway's operating mode and, on a non-blank mode, may update the app's stored
     * device mode. Nothing is reported to the presenter; outcomes are logged, and a SessionTimeout
     * status starts a re-login.
     */
    public void getDeviceModeAll(String userName, String encryptPassword, String token, String getAccessType) {
        LoggerUtil.INSTANCE.loggerRequest(getAccessType, "userName" + userName + "password-****");

        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> dmkResponseCompletion = mDMKResponseHolder -> {
            if (mDMKResponseHolder.getResponseData() != null && mDMKResponseHolder.getResponseData().getRespModel() != null) {
                BridgeModeResponse bridgeMode = (BridgeModeResponse) ((ResponseHolder) mDMKResponseHolder.getResponseData().getRespModel()).getResponse();
                if (bridgeMode != null && bridgeMode.getModeModel() != null) {
                    // requireNonNull throws NullPointerException when the reported mode is null.
                    Log.e("getModeModel", "getModeModel" + Objects.requireNonNull(bridgeMode.getModeModel().getMode()));
                    LoggerUtil.INSTANCE.loggerResponse(getAccessType, Objects.requireNonNull(bridgeMode.getModeModel().getMode()));
                    if (bridgeMode != null) {
                        LoggerUtil.INSTANCE.loggerResponse(getAccessType, bridgeMode.toString());
                        Log.e("getModeModel", "getModeModel1" + bridgeMode.toString());
                        if (bridgeMode.getModeModel() != null) {
                            LoggerUtil.INSTANCE.loggerResponse(getAccessType, bridgeMode.getModeModel().toString());
                            Log.e("getModeModel", "getModeModel2" + bridgeMode.getModeModel().toString());
                            if (bridgeMode.getModeModel().getMode() != null && !TextUtils.isEmpty(bridgeMode.getModeModel().getMode().trim())) {
                                LoggerUtil.INSTANCE.loggerResponse(getAccessType, bridgeMode.getModeModel().getMode().length() + "");
                                Log.e("getModeModel", "getModeModel3" + bridgeMode.getModeModel().getMode().length());
                                // The device mode is updated only when the current bridge-mode
                                // setting equals the bridge-mode value derived from the reported
                                // mode string.
                                if ((ArrisUtils.INSTANCE.isBridgeModeEnable() == ArrisUtils.INSTANCE.getBridgeMode(bridgeMode.getModeModel().getMode()))) {
                                    NetworkUtil.INSTANCE.updateDeviceMode(bridgeMode.getModeModel().getMode());
                                }
                            }
                        }
                    }
                } else if (bridgeMode != null && Objects.requireNonNull(bridgeMode.getStatus()).equalsIgnoreCase("SessionTimeout")) {
                    if (NetworkUtil.INSTANCE.getAccessType() == AccessType.LAN_LCA) {
                        LoggerUtil.INSTANCE.loggerErrorResponse(getAccessType, "SessionTimeout");
                        performLCALogin(userName, encryptPassword, getAccessType, false);

                    } else if (Hawk.contains("CLOUD_TYPE") && Hawk.get("CLOUD_TYPE", "").equalsIgnoreCase("MEGHA")) {
                        performRATLoginAWS(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), getAccessType);
                    }

                } else {
                    LoggerUtil.INSTANCE.loggerErrorResponse(getAccessType, "");
                }
            } else {
                String error = "";
                if (mDMKResponseHolder != null && mDMKResponseHolder.getErrorData() != null && mDMKResponseHolder.getErrorData().getDescription() != null) {
                    error = mDMKResponseHolder.getErrorData().getDescription();
                }
                LoggerUtil.INSTANCE.loggerErrorResponse(getAccessType, error);
            }
        };
        DMKBaseLayer.INSTANCE.getDeviceModeInfo(UserDetailsUtils.INSTANCE.constructUserDetailRequest(userName, encryptPassword), token, dmkResponseCompletion);
    }

    /**
     * Registers the user with the cloud using one try. Success calls updateCloudUi and failure
     * calls stopCloudMigration; with no presenter attached, the result is dropped.
     */
    public void performCloudRegistration(UserDetailModel userDetail) {

        LoggerUtil.INSTANCE.loggerRequest(TagUtil.INSTANCE.shortFrom(BaseModel.this), "registerUserRequest $detail");
        ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> resultListener = new ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>() {

            @Override
            public void onCompletion(ValueErrorPair<NetworkDetails, ExceptionResponse> errorDetailValueErrorPair) {
                if (getPresenter() == null) {
                    return;
                }
                if (null != errorDetailValueErrorPair.getValue()) {
                    LoggerUtil.INSTANCE.loggerResponse("REGISTER_USER", "Response-" + errorDetailValueErrorPair.getValue().toString());
                    getPresenter().updateCloudUi();

                } else {
                    LoggerUtil.INSTANCE.loggerErrorResponse("REGISTER_USER", "Error-" + errorDetailValueErrorPair.getError());
                    getPresenter().stopCloudMigration();
                }

            }
        };
        ECORequest ecoRequest = constructUserRequestModel(userDetail.getEmail(), userDetail.getFirstName(), userDetail.getLastName(), userDetail.getGeneratedPassword());
        CloudModule.INSTANCE.registerUser(ecoRequest, resultListener, NoOfTries.DEFAULT_TRIES_ONE.getValue());
    }

    /**
     * Builds the registration request: email fills both the SSO key and the email field, and the
     * generated password becomes the SSO password.
     */
    private ECORequest constructUserRequestModel(String email, String firstName, String lastName, String generatedPassword) {
        ECORequest ecoRequest = new ECORequest();
        ecoRequest.setSsoKey(email);
        ecoRequest.setFirstName(firstName);
        ecoRequest.setLastName(lastName);
        ecoRequest.setEmail(email);
        ecoRequest.setSsoEncryptedPassword(generatedPassword);
        return ecoRequest;
    }

    /**
     * Get global network map
     **/
    public void getGlobalNetworkMap(String userName, String encryptPassword, String token, String getAccessType, DBHelper dbHelper) {

        // Fetches the network map and stores router details. The reply is either a
        // NetworkResponse, which is only logged, or a NetWorkMapAllResponse, whose JSON updates
        // the database. After every reply the satellite onboarding flags are checked, and they may
        // trigger showSatelliteFailureView.
        LoggerUtil.INSTANCE.loggerRequest(getAccessType, "getGlobalNetworkMap and userName" + userName + "password-****");

        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> dmkResponseCompletion = mDMKResponseHolder -> {
            if (mDMKResponseHolder.getResponseData() != null && mDMKResponseHolder.getResponseData().getRespModel() != null) {

                // Two reply shapes share this callback. The instanceof test picks the branch, and
                // anything that is not a NetworkResponse is cast to NetWorkMapAllResponse.
                if (mDMKResponseHolder.getResponseData().getRespModel() instanceof NetworkResponse) {
                    NetworkResponse bridgeMode = (NetworkResponse) mDMKResponseHolder.getResponseData().getRespModel();
                    if (bridgeMode != null && bridgeMode.getJson() != null) {

                        // Gson serialisation can throw, so the raw JSON value is logged as a
                        // fallback.
                        try {
                            Log.e("getModeModel", "getModeModel" + new Gson().toJson(bridgeMode.getJson()));
                            LoggerUtil.INSTANCE.loggerResponse(getAccessType + "getModeModel", new Gson().toJson(bridgeMode.getJson()));
                        } catch (Exception e) {
                            LoggerUtil.INSTANCE.loggerResponse(getAccessType + "getmodel", bridgeMode.getJson());
                        }

                        // The status must be non-null here or requireNonNull throws. On LAN_LCA
                        // access, a SessionTimeout is logged.
                        if (bridgeMode != null && Objects.requireNonNull(bridgeMode.getStatus()).equalsIgnoreCase("SessionTimeout")) {
                            if (NetworkUtil.INSTANCE.getAccessType() == AccessType.LAN_LCA) {
                                LoggerUtil.INSTANCE.loggerErrorResponse(getAccessType, "SessionTimeout");

                            } else if (Hawk.contains("CLOUD_TYPE") && Hawk.get("CLOUD_TYPE", "").equalsIgnoreCase("MEGHA")) {
                            }

                        }
                    }

                } else {

                    NetWorkMapAllResponse jsonResponseRespModel = (NetWorkMapAllResponse) mDMKResponseHolder.getResponseData().getRespModel();
                    if (jsonResponseRespModel.getResponseJson() != null) {
                        String aParemeter = "username:" + userName + ", Password:****" + ", token:****";
                        LoggerUtil.INSTANCE.loggerResponse("input params::", aParemeter);
                        LoggerUtil.INSTANCE.loggerResponse("getnetworkmap json base model", jsonResponseRespModel.getResponseJson());

                        // The map is written only when the router table already holds at least one
                        // row. Example: with zero routers stored, nothing is saved.
                        ArrayList<RouterInfoDB> satelliteArrayList = NetworkMapDBOperations.Companion.getRouterDetails(dbHelper);
                        if (satelliteArrayList != null) {
                            if (satelliteArrayList.size() > 0) {
                                NetworkMapDBOperations.Companion.saveInDb(dbHelper, jsonResponseRespModel, ArrisUtils.INSTANCE.getSelectedRouterCategory());
                            }
                        }

                        // Re-read after the save, so the serial check below sees the updated rows.
                        ArrayList<RouterInfoDB> updatedSatelliteArrayList = NetworkMapDBOperations.Companion.getRouterDetails(dbHelper);
                        if (updatedSatelliteArrayList != null) {
                            if (updatedSatelliteArrayList.size() > 0) {
                                for (RouterInfoDB routerInfoDB : updatedSatelliteArrayList) {
                                    // Compares the stored current serial number with each router's
                                    // serial, ignoring case. On the first match, a pending
                                    // SATELLITE_ONBOARD_STATUS is removed and SATELLITE_ON_BOARD
                                    // is set false. The loop then stops whether or not that status
                                    // existed.
                                    if (Hawk.contains(Const.Companion.getKEY_CURRENT_SERIAL_NO()) && Hawk.get(Const.Companion.getKEY_CURRENT_SERIAL_NO()).toString().equalsIgnoreCase(routerInfoDB.getSerialNum())) {
                                        if (Hawk.contains("SATELLITE_ONBOARD_STATUS")) {
                                            Hawk.put("SATELLITE_ON_BOARD", false);
                                            Hawk.delete("SATELLITE_ONBOARD_STATUS");
                                            ArrisLog.Companion.saveLog("Base Model", "Satellite found new OB", "Satellite found new OB");

                                        }
                                        break;
                                    }

                                }
                            }
                        }
                    } //endOf jsonResponseRespModel.getResponseJson() != null
                    else {
                        LoggerUtil.INSTANCE.loggerResponse("getnetworkmap json base model", "no json found base model");
                    }
                }
            } else {

                if (mDMKResponseHolder.getErrorData() != null) {
                    String error = "";
                    if (mDMKResponseHolder != null && mDMKResponseHolder.getErrorData() != null && mDMKResponseHolder.getErrorData().getDescription() != null) {
                        error = mDMKResponseHolder.getErrorData().getDescription();
                    }
                    LoggerUtil.INSTANCE.loggerErrorResponse(getAccessType, error);
                } else {
                    LoggerUtil.INSTANCE.loggerErrorResponse(getAccessType, "");
                }


            }
            // Runs after every reply, success or error. The failure view is shown only when
            // satelite_in_middle is stored and false, satelliteTimeOutCheck() passes, and
            // SATELLITE_ONBOARD_STATUS is stored and true. Example: a satellite matched above
            // removed SATELLITE_ONBOARD_STATUS, so this test fails and the else branch runs.
            if (Hawk.contains("satelite_in_middle") && (Hawk.get("satelite_in_middle", false)) != true && ArrisUtils.INSTANCE.satelliteTimeOutCheck() &&
                    Hawk.contains("SATELLITE_ONBOARD_STATUS") && Hawk.get("SATELLITE_ONBOARD_STATUS", false) == true) {
                ArrisLog.Companion.saveLog("Base Model", "Satellite not found new OB", "Satellite not found new OB");
                // SATELLITE_COUNT_CHECK is removed before the failure view is shown.
                Hawk.delete("SATELLITE_COUNT_CHECK");
                if (getPresenter() != null) {
                    getPresenter().showSatelliteFailureView();

                }

            } else {
                LoggerUtil.INSTANCE.loggerErrorResponse("Base Model Satellite Failure", "Satellite Failure 10th seconds");
                // Every other outcome stores satelite_in_middle as false, which satisfies the
                // first two conditions above on the next reply.
                Hawk.put("satelite_in_middle", false);
            }


        };
        DMKBaseLayer.INSTANCE.getNetworkMap(UserDetailsUtils.INSTANCE.constructUserDetailRequest(userName, encryptPassword), token, dmkResponseCompletion);
    }


    /**
     * Starts a WAN speed test with the given settings, and tells the DMK layer whether
     * isPuma6Device() is true. When the reply status is Ok (any case), results are fetched at once
     * with getSpeedTestWan1, using the same credentials and token. Other replies lead to no
     * further action beyond logging the DMK logger text, and the presenter is not called.
     */
    public void setSpeedTestWan1(String userName, String encryptPassword, String token, WANSpeedTestBaseModel wanSpeedTestBaseModel) {

        LoggerUtil.INSTANCE.loggerRequest("setSpeedTestWan", "userName" + userName + "password-****" + new Gson().toJson(wanSpeedTestBaseModel));
        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> dmkResponseCompletion = mDMKResponseHolder -> {
            if (mDMKResponseHolder.getLogger() != null) {
                LoggerUtil.INSTANCE.loggerResponse("setSpeedTestWan", mDMKResponseHolder.getLogger());
            }

            if (mDMKResponseHolder.getResponseData() != null && mDMKResponseHolder.getResponseData().getRespModel() != null) {
                WANSpeedTestBaseModel wanSpeedTestBaseModel1 = (WANSpeedTestBaseModel) ((ResponseHolder) mDMKResponseHolder.getResponseData().getRespModel()).getResponse();

                if (wanSpeedTestBaseModel1 != null && wanSpeedTestBaseModel1.getStatus() != null && wanSpeedTestBaseModel1.getStatus().equalsIgnoreCase("Ok")) {
                    String aParemeter = wanSpeedTestBaseModel1.toString();
                    LoggerUtil.INSTANCE.loggerResponse("setSpeedTestWan", aParemeter);
                    Log.d("getWanStatus", "getWanStatus" + wanSpeedTestBaseModel1.getStatus());
                    LoggerUtil.INSTANCE.loggerResponse("setSpeedTestWan", wanSpeedTestBaseModel1.getStatus());
                    // The results request is sent right after the set call returns Ok, without any
                    // wait in between.
                    getSpeedTestWan1(userName, encryptPassword, token);

                }
            }
        };
        DMKBaseLayer.INSTANCE.setWANSpeedTestInfo(UserDetailsUtils.INSTANCE.constructUserDetailRequest(userName, encryptPassword), token, wanSpeedTestBaseModel, dmkResponseCompletion, ArrisUtils.INSTANCE.isPuma6Device());

    }

    /**
     * Reads WAN speed test results and passes the whole model to updateSpeedTestValues with the
     * label getSpeedTestWan. The presenter is called whenever the model is non-null, even if no
     * speed test status is present.
     */
    public void getSpeedTestWan1(String userName, String encryptPassword, String token) {

        LoggerUtil.INSTANCE.loggerRequest("getSpeedTestWan", "userName" + userName + "password-****");
        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> dmkResponseCompletion = mDMKResponseHolder -> {
            if (mDMKResponseHolder.getLogger() != null) {
                LoggerUtil.INSTANCE.loggerResponse("getSpeedTestWan", mDMKResponseHolder.getLogger());
            }
            if (mDMKResponseHolder.getResponseData() != null && mDMKResponseHolder.getResponseData().getRespModel() != null) {
                WANSpeedTestBaseModel wanSpeedTestBaseModel = (WANSpeedTestBaseModel) ((ResponseHolder) mDMKResponseHolder.getResponseData().getRespModel()).getResponse();
                if (wanSpeedTestBaseModel != null) {
                    SpeedTestWANStatus speedTestWANStatus = wanSpeedTestBaseModel.getSpeedTestWanStatusMAX();
                    if (speedTestWANStatus != null) {

                        SpeedTestResult speedTestResult = speedTestWANStatus.getSpeedTestResult();
                        SpeedTestResult speedTestResultRDK = wanSpeedTestBaseModel.getSpeedTestResultRDK();
                        String aParemeter;
                        // The RDK result is logged in preference to the result nested in the MAX
                        // status. When neither exists, nothing is logged, but the presenter is
                        // still updated below.
                        if (speedTestResultRDK != null) {
                            aParemeter = Objects.requireNonNull(wanSpeedTestBaseModel).toString() + Objects.requireNonNull(speedTestWANStatus).toString() + Objects.requireNonNull(speedTestResultRDK).toString();
                            LoggerUtil.INSTANCE.loggerResponse("GET_SPEEDTEST_WAN_GW", aParemeter);
                        } else if (speedTestResult != null) {
                            aParemeter = Objects.requireNonNull(wanSpeedTestBaseModel).toString() + Objects.requireNonNull(speedTestWANStatus).toString() + Objects.requireNonNull(speedTestResult).toString();

                            LoggerUtil.INSTANCE.loggerResponse("getSpeedTestWan", aParemeter);
                        }
                    }


                    if (getPresenter() != null) {
                        getPresenter().updateSpeedTestValues(wanSpeedTestBaseModel, "getSpeedTestWan");
                    }
                }
            }
        };
        DMKBaseLayer.INSTANCE.getWANSpeedTestInfo(UserDetailsUtils.INSTANCE.constructUserDetailRequest(userName, encryptPassword), token, dmkResponseCompletion);

    }

    /**
     * Reads the gateway's current time zone. A 200 code with status OK calls timeZoneGWSuccess.
     * Any other status, including SessionTimeout and SessionInvalid, or a transport error calls
     * timeZoneGWError, so no re-login happens here.
     */
    public void getTimeZoneGW(String userName, String encryptPassword, String token, String getAccessType) {

        LoggerUtil.INSTANCE.loggerRequest(getAccessType, "userName" + userName + "password-****");
        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> dmkResponseCompletion = mDMKResponseHolder -> {

            // Requires both a 200 code and a response model. A non-200 reply goes to the error
            // branch even when it carries data.
            if (mDMKResponseHolder.getResponseData() != null && mDMKResponseHolder.getResponseData().getCode() == 200 && mDMKResponseHolder.getResponseData().getRespModel() != null) {
                CurrentTimeZoneBaseModel currentTimeZoneBaseModel = (CurrentTimeZoneBaseModel) ((ResponseHolder) mDMKResponseHolder.getResponseData().getRespModel()).getResponse();
                if (currentTimeZoneBaseModel != null && currentTimeZoneBaseModel.getStatus() != null && currentTimeZoneBaseModel.getStatus().equalsIgnoreCase("OK")) {
                    Log.d(getAccessType, getAccessType + Objects.requireNonNull(currentTimeZoneBaseModel.getStatus()));
                    LoggerUtil.INSTANCE.loggerResponse(getAccessType, Objects.requireNonNull(currentTimeZoneBaseModel.getStatus()));
                    if (getPresenter() != null) {
                        getPresenter().timeZoneGWSuccess();
                    }
                } else {
                    LoggerUtil.INSTANCE.loggerErrorResponse(getAccessType, "");
                    if (getPresenter() != null) {
                        if (currentTimeZoneBaseModel != null && ("SessionTimeout".equalsIgnoreCase(currentTimeZoneBaseModel.getStatus()) || "SessionInvalid".equalsIgnoreCase(currentTimeZoneBaseModel.getStatus()))) {
                            getPresenter().timeZoneGWError();
                        } else {
                            getPresenter().timeZoneGWError();
                        }

                    }
                }

            } else {

                String error = "";
                if (mDMKResponseHolder != null && mDMKResponseHolder.getErrorData() != null && mDMKResponseHolder.getErrorData().getDescription() != null) {
                    error = mDMKResponseHolder.getErrorData().getDescription();
                }
                LoggerUtil.INSTANCE.loggerErrorResponse(getAccessType, error);
                if (getPresenter() != null) {
                    getPresenter().timeZoneGWError();
                }
            }//end of else mDMKResponseHolder.getResponseData() != null

        };
        DMKBaseLayer.INSTANCE.getCurrentTimeZone(UserDetailsUtils.INSTANCE.constructUserDetailRequest(userName, encryptPassword), token, dmkResponseCompletion);

    }

    /**
     * Reads the login configuration using the stored LCA email and password and the saved token,
     * not parameters; missing Hawk values become empty strings. Status OK calls
     * getLoginConfigSuccess, and transport errors go to onNetworkError. SessionTimeout or
     * SessionInvalid runs onBoardingLCALogin, which skips the token-call gate; otherwise a MEGHA
     * cloud type runs RAT login.
     */
    public void getLoginConfig(String getAccessType) {
        LoggerUtil.INSTANCE.loggerRequest(getAccessType, "userName" + Hawk.get("KEY_LCA_EMAIL_ID") + "password-****");

        String AuthEmail = (Hawk.get("KEY_LCA_EMAIL_ID", ""));
        String AuthPassword = (Hawk.get("KEY_LCA_PASSWORD", ""));
        String token = UserDetailsUtils.INSTANCE.retrieveToken();

        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> dmkResponseCompletion = mDMKResponseHolder -> {
            if (mDMKResponseHolder.getResponseData() != null && mDMKResponseHolder.getResponseData().getCode() == 200 && mDMKResponseHolder.getResponseData().getRespModel() != null) {
                LoginConfigBaseModel loginBaseModel = (LoginConfigBaseModel) ((ResponseHolder) mDMKResponseHolder.getResponseData().getRespModel()).getResponse();
                if (loginBaseModel != null && loginBaseModel.getStatus() != null && loginBaseModel.getStatus().equalsIgnoreCase("OK")) {
                    LoggerUtil.INSTANCE.loggerResponse(getAccessType, "setLoginConfig Success ");

                    if (getPresenter() != null) {
                        getPresenter().getLoginConfigSuccess(loginBaseModel);
                    }

                } else {
                    // The presenter check is part of this condition, so with no presenter attached
                    // an expired session falls through to the MEGHA check. The re-login does not
                    // repeat the config request.
                    if (getPresenter() != null && loginBaseModel != null && ("SessionTimeout".equalsIgnoreCase(loginBaseModel.getStatus()) || "SessionInvalid".equalsIgnoreCase(loginBaseModel.getStatus()))) {
                      onBoardingLCALogin(AuthEmail, AuthPassword);
                    } else   if(Hawk.contains("CLOUD_TYPE") && Hawk.get("CLOUD_TYPE", "").equalsIgnoreCase("MEGHA")) {
                        performRATLoginAWS(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), getAccessType);
                    }
                }
            } else {
                String error = "";
                if (mDMKResponseHolder != null && mDMKResponseHolder.getErrorData() != null && mDMKResponseHolder.getErrorData().getDescription() != null) {
                    error = mDMKResponseHolder.getErrorData().getDescription();
                }
                LoggerUtil.INSTANCE.loggerErrorResponse(getAccessType, error);
                if (getPresenter() != null) {
                    getPresenter().onNetworkError(error);
                }
            }
        };


        DMKBaseLayer.INSTANCE.getLoginConfigInfo(UserDetailsUtils.INSTANCE.constructUserDetailRequest(AuthEmail, AuthPassword), token, dmkResponseCompletion);


    }

    /**
     * Writes loginBaseModel as the new login configuration, authenticating with the stored LCA
     * credentials and the saved token. Status OK calls setLoginConfigSuccess. Expired sessions and
     * transport errors are handled as in getLoginConfig.
     */
    public void setLoginConfig(LoginConfigBaseModel loginBaseModel, String getAccessType) {
        LoggerUtil.INSTANCE.loggerRequest(getAccessType, "userName" + Hawk.get("KEY_LCA_EMAIL_ID") + "password-****");

        String AuthEmail = (Hawk.get("KEY_LCA_EMAIL_ID", ""));
        String AuthPassword = (Hawk.get("KEY_LCA_PASSWORD", ""));
        String token = UserDetailsUtils.INSTANCE.retrieveToken();

        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> dmkResponseCompletion = mDMKResponseHolder -> {
            if (mDMKResponseHolder.getResponseData() != null && mDMKResponseHolder.getResponseData().getCode() == 200 && mDMKResponseHolder.getResponseData().getRespModel() != null) {
                LoginConfigBaseModel loginConfigBaseModel = (LoginConfigBaseModel) ((ResponseHolder) mDMKResponseHolder.getResponseData().getRespModel()).getResponse();

                if (loginConfigBaseModel != null && loginConfigBaseModel.getStatus() != null && loginConfigBaseModel.getStatus().equalsIgnoreCase("OK")) {
                    LoggerUtil.INSTANCE.loggerResponse(getAccessType, "setLoginConfig Success  ");
                    if (getPresenter() != null) {
                        getPresenter().setLoginConfigSuccess();
                    }
                } else {
                    // A re-login here does not resend loginBaseModel; the caller must issue
                    // setLoginConfig again after the new session is in place.
                    if (getPresenter() != null && loginConfigBaseModel != null && ("SessionTimeout".equalsIgnoreCase(loginConfigBaseModel.getStatus()) || "SessionInvalid".equalsIgnoreCase(loginConfigBaseModel.getStatus()))) {
                        onBoardingLCALogin(AuthEmail, AuthPassword);

                    } else   if(Hawk.contains("CLOUD_TYPE") && Hawk.get("CLOUD_TYPE", "").equalsIgnoreCase("MEGHA")) {
                        performRATLoginAWS(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), getAccessType);
                    }

                }
            } else {
                String error = "";
                if (mDMKResponseHolder != null && mDMKResponseHolder.getErrorData() != null && mDMKResponseHolder.getErrorData().getDescription() != null) {
                    error = mDMKResponseHolder.getErrorData().getDescription();
                }
                LoggerUtil.INSTANCE.loggerErrorResponse(getAccessType, error);
                if (getPresenter() != null) {
                    getPresenter().onNetworkError(error);
                }
            }
        };

        DMKBaseLayer.INSTANCE.setLoginConfigInfo(UserDetailsUtils.INSTANCE.constructUserDetailRequest(AuthEmail, AuthPassword), token, loginBaseModel, dmkResponseCompletion);
    }

    /**
     * Changes the cloud password with one try. Success clears decryptedPassword and reports the
     * new password. A 401 fetches a fresh session with source PasswordUpdate, whose success calls
     * setLoginConfigSuccess; other error codes are only logged. A reply with neither value nor
     * error resends the request with & and % in the new password replaced by #.
     */
    public void updateAwsPassword(String userName, String oldPassword, String newPassword, String getAccessType) {
        LoggerUtil.INSTANCE.loggerRequest(TagUtil.INSTANCE.shortFrom(BaseModel.this), getAccessType + "updateAwsPassword" + "userName  " + userName + "OldPass ****" + " newPass ****");
        ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> resultListener = new ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>() {
            @Override
            public void onCompletion(ValueErrorPair<NetworkDetails, ExceptionResponse> networkValue) {

                if (getPresenter() == null) {
                    return;
                }
                if (null != networkValue.getValue()) {
                    LoggerUtil.INSTANCE.loggerResponse(getAccessType, "Response- success " + networkValue.getValue().toString());
                    // Stores an empty string rather than deleting the key.
                    Hawk.put("decryptedPassword", "");
                    if (getPresenter() != null) {
                        getPresenter().updateAwsPasswordSuccess(newPassword);
                    }
                } else if (null != networkValue.getError()) {
                    LoggerUtil.INSTANCE.loggerResponse(getAccessType, "Response- error " + networkValue.getError().getDescription());
                    if (networkValue.getError().getErrorCode() == 401) {
                        getPostOnBoardAWSSession(Hawk.get("KEY_EMAIL_ID", ""), Hawk.get("KEY_GENERATED_PASSWORD", ""), getAccessType, "PasswordUpdate");

                    }
                } else {
                    LoggerUtil.INSTANCE.loggerResponse(getAccessType, "Response- error Retry api hit");

                    // Example: the new password "a&b%c" is resent as "a#b#c", while the username
                    // and old password stay unchanged.
                    updateAwsPassword(userName, oldPassword, newPassword.replace("&", "#").replace("%", "#"), getAccessType);

                }
            }
        };
        CloudModule.INSTANCE.changePassword(userName, oldPassword, newPassword, resultListener, NoOfTries.DEFAULT_TRIES_ONE.getValue());
    }

    /**
     * Posts an ECO request through the cloud module to update the SSO key and password.
     * endpointUrl is used as the Authorization value, prefixed with Bearer when the stored
     * CLOUD_TYPE equals MEGHA. Success clears decryptedPassword and passes the network details and
     * tagPresenter to the presenter. A 401 starts a new session with source PasswordUpdate, and a
     * reply with neither part resends the request unchanged.
     */
    public void updateSsoKeyPassword(String endpointUrl, String endpoint, String requestType, EcoDeviceListRequest params, String tagPresenter, String getAccessType) {
        LoggerUtil.INSTANCE.loggerRequest(TagUtil.INSTANCE.shortFrom(BaseModel.this), getAccessType + "updateSsoKeyPassword");

        ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> resultListener = new ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>() {
            @Override
            public void onCompletion(ValueErrorPair<NetworkDetails, ErrorDetail> errorDetailValueErrorPair) {

                if (getPresenter() == null) {
                    return;
                }
                if (null != errorDetailValueErrorPair.getValue()) {
                    LoggerUtil.INSTANCE.loggerResponse(getAccessType, "Response success-" + errorDetailValueErrorPair.getValue().toString());
                    Hawk.put("decryptedPassword", "");
                    if (getPresenter() != null) {
                        getPresenter().updateSsoKeyPasswordSuccess1(errorDetailValueErrorPair.getValue(), tagPresenter);
                    }
                } else if (null != errorDetailValueErrorPair.getError()) {
                    LoggerUtil.INSTANCE.loggerResponse(getAccessType, "Response error-" + errorDetailValueErrorPair.getError().getDescription());
                    if (errorDetailValueErrorPair.getError().getErrorCode() == 401) {
                        getPostOnBoardAWSSession(Hawk.get("KEY_EMAIL_ID", ""), Hawk.get("KEY_GENERATED_PASSWORD", ""), getAccessType, "PasswordUpdate");

                    }
                } else {
                    LoggerUtil.INSTANCE.loggerResponse(getAccessType, "Api retry");
                    updateSsoKeyPassword(endpointUrl, endpoint, requestType, params, tagPresenter, getAccessType);
                }
            }
        };
        // initCloudSDK runs before postEcoRequestWithProfile on every attempt, including the
        // retries made from the callback.
        ArrisApplication.Companion.getInstance().initCloudSDK();
        HashMap<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/json");

        // Unlike the other CLOUD_TYPE checks in this class, this comparison is case-sensitive.
        // Example: a stored value "megha" gets no Bearer prefix.
        if (Hawk.contains("CLOUD_TYPE") && "MEGHA".equals(Hawk.get("CLOUD_TYPE", ""))) {
            headers.put("Authorization", "Bearer " + endpointUrl);
        }else{
            headers.put("Authorization", endpointUrl);
        }
        // Only the header names are logged, and params are masked in the URL log.
        LoggerUtil.INSTANCE.loggerResponse("UPDATE_SSOKEY_SSOPASSWORD", "header- " + headers.keySet());
        LoggerUtil.INSTANCE.loggerResponse("UPDATE_SSOKEY_SSOPASSWORD", "urlPath" + ArrisUtils.INSTANCE.getAwsUserEcoUrl()+"urlEndPoint"+endpoint+"requestType"+requestType+"params-****");

        CloudModule.INSTANCE.postEcoRequestWithProfile(endpoint, requestType, ArrisUtils.INSTANCE.getAwsUserEcoUrl(), headers, params, resultListener);

    }

    /**
     * Requests gateway firmware information and reports the outcome through the time zone
     * callbacks. A reply with data and code 200 calls timeZoneGWSuccess without reading the model.
     * Everything else logs the error description and calls timeZoneGWError.
     */
    public void getGOBAFirmwareInfo(String userName, String encryptPassword, String token, String getAccessType) {

        LoggerUtil.INSTANCE.loggerRequest(getAccessType, "userName" + userName + "password-****");
        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> dmkResponseCompletion = mDMKResponseHolder -> {
            if (mDMKResponseHolder.getResponseData() != null && mDMKResponseHolder.getResponseData().getCode() == 200) {

                if (getPresenter() != null) {
                    getPresenter().timeZoneGWSuccess();
                }
            } else {
                String error = "";
                if (mDMKResponseHolder != null && mDMKResponseHolder.getErrorData() != null && mDMKResponseHolder.getErrorData().getDescription() != null) {
                    error = mDMKResponseHolder.getErrorData().getDescription();
                }
                LoggerUtil.INSTANCE.loggerErrorResponse(getAccessType, error);
                if (getPresenter() != null) {
                    getPresenter().timeZoneGWError();
                }

            }//end of else mDMKResponseHolder.getResponseData() != null

        };

        DMKBaseLayer.INSTANCE.getGOBAFirmwareInfo("", UserDetailsUtils.INSTANCE.constructUserDetailRequest(userName, encryptPassword), token, dmkResponseCompletion);

    }
}
