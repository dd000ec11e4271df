// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.input;

/** One touch: iAction 2 pressed, 3 released, 4 dragged; position in logical pixels. */
public class Pointer {
	public int iAction;
	public int iPositionX;
	public int iPositionY;
}
