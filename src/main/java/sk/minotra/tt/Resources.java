/*
 * Holds the game's images, sprites, layout positions and small counters as static fields, and
 * provides the methods that load them, place them and paint them. Loading runs in phases:
 * loadInitialResources must run first, because it reads the screen size that createImage,
 * createSizeImage and every layout computation depend on. After that come the splash, menu, status
 * bar and game loads, and each release method nulls its fields and calls System.gc. Before loading
 * large images the code sets an opaque bitmap config and afterwards resets it to ARGB_4444, so the
 * current config is shared state between loads. Each frame, update() moves the soft-button and
 * list slide offsets, which the paint methods then read.
 */
package sk.minotra.tt;

import android.graphics.Bitmap;

import inlogic.android.app.InlogicSimpleActivity;

import java.util.Vector;

import simple.core.Application;
import simple.core.Device;
import simple.debug.DebugOutput;
import simple.scene.Sprite;
import simple.video.Graphics;
import simple.video.Image;

import sk.minotra.util.RandomNum;

/*class for static images and methods for working with them
 */

public class Resources {
	/**
	 * Scratch buffer shared by createImage and createSizeImage; each call clears it with
	 * setLength(0) and rebuilds a path, so its contents only hold until the next call.
	 */
	public static StringBuffer pStringBuffer = new StringBuffer();

	public static boolean bTouchActivated = true;
	/**
	 * bButtonOut makes updateButtons slide the soft buttons off-screen, and bListOut makes
	 * updateList and paintListAnimation slide the list out instead of in. bLowMem is set by
	 * chooseBestWayForBackground.
	 */
	public static boolean animationRun = true;
	public static boolean bButtonOut;
	public static boolean bListOut;
	/**
	 * While true, every if(!bLowMem) config switch is skipped, so images load in whatever config
	 * the last reset left, which is ARGB_4444. The background is also tiled every frame instead of
	 * prerendered.
	 */
	public static boolean bLowMem = false;

	// images for menu
	public static Image pImgLogo = null;
	public static Image pImgSplash = null; ////background for loading resources	

	/**
	 * Width threshold in pixels: screens at least this wide load large images as RGB_565 and
	 * narrower ones as ARGB_8888.
	 */
	public static int WSIZEBUFFER = 800;
	
	// background for game
	public static Image pImgBck = null;	
	/**
	 * Screen-sized image rendered once by prepareBackground; chooseBestWayForBackground then
	 * points pImgBck at it.
	 */
	public static Image pImgNewBackground = null;

	// texts
	public static String sScore;
	/**
	 * sScore and sBestScore are drawn by paintStatusBar in arcade mode. sSliceCount is drawn in
	 * challenge mode and also sets the right-aligned text position for the final challenge type.
	 */
	public static String sBestScore;
	public static String sSliceCount;

	public static Image pImgMenuFont = null;

	/**
	 * These sprites stay null until loadGameResources or loadMenuResources creates them, and the
	 * release methods null them again.
	 */
	public static Sprite pSprStars = null;
	public static Sprite pSprButtonIcons = null;
	public static Sprite pSprCups = null;
	public static Sprite pSprChalengeIcons = null;
	public static Sprite pSprCupsIcon = null;
	public static Sprite pSprScoreStars = null;
	public static Sprite pSprScoreStarsMini = null;

	/**
	 * Frame sizes are cached here when the sprites load, so layout code does not query the sprites
	 * again.
	 */
	public static int iHCups;
	public static int iWCups;
	public static int iHChalengeIcons;
	public static int iWChalengeIcons;
	public static int iMemoryTrophy;

	/**
	 * Tiled over the whole screen by paintFlashScreen.
	 */
	public static Image pImgTransparency = null;

	public static Image pImgLuigi;
	public static Sprite pSprPizzaSlice = null;
	public static Sprite pSprBaloons = null;
	public static Sprite pSprBaloonsOff = null;

	/**
	 * Cut from dcSkin.png as a 4x3 frame grid in loadGameResources; the menu table uses the same
	 * file as 3x3.
	 */
	public static Sprite pSprWindows;

	/**
	 * Picks Texts.iLanguage from the device locale by prefix, checked in the order en, de, fr, es,
	 * pt. A null locale or any other prefix leaves English. Each |= runs only after bSupported is
	 * still false, so it acts as a plain assignment of that one test; for example "pt_BR" falls
	 * through four tests and selects LANG_PORTUGUES.
	 */
	private static void setLang() {
		String strDefaultLanguage;
		MyApplication.getSingleton().getDevice();
		strDefaultLanguage = Device.getSingleton().getPropertyAsString("locale");
		Texts.iLanguage = Texts.LANG_ENGLISH;
		if (null != strDefaultLanguage) {
			boolean bSupported = false;
			bSupported |= strDefaultLanguage.startsWith("en");
			if (bSupported) {
				Texts.iLanguage = Texts.LANG_ENGLISH;
			} else {
				bSupported |= strDefaultLanguage.startsWith("de");
				if (bSupported) {
					Texts.iLanguage = Texts.LANG_DEUTSCH;
				} else {
					bSupported |= strDefaultLanguage.startsWith("fr");
					if (bSupported) {
						Texts.iLanguage = Texts.LANG_FRANCAIS;
					} else {
						bSupported |= strDefaultLanguage.startsWith("es");
						if (bSupported) {
							Texts.iLanguage = Texts.LANG_ESPANOL;
						} else {
							bSupported |= strDefaultLanguage.startsWith("pt");
							if (bSupported) {
								Texts.iLanguage = Texts.LANG_PORTUGUES;
							}
						}
					}
				}
			}

		}
	}


	/**
	 * Builds a path inside a folder named after a fixed size bucket, chosen only by screen width.
	 * For example, a 1024x600 screen gives "/800x480" + strResName, because 1024 is below 1280.
	 * Widths under 320 use the exact screen size instead. Every caller passes a name that starts
	 * with "/". Before loadInitialResources runs, iScreenW is 0, so the path falls into the last
	 * branch.
	 */
	public static Image createImage(String strResName) {
		int iWFile, iHFile;
		if (iScreenW >= 1920) {
			iWFile = 1920;
			iHFile = 1080;
		}else if (iScreenW >= 1280) {
			iWFile = 1280;
			iHFile = 720;
		}else if(iScreenW >= 800){
			iWFile = 800;
			iHFile = 480;			
		 } else if (iScreenW >= 640) {
			iWFile = 640;
			iHFile = 360;
		} else if (iScreenW >= 320) {
	     	iWFile = 320;
			iHFile = 240;
		} else {
			iWFile = iScreenW;
			iHFile = iScreenH;
		}
		pStringBuffer.setLength(0);
		pStringBuffer.append("/");
		pStringBuffer.append(iWFile);
		pStringBuffer.append("x");
		pStringBuffer.append(iHFile);
		pStringBuffer.append(strResName);
		return new Image(pStringBuffer.toString());
	}

	/**
	 * Builds a path inside a folder named after the exact screen size, for example
	 * "/1280x800/splash.png". Callers check isLoaded and fall back to createImage when no such
	 * folder image exists.
	 */
	public static Image createSizeImage(String strResName) {
		pStringBuffer.setLength(0);
		pStringBuffer.append("/");
		pStringBuffer.append(iScreenW);
		pStringBuffer.append("x");
		// The else further down belongs to this outer if. So the folder height is forced to 900
		// only when the package name has this substring and the width is 1440; every other case
		// uses the screen height.
		if(InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook"))
			if(iScreenW == 1440){
				pStringBuffer.append(900);
			}else{
				pStringBuffer.append(iScreenH);
			}
		else{
			pStringBuffer.append(iScreenH);
		}
		pStringBuffer.append(strResName);
		return new Image(pStringBuffer.toString());
	}
	
	/**
	 * Must run before any other load, because it sets iScreenW and iScreenH. Only the menu font
	 * uses the opaque config; the fonts and everything after load in ARGB_4444. setLang runs last,
	 * and loadGameResources later reads the language it sets to pick images.
	 */
	public static void loadInitialResources() {
		DebugOutput.traceIn(100, "Resources",
				"loadInitialResources()");

		iScreenW = Application.getSingleton().getDevice().getScreen().getWidth();
		iScreenH = Application.getSingleton().getDevice().getScreen().getHeight();

		// bLowMem is still at its initial false here, because chooseBestWayForBackground only sets
		// it later during the splash load.
		if(!bLowMem){
			if (iScreenW >= WSIZEBUFFER)
				Image.setImageConfig(Bitmap.Config.RGB_565);
			else
				Image.setImageConfig(Bitmap.Config.ARGB_8888);
		}

		pImgMenuFont = createImage("/font_menu.png");

		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		
		FontDef.loadFonts();
		
		setLang();
		
		DebugOutput.traceOut(100, "Resources",
				"loadInitialResources()");
	}

	/**
	 * Tries the exact-size splash first and falls back to the bucket folder. It then hands off to
	 * chooseBestWayForBackground, which decides bLowMem and builds the background, so this phase
	 * also runs the background setup.
	 */
	public static void loadSplashResources() {
		DebugOutput.traceIn(100, "Resources",
				"loadSplashResources()");
		// LOAD BACKGROUND
		if(!bLowMem){
			if (iScreenW >= WSIZEBUFFER)
				Image.setImageConfig(Bitmap.Config.RGB_565);
				else
					Image.setImageConfig(Bitmap.Config.ARGB_8888);
			}

		pImgSplash = createSizeImage("/splash.png");
		if(!pImgSplash.isLoaded()){
			pImgSplash = createImage("/splash.png");
		}
		Image.setImageConfig(Bitmap.Config.ARGB_4444);

		chooseBestWayForBackground();
		DebugOutput.traceOut(100, "Resources",
				"loadSplashResources()");
	}

	/**
	 * Only the splash image is dropped; the background built during the splash phase stays.
	 */
	public static void releaseSplashResources() {
		DebugOutput.traceIn(100, "Resources",
				"releaseSplashResources()");
		pImgSplash = null;
		System.gc();
		DebugOutput.traceOut(100, "Resources",
				"releaseSplashResources()");
	}

	//
	// MENU RESOURCES
	//

	public static int iMenuTableX;
	/**
	 * Table position used by prepareBackground. It always equals iTablePosX, because the
	 * subtraction binds before the shift.
	 */
	public static int iPosOfTableX;	
	public static int iMenuTableY;
	public static int iMenuUpTableX;
	public static int iMenuUpTableY;
	public static int iPosXStatusBoard;
	public static int iPosYStatusBoard;
	public static int iUpPartOfTableY;
	public static int wCountMenuTable;
	public static int hCountMenuTable;
	public static int iPosYList;
	public static int iPosXMenuText;
	public static int iPosXBoard;
	public static int iPosXBoardIcon;
	public static int iPosXCupIcon;
	public static int iPosYShiftBoardIcon;
	public static int iPosYShiftList;
	public static int iPosYShiftCupIcon;
	public static int iPosYUpTable;
	public static int iPosXUpTable;
	public static int iPosXStatusBoardShort;
	public static int iPosYStatusBoardShort;
	public static int iPosYBoardShift;
	public static int iPosYBoardShortShift;
	public static int xCountBck;
	public static int yCountBck;	
	public static int iHBoard;
	public static int iWBoard;
	public static int iWBoardShort;
	public static int iHBoardShort;
	public static int iHTable;
	public static int iWTable;
	public static int iHMenuIcons;
	public static int iWMenuIcons;
	public static int iHCupsIcon;
	public static int iWCupsIcon;
	public static int iPosXStatusLeftIcon;
	public static int iPosXStatusRightIcon;
	public static int iPosYStatusIcons;
	public static int iPosXStatusTimeText;
	public static int iPosXStatusSlicedText;
	public static int iPosYStatusText;
	public static int iPosXGameLiveText;
	public static int iPosYGameLiveText;
	public static int iHSplash;
	public static int iWSplash;
	public static int iHSplash2;
	public static int iWSplash2;
	public static int iHStatusIcons;
	public static int iWStatusIcons;
	public static int iPosXInstr;
	public static int iPosYInstr;
	/**
	 * Table skin cut into a 3x3 grid. paintSpriteLayer uses frames 0-2 for the top row, 3-5 for
	 * the middle rows and 6-8 for the bottom row.
	 */
	public static Sprite pSprTable = null;
	public static Sprite pSprMenuIcons = null;
	public static Sprite pSprStatusIcons = null;
	public static Sprite sprSplash2 = null; ///nahrada za veci,ktore nemaju zelene splashe
	public static Sprite sprSeparator;
	public static Image pImgBoard = null;
	public static Image pImgBoardShort = null; ///status bar bg

	public static int iScreenW = 0; ///sirka obrazovky
	public static int iScreenH = 0; ///vyska obrazovky
	public static Image pImgPauseButton = null; ///tlacidlo pause vpravo dole v hre
	public static Image pImgScreenButtons = null;

	/**
	 * Current point of the dda stepping; setDda seeds it and each dda call moves it.
	 */
	private static int startX;
	private static int startY;

	/**
	 * Returns the top y that vertically centres an item of the given height on the list centre.
	 * For example, centre 300 and height 41 give 300 - 20 = 280.
	 */
	public static int getTextPosition(int iHeight) {
		return iListCenterY - (iHeight >> 1);
	}

	/**
	 * The hit area is the button image plus a 10 px margin, anchored at the bottom-left corner.
	 * For example, with a 100x60 image on a 480-high screen, iY = 480 - 70 = 410, so a touch at
	 * (105, 420) hits. pImgScreenButtons must already be loaded.
	 */
	public static boolean pressedLeftButton(int iPointerX, int iPointerY) {
		int offset = 10;
		int iW = pImgScreenButtons.getWidth() + offset ;
		int iH = pImgScreenButtons.getHeight() + offset;
		int iY = iScreenH - iH;
		if (iPointerY >= iY && iPointerX <= iW) {
			return true;
		}
		return false;
	}

	/**
	 * Mirror of pressedLeftButton for the bottom-right corner: a touch hits when it is at or right
	 * of iScreenW minus the image width minus 10, and at or below the same iY.
	 */
	public static boolean pressedRightButton(int iPointerX, int iPointerY) {
		int offset = 10;
		int iW = pImgScreenButtons.getWidth() + offset;
		int iH = pImgScreenButtons.getHeight() + offset;
		int iX = iScreenW - iW;
		int iY = iScreenH - iH;
		if (iPointerY >= iY && iPointerX >= iX) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the pause image's size plus the same 10 px margin, so the hit area reaches 10 px beyond
	 * where prepareRightGameButton places the image flush in the corner.
	 */
	public static boolean pressedPauseButton(int iPointerX, int iPointerY) {
		int offset = 10;
		int iW = pImgPauseButton.getWidth() + offset;
		int iH = pImgPauseButton.getHeight() + offset;
		int iX = iScreenW - iW;
		int iY = iScreenH - iH;
		if (iPointerY >= iY && iPointerX >= iX) {
			return true;
		}
		return false;
	}
	
	/**
	 * Changes the frame and position on the shared sprite and leaves them changed; any later
	 * caller must set its own.
	 */
	public static void paintSprite(Graphics g, Sprite spr, int iFrame, int x, int y) {
		spr.setFrame(iFrame);
		spr.setPosition(x, y);
		spr.paint(g);
	}

	/**
	 * The flips are cleared after painting, so the next paintSprite on this shared sprite draws it
	 * unflipped.
	 */
	public static void paintSpriteFlipped(Graphics g, Sprite spr, int iFrame, int x, int y, boolean bVerticalFlip, boolean bHorizontalFlip) {
		spr.setFrame(iFrame);
		spr.setPosition(x, y);
		spr.setVerticalFlip(bVerticalFlip);
		spr.setHorizontalFlip(bHorizontalFlip);
		spr.paint(g);
		spr.setVerticalFlip(false);
		spr.setHorizontalFlip(false);
	}

	/**
	 * Low-memory background drawn directly each frame. It fills the screen, then draws iCount+1
	 * columns, each with a top tile, a border and iNbOfTiles+1 body tiles, and finally the table.
	 * Body tiles form a checkerboard: pImgBgTile where the column and row parities match,
	 * pImgBgTile2 elsewhere. It overwrites the shared iActualPosX/iActualPosY fields, and reads
	 * the top, border and tile images that prepareImagesForBackground loaded.
	 */
	public static void paintBackgroundLowMem(Graphics g, int posX, int posY) {
		g.setColor(0xff0000);
		g.fillRect(0, 0, iScreenW, iScreenH);	
		iActualPosX = 0;
		iActualPosY = 0;
		for (int i = iCount; i >= 0; i--) {
			pImgBgTileTop.drawAtPoint(g, iActualPosX + posX, posY);
			pImgBorder.drawAtPoint(g, iActualPosX + posX, iTileTopH + posY);
			// The offset posY is applied only to the first body row; the following rows just add
			// iTileH to that start.
			iActualPosY = iTileTopH + posY + iBorderH;
			for (int j = iNbOfTiles; j >= 0; j--) {
				if (j % 2 == 0 && i % 2 == 0) {
					pImgBgTile.drawAtPoint(g, iActualPosX + posX,
							iActualPosY);
				} else if (j % 2 == 1 && i % 2 == 1) {
					pImgBgTile.drawAtPoint(g, iActualPosX + posX,
							iActualPosY);
				} else {
					pImgBgTile2.drawAtPoint(g, iActualPosX + posX,
							iActualPosY);
				}
				iActualPosY += iTileH;
			}
			iActualPosX += iTileTopW;
		}
		// The table is placed at the height where iClipForObjectsH begins, with the same offsets
		// as the tiles.
		pImgTable.drawAtPoint(g, iTablePosX + posX, iClipForObjectsH + posY);
	}

	public static void paintBackground(Graphics g) {
		if (bLowMem)
			paintBackgroundLowMem(g, 0, 0);
		else {
			// Centres the prerendered image. For example, an 800-wide image on an 854-wide screen
			// lands at x = 427 - 400 = 27.
			pImgBck.drawAtPoint(g, (iScreenW >> 1) - (pImgBck.getWidth() >> 1), (iScreenH >> 1) - (pImgBck.getHeight() >> 1));
		}

	}

	/**
	 * Draws a horizontal separator from the three line.png frames: frame 0 is the left cap, frame
	 * 2 the right cap, and frame 1 repeats between them. The loop runs iCnt+1 times to cover any
	 * remainder, and the clip cuts the overlap. For example, w = 100 and iSeparatorW = 16 give
	 * iCnt = 4, so 5 middle pieces cover x+16 to x+96, clipped to 68 px. The caps are painted
	 * before the clip is set, and the clip is left on, so callers reset it.
	 */
	public static void paintLine(Graphics g, int x, int y, int w) {
		int iCnt = (w - (iSeparatorW << 1)) / iSeparatorW;
		int iActualPos = iSeparatorW + x;
		if (iCnt < 0) {
			iCnt = 0;
		}
		
		paintSprite(g, sprSeparator, 0, x, y);
		paintSprite(g, sprSeparator, 2, x + w - iSeparatorW, y);
		g.setClipRegion(iActualPos, y, w - iSeparatorW*2, iSeparatorH);
		for (int i = iCnt; i >= 0; i--) {
			 paintSprite(g, sprSeparator, 1, iActualPos, y);
			iActualPos += iSeparatorW;
		}

	}

	/**
	 * METHODS FOR MENUS
	 */
	static Vector vecMultipleLines = new Vector();
	/**
	 * vecMultipleLines holds lines split by Texts.separateText; vecMultipleLinesDescription holds
	 * lines split by TextsDescription.separateText and is read by paintMultilineTextInTable.
	 */
	public static Vector vecMultipleLinesDescription = new Vector();

	public static void prepareMultiLineText(String strText) {
		// Leaves a 7 px margin on each side of the screen.
		int iPageWidth = iScreenW - 2 * 7;
		vecMultipleLines = Texts.separateText(strText, iPageWidth); 
	}
	
	public static void prepareMultiLineTitleText(String strText, int width) {
		vecMultipleLines = Texts.separateText(strText, width);
	}
	
	public static void prepareMultiLineDescriptionText(String strText , int width) {
		vecMultipleLinesDescription = TextsDescription.separateText(strText, width);
	}
	
	public static void paintMultilineTextInTable(Graphics g) {
		int iLineItemH = TextsDescription.getFontHeight();
		int iSize = vecMultipleLinesDescription.size();
		int iHeight = iLineItemH * (iSize + 2);
		int iPosY = (iScreenH - iHeight) / 2;
		iPosY += (iHeight - (iSize * iLineItemH)) / 2;

		for (int iLine = 0; iLine < iSize; iLine++) {
			String strText = (String) vecMultipleLinesDescription.elementAt(iLine);
			int iItemW = Texts.getTextWidth(strText);
			int iPosX = ((iScreenW - iItemW) / 2);
			Texts.drawTextAtPos(g, iPosX, iPosY, strText);
			iPosY += iLineItemH;
		}
	}
	
	/**
	 * iListCenterY and iHList are set by countingForScrolling; iListShiftY is the vertical slide
	 * offset that updateList changes every frame.
	 */
	public static int iListCenterY = 0;
	public static int iHList = 0;
	public static int iListShiftY = 0;

	/**
	 * Sets the list's centre and top. For example, screen height 480, shift -20 and object height
	 * 200 give centre 220 and top 120.
	 */
	public static void countingForScrolling(int iHObject, int iShiftY) {
		iListCenterY = (iScreenH >> 1) + iShiftY;
		iHList = iHObject;
		iPosYList = iListCenterY - (iHObject >> 1);
	}

	public static void prepareListScrolling() {
		// A zero in any field is taken to mean countingForScrolling has not run, so a list whose
		// top really is at y = 0 is also refused.
		if (iPosYList == 0 || iHList == 0 || iListCenterY == 0) {
			DebugOutput.trace(100, "Resources",
					"can not prepareListScrolling(), try use countingForScrolling before");
		} else {
			// A zero shift with bListOut false makes paintListAnimation start the table one full
			// screen height down; each update then raises it by iListSpeed.
			iListShiftY = 0;
			bListOut = false;
		}
	}

	/**
	 * Starts the slide-out from minus iPosYShiftList; updateList then moves iListShiftY by
	 * iListSpeed per frame with no clamp.
	 */
	public static void resetListAnimation() {
		bListOut = true;
		// paintListAnimation adds iPosYShiftList back, so the first frame after this draws at
		// offset 0, and the table then moves down by iListSpeed each update.
		iListShiftY = -iPosYShiftList;
	}

	//LEFT BUTTON

	public static void paintLeftButton(Graphics g, String strCaption) {
		// The width is two fifths of the screen, divided first: an 854 px screen gives 170 * 2 =
		// 340. The bar is one font line high, and the caption is centred only horizontally.
		int iW = iScreenW / 5 * 2;
		int iH = Texts.getFontHeight();
		int iX = 0;
		int iY = iScreenH - iH;

		g.setColor(0x0000ff);
		g.fillRect(iX, iY, iW, iH);

		int iTextW = Texts.getTextWidth(strCaption);
		int iDspX = (iW - iTextW) / 2;
		Texts.drawTextAtPos(g, iX + iDspX, iY, strCaption);
	}

	/**
	 * Same bar as paintLeftButton, placed against the right edge.
	 */
	public static void paintRightButton(Graphics g, String strCaption) {
		int iW = iScreenW / 5 * 2;
		int iH = Texts.getFontHeight();
		int iX = iScreenW - iW;
		int iY = iScreenH - iH;

		g.setColor(0x0000ff);
		g.fillRect(iX, iY, iW, iH);

		int iTextW = Texts.getTextWidth(strCaption);
		int iDspX = (iW - iTextW) / 2;
		Texts.drawTextAtPos(g, iX + iDspX, iY, strCaption);
	}

	public static void prepareInstruction() {
		// The instruction block starts one table-piece height below the list top.
		iPosYInstr = iPosYList + iHTable;
		iPosXInstr = 0;
	}

	public static int iRightGameButtonX;
	public static int iRightGameButtonY;
	
	/**
	 * Places the pause image flush in the bottom-right corner. pImgPauseButton must be loaded,
	 * which loadStatusBarResources does before prepareStatusBar calls this.
	 */
	public static void prepareRightGameButton() {
		DebugOutput.traceIn(100, "Resources",
				"prepareRightGameButton");
		iRightGameButtonX = iScreenW - pImgPauseButton.getWidth();
		iRightGameButtonY = iScreenH - pImgPauseButton.getHeight();
		DebugOutput.traceOut(100, "Resources",
				"prepareRightGameButton");
	}

	public static void preparePQButtons() {
	}

	public static int iRightButtonX;
	public static int iRightButtonY;

	public static int iLeftButtonX;
	public static int iLeftButtonY;
	public static int iRightButtonIconX;
	public static int iRightButtonIconY;

	public static int iPosXShiftLeftButton;
	public static int iPosXShiftRightButton;

	public static int iLeftButtonIconX;
	public static int iLeftButtonIconY;

	/**
	 * Gap in pixels between the soft buttons and the screen edges; it also spaces the life icons.
	 */
	public static int BUTTON_OFFSET = 3;

	/**
	 * Needs pImgScreenButtons and pSprButtonIcons loaded. Icons are centred inside each button.
	 * The starting shifts equal button width plus offset, so both buttons begin just off-screen.
	 * For example, an 800 px screen and a 90 px button give iRightButtonX = 707 and shift 93, so
	 * the button is drawn from x = 800; the left one is drawn from 3 - 93 = -90. Clearing
	 * bButtonOut makes updateButtons slide them in.
	 */
	public static void prepareRightAndLeftButtons() {
		int wButton = pImgScreenButtons.getWidth();
		int hButton = pImgScreenButtons.getHeight();
		int wIcon = pSprButtonIcons.getWidth();
		int hIcon = pSprButtonIcons.getHeight();
		iRightButtonX = iScreenW - wButton - BUTTON_OFFSET;
		iRightButtonY = iScreenH - hButton - BUTTON_OFFSET;
		
		iLeftButtonX = BUTTON_OFFSET;
		iLeftButtonY = iScreenH - hButton - BUTTON_OFFSET;
		
		iRightButtonIconX = iRightButtonX + ((wButton - wIcon) >> 1);
		iRightButtonIconY = iRightButtonY + ((hButton - hIcon) >> 1);
		iLeftButtonIconX = iLeftButtonX + ((wButton - wIcon) >> 1);
		iLeftButtonIconY = iLeftButtonY + ((hButton - hIcon) >> 1);
		iPosXShiftRightButton = BUTTON_OFFSET + wButton;
		iPosXShiftLeftButton = -iPosXShiftRightButton;
		bButtonOut = false;
	}

	/**
	 * The soft buttons slide in and out by their shift; the icon frame is one of the BUTTON_*
	 * values.
	 */
	public static void paintLeftMenuButton(Graphics g, int iIcon) {
		// The left shift is zero or negative, so the button moves left of its resting spot.
		pImgScreenButtons.drawAtPoint(g, iLeftButtonX + iPosXShiftLeftButton, iLeftButtonY);
		paintSprite(g, pSprButtonIcons, iIcon, iLeftButtonIconX + iPosXShiftLeftButton, iLeftButtonIconY);
	}

	public static void paintRightMenuButton(Graphics g, int iIcon) {
		// The right shift is zero or positive, so the button moves right of its resting spot.
		pImgScreenButtons.drawAtPoint(g, iRightButtonX + iPosXShiftRightButton, iRightButtonY);
		paintSprite(g, pSprButtonIcons, iIcon, iRightButtonIconX + iPosXShiftRightButton, iRightButtonIconY);
	}

	public static void paintRightGameButton(Graphics g, int iIcon) {
		// Draws only the pause image at the spot from prepareRightGameButton; the iIcon argument
		// does not change what is drawn.
		pImgPauseButton.drawAtPoint(g, iRightGameButtonX, iRightGameButtonY);
	}

	/**
	 * The list table behind the texts, iTableSize pieces wide and centred on iListCenterY. It
	 * slides up from the bottom while iListShiftY falls and down while bListOut; the clip
	 * is left on the table, so callers reset it.
	 */
	public static void paintListAnimation(Graphics g) {
		int iShift;
		if (bListOut) {
			// While sliding out, the offset grows from 0 downward, because resetListAnimation
			// started iListShiftY at -iPosYShiftList.
			iShift = iListShiftY + iPosYShiftList;
		} else {
			// While sliding in, the table starts iScreenH lower and rises as iListShiftY falls.
			// For example, on a 480 px screen, after 3 updates of 50 iShift = 330; after 10
			// updates it would be -20 and is clamped to 0.
			iShift = iScreenH + iListShiftY;
			if (iShift < 0) {
				iShift = 0;
			}
		}
		// Ceiling division that gives enough table rows to cover iHList. For example, 200 / 48
		// rounds up to 5 rows, which is 240 px.
		int iHCount = (iHList + iHTable - 1) / iHTable;
		int iW = iTableSize * iWTable;
		int iX = (iScreenW - iW) >> 1;
		int iY = iListCenterY - ((iHCount * iHTable) >> 1) + iShift;
		g.setClipRegion(iX, iY, iW, iHCount * iHTable);
		paintSpriteLayer(g, pSprTable, iX, iY, iTableSize, iHCount);
	}

	/**
	 * Pixels moved per update() call by the button and list slides.
	 */
	public static int iButtonSpeed = 50;
	public static int iListSpeed = 50;

	/**
	 * Call once per frame so both slide animations advance before the paint methods read their
	 * offsets.
	 */
	public static void update() {
		updateButtons();
		updateList();
	}

	/**
	 * Width of the list table in skin pieces; getTextInTableWidth keeps one piece for margins.
	 */
	public static int iTableSize = 13;
	/**
	 * Extra height subtracted by calculatePosOfIcon; setVariablesByRes sets it to 7 only on 480 px
	 * wide screens.
	 */
	static int iButtonShadowH = 0;
	static int iRelativePosOfIcon = 0;
	static int iRelativePosOfMedal = 0;
	//background
	public static Image pImgBgTile;
	/**
	 * Tile images loaded by prepareImagesForBackground. prepareBackground nulls them after
	 * drawing, while the low-memory path keeps them for painting every frame.
	 */
	public static Image pImgBgTile2;
	public static Image pImgBgTileTop;
	public static Image pImgBorder;
	
	static int iActualTilePosX = 0;
	static int iActualTilePosY = 0;
	/**
	 * Reused random value: it first picks the tile theme, then prepareBackground overwrites it
	 * with 0 or 1 to swap the checkerboard tiles.
	 */
	static int iRandNb = 0;

	//table
	public static Image pImgTable = null;
	/**
	 * Size of the table image, read once it is loaded to place the table and the object clip line.
	 */
	public static int iTableBgW;
	public static int iTableBgH;
	
	/**
	 * While out, both shifts grow each frame with no limit. While in, the right shift falls to 0,
	 * and the left one rises toward 0 only during frames where the right one was still positive.
	 * Because prepareRightAndLeftButtons starts them symmetric, they reach 0 together. For
	 * example, a shift of 93 at speed 50 goes 93, 43, 0, and the left one goes -93, -43, 0.
	 */
	public static void updateButtons() {
		if (bButtonOut) {
			iPosXShiftRightButton += iButtonSpeed;
			iPosXShiftLeftButton -= iButtonSpeed;
		} else {
			if (iPosXShiftRightButton > 0) {
				iPosXShiftRightButton -= iButtonSpeed;
				if (iPosXShiftRightButton < 0) {
					iPosXShiftRightButton = 0;
				}
				if (iPosXShiftLeftButton < 0) {
					iPosXShiftLeftButton += iButtonSpeed;
					if (iPosXShiftLeftButton > 0) {
						iPosXShiftLeftButton = 0;
					}
				} else {
					iPosXShiftLeftButton = 0;
				}
			} else {
				iPosXShiftRightButton = 0;
			}
		}
	}

	
	/**
	 * Moves the list shift by iListSpeed with no clamp; paintListAnimation clamps only the
	 * slide-in at zero.
	 */
	public static void updateList() {
		if (bListOut) {
			iListShiftY += iListSpeed;
		} else {
			iListShiftY -= iListSpeed;
		}
	}

	

	/**
	 * For example, 13 pieces of 40 px leave (13 - 1) * 40 = 480 px for text.
	 */
	public static int getTextInTableWidth() {
		return (iTableSize - 1) * iWTable;
	}

	public static void setVariablesByRes() {
		if (iScreenW == 480) {
			iButtonShadowH = 7;
		}
	}

	/**
	 * Vertical offsets that centre menu and cup icons in the board height above its shadow strip.
	 * For example, a board of 80, shadow 7 and icon 50 give (80 - 7 - 50) >> 1 = 11. It reads
	 * iHBoard, iHMenuIcons, iHCupsIcon and iButtonShadowH as they are when it is called.
	 */
	public static void calculatePosOfIcon() {
		iRelativePosOfIcon = (iHBoard - iButtonShadowH - iHMenuIcons) >> 1;
		iRelativePosOfMedal = (iHBoard - iButtonShadowH - iHCupsIcon) >> 1;
	}

	public static int iCount = 0; // kolko potrebujem na vodorovne vypcknutie
	public static int iNbOfTiles = 0; // kolko potrebujem na zvyslo
	public static int iActualPosX = 0;
	public static int iActualPosY = 0;

	public static int iTileW;
	public static int iTileH;
	public static int iTileTopW;
	public static int iTileTopH;

	static String strBlock1;
	/**
	 * Tile file names chosen by prepareImagesForBackground; prepareBackground sets them back to
	 * null after drawing.
	 */
	static String strBlock2;
	static String strUp1;
	static String strBorder;
	public static int iSeparatorW;
	public static int iSeparatorH;
	
	/**
	 * line.png is split into 3 frames (left cap, middle, right cap); paintLine uses them and the
	 * cached frame size.
	 */
	public static void loadSeparator() {
		sprSeparator = new Sprite(createImage("/line.png"), 3, 1);
		iSeparatorW = sprSeparator.getWidth();
		iSeparatorH = sprSeparator.getHeight();
	}

	/**
	 * Three bands of the random value (below 40, below 80, the rest) pick one of three tile and
	 * top sets, all sharing one border image. The table image is loaded only once. Its top two
	 * thirds sit above the screen bottom to set iClipForObjectsH: for example, a 480 px screen and
	 * a 150 px table give 480 - 100 = 380.
	 */
	public static void prepareImagesForBackground() {
		iRandNb = RandomNum.getRandomUInt(120);
		if (iRandNb < 40) {
			strBlock1 = "/bg_tile.png";
			strBlock2 = "/bg_tile2.png";
			strUp1 = "/bg_tile_top.png";
			strBorder = "/bg_border.png";
		} else if (iRandNb < 80) {
			strBlock1 = "/bg_tile3.png";
			strBlock2 = "/bg_tile4.png";
			strUp1 = "/bg_tile_top2.png";
			strBorder = "/bg_border.png";
		} else {
			strBlock1 = "/bg_tile5.png";
			strBlock2 = "/bg_tile6.png";
			strUp1 = "/bg_tile_top3.png";
			strBorder = "/bg_border.png";
		}

		if (pImgTable == null) {
			pImgTable = createSizeImage("/game_bg_bottom.png");
			if(!pImgTable.isLoaded()){
				pImgTable = createImage("/game_bg_bottom.png");
			}
			iTableBgW = pImgTable.getWidth();
			iTableBgH = pImgTable.getHeight();
			iClipForObjectsH =  iScreenH - ((iTableBgH * 2) / 3);
			iUpPartOfTableY = iClipForObjectsH;
			iPosOfTableX = iScreenW - iTableBgW >> 1;
			iTablePosX = (iScreenW - iTableBgW) >> 1;
		}
		
		if(!bLowMem){
			if (iScreenW >= WSIZEBUFFER)
				Image.setImageConfig(Bitmap.Config.RGB_565);
				else
					Image.setImageConfig(Bitmap.Config.ARGB_8888);
			}

		// The tiles load only when null. prepareBackground nulls them after each build, so a new
		// call reloads them under the newly chosen theme.
		if (pImgBgTile == null) {
			pImgBgTile = createImage(strBlock1);
			pImgBgTile2 = createImage(strBlock2);
			iTileW = pImgBgTile.getWidth();
			iTileH = pImgBgTile.getHeight();
		}

		if (pImgBgTileTop == null) {
			pImgBgTileTop = createImage(strUp1);
			// The top and border images may be missing. In that case they are set to null and
			// their sizes keep earlier values, which start at 0; the painting code checks for null
			// before drawing them.
			if(!pImgBgTileTop.isLoaded()){
				pImgBgTileTop = null;
			}
			if(pImgBgTileTop != null){
				iTileTopW = pImgBgTileTop.getWidth();
				iTileTopH = pImgBgTileTop.getHeight();
			}
			
		}

		if (pImgBorder == null) {
			pImgBorder = createImage(strBorder);
			if(!pImgBorder.isLoaded()){
				pImgBorder = null;
			}
			if(pImgBorder != null){
				iBorderH = pImgBorder.getHeight();
			}			
		}
		// One extra column covers a partial tile at the right edge; for example, 800 / 64 + 1 =
		// 13. The row count fills the height below the top strip, for example (480 - 40) / 64 = 6.
		iCount = (iScreenW / iTileW) + 1; 
		iNbOfTiles = (iScreenH - iTileTopH) / iTileH; 
	}

	public static int iNbOfBlocks;

	/**
	 * Renders the whole background once into a screen-sized image, so paintBackground only draws a
	 * single image. It draws a fixed 12 top pieces and a 12 by 12 tile checkerboard below the top
	 * and border, then the table on top. Afterwards it drops the tile images and file names,
	 * keeping only pImgTable.
	 */
	public static void prepareBackground() {
		prepareImagesForBackground();
		// Chooses which tile goes on the squares where the parities match. With 1, (0,0) gets
		// pImgBgTile and (1,0) gets pImgBgTile2; with 0 they swap.
		iRandNb = (RandomNum.getRandomUInt(100) > 50) ? 0 : 1;
		pImgNewBackground = new Image(iScreenW, iScreenH);
		Graphics gBackground = pImgNewBackground.getGraphics();

		iActualTilePosX = 0;

		iNbOfBlocks = 12;
		System.out.println("prepare 9");
		for (int i = 0; i < iNbOfBlocks; i++) {
			if(pImgBgTileTop != null){
				pImgBgTileTop.drawAtPoint(gBackground, iActualTilePosX, 0);
			}
			if(pImgBorder != null){
				pImgBorder.drawAtPoint(gBackground, iActualTilePosX, iTileTopH);
			}
			iActualTilePosX += iTileTopW;
		}

		iActualTilePosY = iTileTopH + iBorderH;

		for (int i = 0; i < iNbOfBlocks; i++) {
			iActualTilePosX = 0;
			for (int j = 0; j < iNbOfBlocks; j++) {
				if (j % 2 == 0 && i % 2 == 0) {
					if (iRandNb == 1) {	
						pImgBgTile.drawAtPoint(gBackground, iActualTilePosX,
										iActualTilePosY);							
					} else {
						pImgBgTile2.drawAtPoint(gBackground, iActualTilePosX,
								iActualTilePosY);
					}

				} else if (j % 2 == 1 && i % 2 == 1) {
					if (iRandNb == 1) {	
						pImgBgTile.drawAtPoint(gBackground, iActualTilePosX,
										iActualTilePosY);							
					} else {
						pImgBgTile2.drawAtPoint(gBackground, iActualTilePosX,
								iActualTilePosY);
					}
				} else {

					if (iRandNb == 1) {
						pImgBgTile2.drawAtPoint(gBackground, iActualTilePosX,
								iActualTilePosY);
					} else {
						pImgBgTile.drawAtPoint(gBackground, iActualTilePosX,
								iActualTilePosY);
					}

				}
				iActualTilePosX += iTileW;
			}
			iActualTilePosY += iTileH;
		}
		// The config is reset before the table is drawn and before any later load, since the next
		// loads expect ARGB_4444.
		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		pImgTable.drawAtPoint(gBackground, iPosOfTableX, iUpPartOfTableY);
		strBlock1 = null;
		strBlock2 = null;
		strUp1 = null;
		strBorder = null;
		pImgBorder = null;
		pImgBgTile = null;
		pImgBgTile2 = null;
		pImgBgTileTop = null;
		System.gc();
	}

	/**
	 * Screens at most 320 wide and at most 240 high, for example 320x240, count as low memory and
	 * get the tiles painted every frame. A 320x480 screen does not, and gets the prerendered
	 * background.
	 */
	public static void chooseBestWayForBackground() {
		bLowMem = false;
		if(iScreenW <= 320 && iScreenH <= 240){
			bLowMem = true;
		}
		if (!bLowMem) {
				prepareBackground();
				pImgBck = pImgNewBackground;
		} else {
				prepareImagesForBackground();
		}
		}

	/**
	 * Frame sizes of the balloon and window sprites, cached by loadGameResources.
	 */
	public static int iHBaloons;
	public static int iWBaloons;
	public static int iHBaloonsOff;
	public static int iWBaloonsOff;
	public static int iHWindows;
	public static int iWWindows; 
	public static Image pImgCombo;
	public static Image pImgNewLife;
	public static Image pImgSlowdown;
	public static Image pImgSpeedup;
	public static Image pImgScore;
	public static Image pImgBonus;
	public static Image pImgPerfect;

	public static Sprite pSprComboValue;
	public static Image pImgFlashScreen = null;

	/**
	 * METHODS FOR STATUS BAR //
	 */
	public static int iSliceEffW;
	/**
	 * iSliceEffW and iSliceEffH are frame sizes cached in loadGameObjects. iGameLiveX holds three
	 * x positions, so iPlayerLife must stay within 0 to 3 for paintLifes. lTime is in
	 * milliseconds, sTime is its seconds text, and sCountMove is the move count padded to three
	 * digits.
	 */
	public static int iSliceEffH;
	public static int iRoundNum;
	public static int iKeySlice;
	public static int iGameLiveY;
	public static int[] iGameLiveX;
	public static int iPlayerLife = 0;
	public static Sprite pSprLives = null;
	public static Sprite sprSliceEffect;
	public static int iCountMove = 0;
	public static String sCountMove = "000";
	public static String sTime = "00-00";
	public static long lTime = 0;
	public static long lSaveTime;
	public static long lNewTime;

	/**
	 * Lays out the status bar and lives from images that loadStatusBarResources must load first.
	 * The board sits a quarter of its height from the top, and the short boards sit a sixteenth of
	 * their height from the top.
	 */
	public static void prepareStatusBar() {
		DebugOutput.traceIn(100, "Resources",
				"prepareStatusBar");

		iPosXStatusBoard = (iScreenW - iWBoard) >> 1;
		iPosYStatusBoard = iHBoard >> 2;

		iPosXStatusBoardShort = iPosXBoardShort;
		iPosYStatusBoardShort = iHBoardShort >> 4;

		int iGap = 3;
		iGameLiveY = iScreenH - pSprLives.getHeight() - BUTTON_OFFSET;

		// Life icons start just right of the left soft button. For example, a 90 px button and 30
		// px icons give x = 93, 126 and 159.
		iGameLiveX[0] = pImgScreenButtons.getWidth() + BUTTON_OFFSET;
		iGameLiveX[1] = iGameLiveX[0] + pSprLives.getWidth() + iGap;
		iGameLiveX[2] = iGameLiveX[1] + pSprLives.getWidth() + iGap;

		iKeySlice = iScreenH >> 2;

		// A quarter of an icon's width is used as the gap between the edge, icon and text on each
		// side.
		int iShiftXIcon = iWStatusIcons >> 2;
		
		iPosYStatusIcons = iPosYStatusBoardShort + ((iHBoardShort - iHStatusIcons) >> 1);
		iPosXStatusLeftIcon = iPosXStatusBoardShort + iShiftXIcon;
		// The right icon mirrors the left one, measured from the right edge.
		iPosXStatusRightIcon = iScreenW - iPosXStatusBoardShort - iWStatusIcons - iShiftXIcon;

		iPosYStatusText = iPosYStatusBoardShort + ((iHBoardShort - Texts.getFontHeight()) >> 1);

		iPosXStatusTimeText = iPosXStatusLeftIcon + iWStatusIcons + iShiftXIcon;
		if (iGameType == GT_ARCADE) {
			sBestScore = Integer.toString(ScreenGame.iBestScore);
			// Right-aligns the best score so it ends one gap before the right icon. For example,
			// icon x 700, gap 10 and text width 40 give 650.
			iPosXStatusSlicedText = iPosXStatusRightIcon - iShiftXIcon
					- Texts.getTextWidth(sBestScore);
					
		} else if (iGameType == GT_CHALLENGE) {
			
			// Aligned by the width of the round count digits, while paintStatusBar draws
			// sSliceCount at this x.
			iPosXStatusSlicedText = iPosXStatusRightIcon - iShiftXIcon
					- Texts.getTextWidth(Integer.toString(ScreenGame.iChallengeRoundCount));
			// The final challenge right-aligns the slice counter text instead of the round count.
			if(ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_FINAL){
				iPosXStatusSlicedText = iPosXStatusRightIcon - (iWStatusIcons >> 2)
						- Texts.getTextWidth(sSliceCount);				
			} 
		} else if (iGameType == GT_MEMORY) {
			sBestScore = Integer.toString(ScreenGame.iBestScore);
			iPosXStatusSlicedText = iPosXStatusRightIcon - iShiftXIcon
					- Texts.getTextWidth(sBestScore);
		}

		// The score text restarts at "0" each time the bar is prepared.
		sScore = "0";
		prepareRightGameButton();
		DebugOutput.traceOut(100, "Resources",
				"prepareStatusBar");
	}

	/**
	 * Draws two short boards mirrored left and right, except in memory mode, which also gets no
	 * icons or texts here. Arcade uses icon frames 2 and 1 with score and best score; challenge
	 * uses frames 0 and 2 with time and slice count. Lives are drawn in every mode, after the
	 * pause button.
	 */
	public static void paintStatusBar(Graphics g) {
		
		if(iGameType != GT_MEMORY){	
			
		pImgBoardShort.drawAtPoint(g, iPosXStatusBoardShort,iPosYStatusBoardShort);
		pImgBoardShort.drawAtPoint(g, iScreenW - iPosXStatusBoardShort - iWBoardShort,iPosYStatusBoardShort);
		}
		if (iGameType == GT_ARCADE) {
			paintSprite(g, pSprStatusIcons, 2, iPosXStatusLeftIcon, iPosYStatusIcons);
			paintSprite(g, pSprStatusIcons, 1, iPosXStatusRightIcon, iPosYStatusIcons);
			Texts.drawTextAtPos(g, iPosXStatusTimeText, iPosYStatusText, sScore);
			Texts.drawTextAtPos(g, iPosXStatusSlicedText, iPosYStatusText, sBestScore);
		}  else if (iGameType == GT_CHALLENGE) {	
			paintSprite(g, pSprStatusIcons, 0 , iPosXStatusLeftIcon, iPosYStatusIcons);
			paintSprite(g, pSprStatusIcons, 2, iPosXStatusRightIcon, iPosYStatusIcons);
			Texts.drawTextAtPos(g, iPosXStatusTimeText, iPosYStatusText, sTime);
			Texts.drawTextAtPos(g, iPosXStatusSlicedText, iPosYStatusText, sSliceCount);
		} 
		
		// The pause button is drawn only in the arcade, memory and challenge play modes.
		if(ScreenGame.iMode == ScreenGame.MODE_ARCADE_PLAY
				|| ScreenGame.iMode == ScreenGame.MODE_MEMORY_PLAY
				|| ScreenGame.iMode == ScreenGame.MODE_CHALLENGE_PLAY)
		{
				paintRightGameButton(g, 0);	
		}
		
		paintLifes(g);
	}

	/**
	 * Tiles the translucent image across the whole screen from the top-left corner; allArea does
	 * not change what is drawn.
	 */
	public static void paintFlashScreen(Graphics g, boolean allArea) {
		for (int y = 0; y < iScreenH; y += pImgTransparency.getHeight()) {
			for (int x = 0; x < iScreenW; x += pImgTransparency.getWidth()) {
				pImgTransparency.drawAtPoint(g, x, y);
					}
				}
	}

	/**
	 * Keeps sCountMove in step with the counter.
	 */
	public static void incrementMove() {
		++iCountMove;
		intToStringMove();
	}

	/**
	 * Takes one second per call and stops at zero. It returns true once no time is left; for
	 * example, 500 ms gives -500, which is clamped to 0 and returns true.
	 */
	public static boolean decrementTime() {
		lTime -= 1000;

		if (lTime < 0) {
			lTime = 0;
		}
		convertTime();
		return lTime <= 0;
	}

	/**
	 * Adds ten seconds per call.
	 */
	public static void incrementTime() {
		lTime += 10000;
		convertTime();
	}

	public static void setTime(long lMillis) {
		lTime = lMillis;
		convertTime();
	}

	/**
	 * Keeps only the seconds within the current minute and drops whole minutes, without padding.
	 * For example, 75000 ms gives 15000 % 60000 / 1000, which is "15".
	 */
	public static void convertTime() {
		long lRest;
		lRest = (lTime % (60000)) / 1000;
		sTime = Long.toString(lRest);
	}

	/**
	 * Pads to three digits: 7 becomes "007" and 42 becomes "042". Four or more digits, like 1234,
	 * stay as they are.
	 */
	public static void intToStringMove() {
		String sTmp = Integer.toString(iCountMove);
		StringBuffer sBuff = new StringBuffer();
		switch (sTmp.length()) {
		case 1: {
			sBuff.append("00").append(sTmp);
			break;
		}
		case 2: {
			sBuff.append("0").append(sTmp);
			break;
		}
		default: {
			sBuff.append(sTmp);
			break;
		}
		}
		sCountMove = sBuff.toString();
	}
	/**
	 * Always fills the three slots: the first iPlayerLife show frame 0 and the rest frame 1.
	 * Values outside 0 to 3 index past the three-entry iGameLiveX.
	 */
	public static void paintLifes(Graphics g) {

		for (int i = 0; i < iPlayerLife; ++i) {
			paintSprite(g, pSprLives, 0, iGameLiveX[i], iGameLiveY);
		}
		for (int i = iPlayerLife; i < 3; ++i) {
			paintSprite(g, pSprLives, 1, iGameLiveX[i], iGameLiveY);
		}
	}

	//
	// GAME TYPES
 	//

	public static int iGameType;

	/**
	 * Values for iGameType; paintStatusBar and prepareStatusBar branch on them.
	 */
	public static final int GT_ARCADE = 0;
	public static final int GT_CHALLENGE = 1;
	public static final int GT_MEMORY = 2;

	/**
	 * BUTTONS FOR QUIT / PAUSE
	 */

	public static int START_MENU_ICON_LEFT = 0;
	public static int START_MENU_ICON_RIGHT = 1;

	/**
	 * Frame indices into the 13-frame pSprButtonIcons passed to the menu button painters.
	 * BUTTON_PLAY and BUTTON_BACK share frame 6.
	 */
	public static int BUTTON_OK = 0;
	public static int BUTTON_FALSE = 1;
	public static int BUTTON_SOUND_OFF = 2;
	public static int BUTTON_SOUND_ONN = 3;

	public static int BUTTON_PLAY = 6;
	public static int BUTTON_QUIT = 5;
	public static int BUTTON_BACK = 6;
	public static int BUTTON_ACHIEVEMENT = 7;
	public static int BUTTON_LOCK = 8;
	public static int BUTTON_PAUSE = 9;

	public static int BUTTON_SPACE = 10;

	/**
	 * METHODS FOR DDA EFFECTS
	 */

	static int ddaStarSpeed = 5;

	/**
	 * Seeds the point that dda moves; read it back through getDdaPosX and getDdaPosY.
	 */
	public static void setDda(int iPosXStart, int iPosYStart) {
		startX = iPosXStart;
		startY = iPosYStart;
	}

	public static int getDdaPosX() {
		return startX;
	}

	public static int getDdaPosY() {
		return startY;
	}

	/**
	 * Moves the stored point one step toward the target. count is the longer axis distance, and
	 * each step is delta * 2^shift / count after truncation, so the longer axis moves 2^shift
	 * pixels per call and the other moves proportionally. For example, from (0,0) to (100,50) with
	 * shift 3: xAdd = 6400 / 800 = 8 and yAdd = 3200 / 800 = 4. The numerator is scaled by
	 * 2^(2*shift), so keep distance and shift small enough for int.
	 */
	public static void dda(int destX, int destY, int shift) {
		int deltaX = destX - startX;
		int deltaY = destY - startY;
		int xAdd = 0;
		int yAdd = 0;
		int count;
		if (Math.abs(deltaX) > Math.abs(deltaY)) {
			count = Math.abs(deltaX);
		} else {
			count = Math.abs(deltaY);
		}
		// Steps are computed only when a coordinate differs; this also keeps count away from zero
		// in the division.
		if (startX != destX || startY != destY) {
			xAdd = ((deltaX << shift) << shift) / (count << shift);
			yAdd = ((deltaY << shift) << shift) / (count << shift);
		}
		startX += xAdd;
		startY += yAdd;

		// Snaps to the target once the step covers the remaining distance. For example, with 4 and
		// 2 left the steps are 8 and 4, so the point lands exactly on the target.
		if (Math.abs(deltaX) <= Math.abs(xAdd) && Math.abs(deltaY) <= Math.abs(yAdd)) {
			startX = destX;
			startY = destY;
		}
	}

	
	//
	// GAME RESOURCES
	//
	/**
	 * game objects ID's
	 */	
	public static final int TYPE_PINAPPLE = 0;	
	/**
	 * TYPE_FROZEN_PINAPPLE and TYPE_BOMB equal the indices of the last two objectFile entries.
	 * TYPE_PIZZA lies beyond TYPE_COUNT, so no object sprite is loaded for it.
	 */
	public static final int TYPE_FROZEN_PINAPPLE = 13;
	public static final int TYPE_BOMB = 14;
	public static final int TYPE_PIZZA = 16;

	/**
	 * Matches the 15 objectFile names; every object array is sized from this value.
	 */
	public static int TYPE_COUNT = 15;
	public static int iHPizzaSlice;
	public static int iWPizzaSlice;
	public static final int EASY = 0;
	public static final int MEDIUM = 1;
	public static final int HARD = 2;
	public static int iDifficulty;
	
	/**
	 * Sprites for game
	 */
	public static Sprite[] sprGameObject;
	/**
	 * Half sprites sit at 2*i and 2*i+1 for each type except the last, which gets none. The Max,
	 * Min and PartMax arrays are separately loaded copies that createZoomedObjects zooms.
	 */
	public static Sprite[] sprGameObjectMax;
	public static Sprite[] sprGameObjectMin;
	public static Sprite[] sprGameObjectPart;
	public static Sprite[] sprGameObjectPartMax;
	public static Sprite[] sprParticles;

	public static int iStartObject;
	
	public static String objectFile[] = {"ananas","brokolica",
		"cesnak", "cibula", "huba","kukurica", "oliva", "paprika",	"paradajka",
		"salama", "syr", "vajce", "ryba","ananas_bonus","bomba"};

	
	public static Sprite pSprBonusIcons;
	public static Sprite[] pSprBonus;	
	public static int iPosXBoardShort;

	public static Sprite pSprVajce = null;
	
	/**
	 * Each object image is a 5 by 3 grid, giving the 15 frames.
	 */
	public static int OBJECT_FRAMES = 15;
	public static int OBJECTS_IN_ROW = 5;
	public static int OBJECTS_IN_COL = 3; 
	
	/**
	 * Zoom ratios handed to setZoomRatio; initObjectsZoom sets them from the screen size.
	 */
	public static int zoomMin = 1000; ///zoom
	public static int zoomMax = 1000;
	
	public static Sprite sprSplash; ///bublinky splash
	public static Sprite sprExplosionMax = null;
	public static Sprite sprExplosion = null;
	
	/**
	 * Screen y where the table's visible upper part begins; set by prepareImagesForBackground.
	 */
	public static int iClipForObjectsH;
	public static int iBorderH; //vyska oddelovaca
	/**
	 * Loads one 5 by 3 sprite per object type and, unless the package name contains the substring
	 * checked here, the two halves of every type except the last. The objects through the
	 * explosion use the opaque config; particles and bonuses load in ARGB_4444. initObjectsZoom
	 * then runs before createZoomedObjects, because the latter reads the ratios it sets.
	 */
	public static void loadGameObjects() {
		sprGameObject = new Sprite[TYPE_COUNT];
		if(!InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".kindle"))
		sprGameObjectPart = new Sprite[TYPE_COUNT << 1];
		sprParticles = new Sprite[4];
		

		iStartObject = 0;			

		if(!bLowMem){
			if (iScreenW >= WSIZEBUFFER)
				Image.setImageConfig(Bitmap.Config.RGB_565);
				else
					Image.setImageConfig(Bitmap.Config.ARGB_8888);
			}
		
		String strFileName;
		for (int i = iStartObject; i < TYPE_COUNT; ++i) {
				strFileName = "/" + objectFile[i] + ".png";
				sprGameObject[i] = new Sprite(createImage(strFileName), OBJECTS_IN_ROW,OBJECTS_IN_COL);
			if(!InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".kindle")){
				if (i < TYPE_COUNT - 1) {
					strFileName = "/" + objectFile[i] + "_A.png";
					sprGameObjectPart[i * 2] = new Sprite(createImage(strFileName), OBJECTS_IN_ROW, OBJECTS_IN_COL);
					strFileName = "/" + objectFile[i] + "_B.png";
					sprGameObjectPart[(i * 2) + 1] = new Sprite(createImage(strFileName), OBJECTS_IN_ROW, OBJECTS_IN_COL);
				}
			}			
		}
		// The first half image of one object is also kept as a separate sprite.
		pSprVajce = new Sprite(createImage("/vajce_A.png"), OBJECTS_IN_ROW, OBJECTS_IN_COL);
		// splash
		sprSplash = new Sprite(createImage("/splash_color.png"), 3, 1);
		iWSplash = sprSplash.getWidth();
		iHSplash = sprSplash.getHeight();

		sprSplash2 = new Sprite(createImage("/splash_color2.png"), 3, 1);
		iWSplash2 = sprSplash2.getWidth();
		iHSplash2 = sprSplash2.getHeight();

		sprSliceEffect = new Sprite(createImage("/sek_efekt.png"), 1, 1);
		iSliceEffW = sprSliceEffect.getWidth();
		iSliceEffH = sprSliceEffect.getHeight();

		sprExplosion = new Sprite(createImage("/explosion.png"), 4, 2);

		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		
		sprParticles[0] = new Sprite(createImage("/partikle1.png"), 13, 1);
		sprParticles[1] = new Sprite(createImage("/partikle2.png"), 13, 1);
		sprParticles[2] = new Sprite(createImage("/partikle3.png"), 13, 1);
		sprParticles[3] = new Sprite(createImage("/partikle4.png"), 13, 1);

		pSprBonusIcons = new Sprite(createImage("/bonus_icons.png"), 4, 1);
		pSprBonus = new Sprite[4];
		pSprBonus[0] = new Sprite(createImage("/bonus1.png"), 5, 1);
		pSprBonus[1] = new Sprite(createImage("/bonus2.png"), 5 , 1);
		pSprBonus[2] = new Sprite(createImage("/bonus3.png"), 5, 1);
		pSprBonus[3] = new Sprite(createImage("/bonus4.png"), 5, 1);
		
		initObjectsZoom();
		createZoomedObjects();

	}
	
	
	 /**
	  * inicializacia zoom-u objektov podla velkosti obrazovky
	  */
	public static void initObjectsZoom() {
		// The height of the size bucket divided by integer division gives a whole zoom factor of
		// at least 1. For example, 1280x800 uses 720, so 800 / 720 = 1 and the ratios are 1500 and
		// 720. 640x720 uses 360, so the factor is 2 and the ratios are 3000 and 1440. Unlike
		// createImage, this table has a 1024 bucket.
		int iHFile;
		if (iScreenW >= 1920) {
			iHFile = 1080;
		}else if (iScreenW >= 1280) {
			iHFile = 720;
		}else if (iScreenW >= 1024) {
			iHFile = 600;
		}else if (iScreenW >= 800) {
			iHFile = 480;			
		 } else if (iScreenW >= 640) {
			iHFile = 360;
		} else if (iScreenW >= 320) {
			iHFile = 240;
		} else {
			iHFile = iScreenH;
		}
			
		int iZoomFactor = iScreenH / iHFile;	
		if(iZoomFactor < 1) iZoomFactor = 1;
		zoomMax = iZoomFactor * 1500;
		zoomMin = iZoomFactor * 720;	
	}
	
	/**
	 * Create scaled objects
	 */
	public static void createZoomedObjects() {
		
		// For those package names and for a screen of exactly 1024x600 nothing is created, and the
		// zoomed arrays keep earlier values. releaseGameObjects tests the same condition before
		// touching them.
		if(InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook") || InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".kindle")
				|| (iScreenW == 1024 && iScreenH == 600)) return;
		
		sprGameObjectMax = new Sprite[TYPE_COUNT];		
		sprGameObjectMin = new Sprite[TYPE_COUNT];
			sprGameObjectPartMax = new Sprite[TYPE_COUNT << 1];
			
			if(!bLowMem){
				if (iScreenW >= WSIZEBUFFER)
					Image.setImageConfig(Bitmap.Config.RGB_565);
					else
						Image.setImageConfig(Bitmap.Config.ARGB_8888);
				}

			
			String strFileName;
			for (int i = iStartObject; i < TYPE_COUNT; ++i) {
				strFileName = "/" + objectFile[i]+ ".png";
				// Separate copies are loaded from the same files, so zooming them leaves the
				// normal sprites in sprGameObject unchanged.
				sprGameObjectMax[i] = new Sprite(createImage(strFileName), OBJECTS_IN_ROW, OBJECTS_IN_COL);
				sprGameObjectMin[i] = new Sprite(createImage(strFileName), OBJECTS_IN_ROW, OBJECTS_IN_COL);	
																	
				if (i < TYPE_COUNT - 1) {
					strFileName = "/" + objectFile[i] + "_A.png";
					sprGameObjectPartMax[i * 2] = new Sprite(createImage( strFileName), OBJECTS_IN_ROW, OBJECTS_IN_COL);
					strFileName = "/" + objectFile[i] + "_B.png";
					sprGameObjectPartMax[(i * 2) + 1] = new Sprite(createImage( strFileName), OBJECTS_IN_ROW, OBJECTS_IN_COL);
				}
			}
			// explosion
			sprExplosionMax = new Sprite(createImage("/explosion.png"), 4, 2);
			
			// The bonus sprites are zoomed in place rather than copied, so the ones loaded by
			// loadGameObjects change too.
			if(sprExplosionMax != null) sprExplosionMax.setZoomRatio(zoomMax);	
			// bonuses
			for(int i = 0; i < pSprBonus.length; i++)
				if(pSprBonus[i] != null) pSprBonus[i].setZoomRatio(zoomMax);
			
			for (int i = iStartObject; i < TYPE_COUNT; ++i) {		
				if(sprGameObjectMax[i] != null) sprGameObjectMax[i].setZoomRatio(zoomMax);			
				if(sprGameObjectMin[i] != null) sprGameObjectMin[i].setZoomRatio(zoomMin);							
					if (i < TYPE_COUNT - 1) {
						if(sprGameObjectPartMax[i * 2] != null) sprGameObjectPartMax[i * 2].setZoomRatio(zoomMax);
						if(sprGameObjectPartMax[(i * 2) + 1] != null) sprGameObjectPartMax[(i * 2) + 1].setZoomRatio(zoomMax);
					}

			}

	}
	
	/**
	 * Clears the object sprites under the same package-name and screen-size tests used when they
	 * were created, so arrays that were never allocated are not indexed. It reads the arrays
	 * unchecked and nulls them at the end, so each call must follow a loadGameObjects.
	 */
	public static void releaseGameObjects() {
		for (int i = 0; i < TYPE_COUNT; ++i) {
			sprGameObject[i] = null;	
			if(!InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook")&&
					!InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".kindle") && !(iScreenW == 1024 && iScreenH == 600) ){
			sprGameObjectMax[i] = null;
			sprGameObjectMin[i] = null;
			}
			if(!InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".kindle")){
				sprGameObjectPart[i * 2] = null;
				sprGameObjectPart[(i * 2) + 1] = null;
			}
			if(!InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook")&&
					!InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".kindle") && !(iScreenW == 1024 && iScreenH == 600)){
			sprGameObjectPartMax[i * 2] = null;
			sprGameObjectPartMax[(i * 2) + 1] = null;
			}
		}
		sprSplash = null;
		sprSliceEffect = null;
		sprExplosion = null;
		sprExplosionMax = null;
			if(!InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook") &&
					!InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".kindle") && !(iScreenW == 1024 && iScreenH == 600)){
			sprGameObjectPart = null;
			sprGameObjectPartMax = null;
		}
		sprGameObject = null;
		sprGameObjectMax = null;
		sprGameObjectMin = null;
		for (int i = 0; i < 4; ++i) 
			sprParticles[i] = null;
		sprParticles = null;
	}

	
	
	/**
	 * Loads the in-game images. It loads pSprButtonIcons again, as loadMenuResources also does.
	 * The window skin tries the exact-size folder first. The three bonus text images use French
	 * files when setLang chose French.
	 */
	public static void loadGameResources() {
		pSprStars = new Sprite(createImage("/stars.png"), 7, 1);
		pSprButtonIcons = new Sprite(createImage("/icons.png"), 13, 1);
		pImgTransparency = createImage("/back_dark_transparent.png");
		pSprPizzaSlice = new Sprite(createImage("/pizza.png"), 4, 1);
		iHPizzaSlice = pSprPizzaSlice.getHeight();
		iWPizzaSlice = pSprPizzaSlice.getWidth();
		
		pSprBaloons = new Sprite(createImage("/baloons.png"), 4, 1);
		iHBaloons = pSprBaloons.getHeight();
		iWBaloons = pSprBaloons.getWidth();
		
		pSprBaloonsOff = new Sprite(createImage("/explosion_baloon.png"), 5, 1);
		iHBaloonsOff = pSprBaloonsOff.getHeight();
		iWBaloonsOff = pSprBaloonsOff.getWidth();
		
	
			
			Image img = createSizeImage("/dcSkin.png");
			if(img.isLoaded()){
			pSprWindows = new Sprite(img, 4, 3);}
			else{
			pSprWindows = new Sprite(createImage("/dcSkin.png"), 4, 3);}

		iHWindows = pSprWindows.getHeight();
		iWWindows = pSprWindows.getWidth();
		pImgCombo = createImage("/combo.png");	
		pSprComboValue = new Sprite(createImage("/3456X.png"), 11, 1);
		if (Texts.iLanguage == Texts.LANG_FRANCAIS) {
			pImgNewLife = createImage("/1up_fr.png");
			pImgSlowdown = createImage("/slowdown_fr.png");
			pImgSpeedup = createImage("/speedup_fr.png");
		} else {
			pImgNewLife = createImage("/1up.png");
			pImgSlowdown = createImage("/slowdown.png");
			pImgSpeedup = createImage("/speedup.png");			
		}
		pImgScore = createImage("/score.png");			
		pImgBonus = createImage("/bonus.png");	
			pImgLuigi = createImage("/lujgi.png");
			pImgPerfect = createImage("/perfect.png");
			pSprCups = new Sprite(createImage("/cups.png"), 3, 1);
			iHCups = pSprCups.getHeight();
			iWCups = pSprCups.getWidth();

		pSprChalengeIcons = new Sprite(createImage("/arcade_icons.png"), 7, 1);
		iHChalengeIcons = pSprChalengeIcons.getHeight();
		iWChalengeIcons = pSprChalengeIcons.getWidth();
		
		pSprScoreStars = new Sprite(createImage("/score_stars.png"), 2, 1);
	}
	
	/**
	 * Nulls the game images, clears the bonus sprite slots (which loadGameObjects must have
	 * filled), and then releases the object sprites.
	 */
	public static void releaseGameResources()
	{
		DebugOutput.traceIn(100, "Resources","releaseGameResources()");
				
				pSprScoreStars = null;
				pSprStars = null;
				
				pImgTransparency = null;
				pSprPizzaSlice = null;
	    		pSprBaloons = null;
	    		pSprBaloonsOff = null;
				pSprWindows = null;

				pImgCombo = null;
					pSprComboValue = null;
				pImgNewLife = null;
					pImgSlowdown = null;
					pImgSpeedup = null;
					pImgScore = null;
					pImgBonus = null;					
					pImgPerfect = null;
					pSprCups = null;				
				pSprChalengeIcons = null;	
				pSprBonusIcons = null;	
				for(int i=0;i<pSprBonus.length;i++)
					pSprBonus[i]= null;
					
					pImgLuigi = null;

			releaseGameObjects();
					System.gc();
			

			DebugOutput.traceOut(100, "Resources",
					"releaseGameResources()");
	}

	/**
	 * Paints a nine-piece panel. For example, 4 by 3 pieces use frames 0,1,1,2 on the top row,
	 * 3,4,4,5 in the middle and 6,7,7,8 at the bottom. With one row only the top frames are used.
	 * Rows advance by the frame height.
	 */
	public static void paintSpriteLayer(Graphics g, Sprite spr, int x, int y,
			int iWCount, int iHCount) {

		for (int i = 0; i < iHCount; i++) {
			if (i == 0) {
				paintLongSprite(g, spr, x, y, iWCount, 0);
			} else {
				if (i == iHCount - 1) {
					paintLongSprite(g, spr, x, y, iWCount, 6);
				} else {
					paintLongSprite(g, spr, x, y, iWCount, 3);
				}
			}
			y += spr.getHeight();
		}

	}

	/**
	 * Paints one row: the first piece uses iStartLayer, the last uses iStartLayer+2 and the rest
	 * iStartLayer+1. A count of 1 draws only the first piece, and 2 draws the two ends.
	 */
	public static void paintLongSprite(Graphics g, Sprite spr, int x, int y,
			int iCount, int iStartLayer) {
		for (int j = 0; j < iCount; j++) {
			if (j == 0) {
				paintSprite(g, spr, iStartLayer, x, y);
			} else {
				if (j == iCount - 1) {
					paintSprite(g, spr, iStartLayer + 2, x, y);
				} else {
					paintSprite(g, spr, iStartLayer + 1, x, y);
				}
			}
			x += spr.getWidth();
		}
	}

	/**
	 * While opening, the table starts fully above the screen and moves down by iShift; while
	 * closing, it rises by iShift. When the opening position passes below the rest position, the
	 * state becomes idle and the table is drawn at rest. For example, 4 rows of 48 and iShift 250
	 * give y = 58; with rest 40 that is past rest, so the table snaps to 40.
	 */
	public static void paintMenuTableBackground(Graphics g, int iShift) {
		int actPositionY = iMenuTableY;
		if (MenuAnimation.iState == MenuAnimation.MSTATE_OPENING) {
			actPositionY = -((hCountMenuTable * iHTable) - iShift);
		} else if (MenuAnimation.iState == MenuAnimation.MSTATE_CLOSING) {
			actPositionY = iMenuTableY - iShift;
		}	
		if (iMenuTableY >= actPositionY) {
			paintSpriteLayer(g, pSprTable, iMenuTableX, actPositionY, wCountMenuTable, hCountMenuTable);
		} else {
			MenuAnimation.iState = MenuAnimation.MSTATE_IDLE;
			paintSpriteLayer(g, pSprTable, iMenuTableX, iMenuTableY, wCountMenuTable,hCountMenuTable);
		}
	}

	// MENU RESOURCES
	public static void loadMenuResources() {
		// Loads the menu images: the table skin from the exact-size folder first, and the buttons
		// and board in the opaque config. It also calls loadGameObjects and loadSeparator, so a
		// menu load loads all game object sprites too.
		DebugOutput.traceIn(100, "Resources",
				"loadMenuResources()");
		
		Image img = createSizeImage("/dcSkin.png");
		if(img.isLoaded()){
			pSprTable = new Sprite(img, 3, 3);}
		else{
			pSprTable = new Sprite(createImage("/dcSkin.png"), 3, 3);}
		
		iHTable = pSprTable.getHeight();
		iWTable = pSprTable.getWidth();
		pImgLogo = createImage("/I.png");
		pSprButtonIcons = new Sprite(createImage("/icons.png"), 13, 1);
		
		if(!bLowMem){
			if (iScreenW >= WSIZEBUFFER)
				Image.setImageConfig(Bitmap.Config.RGB_565);
				else
					Image.setImageConfig(Bitmap.Config.ARGB_8888);
			}
		pImgScreenButtons = createImage("/buton.png");
		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		pSprCupsIcon = new Sprite(createImage("/menu_cups.png"), 3, 1);

		iHCupsIcon = pSprCupsIcon.getHeight();
		iWCupsIcon = pSprCupsIcon.getWidth();

		pSprScoreStarsMini = new Sprite(createImage("/score_stars_mini.png"), 2,
				1);
		
		if(!bLowMem){
			if (iScreenW >= WSIZEBUFFER)
				Image.setImageConfig(Bitmap.Config.RGB_565);
				else
					Image.setImageConfig(Bitmap.Config.ARGB_8888);
			}
		
		pImgBoard = createImage("/board.png");
		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		// Centres the board horizontally, and centres one font line inside its height.
		iPosXBoard = (iScreenW - pImgBoard.getWidth()) >> 1;
		iPosYBoardShift = ((pImgBoard.getHeight() - Texts.getFontHeight()) >> 1);

		pSprMenuIcons = new Sprite(createImage("/menu_icons.png"), 7, 1);

		iHMenuIcons = pSprMenuIcons.getHeight();
		iWMenuIcons = pSprMenuIcons.getWidth();

		iWBoard = pImgBoard.getWidth();
		iHBoard = pImgBoard.getHeight();		

		// Must follow the loads above, because it reads iHBoard, iHMenuIcons and iHCupsIcon.
		calculatePosOfIcon();
		
		loadGameObjects();

		loadSeparator();
		DebugOutput.traceOut(100, "Resources",
				"loadMenuResources()");
	}

	// releaseMenuResources
	public static void releaseMenuResources() {
		// Drops only the logo, cup icons and mini stars; the table, board, buttons and object
		// sprites stay loaded.
		DebugOutput.traceIn(100, "Resources",
				"releaseMenuResources()");
		pImgLogo = null;
		pSprCupsIcon = null;
		pSprScoreStarsMini = null;
		System.gc();
		DebugOutput.traceOut(100, "Resources",
				"releaseMenuResources()");
	}

	/**
	 * Each image is loaded only while its field is null, so repeated calls reuse what earlier menu
	 * or status loads left. The lives positions are reallocated on each call before
	 * prepareStatusBar computes the layout from these images.
	 */
	public static void loadStatusBarResources() {

		if (pSprStatusIcons == null) {
			pSprStatusIcons = new Sprite(createImage("/game_icons.png"), 3, 1);
			iWStatusIcons = pSprStatusIcons.getWidth();
			iHStatusIcons = pSprStatusIcons.getHeight();
		}

		if (pImgPauseButton == null) {
			pImgPauseButton = createImage("/pause.png");
		}

		if (pImgScreenButtons == null) {
			if(!bLowMem){
				if (iScreenW >= WSIZEBUFFER)
					Image.setImageConfig(Bitmap.Config.RGB_565);
					else
						Image.setImageConfig(Bitmap.Config.ARGB_8888);
				}
			
			pImgScreenButtons = createImage("/buton.png");
			Image.setImageConfig(Bitmap.Config.ARGB_4444);
		}

		if (pSprLives == null) {
			pSprLives = new Sprite(createImage("/lives.png"), 2, 1);
		}

		if (pImgBoard == null) {
			
			if(!bLowMem){
				if (iScreenW >= WSIZEBUFFER)
					Image.setImageConfig(Bitmap.Config.RGB_565);
					else
						Image.setImageConfig(Bitmap.Config.ARGB_8888);
				}
			
			pImgBoard = createImage("/board.png");
			Image.setImageConfig(Bitmap.Config.ARGB_4444);
			iWBoard = pImgBoard.getWidth();
			iHBoard = pImgBoard.getHeight();
			iPosXBoard = (iScreenW - iWBoard) >> 1;
			iPosYBoardShift = ((pImgBoard.getHeight() - Texts.getFontHeight()) >> 1); 
		}

		if (pImgBoardShort == null) {
			pImgBoardShort = createImage("/board_2.png");
			iWBoardShort = pImgBoardShort.getWidth();
			iHBoardShort = pImgBoardShort.getHeight();
			// The short boards sit 1/64 of their width in from the edges; for example, 256 px
			// gives 4.
			iPosXBoardShort = (iWBoardShort >> 6);
			iPosYBoardShortShift = ((pImgBoardShort.getHeight() - Texts.getFontHeight()) >> 1);
		}
		
		iGameLiveX = new int[3];
		prepareStatusBar();
	}

	public static void releaseStatusBarResources() {
	}

	/**
	 * Table x used by paintBackgroundLowMem; prepareImagesForBackground sets it to centre the
	 * table.
	 */
	public static int iTablePosX = 0;

}
