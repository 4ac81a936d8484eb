/*
 * Sends Retrofit calls that return raw bodies, reads each body to text (inflating it when the
 * response is gzip-encoded) and parses it into the caller's response type, which is delivered
 * through a LiveData the caller observes. A subclass gives the context, lifecycle owner and dialog
 * flag through the setters, then calls request. When the API answers LOGIN_REQUIRED, checkToken
 * and appLogin log in again with the stored tokens, and doRetry then asks the subclass's retry to
 * run the original call into the same LiveData. The static hadRetryLogin flag, guarded by the
 * static lock, and RetryQueue's shared list of pending API names keep every helper in the app from
 * starting a second re-login while one is under way.
 */
package com.peltevo.joiisports.data.Base.api;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import retry.RetryQueue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.exception.ErrorCode;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.apihandler.ApiHandler;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.data.Login.api.LoginApi;
import com.peltevo.joiisports.manager.AppManagers;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.resolver.ProfileResolver;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.GZIPInputStream;

import helper.AppHelper;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import network.ClientFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseHelper {

    /**
     * Shared by all helpers. It is set true when a re-login starts, so another LOGIN_REQUIRED
     * answer shows an error instead of logging in again. A success, the end of the re-login, or
     * the one-second timer in checkToken set it back to false.
     */
    private static boolean hadRetryLogin = false;
    /**
     * Guards hadRetryLogin: setHadRetryLogin takes the write lock, and request reads the flag
     * under the read lock.
     */
    public static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private String BASE_URL;
    /**
     * While false, showWaitingDialog does nothing; setShowDialog changes it.
     */
    private boolean isShown = false;
    /**
     * Used for messages, the connectivity check and the dialog text. isOnline and
     * showWaitingDialog dereference it, so setContext must run before a request can fail or show
     * the dialog.
     */
    private Context context;
    /**
     * Used to observe the re-login and retry LiveData. When it is null, appLogin returns at once
     * and doRetry skips the retry.
     */
    private LifecycleOwner owner;
    /**
     * Read by showWaitingDialog and dismissWaitingDialog; the dismiss path allows null.
     */
    private Dialog waitingDialog;
    protected String TAG;
    private Gson gson;
    private Application application;
    /**
     * Posts each task to a Handler on the main Looper, because LiveData.observe must run on the
     * main thread.
     */
    static Executor MainExecutor = new Executor() {
        Handler handler =
                new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    };
    protected Retrofit retrofit;

    /**
     * These overloads make a first attempt (isRetry false), which may start one re-login on
     * LOGIN_REQUIRED.
     */
    protected <T> LiveData<T> request(String apiName, Object paramMap, Class<T> responseType, Call<ResponseBody> call) {
        return request(apiName, paramMap, responseType, call, false);
    }

    protected <T> LiveData<T> request(String apiName, String paramMap, Class<T> responseType, Call<ResponseBody> call) {
        return request(apiName, paramMap, responseType, call, false);
    }


    /**
     * Returns an empty LiveData at once; the enqueue callback fills it later. When call is null or
     * a forced logout is pending, nothing is sent and the LiveData never gets a value.
     */
    protected <T> LiveData<T> request(final String apiName, final Object paramMap, final Class<T> responseType, final Call<ResponseBody> call, boolean isRetry) {

        // Shown before the early return so that every path below can dismiss it.
        showWaitingDialog();
        final MutableLiveData<T> data = new MutableLiveData<T>();
        if (call == null || UserPreferences.forceLogout) {
            dismissWaitingDialog();
            if(UserPreferences.forceLogout){
                CrashApplication.lifecycleCallbacks.reset();
            }
            return data;
        } else {
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Offline failures show the internet message. Online failures get a message
                    // only when the exception text contains "connect timed out". Every failure
                    // then closes the dialog.
                    if (!isOnline()) {
                        // A message needs an Activity, so a context with no Activity behind it
                        // shows nothing.
                        if (getActivityFromContext(context) != null)
                            AppHelper.INSTANCE.showMessage(getActivityFromContext(context), context.getString(R.string.internet_error));
                    } else if (t != null && t.getMessage() != null && t.getMessage().contains("connect timed out")) {
                        if (getActivityFromContext(context) != null) {
                            AppHelper.INSTANCE.showMessage(getActivityFromContext(context), context.getString(R.string.connection_error));
                        }
                    }
                    dismissWaitingDialog();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A non-200 status only closes the dialog; the LiveData gets no value.
                        if (response.code() == 200) {
                            // The text is parsed twice: first as APIResponse to check success,
                            // then with a fresh Gson into the caller's type. responseType must
                            // extend APIResponse; otherwise the cast throws and the outer catch
                            // only closes the dialog.
                            String parsedResponse = parseResponseFor(BaseHelper.this, response.headers(), response.body().byteStream());
                            APIResponse apiResponse = (APIResponse) ApiHandler.jsonSerializer.fromJson(parsedResponse, responseType);
                            if (apiResponse.isSuccess()) {
                                // Any success clears the shared flag, so a later LOGIN_REQUIRED
                                // can start a re-login again.
                                setHadRetryLogin(false);
                                if (isRetry) {
                                    data.postValue(new Gson().fromJson(parsedResponse, responseType));
                                    dismissWaitingDialog();
                                } else {
                                    data.postValue(new Gson().fromJson(parsedResponse, responseType));
                                    dismissWaitingDialog();
                                }
                            } else {
                                // On a retry attempt (the re-login call itself), FORCE_LOGOUT or
                                // INVALID_LOGIN_TOKEN ends the session. The forceLogout flag stops
                                // every later request, and account, session and cached data are
                                // cleared.
                                if (isRetry) {
                                    if (apiResponse.getErrorCode() == ErrorCode.FORCE_LOGOUT || apiResponse.getErrorCode() == ErrorCode.INVALID_LOGIN_TOKEN) {
                                        UserPreferences.forceLogout = true;
                                        RetryQueue.getPendingApiNames().add(apiName);
                                        try {
                                            AppUtils.clearAccountData(getContext(BaseHelper.this));
                                            AppUtils.clearSessionData(getContext(BaseHelper.this));
                                            AppUtils.clearCachedData(getContext(BaseHelper.this));
                                            CrashApplication.lifecycleCallbacks.reset();
                                        } catch (Exception e) {

                                        }
                                    }
                                } else {

                                    // The read lock keeps the flag check in step with
                                    // setHadRetryLogin. Both branches release it before anything
                                    // that takes the write lock, because ReentrantReadWriteLock
                                    // cannot upgrade a read lock to a write lock.
                                    lock.readLock().lock();
                                    // Example: the first LOGIN_REQUIRED while logged in, with the
                                    // flag false, sets the flag and starts checkToken. A second
                                    // LOGIN_REQUIRED that arrives before the reset goes to
                                    // showError instead.
                                    if (apiResponse.getErrorCode() == ErrorCode.LOGIN_REQUIRED && AppHelper.INSTANCE.isLoggedIn() && !isHadRetryLogin()) {
                                        lock.readLock().unlock();
                                        setHadRetryLogin(true);
                                        checkTokenFor(BaseHelper.this, data, apiName, paramMap, responseType);
                                    } else {
                                        lock.readLock().unlock();
                                        showErrorFor(BaseHelper.this, apiResponse);
                                    }
                                }
                                dismissWaitingDialog();
                                // Every failed response, whether or not a re-login started, is
                                // still parsed into the caller's type and passed to data.m.
                                data.setValue(new Gson().fromJson(parsedResponse, responseType));
                            }
                        } else {
                            dismissWaitingDialog();
                        }
                    } catch (Exception e) {
                        dismissWaitingDialog();
                    }
                }


            });
            return data;
        }
    }

    /**
     * Each helper builds its own Retrofit with a ClientFactory client and a converter that uses
     * the configured Gson. TAG takes the subclass's simple name.
     */
    public BaseHelper(Application application) {
        this.application = application;
        this.TAG = getClass().getSimpleName();

        gson = new GsonBuilder().setLenient().create();

        OkHttpClient client = new ClientFactory()
                .createClient(15, 15, 15);


        BASE_URL = UserPreferences.getInstance(application).getServerUrl();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * These static accessors take the helper as an argument; the anonymous callbacks call them
     * with BaseHelper.this.
     */
    static Context getContext(BaseHelper baseHelper) {
        return baseHelper.context;
    }

    /**
     * Logs in again with the stored login and push tokens. On success it stores the new session
     * id, may reset the FCM token, merges and saves the profile, and retries the original call
     * into data.
     */
    private <T> void appLogin(final MutableLiveData data, final String apiName, final Object paramMap_, final Class<T> responseType) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("loginToken", UserPreferences.getInstance(application).getLoginToken());
        paramMap.put("pushToken", UserPreferences.getInstance(application).getPushToken());

        // Every value is sent as its own JSON string
        Map<String, String> stringMap = new HashMap<>();
        for (Map.Entry<String, Object> set : paramMap.entrySet()) {
            stringMap.put(set.getKey(), ApiHandler.jsonSerializer.toJson(set.getValue()));
        }

        // The map of JSON-encoded values is serialized once more, so the login body nests each
        // value's JSON form inside the outer object.
        final String paramMap_s = ApiHandler.jsonSerializer.toJson(stringMap);

        // The login request and its observer are posted through MainExecutor because observing
        // must happen on the main thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LifecycleOwner lifecycleO = getLifecycleOwner(BaseHelper.this);
                // With no owner, nothing could observe the login result, so the re-login is
                // dropped and the caller's data never gets a value.
                if(lifecycleO == null){
                    return;
                }
                // Sent with isRetry true, so a LOGIN_REQUIRED reply cannot start a nested
                // re-login, and FORCE_LOGOUT or INVALID_LOGIN_TOKEN ends the session.
                request("LoginJoiiSportByApp", paramMap_s, APIResponseWithData.class, retrofit.create(LoginApi.class).request("LoginJoiiSportByApp", getHeaders(), paramMap_s), true).observe(getLifecycleOwner(BaseHelper.this), new Observer<APIResponseWithData>() {

                    @Override
                    public void onChanged(APIResponseWithData apiResponse) {


                        if (apiResponse.isSuccess()) {

                            ApiRequestHandler apiRequestHandler = GlobalPojoFunction.getRequestHandler(getContext(BaseHelper.this));
                            String jsessionId = apiRequestHandler.getDataByClass(apiResponse, "jsessionid", String.class);
                            UserPreferences.getInstance(getContext(BaseHelper.this)).setJsessionId(jsessionId);
                            Boolean refreshFcmToken = apiRequestHandler.getDataByClass(apiResponse, "refreshFcmToken", Boolean.class);
                            // When the server asks for it, the stored FCM token is cleared and the
                            // app managers are initialized again.
                            if (refreshFcmToken) {
                                UserPreferences.getInstance(getContext(BaseHelper.this)).clearFcmToken();
                                AppManagers.getInstance().initialize(getContext(BaseHelper.this));
                            }

                            ProfileResolver profileResolver = new ProfileResolver();
                            Profile profile = profileResolver.getProfile(getContext(BaseHelper.this), UserPreferences.getInstance(getContext(BaseHelper.this)).getProfileId());
                            Profile newProfile = AccountManager.getInstance().mergeProfile(getContext(BaseHelper.this), profile, apiResponse, "LoginJoiiSportByApp", apiRequestHandler);
                            // The merged profile is saved to the resolver, the account manager and
                            // the global holder only when the merge returns one.
                            if (newProfile != null) {
                                profileResolver.saveProfile(getContext(BaseHelper.this), newProfile);

                                AccountManager.getInstance().saveProfile(getContext(BaseHelper.this), newProfile);
                                GlobalPojoFunction.setProfile(newProfile);
                            }

                            // The retried call's result is forwarded into the caller's original
                            // LiveData.
                            doRetryFor(BaseHelper.this, data, apiName, paramMap_, responseType);
                        } else {
                            showErrorFor(BaseHelper.this, apiResponse);
                        }
                        // Cleared whether the login succeeded or failed, so a later LOGIN_REQUIRED
                        // can try again.
                        setHadRetryLogin(false);

                    }
                });
            }
        };

        BaseHelper.MainExecutor.execute(runnable);
    }

    static LifecycleOwner getLifecycleOwner(BaseHelper baseHelper) {
        return baseHelper.owner;
    }


    static Dialog getWaitingDialog(BaseHelper baseHelper) {
        return baseHelper.waitingDialog;
    }

    /**
     * Does nothing without a stored login token. Each call queues its API name, and only the call
     * that makes the queue one long starts appLogin; the calls after it only add their names.
     */
    private <T> void checkToken(MutableLiveData data, String apiName, Object paramMap_, Class<T> responseType) {
        String loginToken = UserPreferences.getInstance(application).getLoginToken();
        if (loginToken != null) {
            GlobalPojoFunction.clearRequestHandler();
            RetryQueue.getPendingApiNames().add(apiName);
            // Only the first pending API triggers the login
            if (RetryQueue.getPendingApiNames().size() == 1) {

                appLogin(data, apiName, paramMap_, responseType);
            }

            // After one second the queue is emptied and the flag cleared, so a new re-login can
            // start even if the login answer never came.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RetryQueue.getPendingApiNames().clear();
                    if (BaseHelper.isHadRetryLogin()) {
                        setHadRetryLogin(false);
                    }
                }
            }, 1 * 1000);
        }
    }

    static void checkTokenFor(BaseHelper baseHelper, MutableLiveData data, String apiName, Object paramMap_, Class responseType) {
        baseHelper.checkToken(data, apiName, paramMap_, responseType);
    }

    /**
     * A null paramMap_ selects the name-only retry overload; otherwise the overload with
     * parameters is used. Each value the subclass's LiveData emits is passed to data.p. Without an
     * owner, nothing is retried.
     */
    private <T> void doRetry(final MutableLiveData data, String apiName, Object paramMap_, Class<T> responseType) {
        if (paramMap_ == null) {
            final LiveData<T> ld = (LiveData<T>) retry(apiName, responseType);
            if (ld != null && owner != null) {
                ld.observe(owner, new Observer<T>() {
                    @Override
                    public void onChanged(T tData) {
                        data.postValue(tData);
                    }
                });
            }
        } else {
            final LiveData<T> ld = (LiveData<T>) retry(apiName, paramMap_, responseType);
            if (ld != null && owner != null) {
                ld.observe(owner, new Observer<T>() {
                    @Override
                    public void onChanged(T tData) {
                        data.postValue(tData);
                    }
                });
            }
        }
    }

    /**
     * Subclasses map apiName back to the matching call and return its LiveData; returning null
     * skips the retry.
     */
    // LiveData<?>, the type the Kotlin repositories' retry returns
    protected abstract <T> LiveData<?> retry(String apiName, Class<T> responseType);

    protected abstract <T> LiveData<?> retry(String apiName, Object paramMap_, Class<T> responseType);

    static void doRetryFor(BaseHelper baseHelper, MutableLiveData data, String apiName, Object paramMap_, Class responseType) {
        baseHelper.doRetry(data, apiName, paramMap_, responseType);
    }

    static String parseResponseFor(BaseHelper baseHelper, Headers header, InputStream inputStream) {
        return baseHelper.parseResponse(header, inputStream);
    }

    static void showErrorFor(BaseHelper baseHelper, APIResponse apiResponse) {
        baseHelper.showError(apiResponse);
    }

    public static boolean isHadRetryLogin() {
        return hadRetryLogin;
    }

    /**
     * When the content-encoding value contains gzip, the stream is wrapped in GZIPInputStream.
     * Lines are joined with no separator, so a body of "{", "\"a\":1" and "}" on three lines
     * becomes {"a":1}. After a read error, the text read so far is returned.
     */
    private String parseResponse(Headers headers, InputStream inputStream) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            if (headers.get("content-encoding") != null && headers.get("content-encoding").contains("gzip")) {
                reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(inputStream)));
            } else {
                reader = new BufferedReader(new InputStreamReader(inputStream));
            }

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }


        } catch (Exception e) {

        } finally {
            try {
                if (reader != null) {
                    reader.close();
                } else {
                    inputStream.close();
                }
            } catch (Exception e) {

            }
        }
        return sb.toString();
    }

    /**
     * Setting a new context also closes any dialog left open.
     */
    protected void setContext(Context context) {
        this.context = context;
        dismissWaitingDialog();
    }

    public static void setHadRetryLogin(boolean hadRetryLogin_) {
        lock.writeLock().lock();
        hadRetryLogin = hadRetryLogin_;

        lock.writeLock().unlock();
    }

    /**
     * Only CONNECTION_ERROR shows a message. A null code, UNKNOWN_ERR and every other code show
     * nothing.
     */
    private void showError(APIResponse apiResponse) {


        try {
            if (apiResponse.getErrorCode() != null) {
                String errMsg = String.format("error code=%d error msg = %s error uuid=%s",
                        apiResponse.getErrorCode().getCode(),
                        apiResponse.getErrorCode().name() + ":" + apiResponse.getErrorMessage(),
                        apiResponse.getErrorUuid());
                if (apiResponse.getErrorCode() != ErrorCode.UNKNOWN_ERR) {
                    if (apiResponse.getErrorCode() == ErrorCode.CONNECTION_ERROR) {
                        if (getActivityFromContext(context) != null)
                            AppHelper.INSTANCE.showMessage(getActivityFromContext(context), context.getString(R.string.connection_error));
                    } else {
                        apiResponse.getErrorMessage();
                    }
                }
            }
        } catch (Exception e) {

        }


    }

    /**
     * Dialogs must be changed on the main thread, so the dismiss runs at once when already there
     * and is posted otherwise.
     */
    public void dismissWaitingDialog() {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    if ((getWaitingDialog(BaseHelper.this) != null && getWaitingDialog(BaseHelper.this).isShowing())) {
                        getWaitingDialog(BaseHelper.this).dismiss();
                    }
                } catch (Exception e) {

                }
            }
        };

        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(r);
        }
    }

    /**
     * Walks the chain of base contexts until it finds an Activity. It returns null for an
     * application or service context and for a null argument, since instanceof is false for null.
     */
    public Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();

        }
        return null;
    }

    /**
     * JSON requests use the form-urlencoded POST headers built from the application context.
     * Multipart headers use the context set through setContext.
     */
    protected Map<String, String> getHeaders() {
        return HeaderUtil.getPostHeaders(application);
    }

    protected Map<String, String> getMultiPartPostHeaders(String boundary) {
        return HeaderUtil.getMultiPartPostHeaders(context, boundary);
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    protected void setLifecycleOwner(LifecycleOwner owner) {
        this.owner = owner;
    }

    /**
     * Runs only after setShowDialog(true). Each call sets the layout again and makes the dialog
     * non-cancelable, including by touches outside it.
     */
    public void showWaitingDialog() {
        if (isShown) {
            if (waitingDialog == null) {
                waitingDialog = new Dialog(context);
            }
            waitingDialog.setContentView(R.layout.popup_waiting);
            waitingDialog.setCancelable(false);
            waitingDialog.setCanceledOnTouchOutside(false);
            TextView progressMessage = waitingDialog.findViewById(R.id.textView_message);
            progressMessage.setText(context.getResources().getString(R.string.wait_a_minute));
            waitingDialog.show();
        }
    }

    protected void setShowDialog(boolean show) {
        this.isShown = show;

    }


}
