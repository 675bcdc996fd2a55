/*
 * Sends one HTTP or HTTPS request over a chosen Android Network and reports the outcome to an
 * IWOBACallerResponse listener on the main thread. A public wobaGetRequestCall or
 * wobaPostRequestCall stores the URL, API type and call type in fields, then subscribes to an
 * Observable that runs makeServiceCall on an io thread. makeServiceCall packs the body, headers,
 * message and code, or an ApiCallingError value, into an AsyncHolder and records a text trace in
 * strBuilder. The observer forwards the holder to the listener and, after an SSL handshake
 * failure, retries once with the other certificate type. A separate network callback binds the
 * process to a Wi-Fi network, and destroy undoes that binding.
 */
package com.android.dmkmodule.wifiplugin.wificomponents;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.dmkmodule.DMKBaseLayer;
import com.android.dmkmodule.enums.AccessType;
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes;
import com.android.dmkmodule.wifiplugin.wifiutils.ApiCallingError;
import com.android.dmkmodule.wifiplugin.wifiutils.IWOBACallerResponse;
import com.android.dmkmodule.wifiplugin.wifiutils.WobaHTTPCallType;
import com.android.ssl.SslSocketFactoryProvider;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WifiRouter {

    private static final String TAG = WifiRouter.class.getSimpleName();
    public final String COOKIE_KEYWORD = "Cookie";
    private IWOBACallerResponse mICallerResponse;
    private Context mContext;
    private ConnectivityManager mConnectivityManager;
    private String mAPIURL;
    private WOBAAPITypes mWOBA_API_TYPE;
    private WobaHTTPCallType wobaCallType;
    private String postBody;
    private boolean isGETAPICall = false; //default call will be POST
    private boolean isNetworkRegistered = false;
    private AsyncTask getRequest = null, postRequest = null, myWifiConnection = null;

    private static final int WOBA_CONNECTION_TIME_OUT = 10 * 1000;

    /**
     * Objects.requireNonNull throws a NullPointerException for a null context, so the
     * ConnectivityManager is looked up from a non-null context.
     */
    public WifiRouter(Context context) {
        mContext = context;
        mConnectivityManager = (ConnectivityManager) Objects.requireNonNull(context).getSystemService(Context.CONNECTIVITY_SERVICE);

    }


    /**
     * Clears the destroyed flag and fetches the ConnectivityManager again, because destroy sets it
     * to null. Call this after removeListener and before registering the network route again.
     */
    public void setListener(IWOBACallerResponse mICallerResponse) {
        this.mICallerResponse = mICallerResponse;
        isDestroyed = false;
        if (mConnectivityManager == null)
            mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Dropping the listener first makes any result still in flight stop at the observers'
     * null-listener check instead of reaching a stale caller.
     */
    public void removeListener() {
        this.mICallerResponse = null;
        this.destroy();
    }

    /**
     * The GET flag has to be set before initParams, because initParams picks the GET or POST path
     * by reading it.
     */
    public void wobaGetRequestCall(Network mNetwork, final String url, final WOBAAPITypes apitypes, final WobaHTTPCallType httPCallType, String cookies) {
        Log.d("WOBA::REQUEST_GET", url);
        isGETAPICall = true;
        initParams(mNetwork, url, apitypes, httPCallType, cookies);

    }

    /**
     * postBody stays in its field after the call and is written only on the POST path.
     */
    public void wobaPostRequestCall(Network mNetwork, final String url, final WOBAAPITypes apitypes, final WobaHTTPCallType httPCallType, String postBody, String cookies) {
        Log.d("WOBA::REQUEST", postBody);
        isGETAPICall = false;
        this.postBody = postBody;
        initParams(mNetwork, url, apitypes, httPCallType, cookies);


    }

    private void initParams(Network mNetwork, String url, WOBAAPITypes apitypes, WobaHTTPCallType httPCallType, String cookies) {
        Log.d("WOBA::Testing", "url :- " + url);
        this.mAPIURL = url;
        this.mWOBA_API_TYPE = apitypes;
        this.wobaCallType = httPCallType;

        // Resetting isFirstTime gives each new request its own single SSL retry; the recursive
        // retries skip this method, so the flag survives them.
        isFirstTime = false;

        if (isGETAPICall) performGETAPICalls(mNetwork, cookies);
        else performPOSTAPICalls(mNetwork, cookies);
    }



    /**
     * Matches any Wi-Fi network, including one without internet access, because the default
     * INTERNET capability is removed from the request. networkCallback then binds the process to a
     * matching network when it becomes available.
     */
    public void initNesaveDebugLogstworkRoute() {

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);


        NetworkRequest networkRequest = builder.build();


        mConnectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        // destroy reads this flag so it only unregisters a callback that was actually registered.
        isNetworkRegistered = true;

    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    private boolean isDestroyed = false;

    private void performGETAPICalls(Network mNetwork, String cookies) {
        performGETAPICallsss(mNetwork, cookies);


    }

    /**
     * Passing an empty method string leaves the connection on the HttpURLConnection default, which
     * is GET.
     */
    public Observable<AsyncHolder> getApiCall(Network mNetwork, String cookie) {

        return Observable.create(emitter -> {
            emitter.onNext(makeServiceCall(mNetwork, cookie, "") );
            emitter.onComplete();

        });
    }

    public Observable<AsyncHolder> getApiPostCall(Network mNetwork, String cookie) {

        return Observable.create(emitter -> {
            emitter.onNext(makeServiceCall(mNetwork, cookie, "POST"));
            emitter.onComplete();

        });
    }

    /**
     * Shared between the io thread that fills it in makeServiceCall and the main-thread observer
     * that reads it. Each call replaces it with a new builder, so it only holds the trace of the
     * latest request.
     */
    private  StringBuilder strBuilder=new StringBuilder();

    /**
     * Never throws. Every outcome comes back as an AsyncHolder whose key is the current API type,
     * and the error cases set the request type to ERROR_RESP plus an ApiCallingError value. The
     * success fields are filled only while a listener is attached.
     */
    private AsyncHolder makeServiceCall(Network mNetwork, String cookie, String requestMeth ) {

        strBuilder=new StringBuilder();

        AsyncHolder holder = new AsyncHolder();
        holder.setKey(mWOBA_API_TYPE);
        strBuilder.append(mWOBA_API_TYPE);

        URLConnection urlConnection = null;
        try {
            // Missing state is reported as ERROR_NETWORK_OBJECT before any connection is opened,
            // for example when a request is sent with a null Network.
            if (mNetwork == null || mAPIURL == null || mWOBA_API_TYPE == null || wobaCallType == null) {
                holder.setRequestType(ERROR_RESP);
                strBuilder.append(ERROR_RESP);
                holder.setValue(ApiCallingError.ERROR_NETWORK_OBJECT.getValue());
                strBuilder.append(ApiCallingError.ERROR_NETWORK_OBJECT.getValue());
                return holder;
            }

            urlConnection = getURLConnection(mNetwork, wobaCallType, mAPIURL, cookie);
            // The body is written only when it is non-empty, so a POST with an empty body sends no
            // payload and setDoOutput is never called.
            if (urlConnection != null && requestMeth == "POST") {


                ((HttpURLConnection) urlConnection).setRequestMethod("POST");
                //only in case of POST api call
                if (!TextUtils.isEmpty(postBody)) {
                    urlConnection.setDoOutput(true);
                    DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                    outputStream.writeBytes(postBody);
                    outputStream.flush();
                    outputStream.close();
                }
            }

            if (urlConnection == null) {
                holder.setRequestType(ERROR_RESP);
                holder.setValue(ApiCallingError.ERROR_URL_CONNECTION.getValue());
                strBuilder.append(ERROR_RESP);
                Log.d("wifiRouter","content:- "+ERROR_RESP);
                strBuilder.append(ApiCallingError.ERROR_URL_CONNECTION.getValue());
                return holder;
            }

            urlConnection.connect();

            // For HttpURLConnection, getInputStream throws an IOException on a 4xx or 5xx status.
            // Such responses end in the catch block as ERROR_GENERAL_ERRORS, not with their
            // response code.
            String message = inputStreamToString(urlConnection.getInputStream());
            if (mICallerResponse != null) {
                holder.setResponseContent(message);
                strBuilder.append(message);
                Log.d("wifiRouter","content:- "+message);


            }

            if (mICallerResponse != null) {
                Map<String, List<String>> stringListMap = urlConnection.getHeaderFields();

                holder.setStringListMap(stringListMap);

                Log.d("wifiRouter","stringListMap:- "+stringListMap);
                strBuilder.append(stringListMap);
            }

            // Headers, message and code all come from the same connection after the body has been
            // read, so they describe the same response.
            String responseMessage = ((HttpURLConnection) urlConnection).getResponseMessage();

            if (mICallerResponse != null) {
                holder.setResponseMessage(responseMessage);
                strBuilder.append("Response: - "+responseMessage);
                Log.d("wifiRouter","responseMessage:- "+responseMessage);
            }

            if (mICallerResponse != null) {
                holder.setResponseCode(((HttpURLConnection) urlConnection).getResponseCode() + "");
            }

            return holder;

        } catch (Exception e) {
            Log.d("wifiRouter","" + e.getMessage());
            Log.d("exceptions::calls",requestMeth+"=="+ e.getMessage());
            strBuilder.append("Response: - "+e.getMessage());
            // An SSL handshake failure gets its own error value so the observer can retry with the
            // other certificate type. Every other exception, including a RuntimeException such as
            // a null cookie, becomes ERROR_GENERAL_ERRORS.
            if (e instanceof SSLHandshakeException) {
                if (mICallerResponse != null) {
                    holder.setRequestType(ERROR_RESP);
                    holder.setValue(ApiCallingError.ERROR_SSL_HANDSHAKE_EXCEPTION.getValue());
                }
                return holder;
            }

            if (mICallerResponse != null) {
                holder.setRequestType(ERROR_RESP);
                holder.setValue(ApiCallingError.ERROR_GENERAL_ERRORS.getValue());
            }
            return holder;
        } finally {
            // The connection is disconnected on every return path, including the early error
            // returns.
            if (urlConnection instanceof HttpURLConnection)
                ((HttpURLConnection) urlConnection).disconnect();
        }
    }

    private void performGETAPICallsss(Network mNetwork, String cookies) {

        getApiCall(mNetwork, cookies).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AsyncHolder>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The simple name resolves to the CompositeDisposable field, not to the class, so
                // the subscription joins the set that callAllApiCalls clears.
                CompositeDisposable.add(d);
            }

            @Override
            public void onNext(AsyncHolder loanApiModels) {

                // The trace is copied from the shared builder before the listener check, and it
                // stays empty when nothing was recorded.
                String rl="";
                if(strBuilder!=null && strBuilder.length()>0){
                    try {
                         rl = strBuilder.toString();
                    }
                    catch (Exception ex){
                        Log.d("LLIISSTExcep",""+ex.getMessage());
                    }
                }

                if (mICallerResponse == null) return;
                mICallerResponse.getAllCallsrespnse(rl);


                // Worked case: with certificate type true, the first failure sets it to false and
                // reissues the same GET. A second failure flips it back to true and then reports
                // the error, so the certificate type ends where it started unless a retry
                // succeeds.
                if (loanApiModels.getValue() == ApiCallingError.ERROR_SSL_HANDSHAKE_EXCEPTION.getValue()) {
                    // retry once with the other certificate type before reporting the handshake failure
                    if (!isFirstTime) {
                        isFirstTime = true;
                        DMKBaseLayer.INSTANCE.setWobaCertificateType(!DMKBaseLayer.INSTANCE.getWobaCertificateType());
                        performGETAPICallsss( mNetwork, cookies);
                        return;

                    } else {
                        DMKBaseLayer.INSTANCE.setWobaCertificateType(!DMKBaseLayer.INSTANCE.getWobaCertificateType());
                        mICallerResponse.onError(mWOBA_API_TYPE, ApiCallingError.ERROR_SSL_HANDSHAKE_EXCEPTION.getValue());
                    }
                    return;
                }

                if (loanApiModels == null) {
                    mICallerResponse.onError(mWOBA_API_TYPE, ApiCallingError.ERROR_GENERAL_ERRORS.getValue());
                    return;
                }
                // The holder is treated as an error only when its request type equals ERROR_RESP.
                // Any other holder, including one whose request type is null, is sent out as four
                // success callbacks.
                if (loanApiModels.getRequestType() != null && loanApiModels.getRequestType().equals(ERROR_RESP)) {
                    mICallerResponse.onError(loanApiModels.getKey(), loanApiModels.getValue());
                } else {
                    mICallerResponse.onResponseContent(loanApiModels.getKey(), loanApiModels.getResponseContent());
                    mICallerResponse.onResponseHeader(loanApiModels.getKey(), loanApiModels.getStringListMap());
                    mICallerResponse.onResponseMessage(loanApiModels.getKey(), loanApiModels.getResponseMessage());
                    // The response code is reported under the current mWOBA_API_TYPE rather than
                    // the holder key, and it is turned into a string once more.
                    mICallerResponse.onResponseCode(mWOBA_API_TYPE, loanApiModels.getResponseCode() + "");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Marks an AsyncHolder as a failure. The observers compare it with equals, so the text must
     * match on both sides.
     */
    private String ERROR_RESP = "error_resp";

    private String RESPONSE_CONTENT = "onResponseContent";
    private String RESPONSE_HEADER = "onResponseHeader";
    private String RESPONSE_MESSAGE = "onResponseMessage";
    private String RESPONSE_CODE = "onResponseCode";
    private String SUCCESS_RESP = "success_resp";

    /**
     * The same CompositeDisposable collects the GET and POST subscriptions.
     */
    private CompositeDisposable CompositeDisposable = new CompositeDisposable();
    /**
     * Returns null when opening fails or the URL is malformed, because the IOException is
     * swallowed here and makeServiceCall turns the null into ERROR_URL_CONNECTION.
     */
    private URLConnection getURLConnection(Network network, WobaHTTPCallType wobaCallType, String apiURL, String cookie) {

        URLConnection urlConnection = null;
        try {
            URL url = new URL(apiURL);

            // Only HTTPS calls get the socket factory built from the current certificate type in
            // DMKBaseLayer, which is the value the handshake retry toggles.
            if (wobaCallType.equals(WobaHTTPCallType.WOBA_HTTPS_CALL)) {
                urlConnection = network.openConnection(url);

                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(SslSocketFactoryProvider.provider.createSslSocketFactory(mContext,
                        AccessType.LAN_LCA.getValue(), DMKBaseLayer.INSTANCE.getWobaCertificateType()));
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(hostnameVerifier);

            } else urlConnection = network.openConnection(url);

            // Both connect and read use apiTimeOut in milliseconds, which is 10000 by default
            // unless setCustomTimeOut has changed it.
            urlConnection.setConnectTimeout(apiTimeOut);
            urlConnection.setReadTimeout(apiTimeOut);
            urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // An empty cookie adds no header. A value such as "id=1" is sent as "id=1;".
            if (cookie.length() > 0)
                urlConnection.addRequestProperty(COOKIE_KEYWORD, cookie + ";");

        } catch (IOException e) {
        }

        return urlConnection;
    }

    /**
     * A boxed Boolean that tracks whether the single SSL retry for the current request has already
     * been spent.
     */
    private Boolean isFirstTime = false;

    private int apiTimeOut = 10000;

    /**
     * The new value only applies to connections opened after this call; a request already in
     * flight keeps the timeout it was created with.
     */
    public void setCustomTimeOut(int timeOut) {
        apiTimeOut = timeOut;
    }

    /**
     * Works like the GET path, with the same retry and dispatch rules. The difference is that
     * makeServiceCall receives "POST", and the shared builder is read without the GET path's
     * length check.
     */
    private void performPOSTAPICalls(Network mNetwork, String cookies) {

        getApiPostCall(mNetwork, cookies).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AsyncHolder>() {
            @Override
            public void onSubscribe(Disposable d) {
                CompositeDisposable.add(d);
            }

            @Override
            public void onNext(AsyncHolder loanApiModels) {

                if (mICallerResponse == null) return;
                mICallerResponse.getAllCallsrespnse(strBuilder.toString());


                if (loanApiModels.getValue() == ApiCallingError.ERROR_SSL_HANDSHAKE_EXCEPTION.getValue()) {
                    // retry once with the other certificate type before reporting the handshake failure
                    if (!isFirstTime) {
                        isFirstTime = true;
                        DMKBaseLayer.INSTANCE.setWobaCertificateType(!DMKBaseLayer.INSTANCE.getWobaCertificateType());
                        performPOSTAPICalls( mNetwork, cookies);
                        return;

                    } else {
                        DMKBaseLayer.INSTANCE.setWobaCertificateType(!DMKBaseLayer.INSTANCE.getWobaCertificateType());
                        mICallerResponse.onError(mWOBA_API_TYPE, ApiCallingError.ERROR_SSL_HANDSHAKE_EXCEPTION.getValue());
                    }
                    return;
                }

                if (loanApiModels == null) {
                    mICallerResponse.onError(mWOBA_API_TYPE, ApiCallingError.ERROR_GENERAL_ERRORS.getValue());
                    return;
                }
                if (loanApiModels.getRequestType() != null && loanApiModels.getRequestType().equals(ERROR_RESP)) {
                    mICallerResponse.onError(loanApiModels.getKey(), loanApiModels.getValue());
                } else {
                    mICallerResponse.onResponseContent(loanApiModels.getKey(), loanApiModels.getResponseContent());
                    mICallerResponse.onResponseHeader(loanApiModels.getKey(), loanApiModels.getStringListMap());
                    mICallerResponse.onResponseMessage(loanApiModels.getKey(), loanApiModels.getResponseMessage());
                    mICallerResponse.onResponseCode(mWOBA_API_TYPE, loanApiModels.getResponseCode() + "");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Reads line by line and adds a '\n' after each line, so "a\r\nb" comes back as "a\nb\n". The
     * bytes are decoded with the platform default charset.
     */
    private String inputStreamToString(InputStream inputStream) throws IOException {

        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder response = new StringBuilder();
        String currentLine;

        try {
            while ((currentLine = in.readLine()) != null)
                response.append(currentLine).append('\n');
        } finally {
            in.close();
        }

        return response.toString();
    }


    /**
     * Only onAvailable does anything. It binds the whole process to the matched Wi-Fi network and
     * then gives that network to the listener, which can pass it to the request methods.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {

            // setProcessDefaultNetwork is the pre-Marshmallow API, and bindProcessToNetwork
            // replaces it from API 23 onward.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                ConnectivityManager.setProcessDefaultNetwork(network);
            else mConnectivityManager.bindProcessToNetwork(network);

            mICallerResponse.onWifiNetworkAvailable(network);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {

        }

        @Override
        public void onLost(Network network) {

        }

        @Override
        public void onUnavailable() {
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {

        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {

        }

        @Override
        public void onBlockedStatusChanged(Network network, boolean blocked) {

        }
    };

    /**
     * Binding to null lets the process use the system default network again. The
     * ConnectivityManager is then set to null, so setListener must run before this router is used
     * again.
     */
    private void destroy() {

        if (mConnectivityManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                ConnectivityManager.setProcessDefaultNetwork(null);
            else mConnectivityManager.bindProcessToNetwork(null);

            if (networkCallback != null && isNetworkRegistered) {
                mConnectivityManager.unregisterNetworkCallback(networkCallback);
                isNetworkRegistered = false;
            }
            mConnectivityManager = null;
        }
        isDestroyed = true;

    }

    /**
     * Despite its name, this disposes every pending GET and POST subscription, so their results
     * never reach the listener.
     */
    public void callAllApiCalls(){
        CompositeDisposable.clear();
    }

    /**
     * Hands the check to the platform default verifier, so host names are checked the same way as
     * for a plain HttpsURLConnection.
     */
    private HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            return hv.verify(hostname, session);

        }
    };

}
