package com.evbelor.coach.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.model.UserData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One OkHttp client for the whole app. Relative paths get HttpUrls.BASE_URL in front. The server
 * answers with the BaseRespData envelope: resultCode 1 calls onSuccess(result as JSON text,
 * resultDesc), any other code onError(resultCode, resultDesc). Callbacks run on the main thread.
 * The system property "coach.server" (e.g. http://127.0.0.1:8800) sends every request there.
 */
public class OkHttpUtils {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=UTF-8");
    private static OkHttpUtils instance;

    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    private OkHttpUtils(Context context) {
        // Keeps the application context, so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
        // The interceptor reads coach.server on every request, so setting the property later takes
        // effect without rebuilding the client.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                .build();
    }

    /**
     * Synchronized so concurrent first calls build only one client; the context of later calls is
     * ignored.
     */
    public static synchronized OkHttpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpUtils(context);
        }
        return instance;
    }

    private static Request redirect(Request request) {
        String server = System.getProperty("coach.server");
        HttpUrl target = server == null ? null : HttpUrl.parse(server);
        // A missing or unparseable property leaves the request untouched.
        if (target == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return request.newBuilder().url(url).build();
    }

    private static String fullUrl(String url) {
        // Anything starting with "http", https included, is used as is; everything else goes
        // through HttpUrls.makeUrl.
        return url.startsWith("http") ? url : HttpUrls.makeUrl(url);
    }

    private Request.Builder request(String tag, String url) {
        Request.Builder builder = new Request.Builder().url(fullUrl(url)).tag(tag);
        MyApplication app = MyApplication.getInstance();
        UserData user = app == null ? null : app.getUserData();
        // The token header is sent only when a stored user has a token; before login, requests go
        // without it.
        if (user != null && user.getToken() != null) {
            builder.header("token", user.getToken());
        }
        return builder;
    }

    public void get(String tag, String url, Map<String, String> params, HttpCallback callback) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // The first parameter gets ? and later ones &, also when url already carries a
                // query. Values are URI-encoded, keys are not, and null values become empty.
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=')
                        .append(e.getValue() == null ? "" : android.net.Uri.encode(e.getValue()));
            }
        }
        send(request(tag, sb.toString()).get().build(), callback);
    }

    public void post(String tag, String url, Map<String, String> params, HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are sent as empty fields.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        send(request(tag, url).post(form.build()).build(), callback);
    }

    public void postJson(String tag, String url, JSONObject json, HttpCallback callback) {
        send(request(tag, url).post(RequestBody.create(JSON_TYPE, json.toJSONString())).build(), callback);
    }

    public void postJson(String tag, String url, JSONArray json, HttpCallback callback) {
        send(request(tag, url).post(RequestBody.create(JSON_TYPE, json.toJSONString())).build(), callback);
    }

    /**
     * For the user centre, whose URLs are absolute.
     */
    public void postJsonTim(String tag, String url, JSONObject json, HttpCallback callback) {
        // Adds nothing to postJson; absolute URLs pass through fullUrl unchanged.
        postJson(tag, url, json, callback);
    }

    /**
     * Sends the files as multipart parts "file" of the given type, plus the params as form fields.
     */
    public void uploadFile(String tag, String url, List<String> paths, Map<String, String> params,
                           String mimeType, HttpCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // paths must not be null; every file shares the part name "file" and the one mimeType.
        for (String path : paths) {
            File file = new File(path);
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        send(request(tag, url).post(body.build()).build(), callback);
    }

    /**
     * Saves the file into the cache folder; onSuccess gets its local path.
     */
    public void download(String tag, String url, final HttpCallback callback) {
        client.newCall(request(tag, url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    error(callback, response.code(), response.message());
                    return;
                }
                // The file is named after the URL's last path segment, so downloads with the same
                // name replace each other.
                File file = new File(context.getCacheDir(), response.request().url().pathSegments()
                        .get(response.request().url().pathSize() - 1));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.body().bytes());
                }
                // Downloads pass a null msg to onSuccess.
                handler.post(() -> callback.onSuccess(file.getAbsolutePath(), null));
            }
        });
    }

    private void send(Request request, final HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body also closes it, which covers HTTP error replies too.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    error(callback, response.code(), response.message());
                    return;
                }
                JSONObject envelope;
                try {
                    envelope = JSON.parseObject(body);
                } catch (Exception e) {
                    envelope = null;
                }
                // Empty text parses to null and malformed JSON throws; both report 数据解析失败 with the
                // HTTP code.
                if (envelope == null) {
                    error(callback, response.code(), "数据解析失败");
                    return;
                }
                final String msg = envelope.getString("resultDesc");
                // A missing resultCode reads as 0, so it goes to onError.
                if (envelope.getIntValue("resultCode") != 1) {
                    error(callback, envelope.getIntValue("resultCode"), msg);
                    return;
                }
                // result is handed on as JSON text; when it is missing, onSuccess gets null.
                final String result = envelope.getString("result");
                handler.post(() -> callback.onSuccess(result, msg));
            }
        });
    }

    private void error(final HttpCallback callback, final int code, final String msg) {
        // Errors are posted to the main thread too, so every callback runs there.
        handler.post(() -> callback.onError(code, msg));
    }
}
