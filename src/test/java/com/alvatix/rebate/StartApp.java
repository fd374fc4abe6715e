/*
 * Runs the app's launch screen once for a look at it: main runs this class's single test through
 * JUnitCore and exits with 0 on success, 1 otherwise. The test prints the origin of Backend's
 * server, builds GuideActivity, lets pending work finish, prints the visible non-empty texts
 * depth-first, then lays the window out at 480 by 800, draws it into a bitmap and writes that as
 * target/start.png. The NATIVE graphics mode makes Robolectric draw real pixels, which the
 * screenshot needs.
 */
package com.alvatix.rebate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): starts the backend replacement, then the launcher GuideActivity under
 * Robolectric, prints the texts the screen shows and writes target/start.png. Not a test: plain
 * `mvn test` skips it by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		System.out.println("backend replacement: " + Backend.server().origin());
		Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Backend.waitFor(() -> true);
		View root = activity.getWindow().getDecorView();
		System.out.println("screen: " + activity.getClass().getSimpleName());
		printTexts(root);
		// Exact specs fix the size to 480 by 800, matching the bitmap, whatever screen size
		// Robolectric reports.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE hides its whole subtree, so nothing below it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit texts extend TextView and are printed too.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
