package com.zalrovan.acourse;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.zalrovan.acourse.database.DBHelper;
import com.zalrovan.acourse.model.LoginResultModel;
import com.zalrovan.acourse.util.SharedUtil;

import backend.CourseBackend;

/**
 * Runs the app under Robolectric against the stub backend, started once per JVM on this machine
 * and named to the app through the acourse.host property that BaseConstant reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@BeforeClass
	public static void startBackend() throws Exception {
		if (System.getProperty("acourse.host") == null) {
			CourseBackend server = new CourseBackend(0);
			server.start();
			System.setProperty("acourse.host", server.getBaseUrl());
		}
	}

	/**
	 * DBHelper keeps the Context of its first caller for the whole process, while each test has a new
	 * application and data directory: start each test with none, as a freshly started app has.
	 */
	@Before
	public void newDownloadDatabase() throws Exception {
		Field helper = DBHelper.class.getDeclaredField("sDbHelper");
		helper.setAccessible(true);
		helper.set(null, null);
	}

	/**
	 * ButterKnife's clicks share one static flag that a click clears until the main looper runs its post;
	 * and a request still running would post its answer into the next test's start.
	 */
	@After
	public void idleMainLooper() throws Exception {
		settle();
	}

	/** A tap: the click, then the main looper runs what it posted. */
	public static void click(View view) throws Exception {
		view.performClick();
		waitFor(() -> true);
	}

	/**
	 * Waits for the app's requests to end (a task's thread ends once it has posted its result), and for
	 * what their answers start: no request runs and the main looper has nothing left, after its last idle.
	 */
	public static void settle() throws Exception {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("ShowDialogTask-"))
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Presses a button of the popup shown last. */
	public static void popupButton(int id) throws Exception {
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
	}

	public static void setWifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static final AtomicInteger phones = new AtomicInteger();

	/** Calls an action of the backend directly: for setting up a test, not for the job under test. */
	public static String http(String action, String... namesAndValues) throws Exception {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			query.append(i == 0 ? "?" : "&").append(namesAndValues[i]).append('=')
					.append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("acourse.host") + action + query).openConnection();
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Runs the request, catching the SMS code that the backend prints for the phone. */
	public static String smsCode(String phone, Callable<?> request) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			request.call();
		} finally {
			System.setOut(out);
		}
		Matcher code = Pattern.compile("SMS to " + phone + ": verification code (\\d{6})").matcher(printed.toString("UTF-8"));
		return code.find() ? code.group(1) : null;
	}

	/** A new phone number, for a user no other test has touched. */
	public static String newPhone() {
		return "139" + String.format("%08d", (System.nanoTime() / 1000 + phones.incrementAndGet()) % 100000000);
	}

	/** Registers a new user at the backend; returns {name, phone, password}. */
	public static String[] newUser() throws Exception {
		final String phone = newPhone();
		String code = smsCode(phone, () -> http("appSendSmsVerify.do", "phone", phone));
		String name = "u" + phone;
		http("appPhoneRegistAction.do", "newPhone", phone, "userName", name, "userPassWord", "pw" + phone, "smsCode", code);
		return new String[] {name, phone, "pw" + phone};
	}

	/** Saves a logged-in user as LoginActivity does, so a test can start behind the login. */
	public static void saveLogin(android.content.Context context, String user, String password) throws Exception {
		LoginResultModel res = new Gson().fromJson(http("appLogin.do", "username", user, "pwd", password), LoginResultModel.class);
		SharedUtil.saveToken(context, res.getAccesstoken());
		SharedUtil.saveUserId(context, user);
		SharedUtil.saveUserPass(context, password);
		SharedUtil.saveUserHeadPicture(context, res.getHeadimage());
		SharedUtil.saveUserName(context, res.getUsername());
		SharedUtil.saveBuyStore(context, http("appShowMyCart.do", "accesstoken", res.getAccesstoken()));
	}

	/** Runs the main looper until the condition holds: requests finish on other threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting");
	}

	/** The texts of the popup shown last, "" when none is showing. */
	public static String popupText() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup == null || !popup.isShowing() ? "" : texts(popup.getContentView());
	}

	public static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
					text.append(texts(group.getChildAt(i)));
				}
			}
		}
		return text.toString();
	}
}
