// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.core;

import android.content.pm.PackageManager;

import inlogic.android.app.InlogicSimpleActivity;

import simple.input.Keys;
import simple.video.Screen;

/** The device the game runs on: properties, screen and keys of the current activity. */
public class Device {
	static final Device pSingleton = new Device();
	final Keys pKeys = new Keys();

	public static Device getSingleton() {
		return pSingleton;
	}

	/** "locale" (e.g. "en_US"), "MIDlet-Name" (the application label), "MIDlet-Version" (versionName). */
	public String getPropertyAsString(String strName) {
		InlogicSimpleActivity pActivity = InlogicSimpleActivity.DEFAULT_ACTIVITY;
		if ("locale".equals(strName)) {
			return pActivity.getResources().getConfiguration().getLocales().get(0).toString();
		}
		if ("MIDlet-Name".equals(strName)) {
			return pActivity.getApplicationInfo().loadLabel(pActivity.getPackageManager()).toString();
		}
		if ("MIDlet-Version".equals(strName)) {
			try {
				String strVersion = pActivity.getPackageManager().getPackageInfo(pActivity.getPackageName(), 0).versionName;
				return strVersion != null ? strVersion : "";
			} catch (PackageManager.NameNotFoundException e) {
				return "";
			}
		}
		return null;
	}

	public Screen getScreen() {
		return InlogicSimpleActivity.DEFAULT_ACTIVITY.getScreen();
	}

	public Keys getKeys() {
		return pKeys;
	}
}
