/*
 * Drives the registration screen: the agreement checkbox enables or disables the submit button,
 * and the code link validates the phone number, asks the server for a verification code and starts
 * a countdown that blocks the link until zero. Submit validates the inputs and posts them through
 * ShowDialogTask, whose background, OK and error listeners parse the reply, store the login data
 * on success and close the screen after the user confirms. The countdown shares confirmSeconds,
 * confirmTimer and confirmHandler between the timer thread and the main thread, and onDestroy
 * cancels the timer.
 */
package com.zalrovan.acourse.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.base.BaseActivity;
import com.zalrovan.acourse.fragment.MenuLeftFragment;
import com.zalrovan.acourse.model.LoginResultModel;
import com.zalrovan.acourse.task.ShowDialogTask;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.tool.popupwindow.PopupwindowTool;
import com.zalrovan.acourse.util.BaseConstant;
import com.zalrovan.acourse.util.RegexUtils;
import com.zalrovan.acourse.util.SharedUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
	@InjectView(R.id.register_username_value) public EditText username;
	@InjectView(R.id.register_phonenumber_value) public EditText phonenumber;
	@InjectView(R.id.register_comfirm_value) public EditText comfirm;
	@InjectView(R.id.register_password_value) public EditText password;
	@InjectView(R.id.register_getconfirm) public TextView getconfirmText;
	@InjectView(R.id.register_agree_checkbox) public CheckBox checkbox;
	@InjectView(R.id.register_btn) public Button register_btn;
	
	public String taskTag = "RegisterActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
	}

	@Override
	public void initView() {
		// The listener both recolours register_btn and toggles its clickability, so submitting is
		// possible only while the agreement box is checked.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				if(checked){
					register_btn.setBackgroundResource(R.drawable.acourse_shape_btn);
					register_btn.setClickable(true);
				}else{
					register_btn.setBackgroundResource(R.drawable.acourse_shape_btn_grey);
					register_btn.setClickable(false);
				}
			}
		});
		// setChecked fires the listener only when the state actually changes, which here leaves
		// the button enabled and coloured at start.
		checkbox.setChecked(true);
	}

	@Override
	public void initData() {
	}
	
	/**
	 * 返回
	 */
	@OnClick(R.id.register_back) 
	public void goBack(){
		PublicTools.closeKeyBoard(this);
		finish();
	}

	/**
	 * 注册页面空白,收起键盘
	 */
	@OnClick(R.id.register_main_layout) 
	public void closeKeyBoard(){
		PublicTools.closeKeyBoard(this);
	}
	
	/**
	 * 获得验证码
	 */
	@OnClick(R.id.register_getconfirm) 
	public void getConFirm(){
		PublicTools.closeKeyBoard(this);
		// An empty number and a badly formed one get different tips; the format check here is
		// checkMobile3, while registerSubmit uses checkMobile.
		final String phonenumber_val = phonenumber.getText().toString();
		if(phonenumber_val.equals("")){
			PopupwindowTool.showTripWindow(this, username, "", this.getString(R.string.tip_register1), false, true, true, 0);
		}else{
			if(!RegexUtils.checkMobile3(phonenumber_val)){
				PopupwindowTool.showTripWindow(this, username, "", this.getString(R.string.tip_register2), false, true, true, 0);
			}else{
				// The countdown starts before the request is sent and no error listener is set, so
				// the link stays locked for the full period whatever the request returns.
				startMessageTimer();//启动计时器
				String confirmHttpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.GETCONFIRM;
				Map<String,Object> argMap = new HashMap<String,Object>(); //参数;
				argMap.put("phone", phonenumber_val);
				ShowDialogTask task = new ShowDialogTask(this, taskTag, username, "", false, confirmHttpUrl, argMap, 2);
				// The OK listener is empty, so a successful code request changes nothing on this
				// screen beyond the countdown.
				task.setOnOKListener(new ShowDialogTask.OnOKListener() {
					@Override
					public void onOK(ShowDialogTask t) {
						
					}
				});
				task.execute();
			}
		}
	}
	
	/**
	 * 1分钟倒计时
	 */
	private int confirmSeconds = BaseConstant.TIMER_SECONDS;
	private Timer confirmTimer;
	private Handler confirmHandler;
	/**
	 * Each call resets the count and replaces any running timer, so pressing the link again
	 * restarts the countdown instead of running two timers side by side.
	 */
	public void startMessageTimer(){
		confirmSeconds = BaseConstant.TIMER_SECONDS;
		TimerTask confirmTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer's own thread and only decrements and forwards the value as
				// msg.what, leaving every view change to confirmHandler. For a start value of 60
				// the first tick, one second after scheduling, sends 59 and the sixtieth sends 0.
				confirmSeconds--;
				Message message = new Message();
				message.what = confirmSeconds;
				confirmHandler.sendMessage(message);
			}
		};
		//终止当前的计时器对象
		if(confirmTimer != null){
			confirmTimer.cancel();
		}
		//创建产生一个新的计时器对象
		confirmTimer = new Timer(true);
		confirmTimer.schedule(confirmTask, 1000, 1000); //以每秒的速度减一
		//接收到message后修改
		confirmHandler = new Handler(){
			public void handleMessage(Message msg){
				try{
					// At zero or below the link becomes clickable again with the resend text and
					// the timer is cancelled, so no more messages arrive; any positive value keeps
					// it disabled and shows the seconds left.
					if(msg.what <= 0){
						getconfirmText.setClickable(true);
						getconfirmText.setText("重新发送验证码");
						confirmTimer.cancel();
					}else{
						getconfirmText.setClickable(false);
						getconfirmText.setText(msg.what + "秒后重新发送");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
	}
	
	/**
	 * 注册
	 */
	@OnClick(R.id.register_btn) 
	public void registerSubmit(){
		PublicTools.closeKeyBoard(this);
		// Fields are checked in a fixed order and only the first problem is shown: name, empty
		// phone, phone format, code, then password.
		final String username_val = username.getText().toString();
		final String password_val = password.getText().toString();
		final String phonenumber_val = phonenumber.getText().toString();
		final String confirm_val = comfirm.getText().toString();
		if(username_val.equals("")){
			PopupwindowTool.showTripWindow(this, username, "", this.getString(R.string.tip_login1), false, true, true, 0);
		}else if(phonenumber_val.equals("")){
			PopupwindowTool.showTripWindow(this, username, "", this.getString(R.string.tip_register1), false, true, true, 0);
		}else if(!RegexUtils.checkMobile(phonenumber_val)){
			PopupwindowTool.showTripWindow(this, username, "", this.getString(R.string.tip_register2), false, true, true, 0);
		}else if(confirm_val.equals("")){
			PopupwindowTool.showTripWindow(this, username, "", this.getString(R.string.tip_register3), false, true, true, 0);
		}else if(password_val.equals("")){
			PopupwindowTool.showTripWindow(this, username, "", this.getString(R.string.tip_login2), false, true, true, 0);
		}else{
			String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.REGISTER;
			Map<String,Object> argMap = new HashMap<String,Object>(); //参数;
			argMap.put("newPhone", phonenumber_val);
			argMap.put("userName", username_val);
			argMap.put("userPassWord", password_val);
			argMap.put("smsCode", confirm_val);
			ShowDialogTask task = new ShowDialogTask(this, taskTag, username, "", true, httpUrl, argMap, 1);
			task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
				@Override
				public BaseConstant.TaskResult onBackground(ShowDialogTask t) {
					BaseConstant.TaskResult taskResult = BaseConstant.TaskResult.NOTHING; //状态;
					LoginResultModel res = null;
					try{
						Gson gson = new Gson();
						res = gson.fromJson(t.getResultsString(), LoginResultModel.class);
					}catch(RuntimeException e){
						PublicTools.addToast(RegisterActivity.this, RegisterActivity.this.getString(R.string.task_item1));
					}
					if(res != null){
						if(res.isResult()){
							taskResult = BaseConstant.TaskResult.OK;
							SharedUtil.saveToken(RegisterActivity.this, res.getAccesstoken());
							SharedUtil.saveUserName(RegisterActivity.this, username_val);
							SharedUtil.saveUserId(RegisterActivity.this, phonenumber_val);
							SharedUtil.saveUserPass(RegisterActivity.this, password_val);
							// The server message is kept on success too, because onOK shows it in
							// the confirmation popup.
							t.setErrorMsg(res.getErrmsg());
						}else{
							taskResult = BaseConstant.TaskResult.ERROR;
							t.setErrorMsg(res.getErrmsg());
						}
					}else{
						taskResult = BaseConstant.TaskResult.CANCELLED;
					}
					return taskResult;
				}
			});
			task.setOnOKListener(new ShowDialogTask.OnOKListener() {
				@Override
				public void onOK(ShowDialogTask t) {
					PopupwindowTool tool = new PopupwindowTool();
					tool.showTripWindow1(RegisterActivity.this, RegisterActivity.this.username, "", t.getErrorMsg(), false, false, true, 0);
					tool.setOnSureClickListener(new PopupwindowTool.OnSureClickListener() {
						@Override
						public void onClick(int type) {
							// Sends what = 1 to MenuLeftFragment's loginResultHandler and then
							// closes this screen, both only after the user taps the popup's
							// confirm button.
							Message msg = new Message();
							msg.what = 1;
							MenuLeftFragment.loginResultHandler.sendMessage(msg);
							RegisterActivity.this.finish();
						}
					});
				}
			});
			task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
				@Override
				public void onError(ShowDialogTask t) {
					// On failure the screen stays open with the server message shown, so the user
					// can correct the input and submit again.
					PopupwindowTool.showTripWindow(RegisterActivity.this, RegisterActivity.this.username, "", t.getErrorMsg(), false, true, true, 0);
				}
			});
			task.execute();
		}
	}
	
	/**
	 * 服务条款
	 */
	@OnClick(R.id.register_agree_txt) 
	public void toAgreement(){
		Intent intent = new Intent();
		intent.setClass(RegisterActivity.this, AgreementActivity.class);
		startActivity(intent);
	}

	/**
	 * 暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * 开始
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so the timer thread no longer posts messages that update views of a
		// destroyed activity.
		if (confirmTimer != null) {
			confirmTimer.cancel();
		}
	}
	
}
