/*
 * Builds and caches the game server's Retrofit services (one per service class), like VolleyUtils:
 * the host comes from the UNION_DOMAIN_FORMAT setting (service, env), and every request carries
 * the signed-in user's token in the Authorization header.
 */
package com.dalrevex.sdk.http.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.http.service.UnionService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    public static int apiUrlIndex;
    public static Map<String, Boolean> tempMap = new HashMap<>();
    /**
     * Holds one cached service per interface class. The host it was built for is not part of the
     * key, so getService keeps returning it until setService replaces it.
     */
    public static Map<Class<? extends UnionService>, UnionService> apiMaps = new HashMap<>();

    /**
     * 生成请求域名：按 UNION_DOMAIN_FORMAT 和当前环境
     */
    private static String generateDomain(Context context, String service) {
        String env = MetaData.getInstance(context).getValue("UNION_ENV");
        // The format receives the service name first and the environment second, with an empty
        // string when UNION_ENV is unset. For example, the format "%s-%s" with "api" and "dev"
        // gives "api-dev". Retrofit's baseUrl needs a full http(s) URL ending in "/".
        return String.format(MetaData.getInstance(context).getValue("UNION_DOMAIN_FORMAT"), service, env == null ? "" : env);
    }

    /**
     * 按当前域名创建服务并缓存
     */
    public static void setService(Context context, String service, Class<? extends UnionService> serviceClass) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // 已登录时带上当前用户的 token
                String token = AuthManager.getToken(LifecycleCallback.CREATE.getApplicationContext());
                Request request = chain.request();
                if (!TextUtils.isEmpty(token)) {
                    request = request.newBuilder().header("Authorization", "gt " + token).build();
                }
                return chain.proceed(request);
            }
        }).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(generateDomain(context, service))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Replaces any earlier service of this class; calls already enqueued keep the old client.
        apiMaps.put(serviceClass, retrofit.create(serviceClass));
    }

    public static <S extends UnionService> S getService(Context context, String service, Class<S> serviceClass) {
        // The service argument is used only here, when nothing is cached for this class yet.
        if (apiMaps.get(serviceClass) == null) {
            setService(context, service, serviceClass);
        }
        return serviceClass.cast(apiMaps.get(serviceClass));
    }
}
