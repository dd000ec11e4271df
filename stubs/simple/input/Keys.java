// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.input;

import android.view.KeyEvent;

import simple.events.Event;

/** Sender of key events (their data is a Key). */
public class Keys {
	public static final int KEY_FNLEFT = KeyEvent.KEYCODE_MENU;
	public static final int KEY_FNRIGHT = KeyEvent.KEYCODE_BACK;

	public static boolean isEventSender(Event pEvent) {
		return pEvent.getSender() == Keys.class;
	}
}
