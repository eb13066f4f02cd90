package com.zalrovan.acourse.tool.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrovan.acourse.R;

/**
 * The app's popups: the tip (one button), the sure/cancel question, the message reader and the
 * loading indicator of ShowDialogTask.
 *
 * The tip, sure and message windows take the same arguments, as every caller passes them:
 * (context, anchor, title, content, isDim, isCancelable, isCenter, position)
 * - anchor: any view of the screen; the popup is shown in that view's window.
 * - title: shown above the content when not empty.
 * - isDim: the screen behind is darkened while the popup shows.
 * - isCancelable: a touch outside the popup or the back key closes it; when false only its own
 *   button closes it (used where that button goes on, e.g. closes the screen).
 * - isCenter: true shows it in the middle of the screen, false at the bottom edge.
 * - position: handed back to OnSureClickListener.onClick.
 */
public class PopupwindowTool {

    private static PopupwindowTool popupwindowTool;

    private OnSureClickListener onSureClickListener;

    public interface OnSureClickListener {
        void onClick(int position);
    }

    public static PopupwindowTool getInstancePopupwindowTool() {
        if (popupwindowTool == null) {
            popupwindowTool = new PopupwindowTool();
        }
        return popupwindowTool;
    }

    /** Read when the button is pressed, so it may be set after the window is shown. */
    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        this.onSureClickListener = onSureClickListener;
    }

    /** The tip: its button only closes it. */
    public static void showTripWindow(Context context, View anchor, String title, String content,
                                      boolean isDim, boolean isCancelable, boolean isCenter, int position) {
        tripWindow(null, context, anchor, title, content, isDim, isCancelable, isCenter, position);
    }

    /** The tip whose button, after closing it, reports to the OnSureClickListener. */
    public void showTripWindow1(Context context, View anchor, String title, String content,
                                boolean isDim, boolean isCancelable, boolean isCenter, int position) {
        tripWindow(this, context, anchor, title, content, isDim, isCancelable, isCenter, position);
    }

    /** Sure/cancel: sure closes it and reports to the OnSureClickListener, cancel only closes it. */
    public void showSureWindow(Context context, View anchor, String title, String content,
                               boolean isDim, boolean isCancelable, boolean isCenter, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_popupwindow_sure, null);
        setTitle((TextView) view.findViewById(R.id.pop_sure_title), title);
        ((TextView) view.findViewById(R.id.pop_sure_content)).setText(content);
        final PopupWindow popupWindow = makeWindow(context, view, isCancelable, isCenter);
        view.findViewById(R.id.pop_sure_item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.pop_sure_item2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSureClickListener != null) {
                    onSureClickListener.onClick(position);
                }
            }
        });
        show(context, popupWindow, anchor, isDim, isCenter);
    }

    /** Reads a message; the title defaults to "消息内容", the button closes it. */
    public void showMessageWindow(Context context, View anchor, String title, String content,
                                  boolean isDim, boolean isCancelable, boolean isCenter, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_popupwindow_message, null);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.message_content_title)).setText(title);
        }
        ((TextView) view.findViewById(R.id.message_content_content)).setText(content);
        final PopupWindow popupWindow = makeWindow(context, view, isCancelable, isCenter);
        view.findViewById(R.id.message_content_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        show(context, popupWindow, anchor, isDim, isCenter);
    }

    /**
     * The loading indicator in the middle of the anchor's window, with text (or "正在加载…" when
     * empty). It stays until the caller dismisses the returned window.
     */
    public static PopupWindow showLoadWindow(Context context, View anchor, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_popupwindow_load, null);
        if (!TextUtils.isEmpty(text)) {
            ((TextView) view.findViewById(R.id.pop_load_text)).setText(text);
        }
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        show(context, popupWindow, anchor, false, true);
        return popupWindow;
    }

    private static void tripWindow(final PopupwindowTool tool, Context context, View anchor, String title,
                                   String content, boolean isDim, boolean isCancelable, boolean isCenter,
                                   final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_popupwindow_trip, null);
        setTitle((TextView) view.findViewById(R.id.pop_trip_title), title);
        ((TextView) view.findViewById(R.id.pop_trip_title2)).setText(content);
        final PopupWindow popupWindow = makeWindow(context, view, isCancelable, isCenter);
        view.findViewById(R.id.pop_trip_item2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (tool != null && tool.onSureClickListener != null) {
                    tool.onSureClickListener.onClick(position);
                }
            }
        });
        show(context, popupWindow, anchor, isDim, isCenter);
    }

    private static void setTitle(TextView titleView, String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    private static PopupWindow makeWindow(Context context, View view, boolean isCancelable, boolean isCenter) {
        int width = isCenter
                ? context.getResources().getDimensionPixelSize(R.dimen.base_pop_width)
                : ViewGroup.LayoutParams.MATCH_PARENT;
        PopupWindow popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, isCancelable);
        if (isCancelable) {
            // A background is what lets outside touches reach the window and close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
        }
        return popupWindow;
    }

    /**
     * Shows the window in the anchor's window; an anchor not yet attached (a screen still being
     * created) shows it as soon as it is attached.
     */
    private static void show(final Context context, final PopupWindow popupWindow, final View anchor,
                             final boolean isDim, final boolean isCenter) {
        Runnable showIt = new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(anchor, isCenter ? Gravity.CENTER : Gravity.BOTTOM, 0, 0);
                if (isDim && context instanceof Activity) {
                    final Window window = ((Activity) context).getWindow();
                    setAlpha(window, 0.5f);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setAlpha(window, 1f);
                        }
                    });
                }
            }
        };
        if (anchor.getWindowToken() != null) {
            showIt.run();
        } else {
            anchor.post(showIt);
        }
    }

    private static void setAlpha(Window window, float alpha) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
