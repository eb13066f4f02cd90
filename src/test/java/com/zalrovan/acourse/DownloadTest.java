/*
 * Drives lesson downloads through the My course list and DownloadService under Robolectric,
 * against a backend that serves the videos, then checks the thread_info progress rows, the
 * download records and the saved files. All tests share the static DownloadService.pool. holdPool
 * keeps its one thread busy so that started lessons stay queued, and submitting an empty task then
 * waiting on it lets earlier tasks finish first. Holding the DBHelper instance's monitor freezes a
 * download thread at its next progress write, which gives a stop point between zero and the full
 * size. Finished files are compared byte for byte with what the backend serves.
 */
package com.zalrovan.acourse;

import static com.zalrovan.acourse.MyCourseTest.downloadButton;
import static com.zalrovan.acourse.MyCourseTest.lessonRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.zalrovan.acourse.activity.HomeActivity;
import com.zalrovan.acourse.database.DBHelper;
import com.zalrovan.acourse.database.Model.FileInfo;
import com.zalrovan.acourse.database.Model.ThreadInfo;
import com.zalrovan.acourse.database.dao.DownloadDaoImpl;
import com.zalrovan.acourse.database.dao.ThreadDaoImpl;
import com.zalrovan.acourse.service.DownloadService;
import com.zalrovan.acourse.service.DownloadTask;
import com.zalrovan.acourse.util.BaseConstant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import backend.CourseBackend;

/** Downloading a lesson, and the resume from thread_info that it rests on. */
public class DownloadTest extends AppTestCase {

	/**
	 * The shadow of this application records the services started and the broadcasts sent, and the
	 * tests read both.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * These URLs are also the keys under which ThreadDaoImpl stores and finds each lesson's
	 * progress rows.
	 */
	private final String url411 = BaseConstant.SERVICE_HOST_IP_LAN + "files/lesson/411.mp4";
	private final String url412 = BaseConstant.SERVICE_HOST_IP_LAN + "files/lesson/412.mp4";

	@Before
	public void noDownloadRunning() throws Exception {
		// get() returns only once the pool reaches this empty task, so an earlier task on its
		// single thread must have ended first.
		DownloadService.pool.submit(() -> { }).get(); // no download left running from an earlier test
	}

	/** The whole video as the backend serves it. */
	private static byte[] video(String url) throws Exception {
		// The bytes come from the backend through java.net.URL and not through the app, so the
		// expected content does not depend on the code under test.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Waits without running the main looper, for what download threads do on their own. */
	private static void await(Callable<Boolean> condition) throws Exception {
		// Uses the wall clock with a 15000 ms deadline, checked after each false condition, and
		// sleeps 10 ms between checks.
		for (long end = System.currentTimeMillis() + 15000; !condition.call(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
		}
	}

	/** Runs the service intent the app started last on the service. */
	private void runNextServiceIntent(DownloadService service, String action) {
		// getNextStartedService consumes the intent, so each call takes the next one in order. The
		// action check catches a click that started something other than expected. onStartCommand
		// is called directly because the one built service instance is reused.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(action, intent.getAction());
		service.onStartCommand(intent, 0, 1);
	}

	/** Another download holds the pool's one thread until the latch is counted down, so the lessons started now wait their turn. */
	private static CountDownLatch holdPool() {
		CountDownLatch otherDownload = new CountDownLatch(1);
		// The blocker is queued before any lesson, so the lessons run only after the latch reaches
		// zero.
		DownloadService.pool.execute(() -> {
			try {
				otherDownload.await();
			} catch (InterruptedException e) {
				// Restores the interrupt flag that catching the exception cleared, so the pool
				// thread still sees it.
				Thread.currentThread().interrupt();
			}
		});
		return otherDownload;
	}

	@Test
	public void lessonDownloadWaitsShowsProgressStopsAndFinishes() throws Exception {
		// Rows (0,0) and (0,1) of the expanded course 4 are lessons 411 and 412 of section 41, as
		// the assertions below show.
		HomeActivity home = MyCourseTest.myCourse();
		final ExpandableListView list = MyCourseTest.expand(home, 4);
		ThreadDaoImpl threads = new ThreadDaoImpl(app);
		CountDownLatch otherDownload = holdPool();
		DownloadService service;
		try {
			// With wifi off, the download click only shows a warning popup, and no service starts
			// until the popup's confirm button is pressed.
			setWifi(false);
			lessonRow(list, 0, 0).findViewById(R.id.item_mycourse_down).performClick();
			assertTrue(popupText(), popupText().contains("没有连接WIFI"));
			assertNull(shadowOf(app).peekNextStartedService());
			popupButton(R.id.pop_sure_item2);
			Intent start = shadowOf(app).getNextStartedService();
			// Only this first intent creates the service; later intents reach the same instance
			// through runNextServiceIntent.
			service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
			// 411 queued first; files are named by the clock: let it move on before the next one
			waitFor(() -> !threads.getThreads(url411).isEmpty());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
			lessonRow(list, 0, 1).findViewById(R.id.item_mycourse_down).performClick();
			popupButton(R.id.pop_sure_item2);
			runNextServiceIntent(service, DownloadService.ACTION_START);
			waitFor(() -> !threads.getThreads(url412).isEmpty());
			// Both rows show the wait indicator because the blocker still occupies the pool.
			assertEquals(View.VISIBLE, lessonRow(list, 0, 0).findViewById(R.id.item_mycourse_down_waittime).getVisibility());
			assertEquals(View.VISIBLE, lessonRow(list, 0, 1).findViewById(R.id.item_mycourse_down_waittime).getVisibility());

			// holding the database lock stops 411's thread at its first progress row, after its first broadcast
			synchronized (DBHelper.getInstance(app)) {
				// Releasing the pool lets 411 start; its first progress write blocks on the
				// monitor held here, so it stays mid-file while both stops are sent.
				otherDownload.countDown();
				waitFor(() -> lessonRow(list, 0, 0).findViewById(R.id.item_mycourse_down_layout).getVisibility() == View.VISIBLE);
				// For a running lesson the stop control is the progress bar, and for a queued one
				// it is the wait indicator; each sends ACTION_STOP.
				lessonRow(list, 0, 0).findViewById(R.id.item_mycourse_down_progress).performClick();
				runNextServiceIntent(service, DownloadService.ACTION_STOP);
				lessonRow(list, 0, 1).findViewById(R.id.item_mycourse_down_waittime).performClick();
				runNextServiceIntent(service, DownloadService.ACTION_STOP);
				assertEquals(View.VISIBLE, downloadButton(list, 0, 0));
				assertEquals(View.VISIBLE, downloadButton(list, 0, 1));
			}
		} finally {
			// Runs even when an assertion fails, so later tests never find the pool blocked;
			// counting down a latch already at zero does nothing.
			otherDownload.countDown();
		}
		DownloadService.pool.submit(() -> { }).get();
		// 411 keeps a partial row, 412 never ran and keeps a row with 0 finished, and neither is
		// recorded as downloaded.
		int done = threads.getThreads(url411).get(0).getFinished();
		assertTrue("stopped at " + done, done > 0 && done < CourseBackend.VIDEO_SIZE);
		assertEquals(0, threads.getThreads(url412).get(0).getFinished());
		DownloadDaoImpl downloads = new DownloadDaoImpl(app);
		assertTrue(downloads.getCourseIds().isEmpty());

		// started again, on wifi without asking: it goes on to the end
		setWifi(true);
		// On wifi the click starts the service directly, with no popup, and the task continues
		// from 411's saved row.
		lessonRow(list, 0, 0).findViewById(R.id.item_mycourse_down).performClick();
		runNextServiceIntent(service, DownloadService.ACTION_START);
		// An INVISIBLE download button marks a finished lesson.
		waitFor(() -> downloadButton(list, 0, 0) == View.INVISIBLE);
		assertEquals(View.GONE, lessonRow(list, 0, 0).findViewById(R.id.item_mycourse_down_layout).getVisibility());
		assertEquals(Arrays.asList("411"), downloads.getLessonIds("4", "41"));
		File file = new File(BaseConstant.DOWNLOAD_PATH, downloads.getLessonLocalName("411"));
		assertArrayEquals(video(url411), Files.readAllBytes(file.toPath()));
		// Once the file is complete, its progress rows are deleted.
		assertTrue(threads.getThreads(url411).isEmpty());
	}

	@Test
	public void togglingTheCatalogueWhileLessonsDownloadKeepsTheDatabaseOpenForEachReader() throws Exception {
		HomeActivity home = MyCourseTest.myCourse();
		final ExpandableListView list = MyCourseTest.expand(home, 4);
		// Finds the course header by view id 4, the same id passed to expand.
		View course = home.findViewById(R.id.mycourse_list_ll).findViewById(4);
		ThreadDaoImpl threads = new ThreadDaoImpl(app);
		DownloadDaoImpl downloads = new DownloadDaoImpl(app);
		// the clock runs fast, so the downloads write their progress after each piece they read
		Thread clock = new Thread(() -> {
			try {
				while (true) {
					// Loops until interrupted from the finally block; the empty catch is how the
					// thread ends.
					ShadowSystemClock.advanceBy(Duration.ofMillis(500));
					Thread.sleep(1);
				}
			} catch (InterruptedException stopped) {
			}
		});
		CountDownLatch otherDownload = holdPool();
		try {
			setWifi(true);
			lessonRow(list, 0, 0).findViewById(R.id.item_mycourse_down).performClick();
			DownloadService service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService())
					.create().startCommand(0, 1).get();
			waitFor(() -> !threads.getThreads(url411).isEmpty());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
			lessonRow(list, 0, 1).findViewById(R.id.item_mycourse_down).performClick();
			runNextServiceIntent(service, DownloadService.ACTION_START);
			waitFor(() -> !threads.getThreads(url412).isEmpty());
			clock.start();
			otherDownload.countDown();
			// each opening reads the download database, where a lesson is recorded just before ACTION_FINISHED
			waitFor(() -> {
				// Twenty clicks per poll collapse and expand course 4 ten times, rereading the
				// database while both download threads write to it, and leave the course as it
				// was.
				for (int i = 0; i < 10; i++) {
					course.performClick();
					course.performClick();
				}
				return downloads.getLessonIds("4", "41").size() == 2;
			});
		} finally {
			otherDownload.countDown();
			// Interrupting and then joining makes sure the clock thread has stopped before the
			// next test.
			clock.interrupt();
			clock.join();
		}
		DownloadService.pool.submit(() -> { }).get();
		// Runs the main looper so that queued broadcasts update both rows before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, downloadButton(list, 0, 0));
		assertEquals(View.INVISIBLE, downloadButton(list, 0, 1));
		assertArrayEquals(video(url411), Files.readAllBytes(new File(BaseConstant.DOWNLOAD_PATH, downloads.getLessonLocalName("411")).toPath()));
		assertArrayEquals(video(url412), Files.readAllBytes(new File(BaseConstant.DOWNLOAD_PATH, downloads.getLessonLocalName("412")).toPath()));
	}

	@Test
	public void stoppedDownloadKeepsItsProgressAndResumesFromIt() throws Exception {
		// The lesson goes straight to DownloadTask, with no service or UI involved, under a fixed
		// local name so the file can be inspected.
		FileInfo lesson = new FileInfo("412", "41", "4", url412, ".resume.tmp", CourseBackend.VIDEO_SIZE, 0, 1, 0);
		File file = new File(BaseConstant.DOWNLOAD_PATH, lesson.getFileName());
		// Makes sure DOWNLOAD_PATH exists so the task can write the file.
		file.getParentFile().mkdirs();
		ThreadDaoImpl threads = new ThreadDaoImpl(app);
		DownloadTask first = new DownloadTask(app, lesson, 1);
		// the thread stops at its first progress row (the lock), after its first broadcast
		synchronized (DBHelper.getInstance(app)) {
			first.downLoad();
			// The first broadcast shows the thread has read data. isPause is set while the monitor
			// still holds that thread, so the thread stops at its first progress write.
			await(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
			first.isPause = true;
		}
		DownloadService.pool.submit(() -> { }).get();
		List<ThreadInfo> kept = threads.getThreads(url412);
		assertEquals(1, kept.size());
		int done = kept.get(0).getFinished();
		assertTrue("stopped at " + done, done > 0 && done < CourseBackend.VIDEO_SIZE);
		assertTrue(new DownloadDaoImpl(app).getCourseIds().isEmpty());

		// blank what was written: a resumed download does not fetch it again
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			// Overwrites the first done bytes with zeros; if a resume fetched them again, the
			// zero-prefix assertion below would fail.
			raf.write(new byte[done]);
		}
		// A new task for the same lesson picks up the kept row and goes on from offset done.
		new DownloadTask(app, lesson, 1).downLoad();
		DownloadService.pool.submit(() -> { }).get();
		byte[] got = Files.readAllBytes(file.toPath()), whole = video(url412);
		assertArrayEquals(new byte[done], Arrays.copyOfRange(got, 0, done));
		assertArrayEquals(Arrays.copyOfRange(whole, done, whole.length), Arrays.copyOfRange(got, done, got.length));
		assertTrue(threads.getThreads(url412).isEmpty());
		// The finished lesson is recorded under the file name carried by its FileInfo.
		assertEquals(".resume.tmp", new DownloadDaoImpl(app).getLessonLocalName("412"));
	}

	@Test
	public void savedProgressWhoseFileIsGoneDownloadsAgainUnderANewName() throws Exception {
		// Seeds a progress row for 411 that names a local file, .gone.tmp, which this test never
		// creates.
		new ThreadDaoImpl(app).insertThread(new ThreadInfo(0, url411, 0, CourseBackend.VIDEO_SIZE - 1, 100, ".gone.tmp"));
		Intent start = new Intent(app, DownloadService.class).setAction(DownloadService.ACTION_START)
				.putExtra("fileInfo", new FileInfo("411", "41", "4", url411, "", 0, 0, 1, 0));
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		DownloadDaoImpl downloads = new DownloadDaoImpl(app);
		// The record appears first; the pool wait then lets the task finish before the file is
		// read.
		waitFor(() -> downloads.getLessonLocalName("411") != null);
		DownloadService.pool.submit(() -> { }).get();
		// The missing file is not recreated; the whole video lands in the file now recorded for
		// 411.
		assertFalse(new File(BaseConstant.DOWNLOAD_PATH, ".gone.tmp").exists());
		assertArrayEquals(video(url411), Files.readAllBytes(new File(BaseConstant.DOWNLOAD_PATH, downloads.getLessonLocalName("411")).toPath()));
	}
}
