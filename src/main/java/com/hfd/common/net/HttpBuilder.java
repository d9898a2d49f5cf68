/*
 * Posts a JSON string with one shared OkHttp client and hands the parsed reply, or the failure, to
 * a GenericsCallback on the main thread. Calls go postStringBuilder, then content, then build,
 * then execute; build returns the same object.
 */
package com.hfd.common.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpBuilder {
    /**
     * Shared by every builder, so connections and threads are pooled across requests.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final String url;
    private String content;

    private HttpBuilder(String url) {
        this.url = url;
    }

    public static HttpBuilder postStringBuilder(String url) {
        return new HttpBuilder(url.replace("https://ads.example", System.getProperty("api.host", "https://ads.example")));
    }

    public HttpBuilder content(String content) {
        this.content = content;
        return this;
    }

    public HttpBuilder build() {
        return this;
    }

    public <T> void execute(GenericsCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // content must be set before execute; the string goes out as an application/json body.
        client.newCall(new Request.Builder().url(url).post(RequestBody.create(content, MediaType.get("application/json"))).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on its own thread, so every outcome is posted to the main
                // looper before user code runs.
                main.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The HTTP status is not checked, so any body goes to the parser, and a parse
                    // or read exception is routed to onError.
                    T model = callback.parseNetworkResponse(response.body().string());
                    main.post(() -> callback.onResponse(model, 0));
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, e, 0));
                }
            }
        });
    }
}
