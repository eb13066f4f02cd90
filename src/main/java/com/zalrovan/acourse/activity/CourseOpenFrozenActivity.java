/*
 * Collects a reason for unfreezing a course order and submits it through a ShowDialogTask,
 * together with the stored access token, the course id and the order id. Submitting closes the
 * keyboard and answers an empty reason with a prompt. Otherwise Gson parses the reply into a
 * result flag and a message. On success the server's message is shown, and confirming it closes
 * the screen. The login error message clears the token and opens the login screen; any other error
 * message is shown in a window.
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
import com.zalrovan.acourse.util.SharedUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：课程解冻申请
 */

public class CourseOpenFrozenActivity extends BaseActivity{

    @InjectView(R.id.openfrzen_content)     public EditText openfrzen_content;

    /**
     * Read from the intent in initData; each is null when the launching intent omits it and is
     * sent as it is.
     */
    private String courseId,orderId;

    public ImageView go_back;
    public String taskTag = "CourseOpenFrozenActivity";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_openfrozen);
    }
    @Override
    public void initView() {
        // go_back is found with findViewById rather than by the injector, so the layout set in
        // onCreate has to be in place first.
        go_back = (ImageView) findViewById(R.id.go_back);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        courseId = getIntent().getStringExtra("courseId");
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.openfrzen_view)
    public void closeKeyBoard(){
        PublicTools.closeKeyBoard(CourseOpenFrozenActivity.this);
    }

    @OnClick(R.id.openfrzen_submit_btn)
    public void openFrozenSubmit(){
        PublicTools.closeKeyBoard(CourseOpenFrozenActivity.this);
        String content = openfrzen_content.getText().toString();
        // Only an exactly empty string is rejected; text made only of spaces is still submitted as
        // the reason.
        if (content.equals("")) {
            PopupwindowTool.showTripWindow(CourseOpenFrozenActivity.this, openfrzen_content, "", "请输入申请理由", false, true,
                    true, 0);

        } else {
            // 申请解冻 填入申请理由
            // 3: 网络请求参数化准备
            String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.OPEN_FROZEN;
            Map<String, Object> argMap = new HashMap<String, Object>();
            argMap.put("warmingReason",content);
            // The token is read at submit time, so it reflects a login that happened after this
            // screen opened.
            argMap.put("accesstoken",SharedUtil.getToken(CourseOpenFrozenActivity.this));
            argMap.put("courseId",courseId);
            argMap.put("orderId",orderId);

            // 4: Task式来执行网络请求加载数据
            final ShowDialogTask task = new ShowDialogTask(CourseOpenFrozenActivity.this, taskTag, openfrzen_content, "", true,
                    httpUrl, argMap, 1);
            // The result is CANCELLED when parsing throws or yields null, and OK or ERROR from the
            // reply's result flag. In both of those cases the server's errmsg is stored, because
            // onOK shows it as the success text.
            task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
                @Override
                public BaseConstant.TaskResult onBackground(ShowDialogTask task) {
                    CommonResultModel res = null;
                    BaseConstant.TaskResult result = BaseConstant.TaskResult.NOTHING;
                    try {
                        Gson gson = new Gson();
                        res = gson.fromJson(task.getResultsString(), CommonResultModel.class);
                    } catch (RuntimeException e) {
                        PublicTools.addToast(CourseOpenFrozenActivity.this, getString(R.string.task_item1));
                    }
                    if (res != null) {
                        if (res.isResult()) {
                            result = BaseConstant.TaskResult.OK;
                            task.setErrorMsg(res.getErrmsg()); // 设置错误标识msg（根据需要）
                        } else {
                            result = BaseConstant.TaskResult.ERROR;
                            task.setErrorMsg(res.getErrmsg()); // 设置错误标识msg（根据需要）
                        }
                    } else {
                        result = BaseConstant.TaskResult.CANCELLED;
                    }
                    return result;
                }
            });
            task.setOnOKListener(new ShowDialogTask.OnOKListener() {
                @Override
                public void onOK(ShowDialogTask task) {
                    PopupwindowTool popupwindowTool=new PopupwindowTool();
                    // Here task.getErrorMsg() holds the server's success message; the screen
                    // closes only once the user confirms.
                    popupwindowTool.showTripWindow1(CourseOpenFrozenActivity.this, openfrzen_content,
                            "", task.getErrorMsg(), false, false, true,0);
                    popupwindowTool.setOnSureClickListener(new PopupwindowTool.OnSureClickListener() {
                        @Override
                        public void onClick(int position) {
                            finish();
                        }
                    });
                }
            });
            task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
                @Override
                public void onError(ShowDialogTask task) {
                    // A message equal to BaseConstant.LOGINERRMSG is handled as a login failure:
                    // the stored token is cleared and the login screen opens on top, while this
                    // screen stays open underneath.
                    if (BaseConstant.LOGINERRMSG.equals(task.getErrorMsg())) {
                        SharedUtil.clearToken(CourseOpenFrozenActivity.this);
                        // 跳转到登录界面
                        Intent intent = new Intent(CourseOpenFrozenActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        PopupwindowTool.showTripWindow(CourseOpenFrozenActivity.this, openfrzen_content, "",
                                task.getErrorMsg(), false, true, true, 0);
                    }
                }
            });
            task.execute();
        }
    }
}
