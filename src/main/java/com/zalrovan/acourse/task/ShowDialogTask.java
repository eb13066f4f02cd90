package com.zalrovan.acourse.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.tool.popupwindow.PopupwindowTool;
import com.zalrovan.acourse.util.BaseConstant.TaskResult;
import com.zalrovan.acourse.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One request to the course server.
 *
 * execute() sends the arguments to the address on a worker thread: method 1 as a POST form body,
 * method 2 as a GET query string (both UTF-8 url-encoded). The reply's body is kept
 * (getResultsString) and the background listener turns it into a TaskResult on that worker
 * thread; without one a delivered reply counts as OK. A connection that fails or answers other
 * than 200 is told to the user with a toast and ends as NETERROR. Then, on the main thread: OK
 * calls the OK listener, ERROR the error listener, and the done listener is called always.
 * With showLoading the loading popup shows at the anchor view while the request runs.
 */
public class ShowDialogTask {

    private static final int METHOD_POST = 1;
    private static final int METHOD_GET = 2;

    private static final int TIMEOUT = 15000;

    private final Context context;
    private final String tag;
    private final View anchor;
    private final String text;
    private final boolean showLoading;
    private final String url;
    private final Map<String, Object> args;
    private final int method;

    private String resultsString;
    private String errorMsg;

    private OnBackgroundListener onBackgroundListener;
    private OnOKListener onOKListener;
    private OnErrorListener onErrorListener;
    private OnDoneListener onDoneListener;

    private PopupWindow loadWindow;
    /** Set on the main thread when the task has ended, so a loading popup not shown yet never is. */
    private boolean finished;

    public interface OnBackgroundListener {
        TaskResult onBackground(ShowDialogTask task);
    }

    public interface OnOKListener {
        void onOK(ShowDialogTask task);
    }

    public interface OnErrorListener {
        void onError(ShowDialogTask task);
    }

    public interface OnDoneListener {
        void onDone(ShowDialogTask task);
    }

    /**
     * @param tag         the caller's name, written to the log with the request
     * @param anchor      a view of the calling screen: the loading popup shows in its window
     * @param text        the loading popup's text; empty for the default one
     * @param showLoading whether to show the loading popup while running
     * @param method      1 POST (form body), 2 GET (query string)
     */
    public ShowDialogTask(Context context, String tag, View anchor, String text, boolean showLoading,
                          String url, Map<String, Object> args, int method) {
        this.context = context;
        this.tag = tag;
        this.anchor = anchor;
        this.text = text;
        this.showLoading = showLoading;
        this.url = url;
        this.args = args;
        this.method = method;
    }

    public void setOnBackgroundListener(OnBackgroundListener onBackgroundListener) {
        this.onBackgroundListener = onBackgroundListener;
    }

    public void setOnOKListener(OnOKListener onOKListener) {
        this.onOKListener = onOKListener;
    }

    public void setOnERRORListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnDoneListener(OnDoneListener onDoneListener) {
        this.onDoneListener = onDoneListener;
    }

    /** The body of the reply; null when none was delivered. */
    public String getResultsString() {
        return resultsString;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /** Call on the main thread. */
    public void execute() {
        if (showLoading) {
            Runnable showLoad = new Runnable() {
                @Override
                public void run() {
                    if (!finished) {
                        loadWindow = PopupwindowTool.showLoadWindow(context, anchor, text);
                    }
                }
            };
            if (anchor.getWindowToken() != null) {
                showLoad.run();
            } else {
                // The screen is still being built: show it once the anchor is in its window.
                anchor.post(showLoad);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TaskResult result = runInBackground();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finish(result);
                    }
                });
            }
        }, "ShowDialogTask-" + tag).start();
    }

    private TaskResult runInBackground() {
        try {
            resultsString = request();
        } catch (IOException e) {
            LogUtil.d(tag + " request failed: " + url + " " + e);
            PublicTools.addToast(context, context.getString(R.string.net_tip));
            return TaskResult.NETERROR;
        }
        if (onBackgroundListener == null) {
            return TaskResult.OK;
        }
        return onBackgroundListener.onBackground(this);
    }

    private void finish(TaskResult result) {
        finished = true;
        if (loadWindow != null) {
            loadWindow.dismiss();
        }
        if (result == TaskResult.OK) {
            if (onOKListener != null) {
                onOKListener.onOK(this);
            }
        } else if (result == TaskResult.ERROR) {
            if (onErrorListener != null) {
                onErrorListener.onError(this);
            }
        }
        if (onDoneListener != null) {
            onDoneListener.onDone(this);
        }
    }

    /** Sends the request and answers the reply's body; IOException when no 200 reply came. */
    private String request() throws IOException {
        String query = encodeArgs();
        String address = url;
        if (method == METHOD_GET && query.length() > 0) {
            address = url + (url.contains("?") ? "&" : "?") + query;
        }
        LogUtil.d(tag + " " + (method == METHOD_POST ? "POST " : "GET ") + address);
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (method == METHOD_POST) {
                byte[] body = query.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private String encodeArgs() throws IOException {
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
