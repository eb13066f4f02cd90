/*
 * Tests how ShowDialogTask hands a login request's outcome to its listeners, for request methods 1
 * and 2. run builds a bare activity with one anchor view, then starts the task. It records, in
 * order, how the background listener read the reply, then ok or error, then done. Each test
 * compares the whole recorded string.
 */
package com.zalrovan.acourse.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zalrovan.acourse.AppTestCase;
import com.zalrovan.acourse.util.BaseConstant;
import com.zalrovan.acourse.util.BaseConstant.TaskResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/** How a request's outcome reaches the listeners, for both request methods. */
public class ShowDialogTaskTest extends AppTestCase {

	/** Runs a login request and answers which listeners ran, in order ("ok", "error", "done"). */
	private static String run(String url, int method, TaskResult background, String pwd) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View anchor = new View(activity);
		activity.setContentView(anchor);
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("username", "demo");
		args.put("pwd", pwd);
		final StringBuilder calls = new StringBuilder();
		ShowDialogTask task = new ShowDialogTask(activity, "test", anchor, "", true, url, args, method);
		if (background != null) {
			task.setOnBackgroundListener(t -> {
				// The background listener sees the raw reply: a body containing "result":true
				// counts as answered, anything else as refused. The TaskResult it returns decides
				// which listener runs next.
				calls.append(t.getResultsString().contains("\"result\":true") ? "answered " : "refused ");
				return background;
			});
		}
		task.setOnOKListener(t -> calls.append("ok "));
		task.setOnERRORListener(t -> calls.append("error "));
		task.setOnDoneListener(t -> calls.append("done"));
		task.execute();
		// done always comes last, so waiting for it covers every listener.
		waitFor(() -> calls.toString().endsWith("done"));
		return calls.toString();
	}

	@Test
	public void resultsReachTheirListenersAndDoneAlways() throws Exception {
		String login = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.LOGIN;
		assertEquals("answered ok done", run(login, 1, TaskResult.OK, "123456"));
		assertEquals("answered ok done", run(login, 2, TaskResult.OK, "123456"));
		assertEquals("refused error done", run(login, 2, TaskResult.ERROR, "bad"));
		// CANCELLED runs neither ok nor error, but done still runs.
		assertEquals("answered done", run(login, 1, TaskResult.CANCELLED, "123456"));
		// without a background listener any delivered reply is OK, even one the server refused
		assertEquals("ok done", run(login, 2, null, "bad"));
	}

	@Test
	public void failedConnectionToastsAndCallsNeitherOkNorError() throws Exception {
		int port;
		// Port 0 takes a free port, and closing the socket at once leaves nothing listening there,
		// so the connection fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// No toast exists yet, so the one read after the failed run must come from that run.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("done", run("http://127.0.0.1:" + port + "/appLogin.do", 2, TaskResult.OK, "123456"));
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		// a reply other than 200 is a failed connection too
		assertEquals("done", run(BaseConstant.SERVICE_HOST_IP_LAN + "noSuchAction.do", 2, TaskResult.OK, "1"));
		// At least two toasts means the second run, which got a reply other than 200, toasted as
		// well.
		assertTrue(ShadowToast.shownToastCount() >= 2);
	}
}
