/*
 * Exercises CourseDetailActivity and the screens it starts under Robolectric against the stub
 * backend: trial play, favourite, contact, buy and the favourites list. A detail screen is built
 * from an intent shaped like a list tap, then the test waits until the course name view has text,
 * because the detail arrives by a request on another thread. A login comes from saveLogin, for
 * demo or for a user that newUser has just registered. saveLogin writes the SharedUtil preferences
 * that the screens read. Started intents are read from the shadow's queue, which hands each intent
 * out once. A form refusal is told from a send by whether a toast was added.
 */
package com.zalrovan.acourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;


import com.zalrovan.acourse.activity.ContactOnlineActivity;
import com.zalrovan.acourse.activity.CourseBuyActivity;
import com.zalrovan.acourse.activity.CourseDetailActivity;
import com.zalrovan.acourse.activity.CourseStoreActivity;
import com.zalrovan.acourse.activity.HomeActivity;
import com.zalrovan.acourse.activity.VideoPlayerActivity;
import com.zalrovan.acourse.activity.login.LoginActivity;
import com.zalrovan.acourse.util.SharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Course detail, trial, favourite, contact, buy, favourites list. */
public class CourseDetailTest extends AppTestCase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Opens the detail of a course as a tap in a list does, and waits for its reply. */
	private static CourseDetailActivity detail(int courseId) throws Exception {
		// The id is sent as a string extra, as in a list tap; CourseDetailActivity reads courseID,
		// capital ID.
		Intent intent = new Intent(app(), CourseDetailActivity.class).putExtra("courseID", courseId + "");
		CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
		// setup only starts the detail request; the returned screen already holds its reply.
		waitForDetail(detail);
		return detail;
	}

	private static void waitForDetail(CourseDetailActivity detail) throws Exception {
		// False while the name view is missing or empty, so waitFor keeps idling until the reply
		// has filled it.
		waitFor(() -> {
			TextView name = (TextView) detail.findViewById(R.id.course_course_detail_name);
			return name != null && name.getText().length() > 0;
		});
	}

	private static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Null when nothing was started since the last read; otherwise the target class name.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void tappedCourseShowsItsDetailAndTheTitleBarSwitchesToTheCatalogue() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.course_include_pullablelistview_pullableListView);
		// Waits for laid-out rows, not only for an adapter, because the click goes to a child view
		// of the first row.
		waitFor(() -> list.getChildCount() > 0);
		// the hottest course: 新概念英语第一册 (15)
		click(list.getChildAt(0).findViewById(R.id.course_search_list_layout));
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The list passes the course id to the detail as a string.
		assertEquals("15", intent.getStringExtra("courseID"));
		CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
		waitForDetail(detail);

		assertEquals("《新概念英语第一册》", ((TextView) detail.findViewById(R.id.course_course_detail_name)).getText().toString());
		// Lesson count and validity end date are joined with a full-width space.
		assertEquals("180课时　有效期至2027.12.31", ((TextView) detail.findViewById(R.id.course_course_detail_count)).getText().toString());
		assertEquals("￥299", ((TextView) detail.findViewById(R.id.course_course_detail_money)).getText().toString());
		assertEquals("发音、基础词汇与日常句型。", ((TextView) detail.findViewById(R.id.course_course_detail_introduce)).getText().toString());

		ViewGroup bar = (ViewGroup) detail.findViewById(R.id.course_course_detail_titlebar);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.course_course_detail_viewpager);
		// Two tabs: introduction and catalogue. Clicking the second pages the pager to it and
		// moves the selection.
		assertEquals(2, bar.getChildCount());
		assertTrue(bar.getChildAt(0).isSelected());
		click(bar.getChildAt(1));
		waitFor(() -> true);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(bar.getChildAt(1).isSelected());
		assertFalse(bar.getChildAt(0).isSelected());
		ExpandableListView catalogue = (ExpandableListView) detail.findViewById(R.id.course_detail_directory);
		assertEquals(2, catalogue.getExpandableListAdapter().getGroupCount());
		assertEquals(3, catalogue.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(2, catalogue.getExpandableListAdapter().getChildrenCount(1));
		// Both chapters are expanded when shown, so every lesson title is in the visible text.
		assertTrue(catalogue.isGroupExpanded(0) && catalogue.isGroupExpanded(1));
		assertTrue(texts(catalogue), texts(catalogue).startsWith("第1-10课 Lesson 1 Lesson 2"));

		// a swipe back to the introduction selects its tab
		pager.setCurrentItem(0);
		// The pager's page change updates the tabs at once, without idling the looper.
		assertTrue(bar.getChildAt(0).isSelected());
		assertFalse(bar.getChildAt(1).isSelected());
	}

	@Test
	public void trialPlaysOnWifiOrWhenAllowedOffWifiElseAPopupSaysWhy() throws Exception {
		CourseDetailActivity detail = detail(15);
		setWifi(false);
		// Off Wi-Fi with the default Wi-Fi-only setting, play only shows a popup.
		click(detail.findViewById(R.id.course_detail_play));
		waitFor(() -> popupText().contains("WIFI"));
		assertNull(started(detail));

		setWifi(true);
		click(detail.findViewById(R.id.course_detail_play));
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		// The trial path ends with the trial file named by course id, and the title is "试听："
		// followed by the first lesson.
		assertTrue(play.getStringExtra("path"), play.getStringExtra("path").endsWith("files/trial/15.mp4"));
		assertEquals("试听：Lesson 1", play.getStringExtra("title"));

		setWifi(false);
		// Turning the setting off lets play go ahead on a mobile network too.
		SharedUtil.savePlayVideoInWifi(detail, false);
		click(detail.findViewById(R.id.course_detail_play));
		assertEquals(VideoPlayerActivity.class.getName(), started(detail));
	}

	@Test
	public void favouriteAddsAndRemovesTheCourseAndRefreshesTheStoredFavourites() throws Exception {
		String[] user = newUser();
		// A new user, so the favourites start empty and course 10 is not among them.
		saveLogin(app(), user[0], user[2]);
		CourseDetailActivity detail = detail(10);
		final CheckBox collect = (CheckBox) detail.findViewById(R.id.course_course_detail_collect);
		assertTrue(collect.isShown());
		assertEquals("收藏", collect.getText().toString());

		click(collect);
		// The label switches before the request ends; the stored favourites follow once the answer
		// is in.
		assertEquals("已收藏", collect.getText().toString());
		waitFor(() -> SharedUtil.getBuyStore(app()).contains("\"courseId\":10"));
		// The backend's cart now holds the course as well.
		assertTrue(http("appShowMyCart.do", "accesstoken", SharedUtil.getToken(app())).contains("\"courseId\":10"));

		click(collect);
		assertEquals("收藏", collect.getText().toString());
		// Unticking removes it again from the stored favourites.
		waitFor(() -> !SharedUtil.getBuyStore(app()).contains("\"courseId\":10"));
	}

	@Test
	public void collectShowsOnlyForALoggedInUserOnCoursesNotBoughtAndAnUnknownTokenIsCleared() throws Exception {
		// nobody logged in
		assertFalse(detail(5).findViewById(R.id.course_course_detail_collect).isShown());

		// demo owns course 4 and has course 5 among its favourites
		saveLogin(app(), "demo", "123456");
		// saveLogin does not store the owned courses, and the detail reads them to hide the
		// favourite box on a course already bought.
		SharedUtil.saveMyCourse(app(), http("appShowMyCourse.do", "accesstoken", SharedUtil.getToken(app())));
		// Course 4 is owned by demo, so the box is hidden.
		assertFalse(detail(4).findViewById(R.id.course_course_detail_collect).isShown());
		CheckBox stored = (CheckBox) detail(5).findViewById(R.id.course_course_detail_collect);
		assertTrue(stored.isShown());
		// Course 5 is in demo's stored favourites, so the box opens already ticked.
		assertTrue(stored.isChecked());
		assertEquals("已收藏", stored.getText().toString());

		// a token the server no longer knows: cleared, the box hidden, the server's message shown
		SharedUtil.saveToken(app(), "expired");
		// The detail loads without using the token; the favourite click is what sends it.
		CourseDetailActivity detail = detail(6);
		final CheckBox collect = (CheckBox) detail.findViewById(R.id.course_course_detail_collect);
		click(collect);
		waitFor(() -> !collect.isShown());
		// The token is cleared, so the app is logged out.
		assertEquals("", SharedUtil.getToken(app()));
		assertTrue(popupText(), popupText().length() > 0);
	}

	@Test
	public void phoneAsksBeforeDialingAndQqOpensTheOnlineChat() throws Exception {
		CourseDetailActivity detail = detail(15);
		click(detail.findViewById(R.id.course_tel));
		// Nothing is dialed until the popup is confirmed.
		waitFor(() -> popupText().contains("是否拨打客服电话400-000-0000"));
		assertNull(started(detail));
		popupButton(R.id.pop_sure_item2);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialed number drops the dashes shown in the popup.
		assertEquals("tel:4000000000", call.getDataString());

		click(detail.findViewById(R.id.course_qq));
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ContactOnlineActivity.class.getName(), chat.getComponent().getClassName());
		ContactOnlineActivity online = Robolectric.buildActivity(ContactOnlineActivity.class, chat).setup().get();
		WebView web = (WebView) online.findViewById(R.id.contact_online_webView);
		// The chat screen loads a web page.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http"));
	}

	@Test
	public void buyNeedsLoginChecksTheFormOrdersAndRefreshesTheFavourites() throws Exception {
		CourseDetailActivity detail = detail(12);
		click(detail.findViewById(R.id.course_buy_btn));
		// With no token, buy opens the login screen instead of the form.
		assertEquals(LoginActivity.class.getName(), started(detail));

		String[] user = newUser();
		saveLogin(app(), user[0], user[2]);
		String token = SharedUtil.getToken(app());
		// a favourite added elsewhere: the buy refreshes the stored list
		http("appInsertShoppingCart.do", "accesstoken", token, "courseId", "13");
		click(detail.findViewById(R.id.course_buy_btn));
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(CourseBuyActivity.class.getName(), intent.getComponent().getClassName());
		// The buy screen takes the id under courseId, not courseID.
		assertEquals("12", intent.getStringExtra("courseId"));
		CourseBuyActivity buy = Robolectric.buildActivity(CourseBuyActivity.class, intent).setup().get();
		EditText name = (EditText) buy.findViewById(R.id.course_buy_name);
		EditText phone = (EditText) buy.findViewById(R.id.course_buy_phone);

		assertEquals("请输入您的姓名", commit(buy));
		name.setText("张三");
		assertEquals("请输入您的联系电话", commit(buy));
		phone.setText("1380013800");
		// Ten digits is neither a mobile number nor a landline.
		assertEquals("请输入正确的手机号码或固定电话", commit(buy));

		phone.setText("13800138000");
		// No toast means the form passed and the order was sent.
		assertNull(commit(buy));
		waitFor(() -> popupText().contains("订购成功"));
		// The backend lists the bought course with its id as a string.
		assertTrue(http("appShowMyCourse.do", "accesstoken", token).contains("\"courseId\":\"12\""));
		// Course 13, added earlier, now appears in the stored favourites.
		waitFor(() -> SharedUtil.getBuyStore(app()).contains("\"courseId\":13"));
		popupButton(R.id.pop_trip_item2);
		// The popup's button closes the buy screen.
		assertTrue(buy.isFinishing());
	}

	@Test
	public void buyFormTakesMobilesAndLandlinesOnly() throws Exception {
		String[] user = newUser();
		saveLogin(app(), user[0], user[2]);
		CourseBuyActivity buy = Robolectric.buildActivity(CourseBuyActivity.class,
				new Intent(app(), CourseBuyActivity.class).putExtra("courseId", "14")).setup().get();
		((EditText) buy.findViewById(R.id.course_buy_name)).setText("李四");
		EditText phone = (EditText) buy.findViewById(R.id.course_buy_phone);
		String bad = "请输入正确的手机号码或固定电话";
		// Refused: a mobile number starting 12, a letter, twelve digits, six digits, and a
		// thirteen-digit number with an area code.
		for (String number : new String[] {"12345678901", "1380013800a", "138001380001", "123456", "0101234567890"}) {
			phone.setText(number);
			assertEquals(number, bad, commit(buy));
		}
		// accepted numbers are sent (after the first order the server answers that it is bought)
		for (String number : new String[] {"19912345678", "010-12345678", "0571-1234567", "02112345678", "87654321"}) {
			// Accepted: an eleven-digit 199 mobile, area codes with a dash, an 02 area code
			// without one, and an eight-digit local number.
			phone.setText(number);
			assertNull(number, commit(buy));
			waitFor(() -> popupText().contains("订购成功") || popupText().contains("已购买"));
			// Each popup is dismissed so that popupText sees the next order's answer.
			popupButton(R.id.pop_trip_item2);
		}
	}

	/** Presses the buy form's submit; the toast it shows, or null. */
	private static String commit(CourseBuyActivity buy) throws Exception {
		// Counting toasts before the click tells a new toast apart from an old one with the same
		// text.
		int toasts = ShadowToast.shownToastCount();
		click(buy.findViewById(R.id.course_buy_commit));
		waitFor(() -> true);
		return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
	}

	@Test
	public void myCourseCollectCountOpensTheStoredFavouritesOrTheirNoDataLayout() throws Exception {
		saveLogin(app(), "demo", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home.findViewById(R.id.left_menu_mycourse));
		final TextView count = (TextView) home.findViewById(R.id.mycourse_collect);
		// The count is filled after the My course view loads demo's two favourites.
		waitFor(() -> "2".equals(count.getText().toString()));
		click(home.findViewById(R.id.mycourse_collect_layout));
		CourseStoreActivity store = Robolectric.buildActivity(CourseStoreActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) store.findViewById(R.id.course_include_pullablelistview_pullableListView);
		// The list comes from the stored favourites without a request, so it is full as soon as
		// the screen is set up.
		assertEquals(2, list.getAdapter().getCount());
		assertFalse(store.findViewById(R.id.course_search_nodata_layout).isShown());
		waitFor(() -> list.getChildCount() == 2);
		click(list.getChildAt(1).findViewById(R.id.course_search_list_layout));
		Intent open = shadowOf(store).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
		// demo's second favourite is course 16.
		assertEquals("16", open.getStringExtra("courseID"));

		String[] user = newUser();
		saveLogin(app(), user[0], user[2]);
		CourseStoreActivity empty = Robolectric.buildActivity(CourseStoreActivity.class).setup().get();
		assertEquals(0, ((ListView) empty.findViewById(R.id.course_include_pullablelistview_pullableListView)).getAdapter().getCount());
		// A new user has no favourites, so the no-data layout shows and the list is empty.
		assertTrue(empty.findViewById(R.id.course_search_nodata_layout).isShown());
	}
}
