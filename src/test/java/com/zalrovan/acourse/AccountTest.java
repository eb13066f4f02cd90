/*
 * Drives the account screens under Robolectric against the stub backend, using the AppTestCase
 * helpers. Each test builds HomeActivity and reaches LoginActivity through the My course menu.
 * From there it builds each further screen from the intent the previous one started, and checks
 * the validation popups in the order the app raises them. Login state lives in the SharedUtil
 * preferences, which the tests read to see what a login, registration or log out saved or cleared.
 * Screens reached through follow are kept in a static list and taken down after every test.
 */
package com.zalrovan.acourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrovan.acourse.activity.CourseDetailActivity;
import com.zalrovan.acourse.activity.CourseStoreActivity;
import com.zalrovan.acourse.activity.HomeActivity;
import com.zalrovan.acourse.activity.VideoPlayerActivity;
import com.zalrovan.acourse.activity.login.AgreementActivity;
import com.zalrovan.acourse.activity.login.ForgetActivity;
import com.zalrovan.acourse.activity.login.LoginActivity;
import com.zalrovan.acourse.activity.login.RegisterActivity;
import com.zalrovan.acourse.util.SharedUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Log in, register, forgot password, settings and log out. */
public class AccountTest extends AppTestCase {

	/** HomeActivity, then left menu My course, which sends a user without token to LoginActivity. */
	private static LoginActivity openLogin(HomeActivity home) {
		home.findViewById(R.id.left_menu_mycourse).performClick();
		// getNextStartedActivity removes the oldest unread started intent from the shadow's queue,
		// so a later read sees only intents started after it.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// Built from the started intent so LoginActivity gets exactly its extras; this controller
		// is not added to followed.
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** The screens a test went on to: it leaves them at its end, so no SMS countdown runs on into the next test. */
	private static final List<ActivityController<?>> followed = new ArrayList<>();

	/**
	 * Reads the next intent that from started, asserts it targets cls, and builds and sets up that
	 * screen as the system would have.
	 */
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		// Recorded here so leaveFollowedScreens can end the screen once the test is over.
		followed.add(screen);
		return screen.get();
	}

	/**
	 * The list is static and is shared by all tests of the class, so it is emptied here once its
	 * screens are ended, and no screen is destroyed twice.
	 */
	@After
	public void leaveFollowedScreens() {
		for (ActivityController<?> screen : followed) {
			// Runs the lifecycle steps in the order Android ends an activity, pause before stop
			// before destroy.
			screen.pause().stop().destroy();
		}
		followed.clear();
	}

	/**
	 * Clicks and waits for the app's requests to end (a task's thread ends once it has posted its
	 * result). Idling also runs ButterKnife's re-enable of clicks, which a second click needs.
	 */
	private static void click(Activity activity, int id) throws Exception {
		// performClick runs the listener at once on this thread; settle then waits for any request
		// the listener began.
		activity.findViewById(id).performClick();
		settle();
	}

	/**
	 * Sets the text directly, with no key events, so only text-change listeners see it.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void assertPopup(String text) {
		// The popup text doubles as the failure message, so a failed check shows what the popup
		// did say.
		assertTrue(popupText(), popupText().contains(text));
	}

	private static void pressPopupButton() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Only clicks; callers idle the looper afterwards with waitFor or settle.
		popup.getContentView().findViewById(R.id.pop_trip_item2).performClick();
	}

	/** Asks for the SMS code on a screen: empty, then bad phone refused; a good one counts down. */
	private static String smsCodeOn(Activity screen, int phoneId, int buttonId, String phone) throws Exception {
		// The phone field is still empty here, so the first refusal is the request for a phone
		// number.
		click(screen, buttonId);
		assertPopup("请输入手机号");
		// Ten digits, one short of an eleven-digit mobile number, so this is refused as malformed.
		type(screen, phoneId, "1380013800");
		click(screen, buttonId);
		assertPopup("请输入正确的手机号");
		type(screen, phoneId, phone);
		// smsCode redirects System.out while the click and its settle run, and returns the
		// six-digit code the backend printed for this phone, or null.
		String code = smsCode(phone, () -> {
			click(screen, buttonId);
			return null;
		});
		TextView button = (TextView) screen.findViewById(buttonId);
		// The first tick of the countdown. The button stays unclickable until the countdown is
		// over, which keeps a second request from being sent.
		waitFor(() -> button.getText().toString().equals("59秒后重新发送"));
		assertFalse(button.isClickable());
		return code;
	}

	@Test
	public void logIn() throws Exception {
		// Each test starts with a fresh application, so no token is stored and the menu click
		// leads to the login screen.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LoginActivity login = openLogin(home);
		click(login, R.id.login_btn);
		assertPopup("请输入用户名");
		type(login, R.id.login_userid_value, "demo");
		click(login, R.id.login_btn);
		assertPopup("请输入密码");
		type(login, R.id.login_password_value, "654321");
		click(login, R.id.login_btn);
		assertPopup("用户名或密码错误");
		// A refused login stores nothing, and the token reads as empty.
		assertEquals("", SharedUtil.getToken(login));

		type(login, R.id.login_password_value, "123456");
		click(login, R.id.login_btn);
		// A successful login finishes LoginActivity; waitFor keeps idling the main looper until it
		// does.
		waitFor(login::isFinishing);
		assertNotEquals("", SharedUtil.getToken(login));
		assertEquals("demo", SharedUtil.getUserId(login));
		assertEquals("123456", SharedUtil.getUserPass(login));
		assertEquals("demo", SharedUtil.getUserName(login));
		assertTrue(SharedUtil.getUserHeadPicture(login).endsWith(".png"));
		// The stored favourites are the backend's cart answer for demo, and course 16 is among
		// them.
		assertTrue(SharedUtil.getBuyStore(login).contains("\"courseId\":16"));
		// Back on home, the My course view is now showing instead of a redirect to login.
		assertTrue(home.findViewById(R.id.mycourse_name).isShown());
	}

	@Test
	public void registerFromTheLoginScreen() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LoginActivity login = openLogin(home);
		click(login, R.id.login_to_register);
		RegisterActivity register = follow(login, RegisterActivity.class);
		String phone = newPhone();
		// The registration form's own code button goes through the same empty, malformed and valid
		// phone checks.
		String code = smsCodeOn(register, R.id.register_phonenumber_value, R.id.register_getconfirm, phone);

		CheckBox agree = (CheckBox) register.findViewById(R.id.register_agree_checkbox);
		agree.setChecked(false);
		// The register button's clickability follows the agreement box in both directions.
		assertFalse(register.findViewById(R.id.register_btn).isClickable());
		agree.setChecked(true);
		assertTrue(register.findViewById(R.id.register_btn).isClickable());
		click(register, R.id.register_agree_txt);
		AgreementActivity agreement = follow(register, AgreementActivity.class);
		WebView page = (WebView) agreement.findViewById(R.id.register_agreement_webView);
		// The agreement page is a bundled asset loaded by file URL, and the asset itself must
		// contain a body.
		assertEquals("file:///android_asset/ProtocolHtml.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(new String(agreement.getAssets().open("ProtocolHtml.html").readAllBytes(), "UTF-8").contains("<body>"));

		// every field is checked, in order, before anything is sent
		type(register, R.id.register_phonenumber_value, "");
		// Each step is {expected popup, field to fill, text}; a null text types nothing. Trace:
		// with everything blank, the username prompt comes first. The username then leaves the
		// phone missing. The phone "23800138000" is refused as malformed. A good phone leaves the
		// code missing. The code then leaves only the password missing.
		Object[][] steps = {
				{"请输入用户名", 0, null},
				{"请输入手机号", R.id.register_username_value, "u" + phone},
				{"请输入正确的手机号", R.id.register_phonenumber_value, "23800138000"},
				{"请输入验证码", R.id.register_phonenumber_value, phone},
				{"请输入密码", R.id.register_comfirm_value, code}};
		for (Object[] step : steps) {
			if (step[2] != null) {
				type(register, (Integer) step[1], (String) step[2]);
			}
			click(register, R.id.register_btn);
			assertPopup((String) step[0]);
		}
		// The last missing field; with it filled the form passes every check and is sent.
		type(register, R.id.register_password_value, "pw1");
		click(register, R.id.register_btn);
		assertPopup("注册成功");
		assertEquals("u" + phone, SharedUtil.getUserName(register));
		// Registration saves the phone as the user id and the typed name as the user name.
		assertEquals(phone, SharedUtil.getUserId(register));
		pressPopupButton();
		// A condition that is true at once still idles the main looper first, so what the popup
		// button posted has run.
		waitFor(() -> true);
		assertTrue(register.isFinishing());
		// The login screen that led to registration closes as well, returning straight to home.
		assertTrue(login.isFinishing());
		assertTrue(home.findViewById(R.id.mycourse_name).isShown());
		// Asked directly, the backend accepts the new account with the phone as username.
		assertTrue(http("appLogin.do", "username", phone, "pwd", "pw1").contains("\"result\":true"));
	}

	@Test
	public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
		// Registers through the backend directly; the result is {name, phone, password}.
		String[] user = newUser();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LoginActivity login = openLogin(home);
		click(login, R.id.login_to_forget);
		ForgetActivity forget = follow(login, ForgetActivity.class);
		String code = smsCodeOn(forget, R.id.forget_phonenumber_value, R.id.forget_getconfirm, user[1]);

		// smsCodeOn filled the phone, so the first missing field is the code.
		click(forget, R.id.forget_btn);
		assertPopup("请输入验证码");
		type(forget, R.id.forget_comfirm_value, code);
		click(forget, R.id.forget_btn);
		assertPopup("请输入密码");
		type(forget, R.id.forget_password_value, "new" + user[2]);
		click(forget, R.id.forget_btn);
		assertPopup("密码已重置，请使用新密码登录");
		pressPopupButton();
		waitFor(() -> true);
		assertTrue(forget.isFinishing());
		// The reset also closes the login screen, leaving the user logged out on home.
		assertTrue(login.isFinishing());

		// still logged out: My course asks for the login again, where the new password works
		LoginActivity again = follow(home, LoginActivity.class);
		// The phone is the user id. The old password is tried first, and the reset must have
		// replaced it.
		type(again, R.id.login_userid_value, user[1]);
		type(again, R.id.login_password_value, user[2]);
		click(again, R.id.login_btn);
		assertPopup("用户名或密码错误");
		type(again, R.id.login_password_value, "new" + user[2]);
		click(again, R.id.login_btn);
		waitFor(again::isFinishing);
		// The name saved at login is the one from the backend's login answer, the registered name.
		assertEquals(user[0], SharedUtil.getUserName(again));
		assertTrue(home.findViewById(R.id.mycourse_name).isShown());
	}

	@Test
	public void settingsWifiSwitchGuardsPlayAndLogOutShowsTheGuide() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A connected mobile network, not Wi-Fi, so the Wi-Fi-only setting decides whether play is
		// allowed.
		setWifi(false);
		// Stored before HomeActivity is built, so the app starts already logged in as demo.
		saveLogin(context, "demo", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.left_menu_setting).performClick();
		waitFor(() -> true);
		assertEquals("demo", ((TextView) home.findViewById(R.id.setting_username)).getText().toString());
		CheckBox wifiOnly = (CheckBox) home.findViewById(R.id.setting_play_video_in_wifi);
		// On a fresh application the Wi-Fi-only setting reads as on.
		assertTrue(wifiOnly.isChecked());

		// The course id goes as a string extra, as the lists send it.
		Intent detailIntent = new Intent(context, CourseDetailActivity.class).putExtra("courseID", "1");
		CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, detailIntent).setup().get();
		// Waits for the detail request before the play button is used.
		settle();
		click(detail, R.id.course_detail_play);
		assertPopup("仅在WIFI下观看");
		// Refused: no player was started.
		assertNull(shadowOf(detail).getNextStartedActivity());

		wifiOnly.performClick();
		// Unticking the box saves the setting at once, with no looper idling needed.
		assertFalse(SharedUtil.isPlayVideoInWifi(context));
		click(detail, R.id.course_detail_play);
		// Off Wi-Fi, with the setting off, play now starts the player.
		assertEquals(VideoPlayerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.setting_exit_btn).performClick();
		waitFor(() -> true);
		// Log out clears the token, user id, password and name.
		assertEquals("", SharedUtil.getToken(context));
		assertEquals("", SharedUtil.getUserId(context));
		assertEquals("", SharedUtil.getUserPass(context));
		assertEquals("", SharedUtil.getUserName(context));
		// Home returns to the course list and the settings view is hidden.
		assertTrue(home.findViewById(R.id.course_include_pullablelistview_pullableListView).isShown());
		assertFalse(home.findViewById(R.id.setting_play_video_in_wifi).isShown());
		home.findViewById(R.id.left_menu_mycourse).performClick();
		LoginActivity login = follow(home, LoginActivity.class);

		// the next user, registered here, has no favourites of the last one
		click(login, R.id.login_to_register);
		RegisterActivity register = follow(login, RegisterActivity.class);
		String phone = newPhone();
		// The whole form is filled at once, so only the successful path runs.
		type(register, R.id.register_username_value, "u" + phone);
		type(register, R.id.register_phonenumber_value, phone);
		// The callable presses the code button, and the caught code goes straight into the confirm
		// field.
		type(register, R.id.register_comfirm_value, smsCode(phone, () -> {
			click(register, R.id.register_getconfirm);
			return null;
		}));
		type(register, R.id.register_password_value, "pw1");
		((CheckBox) register.findViewById(R.id.register_agree_checkbox)).setChecked(true);
		click(register, R.id.register_btn);
		pressPopupButton();
		// settle waits for the requests that registration's end starts, so the favourites count
		// read next is current.
		settle();
		// The count is the new user's, zero, not the two favourites that demo left behind.
		assertEquals("0", ((TextView) home.findViewById(R.id.mycourse_collect)).getText().toString());
		home.findViewById(R.id.mycourse_collect_layout).performClick();
		// With no favourites, the favourites screen shows its no-data layout.
		assertTrue(follow(home, CourseStoreActivity.class).findViewById(R.id.course_search_nodata_layout).isShown());
	}
}
