/*
 * Lets a signed-in user send written feedback. The submit button closes the keyboard and rejects
 * an empty text box with a popup. Otherwise it posts the text with the stored access token through
 * a ShowDialogTask. The task's background listener parses the reply into a CommonResultModel and
 * maps it to OK, ERROR or CANCELLED. On OK a popup shows the server's message, and confirming that
 * popup finishes the activity. On ERROR, the login-error message clears the token and opens
 * LoginActivity, and any other message is shown in a popup.
 */
package com.zalrovan.acourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.activity.login.LoginActivity;
import com.zalrovan.acourse.base.BaseActivity;
import com.zalrovan.acourse.model.CommonResultModel;
import com.zalrovan.acourse.task.ShowDialogTask;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.tool.popupwindow.PopupwindowTool;
import com.zalrovan.acourse.util.BaseConstant;
import com.zalrovan.acourse.util.BaseConstant.TaskResult;
import com.zalrovan.acourse.util.SharedUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CallbackActivity extends BaseActivity {

    @InjectView(R.id.callback_content) public EditText mCallbackContent;
    /**
     * Tag passed to the ShowDialogTask that callbackSubmit creates.
     */
    public String taskTag = "BaseActivity";
    /**
     * Looked up by id rather than injected. initView and initData both attach a finish listener,
     * and setOnClickListener replaces the earlier one, so the later call's listener is the one
     * that stays.
     */
    public ImageView go_back;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_callback);
    }

    @Override public void initView() {
        go_back = (ImageView) findViewById(R.id.go_back);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallbackActivity.this.finish();
            }
        });
    }

    @Override public void initData() {
        go_back = (ImageView) findViewById(R.id.go_back);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallbackActivity.this.finish();
            }
        });
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bound to callback_view, so a tap on that view hides the soft keyboard left open by the text
     * box.
     */
    @OnClick(R.id.callback_view) public void closeKeyBoard() {
        PublicTools.closeKeyBoard(this);
    }

    /**
     * 用户意见提交
     */
    @OnClick(R.id.callback_submit_btn) public void callbackSubmit() {
        PublicTools.closeKeyBoard(this);
        String content = mCallbackContent.getText().toString();
        // The text is not trimmed, so input made only of spaces is sent. Only a completely empty
        // box gets the callback_tip1 popup.
        if (content.equals("")) {
            PopupwindowTool.showTripWindow(CallbackActivity.this, mCallbackContent, "",
                getString(R.string.callback_tip1), false, true, true, 0);
        } else {
            String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.CALLBACK;
            Map<String, Object> argMap = new HashMap<>();
            argMap.put("content", content);
            argMap.put("accesstoken", SharedUtil.getToken(this));

            ShowDialogTask task =
                new ShowDialogTask(this, taskTag, mCallbackContent, "", true, httpUrl, argMap, 1);
            task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
                @Override public TaskResult onBackground(ShowDialogTask task) {
                    // A reply Gson cannot parse throws a RuntimeException, which shows the
                    // task_item1 toast and leaves res null. Gson also returns null for a null or
                    // empty string. Both cases end as CANCELLED, not ERROR.
                    TaskResult result = TaskResult.NOTHING;
                    CommonResultModel res = null;
                    try {
                        Gson gson = new Gson();
                        res = gson.fromJson(task.getResultsString(), CommonResultModel.class);
                    } catch (RuntimeException e) {
                        PublicTools.addToast(CallbackActivity.this,
                            getString(R.string.task_item1));
                    }
                    if (res != null) {
                        if (res.isResult()) {
                            result = TaskResult.OK;
                            // errmsg is stored even on success because the OK listener shows it as
                            // the confirmation text.
                            task.setErrorMsg(res.getErrmsg());
                        } else {
                            result = TaskResult.ERROR;
                            task.setErrorMsg(res.getErrmsg());
                        }
                    } else {
                        result = TaskResult.CANCELLED;
                    }
                    return result;
                }
            });
            task.setOnOKListener(new ShowDialogTask.OnOKListener() {
                @Override public void onOK(ShowDialogTask task) {
                    PopupwindowTool popupwindowTool = new PopupwindowTool();
                    popupwindowTool.showTripWindow1(CallbackActivity.this, mCallbackContent, "",
                        task.getErrorMsg(), false, false, true, 0);
                    popupwindowTool.setOnSureClickListener(new PopupwindowTool.OnSureClickListener() {
                        @Override public void onClick(int position) {
                            CallbackActivity.this.finish();
                        }
                    });
                }
            });
            task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
                @Override public void onError(ShowDialogTask task) {
                    // Only an exact match with BaseConstant.LOGINERRMSG counts as a login failure.
                    // The token is cleared before LoginActivity opens, and this activity is not
                    // finished.
                    if (BaseConstant.LOGINERRMSG.equals(task.getErrorMsg())) {
                        SharedUtil.clearToken(CallbackActivity.this);
                        Intent intent = new Intent(CallbackActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        PopupwindowTool.showTripWindow(CallbackActivity.this, mCallbackContent, "",
                            task.getErrorMsg(), false, true, true, 0);
                    }
                }
            });
            task.execute();
        }
    }
}
