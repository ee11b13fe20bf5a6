/*
 * Launches the app through the package manager's launch intent rather than a named class, so it
 * starts whatever activity the manifest marks as the launcher. It prints the application, the
 * activity, the tabs and the latest toast. It then prints the visible view tree with ids, texts
 * and hints, and draws the decor view into a bitmap saved as a PNG. The NATIVE graphics mode is
 * what lets that drawing hold real pixels.
 */
package org.velmerex.busHelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the launcher would, prints what is on screen and saves it as
 * target/main-screen.png. Run by the README: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs the activity through create, start and resume until it is visible, so the
		// screen is laid out and has a size before it is drawn.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		System.out.println("application: " + app.getClass().getName());
		System.out.println("activity: " + activity.getClass().getName());
		// Robolectric's TabHost records the tabs but neither draws them nor switches the layout's
		// contents: list them, and show only the current tab's contents as a device would.
		TabHost tabs = ((TabActivity) activity).getTabHost();
		for (String tag : new String[] { "tab_twoStation", "tab_busLine", "tab_station" }) {
			ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabs).getSpecByTag(tag));
			boolean current = tag.equals(tabs.getCurrentTabTag());
			System.out.println("tab: " + spec.getIndicatorLabel() + (current ? " (current)" : ""));
			activity.findViewById(spec.getContentViewId())
					.setVisibility(current ? View.VISIBLE : View.GONE);
		}
		// Idling after the tab loop lets posted start work run, such as the map engine's key
		// answer, before the toast is printed and the screen is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		View screen = activity.getWindow().getDecorView();
		print(screen, "");
		// The bitmap is sized from the decor view's laid-out width and height. A width or height
		// of zero would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist, as it does in a Maven build. The quality value of
		// 100 is ignored for PNG, which is lossless.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: target/main-screen.png");
	}

	private static void print(View view, String indent) {
		// isShown is false for a hidden view or one with a hidden ancestor, so whole hidden
		// subtrees are skipped. This is how only the current tab's contents get printed.
		if (!view.isShown()) {
			return;
		}
		String line = indent + view.getClass().getSimpleName();
		// A view without an id prints only its class name and, for text views, its text.
		if (view.getId() != View.NO_ID) {
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			line += " \"" + text.getText() + "\"";
			if (text.getHint() != null) {
				line += " hint \"" + text.getHint() + "\"";
			}
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
