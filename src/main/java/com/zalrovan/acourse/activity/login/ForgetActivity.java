/*
 * Lets a user reset a password by phone number. getConFirm checks the number, starts a resend
 * countdown and asks the server for a verification code. forgetSubmit checks the phone, code and
 * new password, posts them, and turns the JSON reply into OK, ERROR or CANCELLED for its
 * ShowDialogTask. The countdown state (confirmSeconds, confirmTimer, confirmHandler) is shared
 * between a Timer thread and the thread that starts it, and onDestroy cancels any running timer.
 * After a successful reset the user confirms a popup, MenuLeftFragment's handler gets message 1,
 * and the screen closes.
 */
package com.zalrovan.acourse.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.base.BaseActivity;
import com.zalrovan.acourse.fragment.MenuLeftFragment;
import com.zalrovan.acourse.model.CommonResultModel;
import com.zalrovan.acourse.task.ShowDialogTask;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.tool.popupwindow.PopupwindowTool;
import com.zalrovan.acourse.util.BaseConstant;
import com.zalrovan.acourse.util.RegexUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入手机号 找回密码
 * 
 */
public class ForgetActivity extends BaseActivity {
	public String taskTag = "ForgetActivity";
	@InjectView(R.id.forget_phonenumber_value)
	public EditText phonenumber;
	@InjectView(R.id.forget_comfirm_value)
	public EditText comfirm;
	@InjectView(R.id.forget_password_value)
	public EditText password;
	@InjectView(R.id.forget_getconfirm)
	public TextView getconfirmText; // 验证码
	/**
	 * Each startMessageTimer cancels the old timer and creates a new one. The timer is also
	 * cancelled when the count reaches zero and in onDestroy.
	 */
	private Timer confirmTimer; // 验证码计时器
	@InjectView(R.id.forget_btn)
	public Button forget_btn;
	/**
	 * Recreated by each startMessageTimer and bound to the looper of the thread calling it. Label
	 * changes therefore run there, not on the timer thread.
	 */
	private Handler confirmHandler; // 验证码定时器handler
	/**
	 * Set to BaseConstant.TIMER_SECONDS at each start and lowered by one on each tick.
	 */
	private int confirmSeconds = BaseConstant.TIMER_SECONDS;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@OnClick(R.id.forget_back)
	public void goBack() {
		PublicTools.closeKeyBoard(this);
		finish();
	}

	@OnClick(R.id.forget_main_layout)
	public void closeKeyBoard() {
		PublicTools.closeKeyBoard(this);
	}

	/**
	 * An empty or badly formed number only shows a tip at the phone field. A valid number starts
	 * the countdown before the request is sent, so the label locks at once. The OK listener for
	 * this request has an empty body.
	 */
	@OnClick(R.id.forget_getconfirm)
	public void getConFirm() {

		PublicTools.closeKeyBoard(this);
		String phonenumber_val = phonenumber.getText().toString();
		if (phonenumber_val.equals("")) {
			PopupwindowTool.showTripWindow(this,
					phonenumber,
					"", getString(R.string.tip_register1),
					false,
					true,
					true,
					0);
		} else if (!RegexUtils.checkMobile(phonenumber_val)) {
			PopupwindowTool.showTripWindow(this,
					phonenumber,
					"", getString(R.string.tip_register2),
					false,
					true,
					true,
					0);
		}else{
			startMessageTimer();
			String confirmHttpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.GETCONFIRM;
			Map<String, Object> argMap = new HashMap<String, Object>();
			argMap.put("phone", phonenumber_val);
			ShowDialogTask task = new ShowDialogTask(this,
					taskTag,
					phonenumber,
					"",
					false,
					confirmHttpUrl,
					argMap,
					2);
			task.setOnOKListener(new ShowDialogTask.OnOKListener() {
				@Override
				public void onOK(ShowDialogTask task) {
					
				}

			});
			task.execute();
		}
	}

	/**
	 * After a one-second delay, the TimerTask runs every second on the timer thread, lowers
	 * confirmSeconds and sends the new value as msg.what. For example, starting from 3 the ticks
	 * send 2, 1 and 0. At 2 and 1 the label is disabled and shows the seconds left. At 0 it shows
	 * the resend text, becomes clickable again, and the timer is cancelled.
	 */
	public void startMessageTimer() {
		confirmSeconds = BaseConstant.TIMER_SECONDS;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				confirmSeconds--;
				Message message = new Message();
				message.what = confirmSeconds;
				confirmHandler.sendMessage(message);
			}
		};
		// Cancelling the earlier timer stops two countdowns from lowering confirmSeconds at the
		// same time.
		if (confirmTimer != null) {
			confirmTimer.cancel();
		}
		confirmTimer = new Timer(true);
		confirmTimer.schedule(task, 1000, 1000);
		
		confirmHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (msg.what <= 0) {
						getconfirmText.setClickable(true);
						getconfirmText.setText("重新发送验证码");
						confirmTimer.cancel();
					} else {
						getconfirmText.setClickable(false);
						getconfirmText.setText(msg.what
								+ "秒后重新发送");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
	/**
	 * Checks, in this order, an empty phone, an invalid phone, an empty code and an empty
	 * password, and shows the tip for the first failure at the phone field. Only when all checks
	 * pass are the fields posted to FORGET_PWD, with the phone also sent as username.
	 */
	@OnClick(R.id.forget_btn)
	public void forgetSubmit() {
		PublicTools.closeKeyBoard(this);
		String httpUrl = "";
		// 密码
		String password_val = password.getText().toString();
		// phone
		String phonenumber_val = phonenumber.getText().toString();
		// 验证码
		String confirm_val = comfirm.getText().toString();

		if (phonenumber_val.equals("")) {
			PopupwindowTool.showTripWindow(this,
					phonenumber,
					"", getString(R.string.tip_register1),
					false,
					true,
					true,
					0);
		}  else if (!RegexUtils.checkMobile(phonenumber_val)) {
			PopupwindowTool.showTripWindow(this,
					phonenumber,
					"", getString(R.string.tip_register2),
					false,
					true,
					true,
					0);
		}else if(confirm_val.equals("")){
			PopupwindowTool.showTripWindow(this,
					phonenumber,
					"", getString(R.string.tip_register3),
					false,
					true,
					true,
					0);
		} 
		else if (password_val.equals("")) {
			PopupwindowTool.showTripWindow(this,
					phonenumber,
					"", getString(R.string.tip_login2),
					false,
					true,
					true,
					0);
		} else {
			httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.FORGET_PWD;
			Map<String, Object> argMap = new HashMap<String, Object>();
			argMap.put("phone", phonenumber_val);
			argMap.put("username", phonenumber_val);
			argMap.put("pwd", password_val);
			argMap.put("smsCode", confirm_val);
			ShowDialogTask task = new ShowDialogTask(this, taskTag, phonenumber,
					"", true, httpUrl, argMap, 1);
			task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
				
				@Override
				public BaseConstant.TaskResult onBackground(ShowDialogTask task) {
					// If Gson cannot parse the reply, a toast is shown and res stays null. A null
					// or empty reply also leaves res null. Either way the result is CANCELLED;
					// otherwise isResult picks OK or ERROR.
					BaseConstant.TaskResult result = BaseConstant.TaskResult.NOTHING;
					CommonResultModel res = null;
					try {
						Gson gson = new Gson();
						res = gson.fromJson(task.getResultsString(),
								CommonResultModel.class);
					} catch (RuntimeException e) {
						PublicTools.addToast(ForgetActivity.this,
								getString(R.string.task_item1));
					}
					if (res != null) {
						if (res.isResult()) {
							result = BaseConstant.TaskResult.OK;
							// errmsg is kept on success too, because onOK shows task.getErrorMsg()
							// as the popup text.
							task.setErrorMsg(res.getErrmsg());
						} else {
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
					PopupwindowTool popupwindowTool = new PopupwindowTool();
					popupwindowTool.showTripWindow1(
							ForgetActivity.this,
							phonenumber,
							"", task.getErrorMsg(),
							false,
							false,
							true,
							0);
					popupwindowTool.setOnSureClickListener(new PopupwindowTool.OnSureClickListener() {
						@Override
						public void onClick(int position) {
							// Message 1 is sent and the screen closed only after the user confirms
							// the popup.
							Message msg = new Message();
							msg.what = 1;
							MenuLeftFragment.loginResultHandler.sendMessage(msg);
							finish();
						}
					});
				}
			});
			task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
				@Override
				public void onError(ShowDialogTask task) {
					PopupwindowTool.showTripWindow(
							ForgetActivity.this,phonenumber, "", task.getErrorMsg(), false,
							true, true, 0);
				}

			});
			task.execute();
		}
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
		// Stops the countdown so that no more ticks are posted once the activity is destroyed.
		if (confirmTimer != null) {
			confirmTimer.cancel();
		}
	}

}
