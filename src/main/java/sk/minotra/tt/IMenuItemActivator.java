package sk.minotra.tt;

/** onMenuItemActivated - ked sa sfekcne polozka v menu a stlaci fire */
public interface IMenuItemActivator {
	void onMenuItemActivated(int iIndex);
}
