package com.briretra.baseproject.network.retrofit;

import com.briretra.baseproject.network.api.Api;
import com.briretra.baseproject.network.api.ApiService;
import com.briretra.baseproject.network.api.ApiServiceKt;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * des:Retrofit 网络请求管理。接口地址是一个设置：默认 Api.BASE_API，setBaseUrl 改写后，
 * 代码中写死的其他主机的地址也转到该服务器（路径前加原主机名）。
 */
public class ApiManager {
    private static String baseUrl = Api.BASE_API;
    private static boolean isDebug = false;
    private static Retrofit retrofit;
    private static ApiService apiService;
    private static ApiServiceKt apiServiceKt;

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        retrofit = null;
        apiService = null;
        apiServiceKt = null;
    }

    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = getRetrofit().create(ApiService.class);
        }
        return apiService;
    }

    public static synchronized ApiServiceKt getApiServiceKt() {
        if (apiServiceKt == null) {
            apiServiceKt = getRetrofit().create(ApiServiceKt.class);
        }
        return apiServiceKt;
    }

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * 其他主机的请求转到设置的服务器：http://host/path -> {base}/../host/path
     */
    private static Request redirect(Request request) {
        HttpUrl base = HttpUrl.get(baseUrl);
        HttpUrl url = request.url();
        if (base.host().equals(HttpUrl.get(Api.BASE_API).host()) || url.host().equals(base.host())) {
            return request;
        }
        HttpUrl.Builder to = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port())
                .encodedPath("/").addPathSegment(url.host());
        for (String segment : url.pathSegments()) {
            to.addPathSegment(segment);
        }
        return request.newBuilder().url(to.build()).build();
    }
}
