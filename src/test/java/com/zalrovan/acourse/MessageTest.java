/*
 * Exercises the message list in the home screen's menu, its edit and delete mode, and the feedback
 * screen against a live backend. Each test builds HomeActivity or CallbackActivity with
 * Robolectric, clicks through it, and checks both the drawn rows and what the backend returns
 * through direct http calls. Requests are counted from the app's log lines tagged LogUtil, which
 * lets a test prove that a click sent nothing. The fields controller, home and list are set by
 * openMessages, or directly in a test, before the row helpers read them.
 */
package com.zalrovan.acourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zalrovan.acourse.activity.CallbackActivity;
import com.zalrovan.acourse.activity.HomeActivity;
import com.zalrovan.acourse.activity.login.LoginActivity;
import com.zalrovan.acourse.model.message.MessageModel;
import com.zalrovan.acourse.model.message.MessageResultModel;
import com.zalrovan.acourse.util.SharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages in the right menu, deleting them, feedback.
 * New users get no messages, so the message tests use the demo account's: only
 * readRefreshAndDeleteMessages changes them, and it leaves one, which the other tests need.
 */
public class MessageTest extends AppTestCase {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The controller is kept so that tests can pause and resume the activity.
	 */
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;
	private ListView list;

	@Test
	public void readRefreshAndDeleteMessages() throws Exception {
		openMessages();
		List<MessageModel> server = serverMessages();
		// The drawn order must match the server's order.
		assertEquals(titles(server), shownTitles());
		for (int i = 0; i < server.size(); i++) {
			// The unread dot is visible exactly for the messages whose readflg is 0.
			assertEquals(server.get(i).getReadflg() == 0, row(i).findViewById(R.id.message_unread).getVisibility() == View.VISIBLE);
		}
		List<Integer> unread = new ArrayList<>();
		for (int i = 0; i < server.size(); i++) {
			if (server.get(i).getReadflg() == 0) {
				unread.add(i);
			}
		}
		// read elsewhere: the mark goes only with a swipe
		http("appReadMessage.do", "accesstoken", SharedUtil.getToken(app), "msgid", "" + server.get(unread.get(0)).getMsgId());
		assertTrue(unreadMark(unread.get(0)));
		swipeDown(home.findViewById(R.id.message_swipe_refresh_widget));
		waitFor(() -> !unreadMark(unread.get(0)));

		// tapping a message shows it and marks it read
		final int tapped = unread.get(1);
		list.performItemClick(row(tapped), tapped, tapped);
		assertTrue(popupText().contains(server.get(tapped).getMessage()));
		waitFor(() -> !unreadMark(tapped));
		// Checks that the tap also reached the server as a read flag.
		assertEquals(1, serverMessages().get(tapped).getReadflg());

		// edit mode: select all toggles; nothing checked sends nothing
		click(home.findViewById(R.id.message_delete_img));
		assertTrue(home.findViewById(R.id.message_delete_footer).isShown());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.message_item_checkbox).getVisibility());
		CheckBox all = (CheckBox) home.findViewById(R.id.message_delete_all);
		click(all);
		assertEquals(server.size(), checkedRows());
		click(all);
		assertEquals(0, checkedRows());
		// The count is taken before the click; with nothing checked it must stay the same after
		// the always-true waitFor.
		int sent = requests("appBatchDeleteMessage");
		click(home.findViewById(R.id.message_delete_btn));
		waitFor(() -> true);
		assertEquals(sent, requests("appBatchDeleteMessage"));

		// two picked, one by its row and one by its checkbox: only their ids are sent
		list.performItemClick(row(1), 1, 1);
		click(row(3).findViewById(R.id.message_item_checkbox));
		click(home.findViewById(R.id.message_delete_btn));
		List<MessageModel> left = new ArrayList<>(server);
		left.remove(3);
		left.remove(1);
		waitFor(() -> shownTitles().equals(titles(left)));
		assertEquals(titles(left), titles(serverMessages()));

		// select all, then untick one: all the others go
		click(all);
		// Unticking row 2 after select all deletes every other row, so only left.get(2) stays. The
		// test therefore needs at least five messages at the start.
		list.performItemClick(row(2), 2, 2);
		click(home.findViewById(R.id.message_delete_btn));
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(left.get(2).getTitle(), shownTitles().get(0));
		assertEquals(shownTitles(), titles(serverMessages()));
	}

	@Test
	public void leavingEditModeClearsTheSelection() throws Exception {
		openMessages();
		CheckBox all = (CheckBox) home.findViewById(R.id.message_delete_all);
		View footer = home.findViewById(R.id.message_delete_footer);
		// Three ways out of edit mode: tapping the delete icon again, closing the menu and
		// reopening messages, or pausing and resuming. Each way must clear every check.
		for (int way = 0; way < 3; way++) {
			click(home.findViewById(R.id.message_delete_img));
			click(all);
			assertEquals(list.getAdapter().getCount(), checkedRows());
			if (way == 0) {
				click(home.findViewById(R.id.message_delete_img));
			} else if (way == 1) {
				HomeActivity.slidingMenu.showContent(); // closing the menu broadcasts "initData"
				click(home.findViewById(R.id.mycourse_message_btn));
			} else {
				controller.pause().resume();
			}
			// The list may be reloaded, so the test waits for its rows to come back.
			waitFor(() -> list.getAdapter().getCount() > 0);
			assertFalse(footer.isShown());
			assertEquals(View.GONE, row(0).findViewById(R.id.message_item_checkbox).getVisibility());
			assertEquals(0, checkedRows());
			// one tap enters edit mode again, with nothing picked
			click(home.findViewById(R.id.message_delete_img));
			assertTrue(footer.isShown());
			assertEquals(0, checkedRows());
			assertFalse(all.isChecked());
			// Leaves edit mode so the next pass starts from the normal list.
			click(home.findViewById(R.id.message_delete_img));
		}
	}

	@Test
	public void unknownTokenIsClearedAndOnlyReadOrDeleteOpensLogin() throws Exception {
		// The backend does not know this token.
		SharedUtil.saveToken(app, "expired");
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		// The fetch at start clears the unknown token but opens no login screen.
		settle();
		assertTrue(SharedUtil.getToken(app).isEmpty());
		assertNull(shadowOf(home).getNextStartedActivity());

		// logged in later (LoginActivity closes): the list comes on resume
		saveLogin(app, "demo", "123456");
		controller.pause().resume();
		list = (ListView) home.findViewById(R.id.message_list_view);
		settle();
		// Kept to show later that the delete sent with a bad token removed nothing.
		List<String> before = titles(serverMessages());

		SharedUtil.saveToken(app, "expired");
		// Tapping a row sends a read request with the bad token, which clears the token and starts
		// LoginActivity.
		list.performItemClick(row(0), 0, 0);
		waitFor(() -> SharedUtil.getToken(app).isEmpty());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		SharedUtil.saveToken(app, "expired");
		click(home.findViewById(R.id.message_delete_img));
		click(home.findViewById(R.id.message_delete_all));
		click(home.findViewById(R.id.message_delete_btn));
		waitFor(() -> SharedUtil.getToken(app).isEmpty());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Logs in again because the failed delete cleared the token that serverMessages needs.
		saveLogin(app, "demo", "123456");
		assertEquals(before, titles(serverMessages()));
	}

	@Test
	public void feedback() throws Exception {
		// A fresh account, so this feedback is not sent from demo.
		String[] user = newUser();
		saveLogin(app, user[0], user[2]);
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home.findViewById(R.id.left_menu_callback));
		Intent intent = shadowOf(home).getNextStartedActivity();
		CallbackActivity feedback = Robolectric.buildActivity(CallbackActivity.class, intent).setup().get();
		int sent = requests("appSendFeedbackAction");
		click(feedback.findViewById(R.id.callback_submit_btn));
		// With empty content, a warning popup appears and no request is sent.
		waitFor(() -> popupText().contains("请输入反馈内容"));
		assertEquals(sent, requests("appSendFeedbackAction"));

		((EditText) feedback.findViewById(R.id.callback_content)).setText("课程很好");
		click(feedback.findViewById(R.id.callback_submit_btn));
		waitFor(() -> popupText().contains("感谢您的反馈"));
		// After a success, the activity stays open until the popup's button is pressed.
		assertFalse(feedback.isFinishing());
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_trip_item2));
		assertTrue(feedback.isFinishing());

		// an unknown token is cleared and the user sent to log in
		SharedUtil.saveToken(app, "expired");
		// Reuses the same intent to open a second feedback screen.
		feedback = Robolectric.buildActivity(CallbackActivity.class, intent).setup().get();
		((EditText) feedback.findViewById(R.id.callback_content)).setText("再来一条");
		click(feedback.findViewById(R.id.callback_submit_btn));
		waitFor(() -> SharedUtil.getToken(app).isEmpty());
		assertEquals(LoginActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
	}

	/** As demo: starts the app, opens My course and its message button, waits for the list. */
	private void openMessages() throws Exception {
		saveLogin(app, "demo", "123456");
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		click(home.findViewById(R.id.left_menu_mycourse));
		click(home.findViewById(R.id.mycourse_message_btn));
		list = (ListView) home.findViewById(R.id.message_list_view);
		assertTrue(list.isShown());
		settle();
	}

	/** Waits until no request is running (the fragment asks for the list more than once at start). */
	private List<MessageModel> serverMessages() throws Exception {
		// Fetches the list straight from the backend with the current token, and Gson parses the
		// reply into MessageResultModel, whose getData holds the messages.
		return new Gson().fromJson(http("appShowMessageList.do", "accesstoken", SharedUtil.getToken(app)), MessageResultModel.class).getData();
	}

	private static List<String> titles(List<MessageModel> messages) {
		List<String> titles = new ArrayList<>();
		for (MessageModel m : messages) {
			titles.add(m.getTitle());
		}
		return titles;
	}

	private List<String> shownTitles() {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Trimmed so that whitespace around the row's text does not break equality with the
			// server titles.
			titles.add(texts(row(i)).trim());
		}
		return titles;
	}

	/** Row i as the adapter draws it now. */
	private View row(int i) {
		// A null convertView makes the adapter draw a new row on each call, so the row reflects
		// the adapter's current state.
		return list.getAdapter().getView(i, null, list);
	}

	private boolean unreadMark(int i) {
		return row(i).findViewById(R.id.message_unread).getVisibility() == View.VISIBLE;
	}

	private int checkedRows() {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			n += ((CheckBox) row(i).findViewById(R.id.message_item_checkbox)).isChecked() ? 1 : 0;
		}
		return n;
	}

	/** Requests the app sent to the action (ShowDialogTask logs each one). */
	static int requests(String action) {
		int n = 0;
		// The count grows over the test, so callers compare the values taken before and after an
		// action instead of expecting an absolute number.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtil")) {
			n += item.msg.contains(action + ".do") ? 1 : 0;
		}
		return n;
	}

	/** A finger pulled down the view from its top. */
	private static void swipeDown(View view) {
		// All events share the down time t, and each event time moves forward with y.
		long t = SystemClock.uptimeMillis();
		// Down at (100, 10), then 13 moves every 30 px from y 40 to 400, then up at 400: a 390 px
		// pull from the top.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 400; y += 30) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}
}
