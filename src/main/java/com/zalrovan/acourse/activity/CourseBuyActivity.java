/*
 * Collects a buyer's name and phone for one course and sends a purchase request. initData reads
 * the course id from the launching intent. buyCommit validates the fields, then posts the token,
 * course id and phone through a ShowDialogTask whose background listener parses the reply into a
 * CourseResultModel. On success it calls getCourseList, which requests GET_BUYSTORE_LIST and
 * stores the raw reply with SharedUtil.saveBuyStore. It also shows a confirmation popup that
 * finishes the activity when confirmed. A login error clears the token and opens LoginActivity.
 */
package com.zalrovan.acourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.activity.login.LoginActivity;
import com.zalrovan.acourse.base.BaseActivity;
import com.zalrovan.acourse.model.course.CourseResultModel;
import com.zalrovan.acourse.task.ShowDialogTask;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.tool.popupwindow.PopupwindowTool;
import com.zalrovan.acourse.util.BaseConstant;
import com.zalrovan.acourse.util.BaseConstant.TaskResult;
import com.zalrovan.acourse.util.RegexUtils;
import com.zalrovan.acourse.util.SharedUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CourseBuyActivity extends BaseActivity {

    /**
     * Written only by the purchase task's background listener. It is set to null at the start of
     * each run, so a failed parse never reuses an earlier reply.
     */
    private CourseResultModel courseResultModel;
    @InjectView(R.id.course_buy_name) public EditText course_buy_name;
    @InjectView(R.id.course_buy_phone) public EditText course_buy_phone;
    public String taskTag = "CourseBuyActivity";
    /**
     * getStringExtra returns null when the intent has no courseId extra, and that null then goes
     * into the request map as is.
     */
    private String courseId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_buy);
    }

    @Override public void initView() {

    }

    @Override public void initData() {
        Intent i = getIntent();
        courseId = i.getStringExtra("courseId");
    }

    @OnClick(R.id.course_buy_commit) public void buyCommit() {
        // Only the phone is trimmed. The name check uses the raw text, so a name made only of
        // spaces passes.
        String mobile = course_buy_phone.getText().toString().trim();
        if (course_buy_name.getText().toString().equals("")) {
            PublicTools.addToast(CourseBuyActivity.this, getString(R.string.tip_buy_item1));
        } else if (mobile.equals("")) {
            PublicTools.addToast(CourseBuyActivity.this, getString(R.string.tip_buy_item2));
        } else if (!RegexUtils.checkMobile3(mobile) && !RegexUtils.checkPhone(mobile)) {
            PublicTools.addToast(CourseBuyActivity.this, getString(R.string.tip_buy_item3));
        } else {
            String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.BUY_COURSE;
            Map<String, Object> argMap = new HashMap<>();
            argMap.put("accesstoken", SharedUtil.getToken(this));
            argMap.put("courseId", courseId);
            argMap.put("phone", mobile);
            ShowDialogTask task =
                new ShowDialogTask(this, taskTag, course_buy_name, "", true, httpUrl, argMap, 1);
            task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
                @Override public TaskResult onBackground(ShowDialogTask task) {
                    TaskResult result = TaskResult.NOTHING;
                    courseResultModel = null;
                    try {
                        Gson gson = new Gson();
                        courseResultModel =
                            gson.fromJson(task.getResultsString(), CourseResultModel.class);
                    } catch (RuntimeException e) {
                        PublicTools.addToast(CourseBuyActivity.this,
                            getString(R.string.task_item1));
                    }
                    // A null model covers both a reply Gson could not parse and a null or empty
                    // reply string, and both give CANCELLED.
                    if (courseResultModel != null) {
                        if (courseResultModel.isResult()) {
                            // errmsg is not stored on success, because the OK popup shows the
                            // fixed tip_buy_item4 text instead.
                            result = TaskResult.OK;
                        } else {
                            result = TaskResult.ERROR;
                            task.setErrorMsg(courseResultModel.getErrmsg());
                        }
                    } else {
                        result = TaskResult.CANCELLED;
                    }
                    return result;
                }
            });
            task.setOnOKListener(new ShowDialogTask.OnOKListener() {
                @Override public void onOK(ShowDialogTask task) {
                    // Requests the list again after every successful purchase, without a loading
                    // dialog. Its outcome is only saved to SharedUtil and never shown here.
                    getCourseList(false);
                    PopupwindowTool popupwindowTool = new PopupwindowTool();
                    popupwindowTool.showTripWindow1(CourseBuyActivity.this, course_buy_name, "",
                        getString(R.string.tip_buy_item4), false, false, true, 0);
                    popupwindowTool.setOnSureClickListener(
                        new PopupwindowTool.OnSureClickListener() {
                            @Override public void onClick(int position) {
                                CourseBuyActivity.this.finish();
                            }
                    });
                }
            });
            task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
                @Override public void onError(ShowDialogTask task) {
                    // An exact match with LOGINERRMSG clears the stored token and opens
                    // LoginActivity without finishing this screen. Any other message appears in a
                    // popup.
                    if (BaseConstant.LOGINERRMSG.equals(task.getErrorMsg())) {
                        SharedUtil.clearToken(CourseBuyActivity.this);
                        Intent intent = new Intent(CourseBuyActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        PopupwindowTool.showTripWindow(CourseBuyActivity.this, course_buy_name, "",
                            task.getErrorMsg(), true, true, true, 0);
                    }
                }
            });
            task.setOnDoneListener(new ShowDialogTask.OnDoneListener() {
                @Override public void onDone(ShowDialogTask task) {
                }
            });
            task.execute();
        }
    }

    /**
     * Posts the token alone to GET_BUYSTORE_LIST and passes showLoading straight to
     * ShowDialogTask. Its OK and error listeners do nothing, so the only visible effect is the
     * toast shown when a reply cannot be parsed.
     */
    public void getCourseList(boolean showLoading) {
        String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.GET_BUYSTORE_LIST;
        Map<String, Object> argMap = new HashMap<>();
        argMap.put("accesstoken", SharedUtil.getToken(this));

        ShowDialogTask task =
            new ShowDialogTask(this, taskTag, course_buy_name, "", showLoading, httpUrl, argMap, 2);
        task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
            @Override public TaskResult onBackground(ShowDialogTask task) {
                TaskResult result = TaskResult.NOTHING;
                CourseResultModel res = null;
                try {
                    Gson gson = new Gson();
                    res = gson.fromJson(task.getResultsString(), CourseResultModel.class);
                } catch (RuntimeException e) {
                    PublicTools.addToast(CourseBuyActivity.this, getString(R.string.task_item1));
                }
                if (res != null) {
                    if (res.isResult()) {
                        result = TaskResult.OK;
                        // The whole raw reply string is saved, not the parsed model, and only when
                        // isResult is true. An error reply leaves the earlier saved value in
                        // place.
                        SharedUtil.saveBuyStore(CourseBuyActivity.this, task.getResultsString());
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
            }
        });
        task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
            @Override public void onError(ShowDialogTask task) {
            }
        });
        task.execute();
    }

    @OnClick(R.id.go_back) public void goback() {
        // Closes the soft keyboard, which the name or phone field may have opened, before
        // finishing.
        PublicTools.closeKeyBoard(this);
        finish();
    }
}
