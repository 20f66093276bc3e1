/*
 * Builds and caches the VolleyHttpApi that each UnionService class uses. Its domain comes from
 * either a fallback host list or a format string. getService returns the cached instance, or
 * registers one under service name api; setService builds one through generateDomain and
 * overwrites the map entry. All state is static and shared, and domain settings affect only
 * instances created after they are set.
 */
package com.dalrevex.sdk.http.volley;

import android.content.Context;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.http.service.UnionService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VolleyUtils {
    /**
     * Index into apiUrlArray for the fallback host. setBaseUrl resets it to 0; it is public, and
     * this class never advances it.
     */
    public static int apiUrlIndex;
    public static List<String> apiUrlArray;
    public static Map<String, Boolean> tempMap = new HashMap<>();
    private static String domainFormat;
    /**
     * One VolleyHttpApi per service class. An entry keeps its domain until setService replaces it,
     * even if setBaseUrl or setDomainFormat is called later.
     */
    public static Map<Class<? extends UnionService>, VolleyHttpApi> apiMaps = new HashMap<>();

    /**
     * 按域名创建服务
     */
    private static VolleyHttpApi createServiceByDomain(Context context, String service, String env) {
        String domain = generateDomain(context, service, env);
        return new VolleyHttpApi(domain);
    }

    /**
     * @param context 当前上下文
     * @param service 当前服务名称
     * @param env     当前环境
     * @return 生成请求域名
     */
    private static String generateDomain(Context context, String service, String env) {
        // 外部配置的回退域名不为null，并且当前请求的url是基础url
        List<String> strings = VolleyUtils.apiUrlArray;
        if (strings != null && apiUrlIndex < strings.size() &&
                (service.startsWith(Resource.getStringValue(context, "union_api_url")) || service.startsWith("event"))) {

            Logger.print("VolleyUtils - generateDomain", "apiUrlIndex", apiUrlIndex + "");
            return String.format("https://%s." + apiUrlArray.get(apiUrlIndex), service);
        } else {
            // 当前环境
            return String.format(domainFormat, service, env);
        }
    }

    /**
     * @param context     当前上下文
     * @param service     当前服务名称
     * @param serviceClass 当前服务的类名
     *                    设定当前环境的域名
     */
    public static void setService(Context context, String service, Class<? extends UnionService> serviceClass) {
        apiMaps.put(serviceClass, createServiceByDomain(context, service, ""));
    }

    /**
     * @param context     当前上下文
     * @param service     当前服务名称
     * @param env         当前环境
     * @param serviceClass 当前服务名的类名
     *                    设定当前环境的域名
     */
    public static void setService(Context context, String service, String env, Class<? extends UnionService> serviceClass) {
        apiMaps.put(serviceClass, createServiceByDomain(context, service, env));
    }

    public static VolleyHttpApi getService(Context context, Class<? extends UnionService> service) {
        VolleyHttpApi httpApi = apiMaps.get(service);
        if (httpApi == null) {
            // A miss registers the class under service name api with an empty env. generateDomain
            // then picks between the fallback list and domainFormat.
            setService(context, "api", service);
            return apiMaps.get(service);
        }
        return httpApi;
    }

    /**
     * 设置切换地址回退域名
     */
    public static void setBaseUrl(String[] urlArray) {
        // Arrays.asList wraps the given array, so later writes to that array show up in the
        // fallback list.
        apiUrlArray = Arrays.asList(urlArray);
        apiUrlIndex = 0;
    }

    /**
     * 设置域名格式
     */
    public static void setDomainFormat(String domainFormat) {
        VolleyUtils.domainFormat = domainFormat;
    }
}
