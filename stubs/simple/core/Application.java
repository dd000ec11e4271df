// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.core;

import inlogic.android.app.InlogicSimpleActivity;

import simple.events.Event;
import simple.video.Screen;

/** Base of the game's application; the activity drives it. */
public abstract class Application {
	static Application pSingleton;

	public Application() {
		pSingleton = this;
	}

	public static Application getSingleton() {
		return pSingleton;
	}

	public Device getDevice() {
		return Device.getSingleton();
	}

	public void update() {
	}

	public void paintScreen(Screen pScreen) {
	}

	public void onEventFired(Event pEvent) {
	}

	public void onPause() {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	/** Paints the frame now (also from inside update) and asks the view to show it. */
	public void repaintScreen() {
		paintScreen(getDevice().getScreen());
		InlogicSimpleActivity.DEFAULT_ACTIVITY.getView().invalidate();
	}

	public void stop() {
		InlogicSimpleActivity.DEFAULT_ACTIVITY.finish();
	}
}
