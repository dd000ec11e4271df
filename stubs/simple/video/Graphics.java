// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Drawing on a Canvas with a current colour and a clip that each setClipRegion replaces. */
public class Graphics {
	final Canvas pCanvas;
	final int iWidth, iHeight;
	final Paint pFill = new Paint();
	final Paint pStroke = new Paint();
	final Paint pBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	final Rect pSrc = new Rect(), pDst = new Rect();
	int iClipSave;

	Graphics(Canvas pCanvas, int iWidth, int iHeight) {
		this.pCanvas = pCanvas;
		this.iWidth = iWidth;
		this.iHeight = iHeight;
		pFill.setStyle(Paint.Style.FILL);
		pStroke.setStyle(Paint.Style.STROKE);
		setColor(0);
		iClipSave = pCanvas.save();
	}

	public int getWidth() {
		return iWidth;
	}

	public int getHeight() {
		return iHeight;
	}

	public void setColor(int iRGB) {
		pFill.setColor(0xFF000000 | iRGB);
		pStroke.setColor(0xFF000000 | iRGB);
	}

	public void setColor(int iR, int iG, int iB) {
		setColor((iR << 16) | (iG << 8) | iB);
	}

	public void fillRect(int iX, int iY, int iW, int iH) {
		pCanvas.drawRect(iX, iY, iX + iW, iY + iH, pFill);
	}

	public void drawRect(int iX, int iY, int iW, int iH) {
		pCanvas.drawRect(iX, iY, iX + iW, iY + iH, pStroke);
	}

	/** Replaces the clip: back to the unclipped state, then clip anew. */
	public void setClipRegion(int iX, int iY, int iW, int iH) {
		pCanvas.restoreToCount(iClipSave);
		iClipSave = pCanvas.save();
		pCanvas.clipRect(iX, iY, iX + iW, iY + iH);
	}

	/** Draws a part of a bitmap into a rectangle (scaled, alpha-blended, optionally mirrored) within the clip. */
	void drawBitmap(Bitmap pBitmap, int iSrcX, int iSrcY, int iSrcW, int iSrcH, int iX, int iY, int iW, int iH, boolean bFlipH, boolean bFlipV) {
		pSrc.set(iSrcX, iSrcY, iSrcX + iSrcW, iSrcY + iSrcH);
		pDst.set(iX, iY, iX + iW, iY + iH);
		if (bFlipH || bFlipV) {
			pCanvas.save();
			pCanvas.scale(bFlipH ? -1 : 1, bFlipV ? -1 : 1, iX + iW / 2f, iY + iH / 2f);
			pCanvas.drawBitmap(pBitmap, pSrc, pDst, pBitmapPaint);
			pCanvas.restore();
		} else {
			pCanvas.drawBitmap(pBitmap, pSrc, pDst, pBitmapPaint);
		}
	}
}
