/*
 * Robolectric tests of HomeActivity's start and menus. The first screen shows the course guide
 * with ten hot courses. The left menu switches tabs and sends a user without a token to
 * LoginActivity. A recreated activity holds one fragment per tab and one receiver per broadcast
 * action, and the first back press only warns. Tests that need a login save the demo account
 * first.
 */
package com.zalrovan.acourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrovan.acourse.activity.CallbackActivity;
import com.zalrovan.acourse.activity.HomeActivity;
import com.zalrovan.acourse.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start and the menus. */
public class NavigationTest extends AppTestCase {

	@Test
	public void startShowsTheCourseGuideWithTheFirstPageOfHotCourses() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.course_include_pullablelistview_pullableListView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// Waiting for any count first keeps the exact check from running before the answer
		// arrives; the first page holds ten.
		assertEquals(10, list.getAdapter().getCount());
		assertTrue(list.isShown());
		// My course is not the start tab, so its name view is hidden.
		assertFalse(home.findViewById(R.id.mycourse_name).isShown());
	}

	@Test
	public void leftMenuSwitchesTabsAndSendsAUserWithoutTokenToLogin() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View leftMenu = home.findViewById(R.id.base_slide_frame_menu);
		home.findViewById(R.id.home_menu_btn_guide).performClick();
		assertTrue(leftMenu.isShown());

		home.findViewById(R.id.left_menu_mycourse).performClick();
		// Without a token, both My course and feedback start LoginActivity. Each
		// getNextStartedActivity call takes one intent from the queue, so the two checks read the
		// two starts in order.
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.left_menu_callback).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		settle(); // the start's requests went without a token: their answer clears it, so it comes before the login
		saveLogin(home, "demo", "123456");
		home.findViewById(R.id.left_menu_mycourse).performClick();
		waitFor(() -> true);
		// After the login the same tap shows My course and closes the left menu.
		assertTrue(home.findViewById(R.id.mycourse_name).isShown());
		assertFalse(leftMenu.isShown());
		home.findViewById(R.id.home_menu_btn_mycourse).performClick();
		assertTrue(leftMenu.isShown());
		home.findViewById(R.id.mycourse_message_btn).performClick();
		// The message button opens the right menu.
		assertTrue(home.findViewById(R.id.base_slide_frame_right).isShown());
		home.findViewById(R.id.left_menu_setting).performClick();
		waitFor(() -> true);
		// Settings replaces My course and also closes the left menu.
		assertTrue(home.findViewById(R.id.setting_play_video_in_wifi).isShown());
		assertFalse(home.findViewById(R.id.mycourse_name).isShown());
		assertFalse(leftMenu.isShown());
		home.findViewById(R.id.home_menu_btn_setting).performClick();
		assertTrue(leftMenu.isShown());
		home.findViewById(R.id.left_menu_callback).performClick();
		Intent feedback = shadowOf(home).getNextStartedActivity();
		// With a login, feedback starts CallbackActivity instead of LoginActivity.
		assertEquals(CallbackActivity.class.getName(), feedback.getComponent().getClassName());
	}

	@Test
	public void recreatedHomeHoldsOneFragmentPerTabAndOneReceiverPerView() throws Exception {
		saveLogin(RuntimeEnvironment.getApplication(), "demo", "123456");
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		settle();
		// recreate() destroys the activity and builds a new one; the checks below count what the
		// new one holds.
		controller.recreate();
		HomeActivity home = controller.get();
		settle();
		// Three children in the home layout, one per tab, show that the fragments were not added
		// again on recreation.
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.base_home_layout)).getChildCount());
		click(home.findViewById(R.id.left_menu_mycourse));
		settle();
		assertTrue(home.findViewById(R.id.mycourse_name).isShown());
		assertFalse(home.findViewById(R.id.course_include_pullablelistview_pullableListView).isShown());
		for (String action : new String[] {"updateData", "initData"}) {
			// Each of the two actions must have exactly one registered receiver across the whole
			// application.
			assertEquals(action, 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
					.filter(receiver -> receiver.getIntentFilter().hasAction(action)).count());
		}
	}

	@Test
	public void firstBackOnlyWarns() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onBackPressed();
		waitFor(() -> true);
		// The first back press shows the exit warning toast and leaves the activity running.
		assertEquals("再按一次退出A课堂", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}
}
