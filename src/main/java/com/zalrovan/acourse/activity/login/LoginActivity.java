/*
 * Signs a user in. login checks that the user id and password are filled in, then posts them to
 * the LOGIN endpoint. On success the token, credentials, head image and user name are saved
 * through SharedUtil. The OK callback then calls getBuyStore, which uses the saved token for a
 * second request and stores its raw reply. Only after that second request succeeds does
 * MenuLeftFragment get message 1 and the screen close.
 */
package com.zalrovan.acourse.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.base.BaseActivity;
import com.zalrovan.acourse.fragment.MenuLeftFragment;
import com.zalrovan.acourse.model.LoginResultModel;
import com.zalrovan.acourse.model.course.CourseResultModel;
import com.zalrovan.acourse.task.ShowDialogTask;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.tool.popupwindow.PopupwindowTool;
import com.zalrovan.acourse.util.BaseConstant;
import com.zalrovan.acourse.util.SharedUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆
 * 
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Tag passed to both ShowDialogTask requests in this activity.
	 */
	public String taskTag = "LoginActivity";
	@InjectView(R.id.login_btn)
	public Button login_btn;
	@InjectView(R.id.login_userid_value)
	public EditText userid;
	@InjectView(R.id.login_password_value)
	public EditText password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@OnClick(R.id.login_back)
	public void goBack() {
		PublicTools.closeKeyBoard(this);
		finish();
	}

	@OnClick(R.id.login_main_layout)
	public void closeKeyBoard() {
		PublicTools.closeKeyBoard(this);
	}

	/**
	 * Checks for an empty user id first, then an empty password. Each failure shows a tip at the
	 * login button and nothing is sent.
	 */
	@OnClick(R.id.login_btn)
	public void login() {
		PublicTools.closeKeyBoard(this);
		String httpUrl = "";
		String userid_val = userid.getText().toString();
		String password_val = password.getText().toString();
		if (userid_val.equals("")) {
			PopupwindowTool.showTripWindow(this,
					login_btn,
					"", getString(R.string.tip_login1),
					false,
					true,
					true,
					0);
		} else if (password_val.equals("")) {
			PopupwindowTool.showTripWindow(this,
					login_btn,
					"", getString(R.string.tip_login2),
					false,
					true,
					true,
					0);
		} else {
			httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.LOGIN;
			Map<String, Object> argMap = new HashMap<String, Object>();
			argMap.put("username", userid_val);
			argMap.put("pwd", password_val);
			ShowDialogTask task = new ShowDialogTask(this, taskTag,
					login_btn, "", true,
					httpUrl, argMap, 2);
			task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
				@Override
				public BaseConstant.TaskResult onBackground(ShowDialogTask task) {
					BaseConstant.TaskResult result = BaseConstant.TaskResult.NOTHING;
					LoginResultModel res = null;
					try {
						Gson gson = new Gson();
						res = gson.fromJson(task.getResultsString(),
								LoginResultModel.class);
					} catch (RuntimeException e) {
						PublicTools.addToast(LoginActivity.this,
								getString(R.string.task_item1));
					}
					if (res != null) {
						if (res.isResult()) {
							result = BaseConstant.TaskResult.OK;
							SharedUtil.saveToken(LoginActivity.this,
									res.getAccesstoken());
							SharedUtil.saveUserId(LoginActivity.this,
									userid_val);
							SharedUtil.saveUserPass(LoginActivity.this,
									password_val);
							SharedUtil.saveUserHeadPicture(LoginActivity.this,
									res.getHeadimage());
							SharedUtil.saveUserName(LoginActivity.this,
									res.getUsername());
						} else {
							// The server's errmsg is kept here, but onError below shows a fixed
							// wrong-credentials text instead.
							result = BaseConstant.TaskResult.ERROR;
							task.setErrorMsg(res.getErrmsg());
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
					 // The login finishes only when this second request succeeds. If it fails, the
					 // saved token stays and the screen remains open.
					 getBuyStore();
				}

			});
			task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
				@Override
				public void onError(ShowDialogTask task) {
					PopupwindowTool.showTripWindow(
							LoginActivity.this,login_btn, "", "用户名或密码错误", false,
							true, true, 0);
				}

			});
			task.execute();
		}
	}
	/**
	 * Posts the saved accesstoken to GET_BUYSTORE_LIST and parses the reply as CourseResultModel.
	 * On success the reply string itself, not the model, is stored with saveBuyStore, and the OK
	 * callback sends message 1 to MenuLeftFragment before finishing.
	 */
	public void getBuyStore() {
		String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.GET_BUYSTORE_LIST;
		Map<String, Object> argMap = new HashMap<String, Object>();
		argMap.put("accesstoken",SharedUtil.getToken(this));
		ShowDialogTask task = new ShowDialogTask(this, taskTag, 
				login_btn, "", true, httpUrl,
				argMap, 2);
		task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
			@Override
			public BaseConstant.TaskResult onBackground(ShowDialogTask task) {
				BaseConstant.TaskResult result = BaseConstant.TaskResult.NOTHING;
				CourseResultModel res = null;
				try {
					Gson gson = new Gson();
					res = gson.fromJson(task.getResultsString(),
							CourseResultModel.class);
				} catch (RuntimeException e) {
					PublicTools.addToast(LoginActivity.this,
							getString(R.string.task_item1));
				}
				// Same mapping as in login: a null parse gives CANCELLED, and isResult picks OK or
				// ERROR.
				if (res != null ) {
					if(res.isResult()){
						result = BaseConstant.TaskResult.OK;
						SharedUtil.saveBuyStore(LoginActivity.this,task.getResultsString());
					}else{
						result = BaseConstant.TaskResult.ERROR;
						task.setErrorMsg(res.getErrmsg());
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
				Message msg = new Message();
				msg.what = 1;
				MenuLeftFragment.loginResultHandler.sendMessage(msg);
				finish();
			}

		});
		task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
			@Override
			public void onError(ShowDialogTask task) {
				PopupwindowTool.showTripWindow(
						LoginActivity.this,login_btn, "", task.getErrorMsg(), false,
						true, true, 0);
			}

		});
		task.execute();
	}
	/**
	 * The register and forgot-password screens open without finish(), so going back returns to
	 * this login screen.
	 */
	@OnClick(R.id.login_to_register)
	public void toRegister() {
		Intent intent = new Intent();
		intent.setClass(this, RegisterActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.login_to_forget)
	public void toForget() {
		Intent intent = new Intent();
		intent.setClass(this, ForgetActivity.class);
		startActivity(intent);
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

}
