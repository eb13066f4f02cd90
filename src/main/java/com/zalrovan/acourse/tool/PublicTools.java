package com.zalrovan.acourse.tool;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Small helpers the screens share: toasts, the soft keyboard, the wifi state.
 */
public class PublicTools {

    /**
     * Shows a short toast. Callable from any thread (the tasks' background listeners call it):
     * the toast is always made on the main thread.
     */
    public static void addToast(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Hides the soft keyboard of the activity's window. */
    public static void closeKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        IBinder token = focus != null
                ? focus.getWindowToken()
                : activity.getWindow().getDecorView().getWindowToken();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    /** Whether the active network is a connected wifi. */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }
}
