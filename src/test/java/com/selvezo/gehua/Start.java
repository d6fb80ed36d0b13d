package com.selvezo.gehua;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.galtedex.ott.phone.gehua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app from WelcomeActivity in Robolectric, lets the splash
 * delay pass and names each screen that follows, with a screenshot of it. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		// Decode one PNG on this thread first, so the native decoder sets itself up before the image loader's threads race into it (they deadlock there).
		File png = File.createTempFile("warm-up", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// A 1x1 image written only so that it can be decoded below.
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		BitmapFactory.decodeFile(png.getPath());
		Activity screen = Host.start();
		show(screen);
		// Only a screen with rl_button (the guide) is clicked on to reach the next one.
		if (screen.findViewById(R.id.rl_button) != null) {
			screen.findViewById(R.id.rl_button).performClick();
			screen = Host.next(screen, 10000);
			show(screen);
		}
	}

	static void show(Activity screen) throws Exception {
		// Idle, then a real pause for the image loader's threads, then idle again, so their
		// results are drawn in the screenshot.
		Host.waitUntil(() -> true, 0);
		Thread.sleep(1500);
		Host.waitUntil(() -> true, 0);
		View root = screen.getWindow().getDecorView();
		// Size comes from layout. A decor view of zero width or height makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Named after the screen's simple class name under target/start, relative to the working
		// directory. A screen with the same name overwrites the file.
		File file = new File("target/start/" + screen.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("start: showing " + screen.getClass().getName() + ", screenshot " + file.getAbsolutePath());
	}
}
