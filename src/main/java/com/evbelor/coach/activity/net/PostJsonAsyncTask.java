/*
 * Sends one JSON string as an HTTP POST body and reports the outcome to a UserCallBack, together
 * with the caller's code string. The constructor stores the request settings and may show a
 * progress dialog at once, and addHeaders must be called before execute to add one extra header.
 * doInBackground turns network and HTTP errors into fixed Chinese messages instead of throwing.
 * onPostExecute matches those exact strings to show a toast and call onFail, so the messages act
 * as a protocol between the two methods. Any other text is taken as the server reply, and it
 * succeeds only when its resultCode is 1.
 */
package com.evbelor.coach.activity.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.utils.NetUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;

public class PostJsonAsyncTask extends AsyncTask<String, Integer, String> {
    private boolean IsShowDialog = true;
    private boolean anotherMsg = false;
    private UserCallBack back;
    private Context context;
    private boolean heard;
    private String hiteMsg;
    private String jsonString;
    private String code;
    private String Url;
    private String headerKey;
    private String headerValue;
    private ProgressDialog progressDialog = null;

    public PostJsonAsyncTask(Context context, UserCallBack userCallBack, String json, String code, String url, String msg, boolean isHeard, boolean IsShowDial) {
        back = userCallBack;
        jsonString = json;
        this.code = code;
        this.Url = url;
        heard = isHeard;
        // The dialog text gets an ellipsis, e.g. "正在保存" shows as "正在保存...". A null msg becomes
        // "null...".
        hiteMsg = msg + "...";
        this.IsShowDialog = IsShowDial;
        this.context = context;
        // The dialog is shown from the constructor rather than onPreExecute, so the task must be
        // built on the UI thread.
        showProgressDialog();
    }

    public PostJsonAsyncTask(Context context, UserCallBack userCallBack, String json, String code, String url, String msg, boolean isHeard, boolean IsShowDial, boolean mz) {
        back = userCallBack;
        jsonString = json;
        this.code = code;
        this.Url = url;
        heard = isHeard;
        hiteMsg = msg + "...";
        this.IsShowDialog = IsShowDial;
        this.context = context;
        this.anotherMsg = mz;
        showProgressDialog();
    }

    /**
     * Only one extra header is held, and a second call replaces the first. It takes effect only if
     * called before execute starts doInBackground.
     */
    public void addHeaders(String headerKey, String headerValue) {
        this.headerKey = headerKey;
        this.headerValue = headerValue;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        // Returns before undayway(true), so no in-progress callback is sent when the device is
        // offline.
        if (!NetUtils.checkNetworkInfo(context)) {
            return "网络未连接";
        }
        String rst = "";
        HttpURLConnection conn = null;
        PrintWriter writer = null;
        BufferedReader reader = null;
        try {
            // This runs on the background thread, so the callback's undayway must not touch views
            // directly.
            back.undayway(true);
            URL url = new URL(Url.trim());
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            /**
             * 连接超时
             * 超时是建立 安卓跟后台 连接不上的超时
             */
            int JOIN_TIMEOUT = 30 * 1000;
            /**
             * 超时是请求后台地址超时
             */
            int HTTP_TIMEOUT = 120 * 1000;
            // Allows 30 s to open the connection and 120 s of silence while reading before a
            // SocketTimeoutException is raised.
            conn.setConnectTimeout(JOIN_TIMEOUT);
            conn.setReadTimeout(HTTP_TIMEOUT);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Accept-Encoding", "*");
            conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.9");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.114 Safari/537.36");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");

            //设置添加header
            if (headerKey != null && headerValue != null) {
                // setRequestProperty replaces a header of the same name, so a key such as
                // Content-Type here overrides the value set above.
                conn.setRequestProperty(headerKey, headerValue);
            }

            System.out.println("=================== Request Headers=====================");
            // HttpURLConnection throws IllegalStateException if getRequestProperties is called
            // after connecting, so this dump must stay above conn.connect().
            Map<String, List<String>> requestHeaders = conn.getRequestProperties();
            if (requestHeaders != null) {
                for (Map.Entry<String, List<String>> entry : requestHeaders.entrySet()) {
                    String key = entry.getKey();
                    List<String> values = entry.getValue();
                    System.out.print(key + ":");
                    if (values != null && values.size() > 0) {
                        for (String value : values) {
                            System.out.print(value + ";");
                        }
                    }
                    System.out.println();
                }
            }
            System.out.println("=================== Request Headers end=====================");

            conn.connect();
            writer = new PrintWriter(conn.getOutputStream());
            writer.write(jsonString);
            writer.flush();
            // Closing the writer ends the body, and getResponseCode then completes the exchange
            // and returns the status.
            writer.close();
            Log.i("log", "参数=" + jsonString);
            // Only status 200 counts as a reply. Any other status, e.g. 404, becomes "网络连接异常:
            // 404", which onPostExecute detects by its prefix.
            if (conn.getResponseCode() == 200) {
                InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
                reader = new BufferedReader(in);
                StringBuilder builder = new StringBuilder();
                char[] buf = new char[1204];
                int len;
                // Reads the whole body, decoded as UTF-8, in chunks until end of stream.
                while ((len = reader.read(buf)) != -1) {
                    builder.append(buf, 0, len);
                }
                rst = builder.toString();
                Log.i("log", "" + Url + "数据：" + rst);
                reader.close();
                reader = null;
            } else {
                rst = "网络连接异常: " + conn.getResponseCode();
                back.undayway(false);
            }
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException, ClientProtocolException and SocketTimeoutException all
            // extend IOException, so they must be caught before the IOException branch to get
            // their own message.
            rst = "请求正文字符集编码不支持";
            e.printStackTrace();
            Log.e("错误", "参数=" + e);
        } catch (ClientProtocolException e) {
            rst = "客户端协议异常";
            e.printStackTrace();
            Log.e("错误", "参数=" + e);
        } catch (ParseException e) {
            rst = "响应正文解析异常，非字符串";
            e.printStackTrace();
            Log.e("错误", "参数=" + e);
        } catch (SocketTimeoutException e) {
            rst = "网络请求超时";
            e.printStackTrace();
            Log.e("错误", "参数=" + e);
        } catch (IOException e) {
            rst = "数据请求超时";
            e.printStackTrace();
            Log.e("错误", "参数=" + e);
        } finally {
            //断开连接, 同时关闭出错时未关闭的流
            if (conn != null) {
                conn.disconnect();
            }
        }
        return rst;
    }

    @Override
    protected void onPostExecute(String s) {
        // The dialog is dismissed first so that it closes on every result, success or failure.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // s is never null here, because rst starts as "" and every path assigns a string. A reply
        // body equal to one of these messages is also treated as that failure.
        if (s.equals("网络未连接")) {
            Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
            back.onFail(s, code);
        } else if (s.startsWith("网络连接异常")) {
            Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
            back.onFail(s, code);
        } else if (s.equals("请求正文字符集编码不支持")) {
            Toast.makeText(context, "请求正文字符集编码不支持", Toast.LENGTH_SHORT).show();
            back.onFail(s, code);
        } else if (s.equals("客户端协议异常")) {
            Toast.makeText(context, "客户端协议异常", Toast.LENGTH_SHORT).show();
            back.onFail(s, code);
        } else if (s.equals("响应正文解析异常，非字符串")) {
            Toast.makeText(context, "响应正文解析异常，非字符串", Toast.LENGTH_SHORT).show();
            back.onFail(s, code);
        } else if (s.equals("网络请求超时")) {
            Toast.makeText(context, "网络请求超时", Toast.LENGTH_SHORT).show();
            back.onFail(s, code);
        } else if (s.equals("数据请求超时")) {
            Toast.makeText(context, "数据请求超时", Toast.LENGTH_SHORT).show();
            back.onFail(s, code);
        } else {
            JSONObject demoJson = null;
            try {
                // If parsing throws JSONException, demoJson stays null and the reply falls through
                // to the non-JSON failure below.
                demoJson = JSON.parseObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (demoJson != null && demoJson.containsKey("resultCode")) {
                // For example, {"resultCode":1,...} calls onSuccess with the whole raw body.
                // {"resultCode":0,"resultDesc":"x"} calls onFail("x", code), and a missing
                // resultDesc gives onFail("", code).
                int resultCode = demoJson.getIntValue("resultCode");
                if (resultCode == 1) {//如果返回正确
                    back.onSuccess(s, code);
                } else {
                    String resultDesc = "";
                    //返回错误信息
                    if (demoJson.containsKey("resultDesc")) {
                        resultDesc = demoJson.getString("resultDesc");
                    }
                    back.onFail("" + resultDesc, code);
                }
            } else {
                //返回的不是约定的JSON
                back.onFail("响应正文解析异常，非字符串", code);
            }
        }
    }

    /**
     * Joins every Set-Cookie value with "; " between them, e.g. headers "a=1" and "b=2" give "a=1;
     * b=2". No headers gives an empty string.
     */
    private String getCookieStr(HttpResponse response) {
        String retStr = "";
        Header[] headers = response.getHeaders("Set-Cookie");
        if (headers == null) {
            return retStr;
        }

        for (int i = 0, len = headers.length; i < len; i++) {
            if (i < len - 1) {
                retStr += headers[i].getValue() + "; ";
            } else {
                retStr += headers[i].getValue();
            }
        }
        return retStr;

    }

    //显示进度对话框
    public void showProgressDialog() {

        // Reuses the dialog across calls and skips show() when it is already visible, so calling
        // this again does not stack dialogs. Nothing happens when IsShowDialog is false.
        if (IsShowDialog) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(hiteMsg);
                progressDialog.onStart();
                progressDialog.show();
            }
        }
    }

}
