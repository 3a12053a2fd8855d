/*
 * Process-wide HTTP client for the video vault's JSON API, covering login, device assign and
 * device return. Each call builds a JSON POST, sends it asynchronously through one OkHttpClient,
 * turns the outcome into success or an integer reason, and posts the listener call to the main
 * thread. A custom cookie jar keeps cookies per host and captures the vault's csrfToken cookie,
 * which later assign and return requests send as a header. Those two calls therefore expect an
 * earlier response, such as a login, to have set that cookie. All endpoint URLs are fixed from
 * settings and device identity when the class loads.
 */
package com.lorrevel.dock.network.api;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.DeviceIds;
import app.settings.AppSettings;

import com.lorrevel.dock.wifi.io.pojo.AssignRequestPojo;
import com.lorrevel.dock.wifi.io.pojo.AssignResponsePojo;
import com.lorrevel.dock.wifi.io.pojo.LoginRequestPojo;
import com.lorrevel.dock.wifi.io.pojo.LoginResponsePojo;
import com.lorrevel.dock.wifi.io.pojo.UserNamePojo;
import com.lorrevel.libdevices.DeviceHelper;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class WifiApiClient
{
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Read once at class load, so later changes to the server address setting do not reach this
     * client.
     */
    private static final String baseUrl = AppSettings.getVideoVaultServerAddress();
    private static final String apiUrl = baseUrl + "/api";
    /**
     * The device id in the path is the hardware serial on that device model and the Android ID
     * otherwise. The assign and return URLs both use it.
     */
    private static final String assignUrl = apiUrl + String.format("/devices/d/%s/assign",
            (DeviceHelper.isViProBW600()) ? Build.getSerial() : DeviceIds.getAndroidId());
    private static final String returnUrl = apiUrl + String.format("/devices/d/%s/return",
            (DeviceHelper.isViProBW600()) ? Build.getSerial() : DeviceIds.getAndroidId());
    private static final String loginUrl = apiUrl + "/account/login";
    private static WifiApiClient instance;
    private final OkHttpClient httpClient;
    /**
     * Reset at the start of each login and set true only when the response reports success.
     */
    private final AtomicBoolean loggedIn = new AtomicBoolean(false);
    /**
     * Written from the cookie jar on OkHttp's response threads and read when assign and return
     * requests are built.
     */
    private String csrfToken;

    private WifiApiClient() {
        // No response cache. Connect, read and write each allow two minutes, after which the call
        // fails through onFailure with -1.
        httpClient = new OkHttpClient().newBuilder()
                .cache(null)
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .cookieJar(new CookieJar()
                {
                    // Keyed by host only, so cookies for different paths or ports on the same host
                    // share one list.
                    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // remember the csrf token issued by the video vault host
                        String vvHost = extractHost(baseUrl);
                        for (int i = 0; i < cookies.size(); i++) {
                            Cookie cookie = cookies.get(i);
                            if (cookie.domain().equals(vvHost) && cookie.name().equals("csrfToken")) {
                                csrfToken = cookie.value();
                                break;
                            }
                        }
                        // Merges into any list saved earlier under the same URL key, replacing
                        // cookies with the same name, domain and path.
                        List<Cookie> merged = new ArrayList<>(cookies);
                        List<Cookie> existing = cookieStore.get(url.host());
                        if (existing != null) {
                            for (Cookie old : existing) {
                                boolean replaced = false;
                                for (Cookie c : cookies) {
                                    // Example: an old csrfToken cookie is dropped when a new one
                                    // with the same name, domain and path arrives, while an old
                                    // cookie with a different path is kept after the new ones.
                                    replaced |= c.name().equals(old.name()) && c.domain().equals(old.domain()) && c.path().equals(old.path());
                                }
                                if (!replaced) {
                                    merged.add(old);
                                }
                            }
                        }
                        cookieStore.put(url.host(), merged);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Returns an empty list, never null, for a host with no saved cookies.
                        List<Cookie> cookies = cookieStore.get(url.host());
                        if (cookies == null) {
                            cookies = new ArrayList<>();
                        }
                        return cookies;
                    }
                })
                .build();
    }

    @SuppressLint("DefaultLocale")
    private Request buildAssignRequest(String userName, boolean autoReassign) {
        // prepare content...
        AssignRequestPojo assignRequestPojo = new AssignRequestPojo();
        assignRequestPojo.autoReassign = autoReassign;
        UserNamePojo userNamePojo = new UserNamePojo();
        userNamePojo.name = userName;
        assignRequestPojo.operator = userNamePojo;
        String jsonMsg = new Gson().toJson(assignRequestPojo);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, jsonMsg);

        // prepare request...
        Request.Builder builder = new Request.Builder();
        builder.url(assignUrl).post(body);

        if (!TextUtils.isEmpty(csrfToken)) {
            builder.addHeader("X-Pss-Csrf-Token", csrfToken);
        }

        return builder.build();
    }

    /**
     * Login carries no csrf header, so it can be sent before any token is known.
     */
    private Request buildLoginRequest(String userName, String password) {
        // prepare content...
        LoginRequestPojo loginRequestPojo = new LoginRequestPojo();
        loginRequestPojo.userName = userName;
        loginRequestPojo.password = password;
        String jsonMsg = new Gson().toJson(loginRequestPojo);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, jsonMsg);

        // prepare request...
        return new Request.Builder().url(loginUrl).post(body).build();
    }

    private Request buildReturnRequest() {
        // Sends an empty body with the JSON type, since the device is identified by the URL.
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, "");

        Request.Builder builder = new Request.Builder();
        builder.url(returnUrl).post(body);

        if (!TextUtils.isEmpty(csrfToken)) {
            builder.addHeader("X-Pss-Csrf-Token", csrfToken);
        }

        return builder.build();
    }

    /**
     * Callbacks run on OkHttp's worker thread, not the main thread. Transport errors, including
     * timeouts, report -1, and non-2xx responses report their HTTP status. A 2xx body is parsed
     * with Gson into tClass, and a missing body gives onResponse(null).
     */
    private <T> void execute(Request request, final Class<T> tClass, final ResponseCallback<T> callback) {
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // Gson turns an empty body string into null, which the callers then see as
                        // a null response object.
                        String responseString = body.string();
                        T responseObject = new Gson().fromJson(responseString, tClass);
                        callback.onResponse(responseObject);
                    }
                    else {
                        callback.onResponse(null);
                    }
                }
                else {
                    callback.onFailure(response.code());
                }
            }
        });
    }

    private String extractHost(String url) {
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            return (host.startsWith("www.")) ? host.substring(4) : host;
        }
        catch (URISyntaxException e) {
            return "";
        }
    }

    /**
     * Created on the first call. All actions share this one client, together with its cookies and
     * csrf token.
     */
    public static WifiApiClient getInstance() {
        if (instance == null) {
            instance = new WifiApiClient();
        }
        return instance;
    }

    private void postAssignError(int responseCode, final AssignListener listener) {
        // Reason codes: 403 gives 0, 401 gives 2, and anything else, including -1 for transport
        // errors, gives 1.
        switch (responseCode) {
            case 403:
                new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(0));
                break;
            case 401:
                //login issue
                new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(2));
                break;
            default:
                new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(1));
                break;
        }
    }

    private void postLoginError(int responseCode, final LoginListener listener) {
        switch (responseCode) {
            case 403:
                new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(0));
                break;
            case 401:
                //login issue
                new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(2));
                break;
            default:
                new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(1));
                break;
        }
    }

    private void postReturnError(int responseCode, final ReturnListener listener) {
        // Return uses a different mapping from login and assign: 403 gives 0, 401 gives 1, and
        // anything else gives 2.
        switch (responseCode) {
            case 403:
                new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(0));
                break;
            case 401:
                //login issue
                new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(1));
                break;
            default:
                new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(2));
                break;
        }
    }

    /**
     * Attempts to log in with the given credentials. Notifies listeners of the success or failure
     * of the login attempt.
     */
    public void login(final String userName, final String password, final LoginListener listener) {
        // Cleared before sending, so a login that is still in flight or has failed never reads as
        // logged in.
        loggedIn.set(false);
        Request request = buildLoginRequest(userName, password);

        execute(request, LoginResponsePojo.class, new ResponseCallback<LoginResponsePojo>()
        {
            @Override
            public void onFailure(int responseCode) {
                loggedIn.set(false);
                postLoginError(responseCode, listener);
            }

            @Override
            public void onResponse(LoginResponsePojo responseObject) {
                // Three outcomes. Success posts onSuccess. badName is reported like an HTTP 401,
                // giving reason 2. Anything else, including a null body, goes through -1 to reason
                // 1.
                if (responseObject != null && responseObject.success) {
                    loggedIn.set(true);
                    new Handler(Looper.getMainLooper()).post(listener::onSuccess);
                }
                else if (responseObject != null && responseObject.badName) {
                    loggedIn.set(false);
                    postLoginError(401, listener);
                }
                else {
                    loggedIn.set(false);
                    postLoginError(-1, listener);
                }
            }
        });
    }

    /**
     * Returns the current device.
     */
    public void returnDevice(final ReturnListener listener) {
        Request request = buildReturnRequest();

        // Any 2xx response counts as success, and the parsed value is ignored.
        execute(request, Void.class, new ResponseCallback<Void>()
        {
            @Override
            public void onFailure(int responseCode) {
                postReturnError(responseCode, listener);
            }

            @Override
            public void onResponse(Void responseObject) {
                // Delivered on the main thread, like failures.
                new Handler(Looper.getMainLooper()).post(listener::onSuccess);
            }
        });
    }

    /**
     * Attempts to assign the current device to the given username.
     */
    public void assignDevice(final String userName, final boolean autoReassign, final AssignListener listener) {
        Request request = buildAssignRequest(userName, autoReassign);

        execute(request, AssignResponsePojo.class, new ResponseCallback<AssignResponsePojo>()
        {
            @Override
            public void onFailure(int responseCode) {
                postAssignError(responseCode, listener);
            }

            @Override
            public void onResponse(AssignResponsePojo responseObject) {
                // Any 2xx response counts as assigned; the contents of the AssignResponsePojo are
                // not checked.
                new Handler(Looper.getMainLooper()).post(listener::onSuccess);
            }
        });
    }

    /**
     * Internal bridge from execute to the typed listeners; its methods run on OkHttp's thread.
     */
    public interface ResponseCallback<T>
    {
        void onFailure(int responseCode);

        void onResponse(T responseObject);
    }

    public interface ReturnListener
    {
        void onSuccess();

        void onFailure(int reason);
    }

    public interface AssignListener
    {
        void onSuccess();

        void onFailure(int reason);
    }

    public interface LoginListener
    {
        void onSuccess();

        void onFailure(int reason);
    }
}
