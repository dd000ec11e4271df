// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.output;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import inlogic.android.app.InlogicSimpleActivity;

/** Files in the activity's private storage. */
public class FileSystem {
	static final FileSystem pSingleton = new FileSystem();

	public static FileSystem getSingleton() {
		return pSingleton;
	}

	public void deleteFileAtPath(String strPath) {
		InlogicSimpleActivity.DEFAULT_ACTIVITY.deleteFile(strPath);
	}

	public File createFileAtPath(String strPath) {
		try {
			return new File(new DataOutputStream(InlogicSimpleActivity.DEFAULT_ACTIVITY.openFileOutput(strPath, Context.MODE_PRIVATE)));
		} catch (IOException e) {
			return null;
		}
	}

	/** The file, or null when it does not exist. */
	public File openFileAtPathForReadingOnly(String strPath) {
		try {
			return new File(new DataInputStream(InlogicSimpleActivity.DEFAULT_ACTIVITY.openFileInput(strPath)));
		} catch (IOException e) {
			return null;
		}
	}
}
