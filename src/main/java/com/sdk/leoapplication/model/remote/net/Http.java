/*
 * Builds one form POST per Http object. url() starts it, each param call appends fields in order,
 * and post() sends it on OkHttp's thread pool, then delivers the parsed JSON on the main thread.
 * All requests share one client, whose interceptor can redirect them to the configured sdk_host.
 */
package com.sdk.leoapplication.model.remote.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sdk.leoapplication.SdkManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求: an asynchronous form POST whose answer is read as JSON.
 */
public class Http {

    /**
     * The one client of the SDK. When the config sets sdk_host, every request goes to that scheme,
     * host and port, keeping its path and query.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request request = chain.request();
        // Read for each request, so a value saved at run time with saveSdkConfig applies from the
        // next call.
        String sdkHost = SdkManager.readSdkConfig("sdk_host");
        if (!TextUtils.isEmpty(sdkHost)) {
            // A malformed sdk_host makes HttpUrl.get throw IllegalArgumentException.
            HttpUrl host = HttpUrl.get(sdkHost);
            // Only scheme, host and port change; /sdk/event keeps its path and query. If sdk_host
            // names no port, HttpUrl.port() gives the scheme's default, such as 443 for https.
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(host.scheme()).host(host.host()).port(host.port()).build()).build();
        }
        return chain.proceed(request);
    }).build();

    /**
     * Every listener callback is posted through this handler on the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String mUrl;
    /**
     * FormBody.Builder keeps fields in insertion order and allows repeated names.
     */
    private final FormBody.Builder mForm = new FormBody.Builder();

    private Http(String url) {
        mUrl = url;
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    public static Http url(String url) {
        return new Http(url);
    }

    public Http param(String key, String value) {
        // Null becomes empty because FormBody.Builder.add rejects null values.
        mForm.add(key, value == null ? "" : value);
        return this;
    }

    /**
     * Fields follow the map's iteration order; the TreeMaps passed in give sorted keys.
     */
    public Http param(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            param(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public void post(final HttpResponse.Listener<JSONObject> listener) {
        // Posted before the call is enqueued, so onStart is queued ahead of the result task.
        MAIN.post(listener::onStart);
        // A malformed mUrl makes Request.Builder.url throw here, on the caller's thread, after
        // onStart has been queued.
        Request request = new Request.Builder().url(mUrl).post(mForm.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(listener, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response and its body on every path.
                try (Response r = response) {
                    // The status code is not inspected. Any body that parses as a JSON object goes
                    // to onResponse, so a 500 reply of {"state":0} reaches partnerLogin and fails
                    // there by state.
                    finish(listener, new JSONObject(r.body().string()), null);
                } catch (IOException e) {
                    finish(listener, null, e);
                } catch (JSONException e) {
                    // A body that is not a JSON object is wrapped in IOException, so listeners
                    // deal with only one error type.
                    finish(listener, null, new IOException(e));
                }
            }
        });
    }

    /**
     * Exactly one of json and error is non-null. onFinish runs after either one, in the same
     * main-thread task.
     */
    private static void finish(final HttpResponse.Listener<JSONObject> listener, final JSONObject json, final IOException error) {
        MAIN.post(() -> {
            if (error != null) {
                listener.onError(error);
            } else {
                listener.onResponse(json);
            }
            listener.onFinish();
        });
    }
}
