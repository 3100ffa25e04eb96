package com.velravia.pirateslife2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays Android's activity manager for the game under Robolectric: each screen that a screen
 * starts is built and shown, a start with FLAG_ACTIVITY_CLEAR_TASK closes the screens open
 * before it, and a finished screen closes and the one beneath it resumes. A new screen gets the
 * window's focus, as on a device.
 */
public class Screens {

	public final List<String> opened = new ArrayList<String>();
	private final List<ActivityController<? extends Activity>> open = new ArrayList<ActivityController<? extends Activity>>();
	private final List<ActivityController<? extends Activity>> paused = new ArrayList<ActivityController<? extends Activity>>();

	public Screens start(Class<? extends Activity> screen) {
		launch(new Intent(RuntimeEnvironment.getApplication(), screen));
		settle();
		return this;
	}

	/** Moves the clock on by ms, a frame at a time, handing on what the screens start. */
	public Screens run(long ms) {
		for (long t = 0; t < ms; t += 17) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
			settle();
		}
		return this;
	}

	public Activity top() {
		return open.isEmpty() ? null : open.get(open.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T top(Class<T> screen) {
		if (!screen.isInstance(top())) {
			throw new AssertionError("Expected " + screen.getSimpleName() + " on top, open: " + openNames());
		}
		return (T) top();
	}

	/** The open screen of that class, or null. */
	public <T extends Activity> T find(Class<T> screen) {
		for (ActivityController<? extends Activity> c : open) {
			if (screen.isInstance(c.get())) {
				return screen.cast(c.get());
			}
		}
		return null;
	}

	public List<String> openNames() {
		List<String> names = new ArrayList<String>();
		for (ActivityController<? extends Activity> c : open) {
			names.add(c.get().getClass().getSimpleName());
		}
		return names;
	}

	public void settle() {
		boolean changed = true;
		while (changed) {
			changed = false;
			shadowOf(Looper.getMainLooper()).idle();
			for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(open)) {
				if (c.get().isFinishing()) {
					boolean wasTop = c.get() == top();
					close(c);
					if (wasTop && !open.isEmpty()) {
						ActivityController<? extends Activity> below = open.get(open.size() - 1);
						paused.remove(below);
						below.resume().topActivityResumed(true);
					}
					changed = true;
				}
			}
			// Robolectric hands the most recent start first; they are launched in the order made.
			List<Intent> started = new ArrayList<Intent>();
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				started.add(0, next);
			}
			for (Intent next : started) {
				launch(next);
				changed = true;
			}
		}
	}

	private void launch(Intent intent) {
		boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
		List<ActivityController<? extends Activity>> before = new ArrayList<ActivityController<? extends Activity>>(open);
		if (!open.isEmpty() && !paused.contains(open.get(open.size() - 1))) {
			paused.add(open.get(open.size() - 1).pause());
		}
		Class<? extends Activity> screen;
		try {
			screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent);
		open.add(controller);
		opened.add(screen.getSimpleName());
		controller.setup().windowFocusChanged(true);
		if (clearTask) {
			for (ActivityController<? extends Activity> c : before) {
				close(c);
			}
		}
	}

	private void close(ActivityController<? extends Activity> c) {
		open.remove(c);
		if (!paused.remove(c)) {
			c.pause();
		}
		c.stop().destroy();
	}
}
