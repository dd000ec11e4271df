/*
 * Holds a menu item's caption and rectangle; the edge getters add the display offsets iDspX and
 * iDspY, while containsPoint hit-tests against the board image from Resources rather than the
 * item's own width.
 */
package sk.minotra.tt;

import simple.debug.DebugOutput;

public class CMenuItem 
{
	public String strCaption;
	public int iPosX;
	public int iPosY;
	public int iWidth;
	public int iHeight;
	public int iRight;
	public int iBottom;
	public int iIndex;
	public int iDspY;
	public int iDspX;
	
	public CMenuItem (String strCaption, int iPosX, int iPosY, int iWidth, int iHeight)
	{
		this.strCaption = strCaption;
		this.iPosX = iPosX;
		this.iPosY = iPosY;
		this.iWidth = iWidth;
		this.iHeight = iHeight;
		// Right and bottom are computed once here, so later changes to the public position or size
		// fields do not update them.
		iRight = iPosX + iWidth;
		iBottom = iPosY + iHeight;
		iDspY = 0;
		iDspX = 0;
	}
	
	public String getCaption ()
	{
		return strCaption;
	}
	
	public int getLeft()
	{
		return iDspX + iPosX;
	}
	
	public int getTop()
	{
		return iDspY + iPosY;
	}
	
	public int getRight()
	{
		return iDspX + iRight;
	}
	
	public int getBottom()
	{
		return iDspY + iBottom;
	}
	
	public int getWidth()
	{return iWidth;}
	
	public int getHeight()
	{return iHeight;}
	
	boolean containsPoint (int iX, int iY)
	{
		DebugOutput.trace(100, "CMenuItem", "iX:"+iX+" iY:"+iY);
		DebugOutput.trace(100, "CMenuItem", "Resources.iPosXBoard:"+Resources.iPosXBoard+" iPosY:"+iPosY);
		
		// Accepts y from iPosY minus iPosYBoardShift through that plus the board height, e.g.
		// iPosY 100, shift 20, height 40 gives 80 to 120.
		return (iX >= Resources.iPosXBoard && (iY >= iPosY-Resources.iPosYBoardShift) &&
				iX <= Resources.iPosXBoard+Resources.pImgBoard.getWidth() && iY <= iPosY-Resources.iPosYBoardShift+Resources.pImgBoard.getHeight());
	}
}
