// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

import inlogic.android.app.InlogicSimpleActivity;

/** A bitmap: a PNG asset, or a mutable one to draw on. */
public class Image {
	static Bitmap.Config pConfig = Bitmap.Config.ARGB_8888;

	Bitmap pBitmap;
	Graphics pGraphics;

	/** Config used to decode the next images. */
	public static void setImageConfig(Bitmap.Config pNewConfig) {
		pConfig = pNewConfig;
	}

	/** Decodes the asset at strPath ("/800x480/x.png"); a missing file leaves the image unloaded. */
	public Image(String strPath) {
		BitmapFactory.Options pOptions = new BitmapFactory.Options();
		pOptions.inPreferredConfig = pConfig;
		try (InputStream pIn = InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets().open(strPath.substring(1))) {
			pBitmap = BitmapFactory.decodeStream(pIn, null, pOptions);
		} catch (IOException e) {
			pBitmap = null;
		}
	}

	public Image(int iWidth, int iHeight) {
		pBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
	}

	public Graphics getGraphics() {
		if (pGraphics == null) {
			pGraphics = new Graphics(new Canvas(pBitmap), pBitmap.getWidth(), pBitmap.getHeight());
		}
		return pGraphics;
	}

	public boolean isLoaded() {
		return pBitmap != null;
	}

	public int getWidth() {
		return pBitmap != null ? pBitmap.getWidth() : 0;
	}

	public int getHeight() {
		return pBitmap != null ? pBitmap.getHeight() : 0;
	}

	public void drawAtPoint(Graphics g, int iX, int iY) {
		if (pBitmap != null) {
			g.drawBitmap(pBitmap, 0, 0, getWidth(), getHeight(), iX, iY, getWidth(), getHeight(), false, false);
		}
	}

	/** Draws the part (iSrcX, iSrcY, iSrcW, iSrcH) into (iX, iY, iW, iH), mirrored as asked. */
	public void drawRegion(Graphics g, int iSrcX, int iSrcY, int iSrcW, int iSrcH, int iX, int iY, int iW, int iH, boolean bFlipH, boolean bFlipV) {
		if (pBitmap != null) {
			g.drawBitmap(pBitmap, iSrcX, iSrcY, iSrcW, iSrcH, iX, iY, iW, iH, bFlipH, bFlipV);
		}
	}
}
