// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.input;

import simple.events.Event;

/** Sender of touch events (their data is a Pointer). */
public class Pointers {
	public static boolean isEventSender(Event pEvent) {
		return pEvent.getSender() == Pointers.class;
	}
}
