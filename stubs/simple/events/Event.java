// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.events;

/** An input event: who sent it (Pointers.class or Keys.class) and its data (a Pointer or a Key). */
public class Event {
	final Object pSender;
	final Object pData;

	public Event(Object pSender, Object pData) {
		this.pSender = pSender;
		this.pData = pData;
	}

	public Object getSender() {
		return pSender;
	}

	public Object getData() {
		return pData;
	}
}
