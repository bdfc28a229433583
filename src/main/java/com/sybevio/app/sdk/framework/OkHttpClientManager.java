/*
 * Sends GET and form POST requests to the SDK server through one OkHttpClient, held by a singleton
 * that is created on first use. get and reportPost block the calling thread and return the
 * response body as text. post either queues the call with a callback, or runs it on the calling
 * thread and only logs the status. postForData builds on reportPost to unwrap the server's JSON
 * reply, and formRequest builds the body of every POST.
 */
package com.sybevio.app.sdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * SDK服务端请求，同步执行，调用方自己放在子线程中
 */
public class OkHttpClientManager {

    /**
     * Created on the first getInstance call; because getInstance is synchronized, two threads
     * cannot each build a client.
     */
    private static OkHttpClientManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    /**
     * GET，返回应答内容
     */
    public String get(String url) throws IOException {
        return execute(client.newCall(new Request.Builder().url(url).build()));
    }

    /**
     * 表单POST，返回应答内容
     */
    public String reportPost(String url, Map<String, String> params) throws IOException {
        return execute(client.newCall(formRequest(url, params)));
    }

    /**
     * 表单POST，应答交给callback；callback为null时只发送，不关心应答
     */
    public void post(String url, Map<String, String> params, Callback callback) {
        Call call = client.newCall(formRequest(url, params));
        if (callback != null) {
            call.enqueue(callback);
            return;
        }
        // With no callback the caller's thread blocks here, and try-with-resources closes the
        // response because its body is never read.
        try (Response response = call.execute()) {
            PoolSdkLog.logInfo("post " + url + " : " + response.code());
        } catch (IOException e) {
            PoolSdkLog.logError("post " + url + " failed: " + e);
        }
    }

    /**
     * POST到SDK服务端，应答为{"code":200,"data":{...}}时返回data，否则以应答中的msg抛出
     */
    JSONObject postForData(String url, Map<String, String> params) throws IOException, JSONException {
        // Example: the reply {"code":500,"msg":"bad sign"} throws IOException("bad sign"), and
        // without msg the message is "code 500". A body that is not JSON, or a 200 reply without
        // data, throws JSONException.
        JSONObject reply = new JSONObject(reportPost(url, params));
        if (reply.getInt("code") != 200) {
            throw new IOException(reply.optString("msg", "code " + reply.getInt("code")));
        }
        return reply.getJSONObject("data");
    }

    private static Request formRequest(String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are sent as empty strings so the builder never gets a null. Fields are
            // added in the map's iteration order.
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    private static String execute(Call call) throws IOException {
        try (Response response = call.execute()) {
            // The whole body is read before the response closes. The HTTP status is not checked,
            // so an error page comes back as ordinary text.
            return response.body().string();
        }
    }
}
