/*
 * Caches one Retrofit client for each effective base URL. Each client uses Gson for bodies and the
 * RxJava call adapter for Observable return types. getInstance first rewrites the URL with
 * serverUrl, so a stored server override decides which cached client is returned.
 */
package com.solderio.tk.app;

import com.solderio.tk.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private static final Map<String, RetrofitHelper> INSTANCES = new HashMap<>();
    private Retrofit mRetrofit;

    private RetrofitHelper(String baseUrl) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * synchronized guards the plain HashMap. The map is keyed by the rewritten url, so an override
     * saved later yields a new client while the earlier clients stay cached.
     */
    public static synchronized RetrofitHelper getInstance(String baseUrl) {
        String url = serverUrl(baseUrl);
        RetrofitHelper helper = INSTANCES.get(url);
        if (helper == null) {
            helper = new RetrofitHelper(url);
            INSTANCES.put(url, helper);
        }
        return helper;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * 设置了服务器地址(sp_server_url)时，用它的协议、主机和端口替换 url 的，路径和参数不变；未设置时原样返回
     */
    public static String serverUrl(String url) {
        HttpUrl server = HttpUrl.parse(SpUtils.getString("sp_server_url", ""));
        if (server == null) {
            return url;
        }
        HttpUrl address = HttpUrl.parse(url);
        if (address == null) {
            return url;
        }
        return address.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }
}
