// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.input;

/** One key event: iAction 1 pressed, 2 released. */
public class Key {
	public int iValue;
	public int iGameAction;
	public int iAction;
}
