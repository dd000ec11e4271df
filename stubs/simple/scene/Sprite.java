// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.scene;

import simple.video.Graphics;
import simple.video.Image;

/** An image cut into cols x rows frames, numbered row by row; drawn at its top-left position. */
public class Sprite {
	final Image pImage;
	final int iCols, iRows, iFrameW, iFrameH;
	int iFrame, iX, iY;
	int iZoom = 1000;
	boolean bFlipH, bFlipV;

	public Sprite(Image pImage, int iCols, int iRows) {
		this.pImage = pImage;
		this.iCols = iCols;
		this.iRows = iRows;
		iFrameW = pImage.getWidth() / iCols;
		iFrameH = pImage.getHeight() / iRows;
	}

	public int getWidth() {
		return iFrameW * iZoom / 1000;
	}

	public int getHeight() {
		return iFrameH * iZoom / 1000;
	}

	public int getFramesCount() {
		return iCols * iRows;
	}

	public void setFrame(int iFrame) {
		this.iFrame = iFrame;
	}

	public void setPosition(int iX, int iY) {
		this.iX = iX;
		this.iY = iY;
	}

	public void setHorizontalFlip(boolean bFlip) {
		bFlipH = bFlip;
	}

	public void setVerticalFlip(boolean bFlip) {
		bFlipV = bFlip;
	}

	/** Size in permille: 1000 draws 1:1. */
	public void setZoomRatio(int iPermille) {
		iZoom = iPermille;
	}

	public void paint(Graphics g) {
		pImage.drawRegion(g, (iFrame % iCols) * iFrameW, (iFrame / iCols) * iFrameH, iFrameW, iFrameH,
				iX, iY, getWidth(), getHeight(), bFlipH, bFlipV);
	}
}
