/*
 * Runs the front-end menu screen as a state machine over the MODE_ constants. update, paintScreen,
 * keyPressed and the pointer handlers each switch on the static iMode and hand off to per-mode
 * helpers. A handler leaves a mode by storing the target in iNextMode and asking MenuAnimation to
 * close the menu. onMenuClosed then copies iNextMode into iMode and calls the matching prepare
 * method, which rebuilds MenuSystem's items and reopens the menu. Taps on soft buttons become
 * synthetic key presses, so both input paths share keyPressed's gating and sounds. The
 * instructions view keeps its scroll state in static fields shared by dragging, arrow taps, the
 * per-tick inertia in runInstruction and painting.
 */
package sk.minotra.tt;

import simple.core.Application;
import simple.debug.DebugOutput;
import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;

import sk.minotra.game.Game;
import sk.minotra.game.Levels;

public class ScreenMenu  implements  IScreen, IMenuItemActivator, IMenuItemRenderer, IMenuAnimationListener
{
	
	public static final int INT_NULL = -9999;
	/**
	 * Read once per load in updateModeLoadingRes: the first load leaves MyApplication.bLoading
	 * false, every later load sets it true and requests a repaint before doing its work.
	 */
	public static boolean bFirstTime = true;
	/**
	 * Vertical pixel offset of the instruction text. 0 shows the top; negative values scroll
	 * further down. The handlers clamp it to the range from -(iHInstrContent - iTableHeight) up to
	 * 0.
	 */
	public static int tableMove = 0;
	public static boolean instructionReleased = true;
	/**
	 * Pointer y from the previous press or drag event, used by pointerDragged to turn movement
	 * into a per-event delta.
	 */
	public static int moveTableY = 0;
	/**
	 * Scroll velocity in pixels per tick; its sign gives the direction. pointerDragged sets it and
	 * runInstruction applies it and decays it toward 0.
	 */
	public static int moveTableAcc = 0;
	/**
	 * Amount the velocity shrinks each tick. Starting at 7 the text moves 7, 5, 3, 1 pixels (16 in
	 * all); the next step would go to -1, so it is clamped to 0.
	 */
	public static int tableAccDec = 2;
	
	/**
	 * Indices of the game-type items, taken in the order prepareGameItems adds them, so they come
	 * out as 0, 1 and 2.
	 */
	public static int SM_ARCADE;
	public static int SM_CHALLENGE;
	public static int SM_MEMORY;
	
	/**
	 * Current screen mode, one of the MODE_ constants. It only changes in the constructor, in
	 * updateModeLoadingRes, in onMenuClosed and in startGame.
	 */
	public static int iMode;
	public static int iLevelSet;
	public static int iLevelActive;
	/**
	 * Step offset of a level set, changed by one iHVisibleAreaShift in each direction by the shift
	 * methods below.
	 */
	public static int iLevelShift;
	
	public static int iHVisibleArea;
	public static int iHVisibleAreaShift;
	public static int iSelectedSetMenuWCount;
	public static int iSelectedSetMenuHCount;
	public static int iPosXLock;
	public static int iPosYLock;
	/**
	 * Item index that prepareMainMenuItems re-highlights when bSetSelectedMenuItem is true. The
	 * About and Instructions back handlers set it so the user returns to the item they came from.
	 */
	public static int iMenuItemValue;
	public static boolean bSetSelectedMenuItem;
	
	public static int iPosXStar1;
	public static int iPosXStar2;
	public static int iPosXStar3;
	public static int iPosYStarFull;
	
	public static int iPosXArrow;		
	public static int iPosYArrowUp;
	public static int iPosYArrowDown;
	
	public static int iPosYNumber;
	
	/**
	 * When true at load time, the menu opens on game selection, or on the memory level screens,
	 * instead of the main menu. It is cleared on first use.
	 */
	public static boolean bStartGame = false;
	public static long lTimeSpend = 0;
	
	/**
	 * Grid of [x, y] pairs indexed as [row][column][0 or 1], dumped by printSelectedSetMenuXY.
	 */
	public static int iSelectedSetMenuXY[][][] = null;
	
	/**
	 * Total pixel height of the instruction content. The scroll range is this minus iTableHeight;
	 * when the result is negative, scrolling and arrows are disabled.
	 */
	private static int iHInstrContent;
	public static int iHInstrAll = 0;
	public static int iHInstrLine = 0;
	/**
	 * Visible height of the instruction list, copied from Resources.iHList in prepareInstructions.
	 */
	private static int iTableHeight;
	/**
	 * Top-left positions of the up and down arrow buttons and the offset that centres an icon
	 * inside a button, all computed in prepareInstructions.
	 */
	private static int iPosYUp;
    private static int iPosYDown;
	private static int iPosXUp;
	private static int iPosXDown;
	private static int iPosXShiftIcon;
	private static int iPosYShiftIcon;
	/**
	 * Horizontal pixel offset of the board that is currently animating. renderMenuItem recomputes
	 * it for every item; it is 0 for all items except the one at iActualIndex.
	 */
	public static int iStretch = 0;
	
	/**
	 * Main menu item indices, assigned 0 to 3 in the order prepareMainMenuItems adds the items.
	 */
	int MI_PLAY;
	int MI_ABOUT;
	int MI_INSTRUCTIONS;
	int MI_SOUND;
	
	int iIngredientFrame;
	
	int iLinePosX;
	
	int iModeState;
	int iModeStateOffsetActual;
	int iModeStateOffsetDest;
	int iModeStateOffsetInc;
	
	int iNavigationArrowLeftPosX;
	int iNavigationArrowLeftPosY;
	int iNavigationArrowLeftSize;
	
	int iNavigationArrowRightPosX;
	int iNavigationArrowRightPosY;
	int iNavigationArrowRightSize;
	
	/**
	 * Mode to enter once the closing animation finishes; onMenuClosed reads it and copies it into
	 * iMode.
	 */
	public int iNextMode;
	public int yDrag;
	String strExternalURL;
	
	/**
	 * Screen modes switched on by update, paintScreen, keyPressed and pointerPressed. MODE_START
	 * and MODE_VOID are transitional: onMenuClosed turns START into a hand-over to the game
	 * screen, and VOID does nothing afterwards.
	 */
	final int MODE_VOID 				= 0;
	final int MODE_LOADINGRES 			= 1;
	final int MODE_MENU 				= 2;
	final int MODE_ABOUT 				= 3;
	final int MODE_INSTRUCTIONS 		= 4;
	final int MODE_ACHIEVEMENTS			= 5;
	final int MODE_GAME					= 6;
	final int MODE_START			    = 7;
	final int MODE_SELECT_LEVEL		    = 8;
	final int MODE_CONFIRM_LEVEL		= 9;
	final int MODE_QUIT				    = 10;

	
	/**
	 * Index of the last main menu item. The board animation in renderMenuItem turns back when it
	 * reaches this item.
	 */
	int lastMenuItem = 0;
	
	final int MI_MUSIC = 0;
	final int MI_VIBRATIONS = 1;
	final int MI_BACK = 2;
	
	/**
	 * Index of the item whose board is sliding and the direction the slide advances. The two
	 * prepare methods that build item lists reset them to 0 and true.
	 */
	public static int iActualIndex = 0;
	public static boolean bIncrement;
	
	MenuSystem pMenuSystem = null;
	MyApplication pMyApplication = null;
	
	
	//INSTRUCTIONS
	int iTotalInstructionsPages = 4;

	
	public boolean isLeftActive = true;
	
	
	
	
	/**
	 * Maximum horizontal slide of the animated board, in pixels.
	 */
	int iStretchMenu = 4;
	/**
	 * False while the animated board slides out to iStretchMenu, true while it slides back to 0.
	 */
	boolean bFinishMove = false;
	
	final int MSTATE_IDLE = 0;
	final int MSTATE_OPENING = 1;
	final int MSTATE_CLOSING = 2;
	
	
	/**
	 * Tick counter and frame index for the rotating object animation in MODE_CONFIRM_LEVEL.
	 */
	int runCounter = 0;
	int objectFrame = 0;
	
	int selectedLevel = -1;
	
	Keys myKey;
	/**
	 * Single Key instance reused for every synthetic key press built from a pointer tap.
	 */
	Key pKey;
	
	/**
	 * Starts in MODE_LOADINGRES, so the first update loads the profile and resources and then
	 * picks the real starting mode.
	 */
	public ScreenMenu()
	{
        System.out.println( "* ScreenMenu() *" );

		DebugOutput.traceIn(0, "ScreenMenu", "ScreenMenu()");
		pMyApplication = MyApplication.getInstance();
		iMode = MODE_LOADINGRES;
		
		myKey = Application.getSingleton().getDevice().getKeys();
		pKey = new Key();

        DebugOutput.traceOut(0, "ScreenMenu", "ScreenMenu()");
	}
	
	
	/**
	 * Runs as the animation listener callback after closeMenu(this). It commits iNextMode and
	 * builds that mode's menu, which reopens it. MODE_START instead hands over to the game screen.
	 * Modes without a case just become current.
	 */
	@Override
	public void onMenuClosed() {
		iMode = iNextMode;
		switch (iMode) {
		case MODE_MENU:
			prepareMainMenuItems();
			break;
		case MODE_ABOUT:
			prepareAboutMenuItems();
			break;
		case MODE_INSTRUCTIONS:
			prepareInstructions();
			break;
		case MODE_GAME:
			prepareGameItems();
			break;
		case MODE_START:
			startGame();
			break;
		case MODE_SELECT_LEVEL:
			prepareSelectLevel();
			break;
		case MODE_CONFIRM_LEVEL:
			prepareConfirmLevel();
			break;
		case MODE_QUIT:
			prepareQuitMenuItems();
			break;
		}
	}

	/**
	 * Nothing is needed once a menu is open; input is gated on MenuAnimation.iState in keyPressed
	 * instead.
	 */
	@Override
	public void onMenuOpened() {
		
	}



	/**
	 * Per-tick entry point. It runs the mode's own update, then the shared resource and
	 * background-game updates, then any running menu animation, and finally requests a repaint.
	 */
	@Override
	public void update(long tick) {
		switch (iMode) {
		case MODE_VOID:
			break;
		case MODE_LOADINGRES:
			updateModeLoadingRes();
			break;
		case MODE_MENU:
			break;
		case MODE_ABOUT:
			break;
		case MODE_INSTRUCTIONS:
			updateModeInstruction();
			break;
		case MODE_START:
			break;
		case MODE_SELECT_LEVEL:
			break;
		case MODE_CONFIRM_LEVEL:
			// runCounter resets to 0 once it passes 9999. Because 0 is divisible by any speed, the
			// tick after a reset always advances the frame. objectFrame cycles from 0 to
			// Game.OBJECT_FRAMES - 1.
			runCounter++;
			if (runCounter > 9999) {
				runCounter = 0;
			}

			if (runCounter % Game.ROTATION_SPEED_SLOW == 0){
				objectFrame++;
				if (objectFrame == Game.OBJECT_FRAMES){
					objectFrame = 0;
				}
			}
			break;
		case MODE_QUIT:
			break;
		}
		
		// iMode is read after the switch. On the loading tick it already holds the mode chosen by
		// updateModeLoadingRes, so both updates also run on that tick.
		if (iMode != MODE_LOADINGRES) {
			Resources.update();
			// The game object behind the menu is only animated in these five modes.
			if (iMode == MODE_GAME || iMode == MODE_MENU || iMode == MODE_QUIT || iMode == MODE_SELECT_LEVEL || iMode == MODE_CONFIRM_LEVEL) {
				ScreenGame.pGame.updateMenu(tick);
			}
		}
		
		// The animation advances while an open, close or shift is running, or while MenuSystem
		// reports its own animation. When iState is not idle, the || skips the isAnimating call.
		if (MenuAnimation.iState != MenuAnimation.MSTATE_IDLE ||
				pMenuSystem.isAnimating()) {
			MenuAnimation.update();
		}
		
		pMyApplication.repaintScreen();
	}
	
	private void updateModeInstruction() {
		runInstruction();	
	}


	/**
	 * Applies the velocity left by a drag, one step per tick, in MODE_INSTRUCTIONS. Positive
	 * velocity moves the text toward the top (tableMove toward 0) and negative velocity moves it
	 * toward the end. Each branch clamps at its own bound and stops there. Example: content 500
	 * and table 300 give a range of -200 to 0; from tableMove -195 with velocity -9 the result
	 * -204 is clamped to -200 and the velocity becomes 0.
	 */
	public void runInstruction() {
		
		// scroll the instruction text with the remaining drag momentum
		if (iHInstrContent - iTableHeight >=0)
		{
			if (moveTableAcc > 0)
			{
				tableMove +=moveTableAcc;
				moveTableAcc-=tableAccDec;
				if (moveTableAcc < 0)
					moveTableAcc = 0;
				if (tableMove > 0)
				{
					tableMove = 0;
					moveTableAcc = 0;
				}
			}
			else
			if (moveTableAcc < 0)
			{
				
				tableMove +=moveTableAcc;
				moveTableAcc+=tableAccDec;
				if (moveTableAcc > 0)
					moveTableAcc = 0;
				if (tableMove < -(iHInstrContent - iTableHeight))
				{
					tableMove = -(iHInstrContent - iTableHeight);
					moveTableAcc = 0;
				}
			}
		}
	}

	/**
	 * One-shot set-up run by the first update. It loads the profile, attaches this screen to
	 * MenuSystem as item activator and renderer, resets the game and starts the menu music. It
	 * then builds the first menu and leaves MODE_LOADINGRES. The prepare methods called at the end
	 * use pMenuSystem, so the MenuSystem wiring must come before them.
	 */
	private void updateModeLoadingRes() {
		DebugOutput.traceIn(0, "ScreenMenu", "updateModeLoadingRes()");
		MyApplication.bLoading = !bFirstTime;
		if (MyApplication.bLoading) {
			MyApplication.getSingleton().repaintScreen();
		}
		
		bFirstTime = false;
		
		// Profile must be loaded before Profile.bMusic is read below.
		Profile.load();
		
		
		
		Resources.prepareRightAndLeftButtons();
		
		pMenuSystem = MenuSystem.getInstance();
		pMenuSystem.setMenuItemActivator(this);
		pMenuSystem.setMenuItemRenderer(this);
		
		// Any unknown game type falls back to arcade.
		if (Resources.iGameType != Resources.GT_ARCADE &&
				Resources.iGameType != Resources.GT_CHALLENGE &&
				Resources.iGameType != Resources.GT_MEMORY) {
			Resources.iGameType = Resources.GT_ARCADE;			
		}
		
		// Runs after the game-type fallback, so the reset always sees one of the three known
		// types.
		ScreenGame.pGame.resetGame();
		
		
		if (Profile.bMusic) {
			Sounds.playMenuMusic();
		}

		MyApplication.bLoading = false;

		// When bStartGame is set, the menu opens on the game selection instead of the main menu.
		// For memory, when bRecipe is set, it opens on the level confirmation and bRecipe is
		// cleared so this happens once.
		if (bStartGame) {
			bStartGame = false;
			if (Resources.iGameType != Resources.GT_MEMORY) {
				prepareGameItems();
				iMode = MODE_GAME;			
			} else {	
				if (ScreenGame.pGame.bRecipe)
				{
					ScreenGame.pGame.bRecipe = false;
					prepareConfirmLevel();
					iMode = MODE_CONFIRM_LEVEL;
				}
				else
				{
					prepareSelectLevel();
					iMode = MODE_SELECT_LEVEL;
				}
			}
		} else {
			prepareMainMenuItems();
			iMode = MODE_MENU;
		}
		DebugOutput.traceOut(0, "ScreenMenu", "updateModeLoadingRes()");
	}
	
	/**
	 * Builds the four main menu items: play, instructions, about and a sound toggle. They are
	 * stacked vertically with equal gaps above the right soft button. It also places the board,
	 * icon and text columns shared with the game selection screen, restores a saved highlight and
	 * restarts the board slide from the first item.
	 */
	private void prepareMainMenuItems() {
		pMenuSystem.reset();
		
		int iMenuItems = 0;
		
		// Board centred horizontally; the vertical shift centres a line of text on the board.
		// Example: board 60 high and font 20 → shift 20.
		ScreenSplash.iPosXBoard = (Resources.iScreenW - Resources.pImgBoard.getWidth())>>1;
		
		ScreenSplash.iPosYBoardShift = (Resources.pImgBoard.getHeight() - Texts.getFontHeight())>>1;
		
		//PREPARE BUTTONS
		Resources.prepareRightAndLeftButtons();
		
		int iHeight = Texts.getFontHeight();
		int iItemsCount = 4;
		
		// The space above the right button minus four board heights is split into five gaps, one
		// above each item plus one below the last. Example: button at y 400 and board 60 → (400 -
		// 240) / 5 = 32. The first item is at 32 plus half a font height, and each next item is 92
		// lower.
		int iGap = ((Resources.iRightButtonY - (Resources.pImgBoard.getHeight() * iItemsCount)) / 5);
		int iPosY = iGap + (Texts.getFontHeight() >> 1);
		
		String sTmp = Texts.getString(Texts.ID_PLAY);
		// Width is measured from the play caption and reused for every item on this screen.
		int iWidth = Texts.getTextWidth(sTmp);
		
		
		Resources.iPosXBoardIcon = ScreenSplash.iPosXBoard;
		
		Resources.iPosYShiftBoardIcon = Resources.iHBoard - Resources.iHMenuIcons - ScreenSplash.iPosYBoardShift; 
		
				
		// Text starts after the icon plus a quarter icon width of padding. Example: icon 40 wide →
		// text at board x + 50.
		Resources.iPosXMenuText = Resources.iPosXBoardIcon  +  Resources.pSprMenuIcons.getWidth() + (Resources.pSprMenuIcons.getWidth()>>2);
		
		int iHeightBoard = Resources.pImgBoard.getHeight();
		
		pMenuSystem.addMenuItem(new CMenuItem(sTmp, Resources.iPosXMenuText , iPosY,iWidth,iHeight));
		
		
		iPosY = iPosY + iHeightBoard + iGap;
		
		
		
		
		
		MI_PLAY = iMenuItems++;
		
		pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_INSTRUCTIONS), Resources.iPosXMenuText , iPosY,iWidth,iHeight));
		
		iPosY = iPosY + iHeightBoard + iGap;
		
		MI_INSTRUCTIONS = iMenuItems++;
		
		
		pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_ABOUT), Resources.iPosXMenuText , iPosY,iWidth,iHeight));
		
		iPosY = iPosY + iHeightBoard + iGap;
		
		MI_ABOUT = iMenuItems++;
		
				
		
		// The caption shows the current music state. onMenuItemActivatedMenuItem rewrites it in
		// place when toggled, without rebuilding the menu.
		if (!Profile.bMusic) {
			//MUSIC OFF
			pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_OFF) , Resources.iPosXMenuText , iPosY,iWidth,iHeight));
		
			iPosY = iPosY + iHeightBoard + iGap;
		} else {
			//MUSIC ON
			pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_ON) , Resources.iPosXMenuText , iPosY,iWidth,iHeight));
		
			iPosY = iPosY + iHeightBoard + iGap;
		}
		
		
		
		
		
		MI_SOUND = iMenuItems++;

		
		// With four items this is 3, the turning point of the board slide in renderMenuItem.
		lastMenuItem = iMenuItems - 1;
		
		// Only set by the About and Instructions back handlers; activating any main item clears it
		// first.
		if (bSetSelectedMenuItem) {
			pMenuSystem.iSelectedMenuItem = iMenuItemValue;

			
		}
		
		
		iActualIndex = 0;
		bIncrement = true;
		DebugOutput.trace(100, "ScreenMenu", "Resources.iPosYShiftBoardIcon:" + Resources.iPosYShiftBoardIcon + " Resources.iHBoard:" + Resources.iHBoard + " Resources.iHMenuIcons:" + Resources.iHMenuIcons );
		
		
		
		
		
		
		
		MenuAnimation.openMenu(this);
	}
	
	
	
	
	/**
	 * Builds a single quit-confirmation caption, centred horizontally and vertically in the area
	 * above the right soft button. Example: button at y 400, font 20 → y 190. The left and right
	 * buttons painted in paintModeQuit confirm or cancel.
	 */
	private void prepareQuitMenuItems() {
		pMenuSystem.reset();
		
		//PREPARE BUTTONS
         Resources.prepareRightAndLeftButtons();
			
			String text = Texts.getString(Texts.ID_QUIT);
			int iWidth = Texts.getTextWidth(text);
			int iHeight = Texts.getFontHeight();
			int iY = (Resources.iRightButtonY - iHeight) >> 1;
			int iX = (Resources.iScreenW - iWidth) >> 1;
			
			pMenuSystem.addMenuItem(new CMenuItem(text, iX, iY, iWidth, iHeight));
			
			
			MenuAnimation.openMenu(this);
		
	}
	
	/**
	 * Builds the About header and sizes the scrolling list area. The area is the logo height plus
	 * four description-font lines and is shifted down by half a board height. countingForScrolling
	 * must run before prepareListScrolling, which uses its results.
	 */
	private void prepareAboutMenuItems() {
		pMenuSystem.reset();
		
		//PREPARE BUTTONS
        Resources.prepareRightAndLeftButtons();
		
		int shiftY = (Resources.pImgBoard.getHeight()>>1);
		int height =  (Resources.pImgLogo.getHeight() + ((TextsDescription.getFontHeight() << 2)));
		
		Resources.countingForScrolling(height, shiftY);
		Resources.prepareListScrolling();
		
		String sAbout = Texts.getString(Texts.ID_ABOUT);
		
		int iPosYText = (Resources.iHBoard >> 1) ;
		
		int iWText = Texts.getTextWidth(sAbout);
		
		pMenuSystem.addMenuItem(new CMenuItem(sAbout, Resources.iPosXMenuText, iPosYText, iWText, Texts.getFontHeight()));
		
		
		MenuAnimation.openMenu(this);
		
	}

	
	
	
	/**
	 * Builds the three game-type items (arcade, challenge, memory) with the same spacing rule as
	 * the main menu: the free height is split into one more gap than there are items. The
	 * highlight starts on the type stored in Resources.iGameType when that is challenge or memory;
	 * otherwise it stays where MenuSystem.reset leaves it. Cup icon positions for the challenge
	 * and memory rows are also set here.
	 */
	private void prepareGameItems() {
		pMenuSystem.reset();
		
		//PREPARE BUTTONS
        Resources.prepareRightAndLeftButtons();
		
		int iMenuItems = 0;
		
		int iHeight = Texts.getFontHeight();
		int iItemsCount = 3;
		
		int iGap = (Resources.iRightButtonY - Resources.pImgBoard.getHeight() * iItemsCount) / (iItemsCount + 1);
		int iPosY = iGap + (Texts.getFontHeight() >> 1);
		
		String sTmp = Texts.getString(Texts.ID_ARCADE);
		int iWidth = Texts.getTextWidth(sTmp);
		int iHeightBoard = Resources.pImgBoard.getHeight();
		
		pMenuSystem.addMenuItem(new CMenuItem(sTmp, Resources.iPosXMenuText , iPosY,iWidth,iHeight));
		
		iPosY = iPosY + iHeightBoard + iGap;
		
		SM_ARCADE = iMenuItems++;
		
		
		sTmp = Texts.getString(Texts.ID_CHALLENGE);
		pMenuSystem.addMenuItem(new CMenuItem(sTmp, Resources.iPosXMenuText , iPosY ,iWidth,iHeight));
		
		iPosY = iPosY + iHeightBoard + iGap;
		
		SM_CHALLENGE = iMenuItems++;
		
		// The highlight starts on the mode played last, challenge or memory.
		if (Resources.iGameType == Resources.GT_CHALLENGE) {
			pMenuSystem.iSelectedMenuItem = SM_CHALLENGE;
		}
		
		iActualIndex = 0;
		bIncrement = true;
		
		Resources.iPosXBoardIcon = ScreenSplash.iPosXBoard;
		
		Resources.iPosYShiftBoardIcon = Resources.iHBoard - Resources.iHMenuIcons - ScreenSplash.iPosYBoardShift; 
	
	
		
		// Cup icon sits at the board's right edge, inset by a quarter of its own width. Example:
		// board at x 20 and 200 wide, cup 32 wide → 20 + 200 - 32 - 8 = 180. On screens 320 wide
		// or less it moves 8 back to 188.
		Resources.iPosXCupIcon =  Resources.iPosXBoardIcon + Resources.iWBoard - Resources.iWCupsIcon - (Resources.iWCupsIcon >> 2);
		
		Resources.iPosYShiftCupIcon = Resources.iHBoard - Resources.iHCupsIcon - ScreenSplash.iPosYBoardShift;
		
		if (Resources.iScreenW <= 320) {
			Resources.iPosXCupIcon += Resources.iWCupsIcon>>2;
		}
		
		sTmp = Texts.getString(Texts.ID_MEMORY);
		pMenuSystem.addMenuItem(new CMenuItem(sTmp, Resources.iPosXMenuText , iPosY,iWidth,iHeight));
		
		iPosY = iPosY + iHeightBoard + iGap;
		
		SM_MEMORY = iMenuItems++;
		if (Resources.iGameType == Resources.GT_MEMORY) {
			pMenuSystem.iSelectedMenuItem = SM_MEMORY;
		}
		
		MenuAnimation.openMenu(this);

	}
	
	/**
	 * Debug dump of the grid to standard output, one row per line. The array must hold at least
	 * iSelectedSetMenuHCount rows of iSelectedSetMenuWCount cells. If it is still null and both
	 * counts are positive, the first access throws NullPointerException. With a count of 0 only
	 * the trailing blank line is printed.
	 */
	public static void printSelectedSetMenuXY()
	{
		DebugOutput.traceIn(100, "ScreenMenu", "printSelectedSetMenuXY()");
		for (int i = 0; i < iSelectedSetMenuHCount; i++) {
			for (int j = 0; j < iSelectedSetMenuWCount; j++) {
				System.out.print("[");
				System.out.print(iSelectedSetMenuXY[i][j][0]);
				System.out.print(",");
				System.out.print(iSelectedSetMenuXY[i][j][1]);
				System.out.print("]  ");				
			}
			System.out.print("\n");
		}
		System.out.print("\n");
		
		DebugOutput.traceOut(100, "ScreenMenu", "printSelectedSetMenuXY()");
	}
	
	/**
	 * Sets up the scrollable instructions screen. It lays out the list area, wraps the instruction
	 * and controls text to the table width, and derives the content height and arrow button
	 * positions that every scroll bound uses. Scrolling starts at the top with no velocity.
	 */
	private void prepareInstructions()
	{
		DebugOutput.traceIn(100, "ScreenMenu", "prepareInstructions()");
		
		pMenuSystem.reset();
		//PREPARE BUTTONS
         Resources.prepareRightAndLeftButtons();
		String sInstr = Texts.getString(Texts.ID_INSTRUCTIONS);
		int iPosYText = (Resources.iHBoard >> 1) ;
		
		int iWText = Texts.getTextWidth(sInstr);
	
		// Reserved vertical space is 1.5 board heights plus one button height. Example: board 60,
		// buttons 50 → 120 - 30 + 50 = 140, so the list gets the screen height minus 140.
		int spaceY = (Resources.pImgBoard.getHeight() << 1) - (Resources.pImgBoard.getHeight() >> 1) + (Resources.pImgScreenButtons.getHeight());
		// Shift is 1/2 + 1/8 + 1/16 of a board height; for a 60 board that is 30 + 7 + 3 = 40
		// after integer shifts.
		int shiftY = (Resources.pImgBoard.getHeight() >> 1) + (Resources.pImgBoard.getHeight() >> 3)+ (Resources.pImgBoard.getHeight()>>4);
		int iHInstr = (Resources.iScreenH - spaceY );
			
		
		Resources.countingForScrolling(iHInstr, shiftY);
		Resources.prepareListScrolling();
		Resources.prepareInstruction();

		
	
		pMenuSystem.addMenuItem(new CMenuItem(sInstr, Resources.iPosXMenuText, iPosYText, iWText, Texts.getFontHeight()));
		
		String text = TextsDescription.getString(TextsDescription.ID_INSTRUCTION)+"\n\n"+TextsDescription.getString(TextsDescription.ID_CONTROLS);
	    Resources.prepareMultiLineDescriptionText(text,Resources.getTextInTableWidth());
		// One line step is the description font height plus the small character gap.
		iHInstrLine = TextsDescription.getFontHeight() + FontDef.iCharGapSmall;
		
		
		// Content height covers one line more than there are wrapped lines, plus one button
		// height. Example: 20 lines at 18 pixels and a 50 button → 18 × 21 + 50 = 428.
		iHInstrAll =  iHInstrLine  * (Resources.vecMultipleLinesDescription.size() + 1) + Resources.pImgScreenButtons.getHeight() ;
		
		// iHInstrContent and iTableHeight must be set before the first update or paint in
		// MODE_INSTRUCTIONS, because every scroll bound is taken from their difference.
		iHInstrContent = iHInstrAll;
		iTableHeight = Resources.iHList;
		// The arrow buttons are centred on the top and bottom edges of the list: half a button
		// above and half below each edge. They are centred horizontally, and the icon is centred
		// inside the button.
		iPosYUp = Resources.iPosYList - (Resources.pImgScreenButtons.getHeight()>>1);
		iPosYDown = Resources.iPosYList + Resources.iHList - (Resources.pImgScreenButtons.getHeight()>>1);
		iPosXUp = (Resources.iScreenW - Resources.pImgScreenButtons.getWidth())>>1;
		iPosXDown = iPosXUp;
		iPosXShiftIcon = (Resources.pImgScreenButtons.getWidth() - Resources.pSprButtonIcons.getWidth()) >>1;
		iPosYShiftIcon = (Resources.pImgScreenButtons.getHeight() - Resources.pSprButtonIcons.getHeight()) >> 1;
		
		tableMove = 0;
		moveTableAcc = 0;
		
		MenuAnimation.openMenu(this);
			
		DebugOutput.traceOut(100, "ScreenMenu", "prepareInstructions()");
		
	}
		
	String getInstructionPage(int iPage) {
		return "BLAH BLAH BLAH BLAH BLAH BLAH BLAH " +
				"BLAH BLAH BLAH BLAH BLAH BLAH BLAH";
	}
	
	/**
	 * Builds the memory level-selection header and reinitialises Levels on every entry, before the
	 * menu opens. The level buttons are painted and hit-tested by paintSelectLevel and
	 * pointerPressedSelectLevel.
	 */
	private void prepareSelectLevel() {
		DebugOutput.traceIn(100, "ScreenMenu", "prepareSelectLevel()");
		pMenuSystem.reset();
		
		
		//PREPARE BUTTONS
         Resources.prepareRightAndLeftButtons();
		
		
		String sInstr = Texts.getString(Texts.ID_MEMORY);
		int iPosYText = (Resources.iHBoard >> 1) ;
		
		int iWText = Texts.getTextWidth(sInstr);
		

		pMenuSystem.addMenuItem(new CMenuItem(sInstr, Resources.iPosXMenuText, iPosYText, iWText, Texts.getFontHeight()));
		
		Levels.init();
		
		MenuAnimation.openMenu(this);
		
		DebugOutput.traceOut(100, "ScreenMenu", "prepareSelectLevel()");
	}
	
	/**
	 * Builds the confirmation screen for Levels.selectedLevel, whose caption shows the level
	 * number counting from 1. It sizes the list area for the level header and ingredients, loads
	 * the level with Levels.setLevel and restarts the object animation at frame 0.
	 */
	private void prepareConfirmLevel() {
		DebugOutput.traceIn(100, "ScreenMenu", "prepareConfirmLevel()");
		
		pMenuSystem.reset();	
		
		//PREPARE BUTTONS
         Resources.prepareRightAndLeftButtons();	
        
		String sInstr = Texts.getString(Texts.ID_LEVEL) + " " + (Levels.selectedLevel + 1);
		int iPosYText = (Resources.iHBoard >> 1) ;
		
		int iWText = Texts.getTextWidth(sInstr);
		
		pMenuSystem.addMenuItem(new CMenuItem(sInstr, Resources.iPosXMenuText, iPosYText, iWText, Texts.getFontHeight()));
		
		int  shiftY = (Resources.pImgBoard.getHeight()>>1)+(Resources.pImgBoard.getHeight()>>3);
		// The default list height is 4.5 button heights. On screens taller than 240 it grows to
		// the screen height minus 2.5 board heights, but never above 6 button heights. Example:
		// buttons 40, board 60, screen 480 → default 180, grown to 330, capped at 240.
		int  height =  (Resources.pImgScreenButtons.getHeight()<<2) + (Resources.pImgScreenButtons.getHeight()>>1);
		// taller screens get a bigger list area, capped at six button heights
		if (Resources.iScreenH > 240) 
		{
			if ((Resources.iScreenH - (Resources.pImgBoard.getHeight() << 1) - (Resources.pImgBoard.getHeight() >> 1)) > height)
				height = Resources.iScreenH - (Resources.pImgBoard.getHeight() << 1) - (Resources.pImgBoard.getHeight() >> 1);
			if (height > (Resources.pImgScreenButtons.getHeight() << 2) + (Resources.pImgScreenButtons.getHeight() << 1))
				height = (Resources.pImgScreenButtons.getHeight() << 2) + (Resources.pImgScreenButtons.getHeight() << 1);
		}		
		
			
		
		Resources.countingForScrolling(height, shiftY);
		Resources.prepareListScrolling();
		
		Levels.setLevel();
		objectFrame = 0;
		MenuAnimation.openMenu(this);
				
		DebugOutput.traceOut(100, "ScreenMenu", "prepareConfirmLevel()");
	}
	
	
	
	/**
	 * Dispatches drawing by mode. Loading, MODE_START and MODE_VOID draw nothing here.
	 */
	@Override
	public void paintScreen(Graphics g)
	{		
		switch (iMode) {
		case MODE_LOADINGRES:
			break;
		case MODE_MENU:
			paintModeMenu(g);	
			break;
		case MODE_ABOUT:
			paintModeAbout(g);	
			break;
		case MODE_INSTRUCTIONS:
			paintModeInstructions(g);	
			break;
	
		case MODE_GAME:
			paintModeGame(g);	
			break;
		case MODE_SELECT_LEVEL:
			paintSelectLevel(g);	
			break;
		case MODE_CONFIRM_LEVEL:
			paintConfirmLevel(g);	
			break;
		case MODE_QUIT:
			paintModeQuit(g);
		}
	}
	
	/**
	 * Fills the whole screen with a solid colour first, so any area the background image leaves
	 * uncovered is not stale.
	 */
	void paintBackground(Graphics g) {
		g.setColor(373480);
		g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
		Resources.paintBackground(g);
	}
	
	/**
	 * Draws the game object behind the quit caption, when a game exists, and both soft buttons
	 * with frames 1 and 2.
	 */
	private void paintModeQuit(Graphics g) {
		paintBackground(g);
		if (ScreenGame.pGame != null) {
			ScreenGame.pGame.paintGameObject(g);
		}
		pMenuSystem.paintMenu(g);
		Resources.paintLeftMenuButton(g, 1);
		Resources.paintRightMenuButton(g, 2);
	
	}
	
	/**
	 * Only the right button is drawn; the left soft key still activates the highlighted item
	 * through keyPressedMainMenu.
	 */
	private void paintModeMenu(Graphics g) {
		paintBackground(g);
		if (ScreenGame.pGame != null) {
			ScreenGame.pGame.paintGameObject(g);
		}
		
		pMenuSystem.paintMenu(g);

		Resources.paintRightMenuButton(g, 6);
		
	}
	
	private void paintModeGame(Graphics g) {
		paintBackground(g);
		if (ScreenGame.pGame != null) {
			ScreenGame.pGame.paintGameObject(g);
		}
		
		pMenuSystem.paintMenu(g);
		
		Resources.paintRightMenuButton(g, 9);
		
	}
	
	/**
	 * The list frame and the About content are drawn over the header. The clip is reset to the
	 * full screen before the button, so the button is never cut by a clip region left by the list
	 * painting.
	 */
	private void paintModeAbout(Graphics g) {
		paintBackground(g);
		
		pMenuSystem.paintMenu(g);
		Resources.paintListAnimation(g);
		paintAbout(g);
	    g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
		
		Resources.paintRightMenuButton(g, 9);
	}
	
	void paintModeTopScore(Graphics g) {
		paintBackground(g);
		
		Resources.paintLeftButton(g, Texts.getString(Texts.ID_MENU));
	}

	/**
	 * Same layering as the About screen, with the scrolled instruction text and its arrows in the
	 * list area.
	 */
	void paintModeInstructions(Graphics g) {
		paintBackground(g);
		
		pMenuSystem.paintMenu(g);
		Resources.paintListAnimation(g);
		paintInstructionsText(g);
	    g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
		
		Resources.paintRightMenuButton(g, 9);
	}
	
	  void paintInstructionsText(Graphics g)
		{
			int iPosYInstr;
		 int iItemW; 
		 String strText=null;
		 		
			     iPosYInstr=iPosYUp + (Resources.pImgScreenButtons.getHeight()) + 1;
			     int iHItems = iHInstrLine;
			     int downMenuY = iPosYDown - 1;
			     int ih = (downMenuY - iPosYInstr);
			
			    
				g.setClipRegion(0,iPosYInstr,Resources.iScreenW, ih);
					
				iPosYInstr += tableMove;
				
				
				// draw only the lines that fit fully between the arrow buttons
				for (int i=0; i<Resources.vecMultipleLinesDescription.size(); i++)
				{
				

					 if (iPosYInstr >= (iPosYUp + (Resources.pImgScreenButtons.getHeight()) + 1) && ((iPosYInstr + iHItems) <= downMenuY))
					    {
					    strText= (String)Resources.vecMultipleLinesDescription.elementAt(i);
					   iItemW = TextsDescription.getTextWidth(strText);
						 Resources.iPosXInstr = (Resources.iScreenW - iItemW) >> 1;
					    TextsDescription.drawTextAtPos(g,Resources.iPosXInstr,iPosYInstr, strText);
					    
					    
				
					    }
					 iPosYInstr += iHItems; 
				}
			
				
				 g.setClipRegion(0,0,Resources.iScreenW, Resources.iScreenH);
				 paintNavigArrow(g,0 );	
		}

	
	
	  /**
	   * Draws the up arrow only when the text is not at the top (tableMove != 0) and the down
	   * arrow only when it is not at the bottom. When the content fits exactly, tableMove stays at
	   * 0 and neither shows. When the content is shorter than the list, nothing is drawn at all.
	   * The up icon uses frame 7 and the down icon frame 8. The inner branches draw the same
	   * thing, so only the outer tests decide what appears.
	   */
	  public static void paintNavigArrow(Graphics g, int shiftY) {

			boolean bPointerDragged = false;
			if (iHInstrContent - iTableHeight >=0)
			{
				if (!bPointerDragged) {
					
							if (tableMove != 0)
							{
								
								{
									if (tableMove != -(iHInstrContent - iTableHeight))
									{
										
									
										Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp);
										Resources.paintSprite(g, Resources.pSprButtonIcons,7, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
									}
									else
									{
										
										Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp);
										Resources.paintSprite(g, Resources.pSprButtonIcons,7, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
									}
								
								}
							}
							
							if (tableMove != -(iHInstrContent - iTableHeight))
							{
								
								{
									if (tableMove != 0)
									{
										
									
										Resources.pImgScreenButtons.drawAtPoint(g, iPosXDown, iPosYDown);
										Resources.paintSprite(g, Resources.pSprButtonIcons,8, iPosXDown + iPosXShiftIcon, iPosYDown + iPosYShiftIcon);
									}
									else
									{
										Resources.pImgScreenButtons.drawAtPoint(g, iPosXDown, iPosYDown);
										Resources.paintSprite(g, Resources.pSprButtonIcons,8, iPosXDown + iPosXShiftIcon, iPosYDown + iPosYShiftIcon);
									}
								
								}
							}
						}
				else 
				{
					if (tableMove != 0)
					{
						
						{
							if (tableMove != -(iHInstrContent - iTableHeight))
							{
								
							
								Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp);
								Resources.paintSprite(g, Resources.pSprButtonIcons,7, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
							}
							else
							{
								
								Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp);
								Resources.paintSprite(g, Resources.pSprButtonIcons,7, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
							}
						
						}
					}
					
					if (tableMove != -(iHInstrContent - iTableHeight))
					{
						
						{
							if (tableMove != 0)
							{
								
							
								Resources.pImgScreenButtons.drawAtPoint(g, iPosXDown, iPosYDown);
								Resources.paintSprite(g, Resources.pSprButtonIcons,8, iPosXDown + iPosXShiftIcon, iPosYDown + iPosYShiftIcon);
							}
							else
							{
								Resources.pImgScreenButtons.drawAtPoint(g, iPosXDown, iPosYDown);
								Resources.paintSprite(g, Resources.pSprButtonIcons,8, iPosXDown + iPosXShiftIcon, iPosYDown + iPosYShiftIcon);
							}
						
						}
					}
				}		
		

		}
		
	}
	
	
	
	/**
	 * Central key handler. Keys are ignored while any menu animation runs, so a second transition
	 * cannot start mid-animation. Soft-key clicks sound only when music is enabled. It then
	 * dispatches by mode; the quit screen is handled inline.
	 */
	@Override
	public void keyPressed(Key pKey) {
		DebugOutput.trace(100, "ScreenMenu", "iMode:" + iMode);
		if (MenuAnimation.iState != MenuAnimation.MSTATE_IDLE) {
			return;
		}
		
		if (Profile.bMusic) {
			if (pKey.iValue == Keys.KEY_FNLEFT) {
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);
			} else if (pKey.iValue == Keys.KEY_FNRIGHT) {
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_BACK]);
			}
		}
		
		
		switch (iMode) {
		case MODE_MENU:
			keyPressedMainMenu(pKey);
			break;
		case MODE_ABOUT:
			keyPressedAbout(pKey);
			break;
		case MODE_INSTRUCTIONS:
			keyPressedModeInstructions(pKey);
			
			break;
		case MODE_GAME:
			keyPressedGame(pKey);
			break;
		case MODE_SELECT_LEVEL:
			keyPressedSelectLevel(pKey);
			break;
		case MODE_CONFIRM_LEVEL:
			keyPressedConfirmLevel(pKey);
			break;
		case MODE_QUIT:
			// Confirming quit saves the profile before stopping the application.
			if (pKey.iValue == Keys.KEY_FNLEFT) {
				Profile.save();
				MyApplication.getSingleton().stop();
				return;
			} else if (pKey.iValue == Keys.KEY_FNRIGHT) {
				iNextMode = MODE_MENU;
				Resources.bButtonOut = true;
				MenuAnimation.closeMenu(this);
				return;
			}
			break;
		}
		DebugOutput.traceNoIndent(100, "ScreenMenu", "pMyApplication.repaintScreen()");
	}
	
	
	/**
	 * Only the right soft key acts: it returns to the main menu with About re-highlighted and
	 * resets the list animation for next time.
	 */
	public void keyPressedAbout(Key pKey) {
		if (pKey.iValue == Keys.KEY_FNRIGHT) {
			bSetSelectedMenuItem = true;
			iMenuItemValue = MI_ABOUT;
			Resources.resetListAnimation();
			Resources.bButtonOut = true;
			iNextMode = MODE_MENU;
			MenuAnimation.closeMenu(this);
		}
	}
	
	/**
	 * Shifting up steps iLevelShift back when the listener fires, while shiftUpLevelSet steps it
	 * forward before starting its animation. A pair of opposite shifts therefore nets to zero.
	 */
	@Override
	public void onMenuShiftedUp() {
		iLevelShift -= iHVisibleAreaShift;
	}
	
	public void shiftDownLevelSet()
	{
		MenuAnimation.shiftMenu(this, MenuAnimation.MSTATE_SHIFT_UP);
	}
	
	public void shiftUpLevelSet()
	{
		iLevelShift += iHVisibleAreaShift;
		MenuAnimation.shiftMenu(this, MenuAnimation.MSTATE_SHIFT_DOWN);		
	}
	
	/**
	 * Back to the main menu with Instructions re-highlighted. Other keys are ignored; scrolling
	 * here is pointer-driven only.
	 */
	public void keyPressedModeInstructions(Key pKey) {
		if (pKey.iValue == Keys.KEY_FNRIGHT) {
			
			
			Resources.bButtonOut = true;
			Resources.resetListAnimation();
			bSetSelectedMenuItem = true;
			iMenuItemValue = MI_INSTRUCTIONS;
			iNextMode = MODE_MENU;
			MenuAnimation.closeMenu(this);
			
			return;
		}
	}
	
	/**
	 * The left soft key activates the highlighted item and the right soft key opens the quit
	 * confirmation. Any other key goes to MenuSystem for navigation.
	 */
	public void keyPressedMainMenu(Key pKey)
	{
		if (pKey.iValue == Keys.KEY_FNLEFT) {
			onMenuItemActivatedMenuItem(pMenuSystem.iSelectedMenuItem);
		} else if (pKey.iValue == Keys.KEY_FNRIGHT) {
			iNextMode = MODE_QUIT;
			Resources.bButtonOut = true;
			MenuAnimation.closeMenu(this);
		} 	else
		{
			DebugOutput.trace(100, "ScreenMenu", "keyPressedMainMenu");
			pMenuSystem.keyPressed(pKey);
		}
		
	}
	
	/**
	 * Arcade and challenge go straight to the game, so menu music stops. Memory continues to the
	 * level screens, so the music keeps playing.
	 */
	public void keyPressedGame(Key pKey) {
		if (pKey.iValue == Keys.KEY_FNLEFT) {
			if (Profile.bMusic) {
				if (pMenuSystem.iSelectedMenuItem != SM_MEMORY) {
					Sounds.stopMusic();
				}
			}
			onMenuItemActivatedGameItem(pMenuSystem.iSelectedMenuItem);
		} else if (pKey.iValue == Keys.KEY_FNRIGHT) {
			iNextMode = MODE_MENU;
			Resources.bButtonOut = true;
			MenuAnimation.closeMenu(this);
		} 	else
		{
			pMenuSystem.keyPressed(pKey);
		}
	}
	
	/**
	 * The left key confirms Levels.selectedLevel as it stands. A tap sets it in
	 * pointerPressedSelectLevel first; a hardware key reuses the last chosen level. The right key
	 * returns to game selection.
	 */
	public void keyPressedSelectLevel(Key pKey) {
		if (pKey.iValue == Keys.KEY_FNLEFT) {

			iNextMode = MODE_CONFIRM_LEVEL;
			Resources.bButtonOut = true;
			MenuAnimation.closeMenu(this);
		} else 	if (pKey.iValue == Keys.KEY_FNRIGHT) { 

			iNextMode = MODE_GAME;
			Resources.bButtonOut = true;
			MenuAnimation.closeMenu(this);
		}
	}
	
	/**
	 * The left key starts the memory game for the confirmed level; the right key goes back to
	 * level selection.
	 */
	public void keyPressedConfirmLevel(Key pKey) {
		if (pKey.iValue == Keys.KEY_FNLEFT) {
			DebugOutput.trace(100, "ScreenMenu", "SM_MEMORY");

			startMemory();
		} else if (pKey.iValue == Keys.KEY_FNRIGHT) {
			bSetSelectedMenuItem = true;
			Resources.resetListAnimation();
			Resources.bButtonOut = true;
			
			iNextMode = MODE_SELECT_LEVEL;
			MenuAnimation.closeMenu(this);
		} 
	}
	
	/**
	 * Called by MenuSystem when an item is activated, since this screen is registered as its
	 * activator. Only the main and game menus react; the OK sound and the music stop mirror the
	 * soft-key path in keyPressed and keyPressedGame.
	 */
	@Override
	public void onMenuItemActivated(int iMenuItem) {
		DebugOutput.traceIn(100, "ScreenMenu", "onMenuItemActivated(" + iMenuItem + ")");
		if (Profile.bMusic && (iMode == MODE_MENU || iMode == MODE_GAME)) {
			Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);
		}
		
		switch (iMode) {
		case MODE_MENU:
			onMenuItemActivatedMenuItem(iMenuItem);
			break;
		case MODE_GAME:
			if (Profile.bMusic && iMenuItem != SM_MEMORY) {
				Sounds.stopMusic();
			}
			onMenuItemActivatedGameItem(iMenuItem);
			break;
		}
		
		DebugOutput.traceOut(100, "ScreenMenu", "onMenuItemActivated()");
	}
	
	
	/**
	 * Arcade and challenge go straight to MODE_START; memory first goes through level selection
	 * and confirmation.
	 */
	private void onMenuItemActivatedGameItem(int iMenuItem) {
		DebugOutput.traceIn(100, "ScreenMenu", "onMenuItemActivatedGameItem(" + iMenuItem + ")");
		if (iMenuItem == SM_ARCADE) {
			DebugOutput.trace(100, "ScreenMenu", "SM_ARCADE");
			startArcade();
			DebugOutput.traceOut(100, "ScreenMenu", "onMenuItemActivatedGameItem(" + iMenuItem + ")");
		} else if (iMenuItem == SM_CHALLENGE) {
			DebugOutput.trace(100, "ScreenMenu", "SM_CHALLENGE");
			startChallenge();
			DebugOutput.traceOut(100, "ScreenMenu", "onMenuItemActivatedGameItem(" + iMenuItem + ")");
		} else if (iMenuItem == SM_MEMORY) {
			DebugOutput.trace(100, "ScreenMenu", "SM_MEMORY");
			
			iNextMode = MODE_SELECT_LEVEL;
			Resources.bButtonOut = true;
			MenuAnimation.closeMenu(this);

			DebugOutput.traceOut(100, "ScreenMenu", "onMenuItemActivatedGameItem(" + iMenuItem + ")");
		} 	
	}
	
	/**
	 * Clears the saved highlight so a later return to the main menu does not jump to an old item.
	 * Navigation items close the menu toward their mode. The sound item toggles music in place: it
	 * rewrites its caption through the item list, whose indices match the add order, and saves the
	 * profile at once.
	 */
	private void onMenuItemActivatedMenuItem(int iMenuItem) {
		bSetSelectedMenuItem = false;
		DebugOutput.traceIn(100, "ScreenMenu", "onMenuItemActivatedMenuItem(" + iMenuItem + ")");
		if (iMenuItem == MI_PLAY) {

			iNextMode = MODE_GAME;
			Resources.bButtonOut = true;
			MenuAnimation.closeMenu(this);
		} else if (iMenuItem == MI_ABOUT) {
			iNextMode = MODE_ABOUT;
			Resources.bButtonOut = true;
			MenuAnimation.closeMenu(this);
		} else if (iMenuItem == MI_INSTRUCTIONS) {
		
			Resources.bButtonOut = true;
			// Called here and again in prepareInstructions once the menu has closed.
			Resources.prepareInstruction();
			iNextMode = MODE_INSTRUCTIONS;
			MenuAnimation.closeMenu(this);
		
		} else if (iMenuItem == MI_SOUND) {
			if (Profile.bMusic) {
				Profile.bMusic = false;
				Sounds.stopMusic();
				CMenuItem pMenuItem = (CMenuItem) pMenuSystem.vecMenuItems.elementAt(iMenuItem);
				pMenuItem.strCaption = Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_OFF);
			} else {
				Profile.bMusic = true;
				Sounds.playMenuMusic();
				CMenuItem pMenuItem = (CMenuItem) pMenuSystem.vecMenuItems.elementAt(iMenuItem);
				pMenuItem.strCaption = Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_ON);
			}
			Profile.save();
		}
		
		
		
		else DebugOutput.traceOut(100, "ScreenMenu", "onMenuItemActivatedMenuItem()");
	}
	
	/**
	 * Each start method records the game type in Resources.iGameType before closing toward
	 * MODE_START; onMenuClosed then calls startGame.
	 */
	private void startArcade() {
		Resources.iGameType = Resources.GT_ARCADE;

		iNextMode = MODE_START;
		Resources.bButtonOut = true;
		MenuAnimation.closeMenu(this);
	}
	
	
	
	/**
	 * Challenge mode also restarts from round 0 with a fresh life counter before the game screen
	 * is created.
	 */
	private void startChallenge() {
		Resources.iRoundNum = 0;

		Resources.iGameType = Resources.GT_CHALLENGE;
		iNextMode = MODE_START;
		Resources.bButtonOut = true;
		ScreenGame.pGame.initNewLifeCounter();
		MenuAnimation.closeMenu(this);
	}
	
	private void startMemory() {

		Resources.iGameType = Resources.GT_MEMORY;
		iNextMode = MODE_START;
		Resources.bButtonOut = true;
		MenuAnimation.closeMenu(this);
	}
	
	
	
	/**
	 * Creates the game screen, makes it the active screen and drops the application's menu
	 * reference. MODE_VOID makes this screen's own mode handling do nothing from now on.
	 */
	private void startGame() {
		DebugOutput.traceIn(100, "ScreenMenu", "startGame()");
		MyApplication.pScrGame = new ScreenGame();

		MyApplication.pActiveScreen = MyApplication.pScrGame;
		MyApplication.pScrMenu = null;
		System.gc();
		Sounds.priority = 0;
		iMode = MODE_VOID;
		
		
		
		DebugOutput.traceOut(100, "ScreenMenu", "startGame()");
	}
	
	/**
	 * Only a release of the right soft key is handled, and it goes through keyPressed as if
	 * pressed. Other releases are ignored.
	 */
	@Override
	public void keyReleased(Key pKey) {
		if(pKey.iValue == Keys.KEY_FNRIGHT) {
			keyPressed(pKey);
		}
	}
	
	/**
	 * Taps on soft buttons become FNLEFT or FNRIGHT presses through the shared pKey. On the main
	 * and game menus any other tap goes to MenuSystem for item selection. About only reacts to the
	 * right button.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		switch (iMode) {
		case MODE_MENU : 
		case MODE_GAME :
			if (Resources.pressedRightButton(x, y)) {
				pKey.iValue = Keys.KEY_FNRIGHT;
				keyPressed(pKey);
			} else {
				pMenuSystem.pointerPressed(x, y);
			}
			break;
		case MODE_ABOUT :
			if (Resources.pressedRightButton(x, y)) {
				pKey.iValue = Keys.KEY_FNRIGHT;
				keyPressed(pKey);
			} 
			break;
		
		case MODE_INSTRUCTIONS:
			pointerPressedInstruction(x, y);
			break;
		case MODE_SELECT_LEVEL:
			pointerPressedSelectLevel(x, y);
			break;
		case MODE_CONFIRM_LEVEL:
			pointerPressedConfirmLevel(x, y);
			break;
		
		case MODE_QUIT :
			if (Resources.pressedLeftButton(x, y)) {
				pKey.iValue = Keys.KEY_FNLEFT;
				keyPressed(pKey);
			} else if (Resources.pressedRightButton(x, y)) {
				pKey.iValue = Keys.KEY_FNRIGHT;
				keyPressed(pKey);
			}
			break;
		}
	}
	
	/**
	 * A tap on the right button goes back. Otherwise the first level whose area contains the point
	 * is handled and the search stops. A best score of -1 marks the level as locked: it is logged
	 * and, with music on, the back sound plays. An unlocked level is stored in
	 * Levels.selectedLevel and confirmed with a synthetic left key.
	 */
	public void pointerPressedSelectLevel(int x, int y) {
		if (Resources.pressedRightButton(x, y)) {
			pKey.iValue = Keys.KEY_FNRIGHT;
			keyPressed(pKey);
		} else {
			for (int i = 0; i < Levels.MAX_LEVELS; ++i) {
				if (Levels.contains(i, x, y)) {
					if (Profile.iBestScoreMemory[i] == -1) {
						System.out.println("Level " + (i + 1) + " LOCKED");
						if (Profile.bMusic) {
							Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_BACK]);
						}
					} else {
						Levels.selectedLevel = i;
						System.out.println("Levels.selectedLevel: " + Levels.selectedLevel + "(" + (Levels.selectedLevel + 1) + ")");
						pKey.iValue = Keys.KEY_FNLEFT;
						keyPressed(pKey);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Only the two soft buttons react on the confirmation screen.
	 */
	public void pointerPressedConfirmLevel(int x, int y) {
		if (Resources.pressedLeftButton(x, y)) {
			pKey.iValue = Keys.KEY_FNLEFT;
			keyPressed(pKey);
		} else if (Resources.pressedRightButton(x, y)) {
			pKey.iValue = Keys.KEY_FNRIGHT;
			keyPressed(pKey);
		}
	}
	
	/**
	 * Tests run in order: down arrow, up arrow, back button, then the text area. The first hit
	 * wins. A tap in the text only records where a drag starts; pointerDragged then does the
	 * scrolling.
	 */
	public void pointerPressedInstruction(int x, int y) 
	{
		
		if (pressedInstructionDown(x, y)) {
			shiftInstructionTextDown();
		}
		else
		 if (pressedInstructionUp(x, y)) 
		 {
			 shiftInstructionTextUp();
		 } 
		 else if (Resources.pressedRightButton(x, y)) {
			pKey.iValue = Keys.KEY_FNRIGHT;
			keyPressed(pKey);
		} else if (pressedInstructionText(x,y)) {
			// start dragging the text
			moveTableY =  y;
			instructionReleased = false;
		}
	}
	
	/**
	 * Each arrow tap moves the text by one description-font height and clamps at its end of the
	 * range.
	 */
	public void shiftInstructionTextUp() {
		
		tableMove +=TextsDescription.getFontHeight();
		if (tableMove > 0)
		{
			
			tableMove = 0;
			moveTableAcc = 0;
		}

	}
	
	public void shiftInstructionTextDown() {
		
		tableMove -=TextsDescription.getFontHeight();
		if (tableMove < -(iHInstrContent - iTableHeight))
		{
			tableMove = -(iHInstrContent - iTableHeight);
			moveTableAcc = 0;
		}
	}
	
	/**
	 * Strict hit test: horizontally within the table text width centred on the screen, vertically
	 * between the bottom of the up button and the top of the down button. Example: screen 320 and
	 * text width 280 → x must be between 20 and 300, exclusive.
	 */
	public boolean pressedInstructionText(int x, int y)
	{
		return 	
		x > ((Resources.iScreenW >> 1) - (Resources.getTextInTableWidth() >> 1)) && x < ((Resources.iScreenW >> 1) + (Resources.getTextInTableWidth() >> 1)) && 
				 y > iPosYUp + Resources.pImgScreenButtons.getHeight() && y < iPosYDown;
	}
	
	/**
	 * Inclusive box around each arrow button, one button image wide and high.
	 */
	public boolean pressedInstructionDown(int x, int y) {
		
		int iW = Resources.pImgScreenButtons.getWidth();
		int iH = Resources.pImgScreenButtons.getHeight();
		
		return x >= iPosXDown && x <= iPosXDown + iW && 
				y >= iPosYDown && y <= iPosYDown + iH;
	}
	
	public boolean pressedInstructionUp(int x, int y) {
		
		int iW = Resources.pImgScreenButtons.getWidth();
		int iH = Resources.pImgScreenButtons.getHeight();
		
		return x >= iPosXUp && x <= iPosXUp + iW && 
				y >= iPosYUp && y <= iPosYUp + iH;
	}
	
	/**
	 * Ignores the coordinates and always returns true.
	 */
	public boolean pressedPlay(int x, int y) {
		DebugOutput.traceIn(100, "ScreenMenu", "pressedPlay()");
		DebugOutput.traceOut(100, "ScreenMenu", "pressedPlay = true");
			return true;
	}
	
	/**
	 * Dragging does not clamp, so an overshoot is pulled back into range here when the pointer
	 * lifts. Any velocity left in moveTableAcc is kept unless a clamp fires, and runInstruction
	 * carries it on.
	 */
	@Override
	public void pointerReleased(int x, int y)
	{
		if (iMode== MODE_INSTRUCTIONS)
		{
			DebugOutput.trace(100, "ScreenMenu", "pointer released, set table move");

			if (tableMove < -(iHInstrContent - iTableHeight))
			{
				tableMove = -(iHInstrContent - iTableHeight);
				moveTableAcc = 0;
			}
			if (tableMove > 0)
			{
				tableMove = 0;
				moveTableAcc = 0;
			}
		}
	}
	
	/**
	 * Only drags inside the text area of the instructions screen scroll. The y change since the
	 * last event becomes both the immediate move and the velocity for runInstruction. Example:
	 * previous y 200, new y 190 → velocity -10 and tableMove drops by 10. Nothing happens when the
	 * content fits within the table.
	 */
	@Override
	public void pointerDragged(int x, int y) {
		if (iMode == MODE_INSTRUCTIONS && pressedInstructionText(x, y)) {
	
			if (iHInstrContent - iTableHeight >=0)
			{
				if (y < moveTableY)
					moveTableAcc = -(moveTableY - y);
				else
					moveTableAcc = y - moveTableY;
				
				tableMove+=moveTableAcc;
				moveTableY = y;
				instructionReleased = false;
			}
		}
	}
	
	
	@Override
	public void onPause() {	
		//Not used
	}     
	/**
	 * Restarts the menu music on resume when music is enabled.
	 */
	@Override
	public void onResume() {
		DebugOutput.traceNoIndent(100, "ScreenMenu", "onResume");
		if (Profile.bMusic) {
			Sounds.playMenuMusic();
		}
	}


	/**
	 * Called by MenuSystem for each item. It applies the open/close animation offset through
	 * iDspY, runs the sideways slide of the board at iActualIndex, and draws the board, caption
	 * and mode icon. iDspY is reset to 0 each call and only set while animationRun is on and a
	 * menu animation is running.
	 */
	@Override
	public void renderMenuItem(Graphics g, CMenuItem pMenuItem, boolean bSelected) {
		pMenuItem.iDspY = 0;
		if (Resources.animationRun && MenuAnimation.iState != MenuAnimation.MSTATE_IDLE) {
			pMenuItem.iDspY = -pMenuItem.getTop() + Common.barValue(MenuAnimation.iStateOffsetActual, MenuAnimation.iStateOffsetDest, pMenuItem.getTop()); 
		} 
		
		// the board at iActualIndex slides out and back, then the next one takes over
		iStretch = 0;
		// The slide has two halves. While bFinishMove is false, iStretch grows with MenuSystem's
		// tick offset up to iStretchMenu. Then the offset is reset and iStretch shrinks back to 0,
		// after which the slide moves to the next index. Indices bounce between 0 and the last
		// item: on the main menu 0, 1, 2, 3, 2, 1, 0, 1 and so on.
		if (iActualIndex == pMenuItem.iIndex) {
			

			if (bFinishMove) {
				iStretch += iStretchMenu - Common.barValue(pMenuSystem.iMenuChangingSelectedItemOffset, MenuSystem.CHANGING_SELECTED_ITEM_TICKS, iStretchMenu);
			} else {
				iStretch += Common.barValue(pMenuSystem.iMenuChangingSelectedItemOffset, MenuSystem.CHANGING_SELECTED_ITEM_TICKS, iStretchMenu);
			}
			
			if (iStretch == iStretchMenu && bFinishMove == false) {
				bFinishMove = true;
				pMenuSystem.iMenuChangingSelectedItemOffset = 0;
			} else if (iStretch == 0 && bFinishMove == true) {
				bFinishMove = false;
				pMenuSystem.iMenuChangingSelectedItemOffset = 0;
				
				// && binds tighter than ||, so this reads as (last main item in MODE_MENU) or
				// (memory item in MODE_GAME).
				if (iActualIndex == lastMenuItem && iMode == MODE_MENU || iActualIndex == SM_MEMORY && iMode == MODE_GAME) {
					bIncrement = false;
				} else if (iActualIndex == 0) {
					bIncrement = true;
				}

				if (bIncrement) {
					iActualIndex ++;
				} else {
					iActualIndex --;
				}				

			}

		}
		

		// Board and caption share iStretch so they slide together. The board is raised by the
		// board shift so the text sits vertically centred on it.
		Resources.pImgBoard.drawAtPoint(g, ScreenSplash.iPosXBoard +  iStretch, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift);

		Texts.drawTextAtPos(g, pMenuItem.getLeft() + iStretch, pMenuItem.getTop() , pMenuItem.getCaption());
		
		
		
	    
		// The main and game menus draw per-item icons that slide with the board. The other modes
		// draw one fixed icon frame without the slide.
		switch (iMode) {
		case MODE_MENU:
			paintMenuIcons(g, pMenuItem, iStretch);
			
			break;
		case MODE_ABOUT:
			paintIcon(g, pMenuItem, 3);
			
			break;
		case MODE_INSTRUCTIONS:
			paintIcon(g, pMenuItem, 2);
			
			break;
		case MODE_GAME:
			paintGameIcons(g, pMenuItem, iStretch);
			
			break;
	
		case MODE_SELECT_LEVEL:
			paintIcon(g, pMenuItem, 2);
			
			break;
		case MODE_CONFIRM_LEVEL:
			paintIcon(g, pMenuItem, 2);
			
			break;
		}
		
		
	}
	
	/**
	 * Fixed icon at the board's icon column, offset by the relative icon position. Unlike the
	 * per-item icon painters, it ignores iStretch.
	 */
	public void paintIcon(Graphics g, CMenuItem pMenuItem, int iIconFrame) {
		int iPosYIcon = pMenuItem.getTop() - Resources.iPosYBoardShift + (Resources.iRelativePosOfIcon);
        Resources.paintSprite(g, Resources.pSprMenuIcons, iIconFrame, Resources.iPosXBoardIcon + (Resources.iRelativePosOfIcon), iPosYIcon );
	}
	
	/**
	 * Logo and version line are centred as a block on the list's centre. The block is one logo
	 * plus one font line high, and the text starts a quarter font height below the logo.
	 */
	public void paintAbout(Graphics g) {
		int iPosX = (Resources.iScreenW - Resources.pImgLogo.getWidth()) >> 1;
		int iPosY = Resources.iListCenterY - ((Resources.pImgLogo.getHeight() + TextsDescription.getFontHeight() ) >> 1);
		
		Resources.pImgLogo.drawAtPoint(g, iPosX, iPosY);
		
		String strText = Texts.getVersion();
		
		iPosX = (Resources.iScreenW - TextsDescription.getTextWidth(strText)) >> 1;
		iPosY += Resources.pImgLogo.getHeight() + (TextsDescription.getFontHeight() >> 2);
		TextsDescription.drawTextAtPos(g, iPosX, iPosY, strText);
	}
	
	/**
	 * Row 0 gets icon frame 0. Row 1 gets icon frame 4 plus a cup: frame 0 when the game is
	 * complete, else 2 for medium and 1 for hard difficulty, and none otherwise. Row 2 maps
	 * iMemoryTrophy 1, 2, 3 to cup frames 2, 1, 0; any other value draws no cup. The memory icon
	 * is drawn after its cup, so it lies on top where they overlap.
	 */
	public void paintGameIcons(Graphics g, CMenuItem pMenuItem, int iStretch) {
		int iPosYIcon = pMenuItem.getTop() - Resources.iPosYBoardShift + (Resources.iRelativePosOfIcon);
        switch (pMenuItem.iIndex) {
		case 0:
			Resources.paintSprite(g, Resources.pSprMenuIcons, 0, Resources.iPosXBoardIcon + iStretch + (Resources.iRelativePosOfIcon), iPosYIcon);
			break;
		case 1:
			Resources.paintSprite(g, Resources.pSprMenuIcons, 4, Resources.iPosXBoardIcon + iStretch + (Resources.iRelativePosOfIcon), iPosYIcon);
		
			int frame = -1;
			if (Profile.bGameComplete) {
				frame = 0;
			} else if (Resources.iDifficulty == Resources.MEDIUM) {
				frame = 2;
			} else if (Resources.iDifficulty == Resources.HARD) {
				frame = 1;
			}
			
			if (frame != -1) {
				Resources.paintSprite(g, Resources.pSprCupsIcon, frame, Resources.iPosXCupIcon + iStretch + (Resources.iRelativePosOfIcon), pMenuItem.getTop() - Resources.iPosYBoardShift + Resources.iRelativePosOfMedal);
			}

		
			break;
		case 2:
			int trophy = -1;
			if (Resources.iMemoryTrophy == 1) {
				trophy = 2;
			} else if (Resources.iMemoryTrophy == 2) {
				trophy = 1;
			} else if (Resources.iMemoryTrophy == 3) {
				trophy = 0;
			}
			
			if (trophy != -1) {
				Resources.paintSprite(g, Resources.pSprCupsIcon, trophy, Resources.iPosXCupIcon + iStretch + (Resources.iRelativePosOfIcon), pMenuItem.getTop() - Resources.iPosYBoardShift + Resources.iRelativePosOfMedal);
			}
			
			
			Resources.paintSprite(g, Resources.pSprMenuIcons, 2, Resources.iPosXBoardIcon + iStretch + (Resources.iRelativePosOfIcon), iPosYIcon);
			
			break;
		default:
			break;
		}
        

		
	}

	/**
	 * Main menu rows 0 to 3 map to icon frames 0, 2, 3 and 1; any other index draws no icon.
	 */
	public void paintMenuIcons(Graphics g, CMenuItem pMenuItem, int iStretch) {
		int iPosYIcon = pMenuItem.getTop() - Resources.iPosYBoardShift + (Resources.iRelativePosOfIcon);
        switch (pMenuItem.iIndex) {
		case 0:
			Resources.paintSprite(g, Resources.pSprMenuIcons, 0, Resources.iPosXBoardIcon + iStretch + (Resources.iRelativePosOfIcon), iPosYIcon);
			break;
		case 1:
			Resources.paintSprite(g, Resources.pSprMenuIcons, 2, Resources.iPosXBoardIcon + iStretch + (Resources.iRelativePosOfIcon), iPosYIcon);
			break;
		case 2:
			Resources.paintSprite(g, Resources.pSprMenuIcons, 3, Resources.iPosXBoardIcon + iStretch + (Resources.iRelativePosOfIcon), iPosYIcon);
			break;
		case 3:
			Resources.paintSprite(g, Resources.pSprMenuIcons, 1, Resources.iPosXBoardIcon + iStretch + (Resources.iRelativePosOfIcon), iPosYIcon);
			break;
			
	
		default:
			break;
		}
        

		
	}
	
	/**
	 * Draws one button per level. A best score of -1 shows a lock, anything else the level number
	 * and stars. This is the same test pointerPressedSelectLevel uses to refuse a tap.
	 */
	public void paintSelectLevel(Graphics g) {
		paintBackground(g);
        if (ScreenGame.pGame != null) {
            ScreenGame.pGame.paintGameObject(g);
        }
        	
		pMenuSystem.paintMenu(g);
		
		for (int i = 0; i < Levels.MAX_LEVELS; ++i) {
			Resources.pImgScreenButtons.drawAtPoint(g, Levels.posX[i], Levels.posY[i]);
			if (Profile.iBestScoreMemory[i] == -1) {
				paintIconLocked(g, Levels.posX[i] + (Resources.pImgScreenButtons.getWidth() >> 1), Levels.posY[i] + (Resources.pImgScreenButtons.getHeight() >> 1));
			} else {
				paintLevelIcon(g, Levels.posX[i] + (Resources.pImgScreenButtons.getWidth() >> 1), Levels.posY[i] + (Resources.pImgScreenButtons.getHeight() >> 1), i);
			}
		}
		
		Resources.paintRightMenuButton(g, 9);
	}
	
		
	
	/**
	 * Centres button icon frame 12 on the given point.
	 */
	public void paintIconLocked(Graphics g, int centerX, int centerY) {
		Resources.pSprButtonIcons.setFrame(12);
        Resources.pSprButtonIcons.setPosition(centerX - (Resources.pSprButtonIcons.getWidth() >> 1), centerY - (Resources.pSprButtonIcons.getHeight() >> 1));
        Resources.pSprButtonIcons.paint(g);
	}
	
	/**
	 * Stacks the level number over a row of three mini stars and centres the pair vertically on
	 * the point, raised 2 more pixels. The row is three star widths and starts 1.5 widths left of
	 * centre. A star is filled (frame 0) while its index is below the level's best score. Example:
	 * best score 2 → filled, filled, empty. Screens 1080 or more high lift the stars by an eighth
	 * of the font height.
	 */
	public void paintLevelIcon(Graphics g, int centerX, int centerY, int level) {
		String sLevel = "" + (level + 1);
		int spaceY = centerY - ((Texts.getFontHeight() + Resources.pSprScoreStarsMini.getHeight()) >> 1) - 2;
		int spaceX = centerX - (Texts.getTextWidth(sLevel) >> 1);
		
		Texts.drawTextAtPos(g, spaceX, spaceY, sLevel);
		
		
		spaceY += Texts.getFontHeight() - 1;
		if (Resources.iScreenH >= 1080) {
			spaceY -= (Texts.getFontHeight() >> 3);
		}
		spaceX = centerX - (Resources.pSprScoreStarsMini.getWidth() + (Resources.pSprScoreStarsMini.getWidth() >> 1));
		
		// three stars, filled up to the best score of the level
		for (int i = 0; i < 3; ++i) {
			if (Profile.iBestScoreMemory[level] > i) {
				Resources.pSprScoreStarsMini.setFrame(0);
			} else {
				Resources.pSprScoreStarsMini.setFrame(1);
			}
			Resources.pSprScoreStarsMini.setPosition(spaceX, spaceY );
			Resources.pSprScoreStarsMini.paint(g);
			spaceX += Resources.pSprScoreStarsMini.getWidth();
		}
	}
	
	/**
	 * Draws the level header lines from Levels.vecHeader, starting a third of a font height below
	 * the list top, then a centred divider under them. Then the required ingredients follow, and
	 * finally both soft buttons.
	 */
	public void paintConfirmLevel(Graphics g) {
		paintBackground(g);
		pMenuSystem.paintMenu(g);
		
		Resources.paintListAnimation(g);
		
		int iActualPosY = Resources.iPosYList + (TextsDescription.getFontHeight() / 3);
		
		int iHeaderSize = Levels.vecHeader.size();

		for(int i=0; i<iHeaderSize ; i++) {
		    // >> binds looser than -, so this centres the line: (screen width - text width) / 2.
		    TextsDescription.drawTextAtPos(g, (Resources.iScreenW - TextsDescription.getTextWidth(Levels.vecHeader.elementAt(i).toString()) >> 1),iActualPosY, (Levels.vecHeader.elementAt(i).toString()));
		    iActualPosY += TextsDescription.getFontHeight();		
		}
		iLinePosX = 	(Resources.iScreenW - 	((Resources.iTableSize * Resources.iWTable) - Resources.iSeparatorW) ) >> 1 ;
		Resources.paintLine(g, iLinePosX, iActualPosY, Resources.iTableSize * Resources.iWTable - Resources.iSeparatorW);
		g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
		
		
		
			    	// Only ingredients with a positive task count are drawn, and they fill
			    	// consecutive slots. Example: counts 0, 3, 0, 2 put ingredient 1 in slot 0 and
			    	// ingredient 3 in slot 1.
			    	int count = 0;
					for(int i=0; i< Levels.MAX_INGREDIENTS; i++)
					{
						if (Levels.levelTask[i] > 0) {
							paintIngredient(g, i, count);
							count++;
						}
					}
					
		  
		g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
				
		Resources.paintLeftMenuButton(g, 11);
	    Resources.paintRightMenuButton(g, 9);
	    		
				
	}
	
	/**
	 * Draws one slot: the count followed by "X", with a space before the X on screens wider than
	 * 480. The ingredient sprite comes right after the text, because the item width minus the
	 * sprite width equals the text width. Sizes come from the first game sprite for every
	 * ingredient, and the text is centred on that height.
	 */
	public void paintIngredient(Graphics g, int ingredientId, int order)
	{
			
		String sText = "" + Levels.levelTask[ingredientId] + (Resources.iScreenW <= 480 ?  "" : " ") + "X";
		int iItemPosY = Levels.posY[order];
		int iItemPosX = Levels.posX[order];
		
		int iIngredientW = Resources.sprGameObject[0].getWidth();
		int iIngredientH = Resources.sprGameObject[0].getHeight();
		int iItemW = iIngredientW + TextsDescription.getTextWidth(sText);
		int iItemH = iIngredientH + Levels.iSeparatorH;
				
		
			TextsDescription.drawTextAtPos(g, iItemPosX, iItemPosY + ((iIngredientH - TextsDescription.getFontHeight()) >> 1), sText);
			
			// Each ingredient id shows a fixed sprite frame in this list.
			if (ingredientId == 0)iIngredientFrame = 1;
			else if (ingredientId == 1)iIngredientFrame = 1;
    		else if (ingredientId == 2)iIngredientFrame = 2;
    		else if (ingredientId == 3)iIngredientFrame = 2;
    		else if (ingredientId == 4)iIngredientFrame = 1;
    		else if (ingredientId == 5)iIngredientFrame = 1;
    		else if (ingredientId == 6)iIngredientFrame = 3;
    		else if (ingredientId == 7)iIngredientFrame = 1;
    		else if (ingredientId == 8)iIngredientFrame = 5;
    		else if (ingredientId == 9)iIngredientFrame = 0;
    		else if (ingredientId == 10)iIngredientFrame = 2;     		
    		else if (ingredientId == 11)iIngredientFrame = 4;
    		else if (ingredientId == 12)iIngredientFrame = 0;	
    			
    		
    		Resources.sprGameObject[ingredientId].setFrame(iIngredientFrame);
			Resources.sprGameObject[ingredientId].setPosition(iItemPosX + iItemW - iIngredientW, iItemPosY + ((iIngredientH - Resources.sprGameObject[ingredientId].getHeight()) >> 1));
			Resources.sprGameObject[ingredientId].paint(g);
				
				// The underline is drawn only when Levels.iSeparatorH is positive, across the full
				// item width.
				if (Levels.iSeparatorH > 0) {
					Resources.paintLine(g, iItemPosX, iItemPosY + iIngredientH, iItemW);
				}
				
				 g.setClipRegion(0,0,Resources.iScreenW, Resources.iScreenH);
		}


}
