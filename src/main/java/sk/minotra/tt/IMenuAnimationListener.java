package sk.minotra.tt;

/** Told by MenuAnimation when a menu has opened, closed or shifted up. */
public interface IMenuAnimationListener {
	void onMenuOpened();

	void onMenuClosed();

	void onMenuShiftedUp();
}
