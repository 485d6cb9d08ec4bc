/*
 * Builds one Retrofit client against the CAS server and exposes asynchronous calls for the ticket
 * steps: getting a TGT, checking it, trading it for a service ticket, and validating that ticket.
 * The constructor sets the base URL, then builds the OkHttp client, the Retrofit instance and the
 * IDataService proxy in that order. Each Request method fills in a full URL from the static
 * constants, enqueues the call with the caller's callback and returns the Call so it can be
 * cancelled. The nested callbacks reduce Retrofit's results to onResponse(result) or
 * onError(message).
 */
package cn.com.bellevex.icvit.data;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.WebSettings;

import cn.com.bellevex.icvit.BuildConfig;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import timber.log.Timber;

public class DataClient {

    protected String TAG = DataClient.class.getSimpleName();

    /**
     * A weak reference does not keep the context reachable; it is read only in createHttpClient,
     * which runs inside the constructor while the caller still holds the context.
     */
    private WeakReference<Context> weakContext = null;
    private IDataService dataService = null;
    private String URL_API_BASE = null;

    // the system property icvit.server points the app at another server
    public static final String URL_CAS_PREFIX = System.getProperty("icvit.server", "https://cas.campus.example/") + "cas/";

    /**
     * Built once at class load from URL_CAS_PREFIX; the ST and status URLs are the same string,
     * and IDataService tells them apart by POST versus GET.
     */
    public static String URL_CAS_REST_PREFIX = URL_CAS_PREFIX + "v1/";
    public static String URL_CAS_REST_REQUEST_TGT = URL_CAS_REST_PREFIX + "tickets";
    public static String URL_CAS_REST_REQUEST_ST = URL_CAS_REST_PREFIX + "tickets/%s";  // TGT
    public static String URL_CAS_SERVICE_VALIDATE_P3 = URL_CAS_PREFIX + "p3/serviceValidate";
    public static String URL_CAS_REST_REQUEST_LOGOUT = URL_CAS_REST_PREFIX + "tickets/%s";  // TGT
    public static String URL_CAS_REST_REQUEST_TGT_STATUS = URL_CAS_REST_PREFIX + "tickets/%s";  // TGT

    private Gson CreateGson() {
        Gson gson = new GsonBuilder()
                .create();
        return gson;
    }

    private CVITAppGsonConverterFactory CreateConverterFactory() {
        return CVITAppGsonConverterFactory.create(CreateGson());
    }

    /**
     * Read by the header interceptor at request time rather than copied into the client, so a
     * later change here shows up on later requests.
     */
    public int AppVersionCode = 0;

    public DataClient(Context context) {
        Timber.tag(TAG).d("DataClient");

        this.weakContext = new WeakReference<Context>(context);
        this.AppVersionCode = BuildConfig.VERSION_CODE;

        // Must be set before createService, because createRetrofit reads it as the base URL;
        // Retrofit requires it to end in "/", which the "cas/" suffix gives.
        URL_API_BASE = URL_CAS_PREFIX;
        Timber.tag(TAG).d("URL_API_BASE=%s", URL_API_BASE);


        this.dataService = createService(IDataService.class);
    }


    /**
     * Configure the user agent to send with requests to the server
     *
     * @param context Context
     * @return the user agent
     */
    public static String getUserAgent(Context context) {
        String userAgent;

        // WebSettings.getDefaultUserAgent exists from API 17; below that, or if it throws, the
        // JVM's http.agent property is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }

        StringBuffer sb = new StringBuffer();
        int length = userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            if (c > '\u001f' && c < '\u007f') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }

        return sb.toString();
    }

    /**
     * Interceptor for okhttp's client to add
     * the useragent header to all requests
     */
    public static class UserAgentInterceptor implements Interceptor {

        private final String userAgent;

        public UserAgentInterceptor(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request originalRequest = chain.request();
            final Request requestWithUserAgent = originalRequest.newBuilder()
                    .removeHeader("User-Agent")
                    .header("User-Agent", userAgent)
                    .build();
            return chain.proceed(requestWithUserAgent);
        }

    }


    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        // user agent
        UserAgentInterceptor uai = new UserAgentInterceptor(getUserAgent(weakContext.get()));
        // As a network interceptor it runs after OkHttp's own header setup on every real request,
        // including redirects, so this value replaces OkHttp's default User-Agent.
        okHttpClientBuilder.addNetworkInterceptor(uai);

        // retry
        okHttpClientBuilder.retryOnConnectionFailure(true);

        // timeout
        okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(15, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(15, TimeUnit.SECONDS);

        // custom header
        okHttpClientBuilder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                // Every request gets a no-cache directive and an X-AppVersionCode header.
                CacheControl cc = new CacheControl.Builder().noCache().build();

                Request.Builder builder = chain.request()
                        .newBuilder()
                        .addHeader("X-AppVersionCode", String.valueOf(AppVersionCode))
                        .cacheControl(cc);

                Request request = builder.build();
                return chain.proceed(request);
            }
        });

        // http log
        if (BuildConfig.DEBUG) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            okHttpClientBuilder.addNetworkInterceptor(interceptor);
            okHttpClientBuilder.addNetworkInterceptor(new StethoInterceptor());
        }

        OkHttpClient httpClient = okHttpClientBuilder.build();
        return httpClient;
    }

    @NonNull
    private Retrofit createRetrofit() {
        // Converters are tried in order: scalars handles String results such as the ST call, and
        // the Gson factory handles the rest, such as STVResponse.
        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(URL_API_BASE)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(
                        CreateConverterFactory()
                )
                .client(createHttpClient());
        return retrofitBuilder.build();
    }

    private <S> S createService(Class<S> serviceClass) {
        final Retrofit retrofit = createRetrofit();
        return retrofit.create(serviceClass);
    }


    /**
     * Retries a failed call up to _retryCount (5) times, so there are at most 6 attempts. The
     * counter lives on this object and is never reset, so reusing one instance for another request
     * carries the used retries over.
     */
    public abstract static class DataClientWithRetryCallback<T> extends DataClientCallback<T> {
        private int _currentRetryIndex = 0;
        private int _retryCount = 5;

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A null or cancelled call, or an exhausted counter, goes to the error report. HTTP
            // error statuses arrive through onResponse and are never retried.
            if (call != null && !call.isCanceled() && _currentRetryIndex < _retryCount) {
                if (t != null) {
                    t.printStackTrace();
                }
                _currentRetryIndex++;

                // A Retrofit Call runs only once, so a clone is enqueued with this same callback,
                // which keeps the count across attempts.
                call.clone().enqueue(this);
            } else {
                if (t != null) {
                    onError("网络异常，请重试！E=" + t.getLocalizedMessage());
                    t.printStackTrace();
                } else {
                    onError("网络异常，请重试！E=null");
                }
            }
        }
    }
    /**
     * Sends only a non-null body from a successful response to onResponse(T); every other outcome
     * becomes an onError message.
     */
    public abstract static class DataClientCallback<T> implements Callback<T> {

        // called when the loading is complete
        public abstract void onResponse(@NonNull T result);

        // called when network failed
        public abstract void onError(@NonNull String errMsg);

        @Override
        public void onResponse(Call<T> call, retrofit2.Response<T> response) {
            // isSuccessful means a 2xx code, so a 204 with no body still goes to onError, ending
            // "CODE=204", and a 401 ends "CODE=401".
            if (response.isSuccessful() && response.body() != null) {
                onResponse(response.body());
            } else {
                onError("网络异常，请重试！CODE=" + response.code());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (t != null) {
                onError("网络异常，请重试！E=" + t.getLocalizedMessage());
                t.printStackTrace();
            } else {
                onError("网络异常，请重试！E=null");
            }
        }

    }


    // 获取TGT
    public Call<ResponseBody> RequestTGT(final String loginName, final String loginPassword, final Callback<ResponseBody> resp) {
        // Formatting with "%s" returns the constant unchanged, because the TGT URL has no slot.
        String url = String.format("%s",
                URL_CAS_REST_REQUEST_TGT
        );

        // call
        final Call<ResponseBody> call = dataService.CASRequestTGT(
                url,
                loginName, loginPassword);

        // 请求
        call.enqueue(resp);
        return call;
    }

    // 检查TGT
    public Call<ResponseBody> RequestCheckTGTStatus(final String tgt, final Callback<ResponseBody> resp) {
        // The TGT fills the %s slot: "TGT-1" gives URL_CAS_REST_PREFIX + "tickets/TGT-1".
        String url = String.format(
                URL_CAS_REST_REQUEST_TGT_STATUS,
                tgt
        );

        // call
        final Call<ResponseBody> call = dataService.CASRequestCheckTGTStatus(
                url
        );

        // 请求
        call.enqueue(resp);
        return call;
    }

    // 获取ST
    public Call<String> RequestST(final String service, final String tgt, final Callback<String> resp) {
        // The String result is produced by the scalars converter.
        String url = String.format(
                URL_CAS_REST_REQUEST_ST,
                tgt
        );

        // call
        final Call<String> call = dataService.CASRequestST(
                url,
                service);

        // 请求
        call.enqueue(resp);
        return call;
    }

    // 校验ST
    public Call<STVResponse> ReqeustValidateST(final String service, final String ticket, final Callback<STVResponse> resp) {
        String url = String.format("%s",
                URL_CAS_SERVICE_VALIDATE_P3
        );
        // The "JSON" format parameter selects a JSON body, which Gson maps onto STVResponse;
        // callers may then run normalAttributes.
        Call<STVResponse> call = dataService.CASReqeustValidateST(
                url,
                service,
                ticket,
                "JSON"  // 输出JSON格式
        );

        // 请求
        call.enqueue(resp);
        return call;
    }


}
