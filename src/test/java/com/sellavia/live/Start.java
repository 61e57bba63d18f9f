/*
 * Starts the local CloudServer, then finds the launcher activity declared for this package and
 * runs it under Robolectric with native graphics. It renders the window at 480×800 into
 * target/screen.png, prints every visible non-empty text, and then stops the server.
 */
package com.sellavia.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cloud.CloudServer;

/**
 * The program's start (README "Start"): the cloud stand-in, then the manifest's launcher activity under Robolectric;
 * saves target/screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		CloudServer cloud = CloudServer.startOnFreePort(RuntimeEnvironment.getApplication());
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first activity that answers MAIN with the LAUNCHER category; if there is none,
		// get(0) throws IndexOutOfBoundsException.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		// asSubclass throws ClassCastException if the declared class is not an Activity.
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, main).setup().get();
		View root = activity.getWindow().getDecorView();
		// Measuring with EXACTLY specs and laying out at 480×800 gives the view tree the same size
		// as the bitmap it is drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The path is relative to the working directory, and the target directory must already
		// exist or the stream throws FileNotFoundException.
		FileOutputStream png = new FileOutputStream("target/screen.png");
		bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("Started " + cls.getName() + "; screen saved to target/screen.png; texts on screen:");
		printTexts(root);
		cloud.stop();
	}

	private static void printTexts(View v) {
		// An invisible or gone view is skipped along with all its children, so only texts a user
		// could see are printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextView subclasses such as Button are printed too; views with empty text are left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
