package com.zalrovan.acourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;


import com.widget.pulltorefresh.pullable.PullToRefreshLayout;
import com.zalrovan.acourse.activity.CourseSearchActivity;
import com.zalrovan.acourse.activity.HomeActivity;
import com.zalrovan.acourse.model.course.CourseModel;
import com.zalrovan.acourse.model.course.CourseType;
import com.zalrovan.acourse.model.course.CourseTypeEntity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Hot courses, courses by category, search; paging by pull gestures. */
public class CourseBrowseTest extends AppTestCase {

	/** A finger drag on the layout: down, then up dy pixels lower (dy < 0: a pull up). */
	private static void pull(PullToRefreshLayout layout, ListView list, float dy) {
		// the list shows its top for a pull down, its end for a pull up
		list.setSelection(dy > 0 ? 0 : list.getAdapter().getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		float y = dy > 0 ? 10 : 10 - dy;
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, y + dy, 0);
		layout.dispatchTouchEvent(down);
		layout.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
	}

	private static String name(ListView list, int position) {
		return ((CourseModel) list.getAdapter().getItem(position)).getName();
	}

	@Test
	public void hotCoursesPageByPullUpUntilCountPageAndRefreshByPullDown() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.course_include_pullablelistview_pullableListView);
		PullToRefreshLayout layout = (PullToRefreshLayout) home.findViewById(R.id.course_include_pullablelistview_pullToRefreshLayout);
		waitFor(() -> list.getAdapter().getCount() == 10);
		String first = name(list, 0);

		pull(layout, list, -400);
		waitFor(() -> list.getAdapter().getCount() == 20);
		pull(layout, list, -400);
		// 27 courses: page 3 of 3 holds the last 7, and the end of paging is reached
		waitFor(() -> list.getAdapter().getCount() == 27);
		// let the "loaded" label go, then pull again: nothing is loaded
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(texts(layout).contains("加载"));
		pull(layout, list, -400);
		assertFalse(texts(layout), texts(layout).contains("加载"));
		assertEquals(27, list.getAdapter().getCount());

		// a pull down starts again at page 1, which may be paged again
		pull(layout, list, 400);
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals(first, name(list, 0));
		pull(layout, list, -400);
		waitFor(() -> list.getAdapter().getCount() == 20);
	}

	@Test
	public void categoryPanelLoadsTheChosenChildAndAllMeansNoFilter() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.course_include_pullablelistview_pullableListView);
		PullToRefreshLayout layout = (PullToRefreshLayout) home.findViewById(R.id.course_include_pullablelistview_pullToRefreshLayout);
		final ListView fathers = (ListView) home.findViewById(R.id.course_category_father);
		final ListView sons = (ListView) home.findViewById(R.id.course_category_son);
		CheckBox category = (CheckBox) home.findViewById(R.id.course_total_class_cb);
		View panel = home.findViewById(R.id.course_category_layout);
		waitFor(() -> list.getAdapter().getCount() == 10 && fathers.getAdapter() != null);

		click(category);
		assertTrue(panel.isShown());
		assertEquals(5, fathers.getAdapter().getCount());
		assertEquals("全部", ((CourseTypeEntity) fathers.getAdapter().getItem(0)).getValue());
		assertEquals("全部", ((CourseType) sons.getAdapter().getItem(0)).getValue());

		// 编程开发 -> Android: the three Android courses
		shadowOf(fathers).performItemClick(1);
		assertEquals("Android", ((CourseType) sons.getAdapter().getItem(1)).getValue());
		shadowOf(sons).performItemClick(1);
		assertFalse(panel.isShown());
		assertEquals("Android", category.getText().toString());
		waitFor(() -> list.getAdapter().getCount() == 3 && name(list, 0).startsWith("Android"));
		settle(); // the answer is in before the next pick
		for (int i = 0; i < 3; i++) {
			assertTrue(name(list, i), name(list, i).startsWith("Android"));
		}

		// 全部 -> 全部 (999999): every course, paged as the hot list is
		click(category);
		shadowOf(fathers).performItemClick(0);
		shadowOf(sons).performItemClick(0);
		assertEquals("全部分类", category.getText().toString());
		waitFor(() -> list.getAdapter().getCount() == 10);
		settle(); // and before a pull, which pages on from the first
		pull(layout, list, -400);
		waitFor(() -> list.getAdapter().getCount() == 20);
		pull(layout, list, -400);
		waitFor(() -> list.getAdapter().getCount() == 27);

		// a pick on a later page asks once, for its first page
		int sent = MessageTest.requests("appShowCourseByCondition");
		click(category);
		shadowOf(fathers).performItemClick(1);
		shadowOf(sons).performItemClick(1);
		settle();
		assertEquals(sent + 1, MessageTest.requests("appShowCourseByCondition"));
		assertEquals(3, list.getAdapter().getCount());

		// back to the hot tab: the hot list from page 1
		click(home.findViewById(R.id.course_hot_class_ll));
		waitFor(() -> list.getAdapter().getCount() == 10);
	}

	@Test
	public void searchListsMatchesPagesAndShowsNoDataOnlyForAnEmptyFirstPage() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home.findViewById(R.id.home_search_btn));
		CourseSearchActivity search = Robolectric.buildActivity(CourseSearchActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		EditText keyword = (EditText) search.findViewById(R.id.course_search_keyword);
		final ListView list = (ListView) search.findViewById(R.id.course_include_pullablelistview_pullableListView);
		PullToRefreshLayout layout = (PullToRefreshLayout) search.findViewById(R.id.course_include_pullablelistview_pullToRefreshLayout);
		View noData = search.findViewById(R.id.course_search_nodata_layout);

		enter(keyword, "");
		waitFor(() -> "请输入关键字".equals(ShadowToast.getTextOfLatestToast()));

		// "o" is in 11 names: a page of 10, then a pull up for the 11th
		enter(keyword, "o");
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertFalse(noData.isShown());
		// a word typed but not entered is what a pull sends: its empty page 2 keeps the results
		keyword.setText("没有这门课");
		pull(layout, list, -400);
		waitFor(() -> texts(layout).contains("加载成功"));
		assertEquals(10, list.getAdapter().getCount());
		assertFalse(noData.isShown());
		keyword.setText("o");
		pull(layout, list, 400);
		waitFor(() -> texts(layout).contains("刷新成功"));
		assertEquals(10, list.getAdapter().getCount());
		pull(layout, list, -400);
		waitFor(() -> list.getAdapter().getCount() == 11);
		assertFalse(noData.isShown());
		for (int i = 0; i < 11; i++) {
			assertTrue(name(list, i), name(list, i).toLowerCase().contains("o"));
		}

		enter(keyword, "没有这门课");
		waitFor(() -> noData.isShown());
		assertEquals(0, list.getAdapter().getCount());

		enter(keyword, "Java");
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertFalse(noData.isShown());
	}

	private static void enter(EditText keyword, String text) {
		keyword.setText(text);
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}
}
