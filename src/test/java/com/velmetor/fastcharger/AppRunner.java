package com.velmetor.fastcharger;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a person would: MyApplication is created from the manifest,
 * then the launcher activity (or -Dactivity=class) opens. Each text given in -Dtap=a,b,... is
 * tapped in turn, following any screen it opens. After each step the texts on screen are printed
 * and a screenshot is saved under target/screens/.
 * mvn -q test -Dtest=AppRunner [-Dactivity=...] [-Dtap=...] [-Dprocess=charging]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

	private int step;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		bindServices(app);
		String name = System.getProperty("activity", "");
		if (name.isEmpty()) {
			name = launcher(app);
		}
		Activity activity = open(new Intent(app, Class.forName(name)).setAction(Intent.ACTION_MAIN));
		String taps = System.getProperty("tap", "");
		for (String text : taps.isEmpty() ? new String[0] : taps.split(",")) {
			View view = findScrolling(activity.getWindow().getDecorView(), text.trim());
			if (view == null) {
				System.out.println("== no view shows \"" + text + "\"");
				break;
			}
			System.out.println("== tap \"" + text + "\"");
			tap(view);
			settle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(activity).getNextStartedActivity();
			}
			if (next != null && next.getComponent() != null) {
				activity = open(next);
			} else {
				show(activity);
			}
		}
	}

	/**
	 * Robolectric hands bindService no binder by itself: create each of the app's own services
	 * that gives one, as the system would, and hand its binder to the screens that bind it.
	 */
	private static void bindServices(Application app) throws Exception {
		for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_SERVICES).services) {
			if (info.permission != null) {
				continue; // bound by the system, not by the app
			}
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.name);
			Intent intent = new Intent(app, cls);
			IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
			if (binder != null) {
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
						new ComponentName(app, cls), binder);
			}
		}
	}

	/** The launcher activity, or while it does not build yet the first declared one that does. */
	private static String launcher(Application app) throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		PackageManager pm = app.getPackageManager();
		String name = pm.queryIntentActivities(main, 0).get(0).activityInfo.name;
		for (ActivityInfo info : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			try {
				Class.forName(name);
				return name;
			} catch (ClassNotFoundException e) {
				name = info.name;
			}
		}
		return name;
	}

	private Activity open(Intent intent) throws Exception {
		System.out.println("== open " + intent.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		settle();
		Activity activity = controller.get();
		show(activity);
		return activity;
	}

	/** A finger down and up at the middle of the view, through its window, as a touch lands. */
	private static void tap(View view) {
		// Brought on screen first, as a finger would scroll a strip of tabs to reach one.
		Rect shown = new Rect();
		view.getDrawingRect(shown);
		view.requestRectangleOnScreen(shown, true);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		view.getRootView().dispatchTouchEvent(down);
		view.getRootView().dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
	}

	/** Lets background work finish and the main thread run what is due, clock moving on. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	private void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		print(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog:");
			print(dialog.getWindow().getDecorView());
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
		}
		int w = root.getWidth() > 0 ? root.getWidth() : 1080;
		int h = root.getHeight() > 0 ? root.getHeight() : 1920;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, (++step) + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot " + file.getAbsolutePath());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}

	/** As TestSupport.find, scrolling the screen's lists down a page at a time while the text is not shown. */
	private static View findScrolling(View root, String text) throws InterruptedException {
		View view = TestSupport.find(root, text);
		for (int i = 0; view == null && i < 10; i++) {
			scrollDown(root);
			settle();
			view = TestSupport.find(root, text);
		}
		return view;
	}

	private static void scrollDown(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof AbsListView && view.canScrollVertically(1)) {
			// A list view moves its rows, not its scroll position.
			((AbsListView) view).scrollListBy(view.getHeight() / 2);
		} else if (view.canScrollVertically(1)) {
			view.scrollBy(0, view.getHeight() / 2);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				scrollDown(group.getChildAt(i));
			}
		}
	}
}

