/*
 * Builds Retrofit services for the app's API on one shared OkHttp client, and adds the token
 * header through a client derived per service. The shared client is built on the first create and
 * reused after that. sToken holds the token known to the factory, and updateToken and
 * clearApiServiceToken change it so that needCreateNewService can tell callers when a new service
 * is needed. Replies are parsed with one Gson instance that writes null fields and uses a fixed
 * date pattern.
 */
package com.zalvotia.box.api;

import android.text.TextUtils;

import com.zalvotia.box.app.base.AppEnvironment;
import com.zalvotia.box.utils.DeviceUtils;
import com.zalvotia.box.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class NetServiceCreateFactory {

    private static final int BUILD_MODE = 1;
    /**
     * serializeNulls makes null fields appear as JSON null instead of being left out.
     */
    static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .serializeNulls().create();
    private static String sToken = null;
    private static OkHttpClient sClient = null;

    /**
     * Each service carries the token it was created with, so a call keeps its token even when a
     * call with another token is made before it is sent. All services share sClient's pool.
     */
    public static <T extends Object> T create(Class<T> serviceClass, final String token) {
        if (null == sClient) {
            // Only the first caller's token is stored in sToken here; the shared client itself
            // never carries a token.
            initOkHttpClient(token);
        }
        OkHttpClient client = sClient;
        // A null or empty token means requests go out with no Authorization header. The token
        // interceptor is appended after the shared ones, so the logging interceptors see each
        // request before Authorization is set; header() replaces any earlier value.
        if (!TextUtils.isEmpty(token)) {
            client = sClient.newBuilder().addInterceptor(chain -> chain.proceed(
                    chain.request().newBuilder().header("Authorization", token).build())).build();
        }

        //create and config the retrofit service
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(AppEnvironment.getInstance().getBaseUrl())
                .addConverterFactory(JsonConverterFactory.create(gson))
                .client(client);

        // A new Retrofit instance is built on every call, so the base URL is read at that moment,
        // and a service keeps the base URL it was created with.
        return builder.build().create(serviceClass);
    }

    /**
     * 判断是否需要重新创建API Service<br>
     * token变化、第一次创建，这两种情况下需要重新创建API
     */
    public static boolean needCreateNewService(String token) {
        // Cases: stored null with null gives false; stored null with "abc" gives true; stored
        // "abc" with "abc" gives false; stored "abc" with null gives true.
        if (null == sToken && null == token) {
            return false;
        }

        if (null == sToken || !sToken.equals(token)) {
            return true;
        }

        return false;
    }

    /**
     * 更新本地保存的TOKEN: the token of the latest call, which needCreateNewService compares with
     */
    public static void updateToken(String token) {
        sToken = token;
    }

    public static void clearApiServiceToken() {
        sToken = null;
    }

    /**
     * The shared client: the common headers on every request. The token is added by the service's
     * own client (see create).
     */
    private static void initOkHttpClient(final String token) {
        sToken = token;
        Interceptor headInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request.Builder builder = original.newBuilder();

                // One requestId feeds both the ua string and the requestId header, which ties the
                // two together for each request.
                String requestId = DeviceUtils.getRequestId();
                String appOaid = PreferenceUtils.getString("OAID", null);
                String ua = DeviceUtils.getUxinLiveUaWithRequestID(AppEnvironment.getInstance().getContext(), requestId,appOaid);
                String identify = DeviceUtils.getUxIdentifier();
                builder.addHeader("ua", ua)
                        .addHeader("Connection", "keep-alive")
                        .addHeader("Accept", "*/*")
                        .addHeader("device_name", DeviceUtils.getBuildBrandAndModel());

                // identify is added only when non-empty.
                if (!TextUtils.isEmpty(identify)) {
                    builder.addHeader("identify", identify);
                }
                builder.addHeader("requestId", requestId);
                // The request URL is replaced by whatever mapHost returns for the original URL.
                HttpUrl url = AppEnvironment.getInstance().mapHost(chain.request().url());
                builder.url(url);
                if ("GET".equals(chain.request().method()) && url.querySize() > 0) {
                    url = url.newBuilder().build();
                    builder.url(url);
                }

                if ("POST".equals(chain.request().method())) {
                    // rebuild the form body from its encoded name/value pairs
                    RequestBody body = chain.request().body();
                    // Only form bodies are rebuilt. The pairs are copied in order with addEncoded,
                    // so values that are already encoded are not encoded a second time; any other
                    // POST body passes through unchanged.
                    if (body instanceof FormBody) {
                        FormBody.Builder b = new FormBody.Builder();
                        FormBody form = (FormBody) body;
                        for (int i = 0; i < form.size(); i++) {
                            b.addEncoded(form.encodedName(i), form.encodedValue(i));
                        }
                        builder.post(b.build());
                    }

                }
                return chain.proceed(builder.build());
            }
        };


        // Both loggers discard their messages, so the logging interceptors produce no output.
        HttpLoggingInterceptor.Logger bodylog = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        };

        HttpLoggingInterceptor.Logger basiclog = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        };

        HttpLoggingInterceptor bodyInterceptor = new HttpLoggingInterceptor(bodylog);
        bodyInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        HttpLoggingInterceptor basicInterceptor = new HttpLoggingInterceptor(basiclog);
        basicInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        //create and config the okhttp client
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.interceptors().clear();
        // Connect, write and read timeouts are all 30 seconds. Interceptors run in the order they
        // were added: the header interceptor, then BODY logging, then BASIC logging, so the
        // loggers see the rewritten request.
        okHttpClientBuilder.writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(headInterceptor);
        okHttpClientBuilder.addInterceptor(bodyInterceptor);
        okHttpClientBuilder
                .addInterceptor(basicInterceptor)
                .readTimeout(30, TimeUnit.SECONDS);
        sClient = okHttpClientBuilder.build();
    }
}
