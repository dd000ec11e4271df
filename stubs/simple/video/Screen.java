// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.video;

import android.graphics.Bitmap;

/** The game's drawing surface: a buffer at the logical resolution, shown scaled by the activity's view. */
public class Screen {
	final Image pImage;

	public Screen(int iWidth, int iHeight) {
		pImage = new Image(iWidth, iHeight);
	}

	public Graphics getGraphics() {
		return pImage.getGraphics();
	}

	public int getWidth() {
		return pImage.getWidth();
	}

	public int getHeight() {
		return pImage.getHeight();
	}

	public Bitmap getBitmap() {
		return pImage.pBitmap;
	}
}
