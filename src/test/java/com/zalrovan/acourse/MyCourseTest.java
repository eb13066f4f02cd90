/*
 * Robolectric tests drive HomeActivity through the My course tab with the demo account. They check
 * each course row by its state, open a course's lesson catalogue, play lessons online or from
 * downloads, and follow the unfreeze and video player screens. The helpers build a shared path:
 * myCourse logs in and waits for the course rows, expand opens one row's catalogue, and lessonRow
 * returns one laid-out lesson row. Download records are written directly through DownloadDaoImpl,
 * so the catalogue and the downloaded tab see them without a real download. The names, ids and
 * counts expected here are what the tests assume the backend answers for the demo account.
 */
package com.zalrovan.acourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrovan.acourse.activity.CourseOpenFrozenActivity;
import com.zalrovan.acourse.activity.HomeActivity;
import com.zalrovan.acourse.activity.VideoPlayerActivity;
import com.zalrovan.acourse.database.Model.FileInfo;
import com.zalrovan.acourse.database.dao.DownloadDao;
import com.zalrovan.acourse.database.dao.DownloadDaoImpl;
import com.zalrovan.acourse.util.BaseConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** My courses, the study catalogue, the downloaded tab, unfreeze, the player. */
public class MyCourseTest extends AppTestCase {

	/** Home with the demo account logged in and My course shown, its three course rows loaded. */
	static HomeActivity myCourse() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle(); // the start's requests went without a token: their answer clears it, so it comes before the login
		// Without a saved login, the My course tap starts LoginActivity instead (as NavigationTest
		// checks), so the login is saved before the tap.
		saveLogin(home, "demo", "123456");
		home.findViewById(R.id.left_menu_mycourse).performClick();
		final LinearLayout rows = (LinearLayout) home.findViewById(R.id.mycourse_list_ll);
		// The rows fill only after the course request answers, so the test waits for all three
		// rows instead of checking right after the click.
		waitFor(() -> rows.getChildCount() == 3);
		return home;
	}

	/** Taps a course row (its view id is the course id) and waits for its catalogue. */
	static ExpandableListView expand(HomeActivity home, int courseId) throws Exception {
		// The search runs only inside the list layout, where each row's view id is its course id,
		// so an equal id elsewhere in the window cannot match.
		View row = home.findViewById(R.id.mycourse_list_ll).findViewById(courseId);
		row.performClick();
		// The catalogue list lives inside the tapped row, so each course row carries its own
		// ExpandableListView.
		final ExpandableListView list = (ExpandableListView) row.findViewById(R.id.mycourse_exp_list);
		// Both conditions must hold: a list that is shown but still has no adapter does not count
		// as loaded.
		waitFor(() -> list.isShown() && list.getExpandableListAdapter() != null);
		return list;
	}

	/** The row the list shows for a lesson, its section expanded and the list laid out. */
	static View lessonRow(ExpandableListView list, int section, int lesson) {
		list.expandGroup(section);
		// Idling the main looper for 20 ms lets the expansion lay out before any child position is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// The flat index counts group headers as well as children. For example, with section 0
		// collapsed, header 0 is 0 and header 1 is 1, so lessons 0 to 2 of section 1 are 2, 3 and
		// 4, and lesson 2 gives 4.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(section, lesson));
		// getChildAt counts only views on screen, so the first visible position is subtracted; a
		// row scrolled out of view gives null.
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	/**
	 * Takes the next intent the application was asked to start and fails unless it names the
	 * expected class; each intent is taken only once.
	 */
	static Intent nextActivity(Class<?> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void myCoursesShowTheUserAndEachCourseInItsState() throws Exception {
		HomeActivity home = myCourse();
		assertEquals("demo", text(home.getWindow().getDecorView(), R.id.mycourse_name));
		assertEquals("2", text(home.getWindow().getDecorView(), R.id.mycourse_collect));
		final ImageView head = (ImageView) home.findViewById(R.id.mycourse_head);
		// the backend's 96 px picture, not the 120 px default
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 96);

		View rows = home.findViewById(R.id.mycourse_list_ll);
		// Rows 4, 7 and 15 cover the three states: a course being studied, one waiting to open,
		// and a frozen one.
		View studying = rows.findViewById(4), waiting = rows.findViewById(7), frozen = rows.findViewById(15);
		assertEquals("Android开发入门", text(studying, R.id.mycourse_name));
		assertEquals("2026.09.01-2027.02.28", text(studying, R.id.mycourse_time));
		// A studied course shows its term dates and neither button.
		assertTrue(studying.findViewById(R.id.mycourse_time).isShown());
		assertFalse(studying.findViewById(R.id.mycourse_openCourse_btn).isShown());
		assertFalse(studying.findViewById(R.id.mycourse_openfrozen_btn).isShown());

		assertFalse(waiting.findViewById(R.id.mycourse_time).isShown());
		assertFalse(waiting.findViewById(R.id.mycourse_openfrozen_btn).isShown());
		// A waiting course shows only the open button, and tapping it just shows a popup asking
		// for patience.
		waiting.findViewById(R.id.mycourse_openCourse_btn).performClick();
		assertTrue(popupText(), popupText().contains("请耐心等待"));

		assertFalse(frozen.findViewById(R.id.mycourse_time).isShown());
		assertFalse(frozen.findViewById(R.id.mycourse_openCourse_btn).isShown());
		frozen.findViewById(R.id.mycourse_openfrozen_btn).performClick();
		Intent unfreeze = nextActivity(CourseOpenFrozenActivity.class);
		// Both ids are passed as String extras; getStringExtra returns null for an extra of
		// another type, so this check would fail.
		assertEquals("15", unfreeze.getStringExtra("courseId"));
		assertEquals("3", unfreeze.getStringExtra("orderId"));
	}

	@Test
	public void studyCatalogueListsTheLessonsAndPlaysOneOnlyOnWifiWhenSoSet() throws Exception {
		HomeActivity home = myCourse();
		ExpandableListView list = expand(home, 4);
		// Course 4 has two sections, and the second holds three lessons; the last of these is the
		// one played below.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(1));
		View lesson = lessonRow(list, 1, 2);
		assertEquals("网络请求", text(lesson, R.id.item_name));

		// With Wi-Fi off, the tap only shows the Wi-Fi-only popup and starts no activity.
		setWifi(false);
		lesson.findViewById(R.id.item_mycourse_play).performClick();
		assertTrue(popupText(), popupText().contains("仅在WIFI下观看"));
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		setWifi(true);
		lesson.findViewById(R.id.item_mycourse_play).performClick();
		Intent play = nextActivity(VideoPlayerActivity.class);
		// Online play passes the server URL of the lesson's file, made from the LAN host and
		// lesson id 423.
		assertEquals(BaseConstant.SERVICE_HOST_IP_LAN + "files/lesson/423.mp4", play.getStringExtra("path"));
		assertEquals("网络请求", play.getStringExtra("title"));
	}

	/** Records a download as a finished DownloadTask does; with a file under DOWNLOAD_PATH if asked. */
	static String recordDownload(int lesson, boolean withFile) throws Exception {
		// The nanoTime suffix gives every call its own file name, so two records of the same
		// lesson never share a file.
		String name = ".test" + lesson + "-" + System.nanoTime() + ".tmp";
		if (withFile) {
			new File(BaseConstant.DOWNLOAD_PATH).mkdirs();
			// Only the file's existence matters, so 16 zero bytes are written.
			Files.write(new File(BaseConstant.DOWNLOAD_PATH, name).toPath(), new byte[16]);
		}
		// The ids come from the lesson number: lesson 411 gets section 41 (411 / 10) and course 4
		// (411 / 100), matching the order that getLessonIds(course, section) reads them in.
		new DownloadDaoImpl(RuntimeEnvironment.getApplication()).insertDownload(new FileInfo(String.valueOf(lesson),
				String.valueOf(lesson / 10), String.valueOf(lesson / 100), BaseConstant.SERVICE_HOST_IP_LAN + "files/lesson/" + lesson + ".mp4",
				name, 16, 100, 0, 0));
		return name;
	}

	/** Download button of the lesson row: hidden but keeping its place (INVISIBLE) once downloaded. */
	static int downloadButton(ExpandableListView list, int section, int lesson) {
		return lessonRow(list, section, lesson).findViewById(R.id.item_mycourse_down).getVisibility();
	}

	@Test
	public void catalogueMarksTheLessonsTheDownloadDatabaseHolds() throws Exception {
		// The record is written before My course opens, so the first catalogue load already sees
		// lesson 411.
		recordDownload(411, true);
		HomeActivity home = myCourse();
		ExpandableListView list = expand(home, 4);
		// Lesson 411 is section 0, lesson 0: because it is downloaded, its button is INVISIBLE.
		// Lessons 412 and 421 keep theirs.
		assertEquals(View.INVISIBLE, downloadButton(list, 0, 0));
		assertEquals(View.VISIBLE, downloadButton(list, 0, 1));
		assertEquals(View.VISIBLE, downloadButton(list, 1, 0));

		// collapse, change the records, expand again: the kept catalogue is matched anew
		View row = home.findViewById(R.id.mycourse_list_ll).findViewById(4);
		// A second tap on the open row collapses it.
		row.performClick();
		assertFalse(list.isShown());
		DownloadDao dao = new DownloadDaoImpl(home);
		dao.deleteDownload("411");
		recordDownload(412, true);
		row.performClick();
		assertTrue(list.isShown());
		// The marks have swapped: 411 can be downloaded again and 412 is marked.
		assertEquals(View.VISIBLE, downloadButton(list, 0, 0));
		assertEquals(View.INVISIBLE, downloadButton(list, 0, 1));
	}

	@Test
	public void downloadedTabListsDownloadedLessonsToPlayAndDelete() throws Exception {
		HomeActivity home = myCourse();
		expand(home, 4); // the catalogue the tab is built from
		String played = recordDownload(411, true);
		String deleted = recordDownload(412, true);
		// Lesson 421 gets a record but no file, for the missing-file case at the end.
		recordDownload(421, false);

		home.findViewById(R.id.mycourse_down_couse_ll).performClick();
		LinearLayout rows = (LinearLayout) home.findViewById(R.id.mycourse_list_ll);
		// Only course 4 has downloads, so the tab shows one course row.
		assertEquals(1, rows.getChildCount());
		ExpandableListView list = expand(home, 4);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		// Sections 41 and 42 both have records, giving two groups; section 41 holds 411 and 412.
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

		lessonRow(list, 0, 0).findViewById(R.id.item_mycourse_local_play).performClick();
		Intent play = nextActivity(VideoPlayerActivity.class);
		// Local play passes the file path under DOWNLOAD_PATH, not the server URL.
		assertEquals(BaseConstant.DOWNLOAD_PATH + played, play.getStringExtra("path"));
		assertEquals("开发环境", play.getStringExtra("title"));

		View second = lessonRow(list, 0, 1);
		assertEquals("Activity生命周期", text(second, R.id.item_local_name));
		second.findViewById(R.id.item_mycourse_local_delete).performClick();
		assertTrue(popupText(), popupText().contains("确定要删除所选课程吗"));
		// Confirming the popup removes the record, the file and the row.
		popupButton(R.id.pop_sure_item2);
		DownloadDao dao = new DownloadDaoImpl(home);
		// Only 411 remains recorded for course 4, section 41.
		assertEquals(Arrays.asList("411"), dao.getLessonIds("4", "41"));
		assertFalse(new File(BaseConstant.DOWNLOAD_PATH, deleted).exists());
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

		// 421's file is gone: it is dropped with a toast instead of played
		lessonRow(list, 1, 0).findViewById(R.id.item_mycourse_local_play).performClick();
		// The toast comes after the tap, so the test waits for it rather than reading it at once.
		waitFor(() -> "文件已被删除，请重新下载".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		assertTrue(dao.getLessonIds("4", "42").isEmpty());
		// The record of 421 is removed, and section 42, now empty, is dropped, leaving one group.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void unfreezeRequestNeedsAReasonAndShowsTheAnswer() throws Exception {
		HomeActivity home = myCourse();
		home.findViewById(R.id.mycourse_list_ll).findViewById(15).findViewById(R.id.mycourse_openfrozen_btn).performClick();
		// The screen is built from the very intent the row's button started, so it receives the
		// same courseId and orderId extras.
		CourseOpenFrozenActivity frozen = Robolectric.buildActivity(CourseOpenFrozenActivity.class,
				nextActivity(CourseOpenFrozenActivity.class)).setup().get();
		// Submitting with no reason is refused with a popup asking for one.
		frozen.findViewById(R.id.openfrzen_submit_btn).performClick();
		waitFor(() -> true);
		assertTrue(popupText(), popupText().contains("请输入申请理由"));

		((EditText) frozen.findViewById(R.id.openfrzen_content)).setText("出差三个月，现已回来");
		frozen.findViewById(R.id.openfrzen_submit_btn).performClick();
		// With a reason, the answer shows a submitted popup, and the screen stays open until that
		// popup's button is pressed.
		waitFor(() -> popupText().contains("解冻申请已提交"));
		assertFalse(frozen.isFinishing());
		popupButton(R.id.pop_trip_item2);
		assertTrue(frozen.isFinishing());
	}

	@Test
	public void videoPlayerPlaysThePathUnderItsTitleAndClosesAtTheEnd() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra("path", BaseConstant.SERVICE_HOST_IP_LAN + "files/lesson/411.mp4").putExtra("title", "开发环境");
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		// The title extra appears in the controller bar under the video.
		assertEquals("开发环境", text(player.getWindow().getDecorView(), R.id.mediacontroller_file_name));
		// After 2 s of looper time the player is still open, and by 4 s the end of playback has
		// closed it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(player.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(player.isFinishing());
	}
}
