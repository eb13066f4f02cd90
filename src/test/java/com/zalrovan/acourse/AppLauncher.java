package com.zalrovan.acourse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.zalrovan.acourse.activity.HomeActivity;
import com.zalrovan.acourse.model.course.CourseModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): launches HomeActivity against the stub backend, waits for the home screen,
 * writes a PNG of the window and prints its path and the hot courses shown. Not part of the suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestCase {

	@Test
	public void start() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.course_include_pullablelistview_pullableListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		Thread.sleep(500); // the covers load on the image loader's threads
		waitFor(() -> true);

		View window = home.getWindow().getDecorView();
		window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File png = new File("target/home.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PNG: " + png);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("course: " + ((CourseModel) list.getAdapter().getItem(i)).getName());
		}
	}
}
