/*
 * Runs the in-game screen as a state machine keyed on the static iMode: update(tick) calls the
 * update method for the current mode, paintScreen draws it, and the key and pointer handlers
 * dispatch on it too. A transition first stores the target in iNextMode. Then either changeMode
 * enters it at once and runs the matching prepare method, or MenuAnimation.closeMenu(this)
 * animates out and onMenuClosed enters it. Most prepare methods reset pMenuSystem, add a header
 * CMenuItem, compute centred text positions into shared static fields and open the menu animation;
 * the paint methods later read those same fields. Round points move from iRoundScore into
 * iTotalScore through prepareScoreCounting and updateScore, or through a fire press that skips the
 * count, and best scores are copied into Profile and saved. Construction only enters
 * MODE_LOADINGRES; the first update then obtains the MenuSystem that every later prepare method
 * needs.
 */
package sk.minotra.tt;

import android.graphics.Bitmap;

import simple.debug.DebugOutput;
import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;
import simple.video.Image;

import sk.minotra.game.Game;
import sk.minotra.game.Levels;
import sk.minotra.game.Particles;
import sk.minotra.util.RandomNum;

public class ScreenGame implements IScreen, IMenuItemActivator, IMenuItemRenderer, IMenuAnimationListener {

	/**
	 * No switch in this class has a case for this value, so once endGameStartMenu sets it, update
	 * only steps the menu animation and requests a repaint, and paintScreen and keyPressed do
	 * nothing.
	 */
	final int MODE_VOID = 0;
	/**
	 * Set by updateLuigi when the return slide reaches iDspXLuigiMax; while it is set the offset
	 * no longer changes, and prepareLuigi clears it.
	 */
	public boolean bXLuigiMoveEnd;
	/**
	 * Whole seconds left in Resources.lTime, from setTimeFrame; paintGameChallenge uses it as the
	 * pSprComboValue frame for the closing countdown.
	 */
	public int iTimeFrame;
	/**
	 * Whole seconds left in the pre-play countdown, from setTimeFrameStart; it is painted as frame
	 * iTimeFrameStart + 1, so 1999 ms shows frame 2 and 999 ms shows frame 1.
	 */
	public int iTimeFrameStart = 0;
	/**
	 * Second for which the closing tick sound last played; starting at -1 means the first second
	 * always differs and plays.
	 */
	public int iTimeFrameBefore = -1;
	/**
	 * Second for which the countdown tick sound last played; starting at -1 means the first second
	 * always differs and plays.
	 */
	public int iTimeFrameStartBefore = -1;
	/**
	 * Mode to enter on the next changeMode or onMenuClosed; key and menu handlers set it before
	 * starting the close animation.
	 */
	private int iNextMode;
	/**
	 * Length in ms of the countdown given to lTimeBeforePlay before play starts or resumes.
	 */
	public final long TIME_START = 2000L;
	/**
	 * Once Resources.lTime is at or below this, updatePlayChallenge sets the closing seconds and
	 * paintGameChallenge draws them.
	 */
	public final long TIME_FINISH = 2000L;
	public int iDspXLuigiMax;
	/**
	 * Time in ms for Luigi's slide in: prepareLuigi divides his fixed-point width by it to get the
	 * speed per ms.
	 */
	public final int MOVE_TIME = 600;
	final int TIME_DELAY = 300;
	/**
	 * Points of the current challenge round; they reach iTotalScore only when updateScore finishes
	 * counting or a fire press skips the count.
	 */
	public static int iRoundScore = 0;
	public long lNewTime;
	public long lLastTime;
	Key pKey;
	/**
	 * generateChallengeType draws from 0 up to ALL_CHALLENGE_TYPE - 1, so the random pool is types
	 * 0 to 6; CHALLENGE_TYPE_FINAL (8) is only set for round 7.
	 */
	public static final int CHALLENGE_TYPE_FLYING_UPDOWN = 3;
	public static final int CHALLENGE_TYPE_FLYING_CROSS  = 2;
	public static final int CHALLENGE_TYPE_CLICK         = 1;
	public static final int CHALLENGE_TYPE_PINAPPLE      = 4;
	public static final int CHALLENGE_TYPE_FALL_DOWN     = 0;
	public static final int CHALLENGE_TYPE_WINDOWS       = 6;
	public static final int CHALLENGE_TYPE_BALOON        = 5;
	public static final int CHALLENGE_TYPE_FINAL         = 8;
	public static final int ALL_CHALLENGE_TYPE           = 7;
	/**
	 * Luigi's resting top-left position; prepareLuigi puts it at the bottom-right corner, and
	 * iDspXLuigi is added to x when painting.
	 */
	public int iPosXLuigi;
	public int iPosYLuigi;
	public int iDspXLuigi;
	/**
	 * Speed in 1/256 px per ms, applied to iDistance, which holds the offset in 8-bit fixed point.
	 */
	public int iMoveLuigiSpeed;
	public int iDistance;
	public static final int INT_NULL = -9999;	
	public static final int TOTAL_COMP_IDS = 0;		
	/**
	 * updateCongrat shakes iHCongMove and iWCongMove only while fewer than this many ms have
	 * passed since lTimeSh.
	 */
	public static final long SHIVER_TIME = 300L;
	/**
	 * Ms spent in the random icon animation before a round; the chosen icon appears once this
	 * reaches CHOOSE_CHALLENGE_TIME, and fire keys are ignored until then.
	 */
	public long lTimeChoseChallenge;
	public static int iPosXTotalScore;
	public static int iPosYTotalScore;
	public static int iPosXPizzaRight;
	public static int iPosXPizzaLeft;	
	public static int iPosYPizzaUp;
	public static int iPosYPizzaDown;
	/**
	 * One colour index per balloon, each drawn by setBaloons from getRandomUInt(4).
	 */
	public static int[] iBaloonColor;
	public static int iBaloonLineH;
	/**
	 * Pause item that renderMenuItem is sliding; it walks back and forth between MI_RESTART and
	 * MI_MENU, with bIncrement giving the direction.
	 */
	public static int iActualIndex;
	/**
	 * Limits the surprise icon in setChallengeIconFrame to one round per challenge run;
	 * updateLoadingRes clears it.
	 */
	public boolean bChallengeSurprise;		
	private static int iPosXDown;
	private static int iPosXUp;
	private static int iPosXQuestText;	
	public int iChallengeIconFrame;
	public static int iPosXDownText;
	public static int iPosYDownText;
	public static int iPosXDownText1;
	public static int iPosYDownText1;	
	public static int iPosXTime;
	public static int iPosYTime;
	public static int iLifeX;
	public static int iLifeY;
	public static int lifeSpeedX;
	public static int lifeSpeedY;
	public static int lifeSpeedBuffer;
	public static int iPosXObject;
	public static int iPosYObject;
	/**
	 * Target of the pizza's current leg for dda; the Last pair holds where the previous leg
	 * started, and continuePizzaMovement uses it to pick the next leg.
	 */
	public static int iPosXPizzaDest;
	public int iPosYPizzaDest;
	public int iPosXPizzaDestLast;
	public int iPosYPizzaDestLast;	
	public static int iPosXWindow;
	public static int iPosYWindow;
	public static int iPosXShiftWindow;
	public static int iPosYBaloon;
	public static int iPosXShiftBaloon;
	/**
	 * Number of balloons, set by setBaloons from iLevelType; it also sizes iBaloonColor.
	 */
	public static int iWBaloonCount;		
	public static String sUpText;
	public static String sCupTextUp;
	public static int iPosYUpText;
	public static int iPosYMiddleUpText;
	public static int iPosXUpText;
	public static int iPosXMiddleUpText;	
	public static int iPosXRoundScore;
	public static int iPosYRoundScore;	
	public static int iPosXTotalScore2;
	public static int iPosXMiddleDownText2;	
	/**
	 * Number of blink toggles on the result screens. At 4, updateScore or updateScoreArcade switch
	 * to the new-best display and bump it to 5, so that switch runs once; the paint methods blink
	 * the round value while it is below 3.
	 */
	public static int iCountBlink;
	public static boolean bIncrement;
	/**
	 * Toggled every BLINK_DELAY ms once bStartBlinking is set; the paint methods draw the blinking
	 * text only while it is true.
	 */
	public static boolean bShowValue;
	private static int iPosXShiftIcon;
	public static int iPosXShiftPizza;
	private static int iPosYUp;
	private static int iPosYDown;
	private static int iPosYShiftIcon;
	public static int iPosYShiftPizza;	
	public static boolean bStartBlinking;
	/**
	 * When set, preparePauseMenuItems selects iMenuItemValue, so returning from a sub-screen
	 * highlights the item that opened it.
	 */
	public static boolean bSetSelectedMenuItem;
	public static boolean bBeforePlay;
	public static boolean bFinishWin;
	public static boolean bFinishLose;
	/**
	 * Set when leaving the challenge cup; onMenuClosed for MODE_MENU then raises
	 * Resources.iDifficulty one step and clears it.
	 */
	public static boolean bChangeDifficult;
	public static int iLevelType;
	/**
	 * Current challenge type, or -1 after setDefaultVariables.
	 */
	public static int iChallengeType;
	public static int iChallengeTypeRound;	
	/**
	 * Index into Resources.sprGameObject for the round's object; the final uses
	 * Resources.TYPE_PIZZA.
	 */
	public static int iChallengeRoundType;
	public static int iChallengeRoundTime;
	public static int iChallengeRoundCount;
	public static int iChallengeRoundBonus;
	public static int iWCongMove = 0;
	public static int iHCongMove = 0;
	public static int iWWindowsCount;
	public static int iHWindowsCount;
	/**
	 * Wall-clock ms at which the window layout was prepared.
	 */
	public static long iWindowsTimeStart;
	/**
	 * Window timings picked by difficulty in setDifficulty: 2000, 1700 or 1400 ms, and 1000, 900
	 * or 800 ms.
	 */
	public static int iOpenWinTime;
	public static int iOpenWinTimeDuration;	
	public static String sWinGame;
	public static int iWInstrTable;
	/**
	 * Current screen mode; it is static, so all instances share it.
	 */
	public static int iMode;
	/**
	 * Type of the previous round, so generateChallengeType never draws the same type twice in a
	 * row.
	 */
	public static int iChallengeTypeBefore;
	/**
	 * Both counting flags are cleared by prepareScoreCounting and set together when the count-up
	 * reaches its target or a fire press skips it.
	 */
	public static boolean bFinishCountingRoundScore;
	public static boolean bFinishCounting;
	public static String sDownText;
	public static String sDownText1;
	public static String sRoundScore;
	public static String sTotalScore;
	public static String sBonusesCount;
	public static String sTotalScore2;
	public static String sLoseTextTime;
	public static String sLoseTextBomb;
	public static String sCupTextDown;
	/**
	 * Count-up step, one tenth of iRoundScore; see prepareScoreCounting.
	 */
	public static int iScoreInc;
	public static int iMenuItemValue;	
	/**
	 * Height of the scrolling instruction content and of its visible window; scrolling and arrows
	 * apply only when the content is at least as tall as the window.
	 */
	private static int iHInstrContent;
	private static int iTableHeight;
	public static boolean bRestart = false;
	public static boolean bGameOver = false;	

	public static boolean bPressed = false;	
	public static Image pImgPause = null;
	/**
	 * Ms over which the close-screen offset runs down from the screen height; see
	 * prepareCloseScreen.
	 */
	public static int CLOSE_SCREEN_TIME = 300;
	/**
	 * Game logic shared through this static field; this screen resets, restarts, updates and
	 * paints it.
	 */
	public static Game pGame = new Game();	
	
	/* MODES */	
	final int MODE_LOADINGRES        = 1;
	/**
	 * Mode values are case labels in the switches below, so each must stay distinct; the three
	 * play modes are declared static further down.
	 */
	final int MODE_PAUSE             = 3;
	final int MODE_INSTRUCTION       = 4;
	final int MODE_GAME_OVER         = 7;
	final int MODE_WELCOME_LEVEL     = 8;
	final int MODE_REALY_RESTART     = 9;
	final int MODE_MAIN_MENU_QUESTIONS = 11;
	final int MODE_TUTORIAL          = 13;
	final int MODE_CLOSE_SCREEN		 = 14;
	final int MODE_ARCADE_BEFORE_PLAY = 15;
	final int MODE_MENU = 17;
	final int MODE_CHALLENGE_BEFORE_PLAY = 18;
	final int MODE_CHALLENGE_FINISH_WIN = 20;
	final int MODE_CHALLENGE_FINISH_LOSE = 21;
	final int MODE_CHALLENGE_FINISH_FINAL_LOSE = 22;
	final int MODE_NEXT_ROUND = 23;
	final int MODE_CHALLENGE_FINISH_FINAL_WIN = 24;
	final int MODE_CHALLENGE_CUP = 25;
	final int MODE_HELP_01 = 26;
	final int MODE_MEMORY_BEFORE_PLAY = 27;
	final int MODE_MEMORY_FINISH_WIN = 29; 
	final int MODE_MEMORY_CUP = 30;
	
	
	static final int MODE_CHALLENGE_PLAY = 19;
	static final int MODE_MEMORY_PLAY = 28;	
	static final int MODE_ARCADE_PLAY = 2;
	
	/* MENU ITEMS */	
	final int MI_RESTART         = 0;
	final int MI_INSTRUCTION     = 1;
	final int MI_SOUND           = 2;	
	final int MI_MENU            = 3;
	
	/* MENU ITEMS MENU */	
	final int MI_GO_RETRY        = 0;
	final int MI_GO_MENU         = 1;
	MenuSystem pMenuSystem = null;
	/**
	 * Set by bIsWideTotalText when the best-score label was split, so layouts and paints place a
	 * second line.
	 */
	private boolean bBestScoreTwoLines = false;	
	/**
	 * Stars revealed so far on the memory win screen and the ms toward the next one;
	 * updateEndingAnimations reveals one per 500 ms.
	 */
	int iActualStars = 0;
	int iActualTime = 0;	
	/**
	 * Slice counts for the pizza final: iOneSliceCounts per piece comes from difficulty, and
	 * iTotalSlicesCounts is seven times that.
	 */
	public static int iTotalSlicesCounts = 0;
	public static int iOneSliceCounts = 0;
	public static int iActualSliceCounts = 0;
	public static int iSliceRound = 0;	
	boolean bShowNinja = false;	
	public boolean bLose = false;
	/**
	 * Countdown before play in ms. While it is positive the play updates measure ticks from the
	 * wall clock instead of using the tick passed to update.
	 */
	public static long lTimeBeforePlay = 0;
	/**
	 * Extra ms after the countdown before the challenge clock starts to fall; set to 1000 before
	 * each round and on every resume.
	 */
	public static long lTimeBeforeChallengePlay = 0;
	/**
	 * Ms accumulator shared by the count-up, which steps every 100 ms, and the blinking, which
	 * steps every BLINK_DELAY; each resets it when it fires.
	 */
	public static long lTickCount = 0;
	public static int iTotalScore = 0;
	public static int iBestScore = 0;	
	/**
	 * Maximum sideways slide in px of the highlighted pause item.
	 */
	int iStretchMenu = 4;	
	boolean bFinishMove = false;
	/**
	 * Starts at -1, so the first increment in paintChooseChallenge gives 0, which passes the
	 * modulo-6 test.
	 */
	int iChallengeIconTicks = -1;
	
	private long lTimeSpend = 0;
	public boolean bFinal = false;	
	/**
	 * Ms since the last one-second step of the challenge clock. It keeps growing after time is up,
	 * and updatePlayChallenge uses that to wait one more second before the result screen.
	 */
	public long lTimeDecrement = 0;
	/**
	 * Set when Resources.decrementTime reports the end; it stops further decrements and blocks
	 * game input.
	 */
	public boolean bTimeUp = false;	
	/**
	 * Value shown while counting up; it starts at iTotalScore and ends at iTotalScore +
	 * iRoundScore.
	 */
	public static int iUpdateRoundScore;
	public static int iStartSlice = 0; 	  	
	/**
	 * Cut state of the eight pizza pieces as paintPizzaSlice draws them: 0 and 1 upper left, 2 and
	 * 3 lower left, 4 and 5 lower right, 6 and 7 upper right.
	 */
	public static boolean[] bSlicedPizzaPart = new boolean[8];  	
	public static boolean bCreateFirstStarParticle = false;
	public static boolean bCreateSecondStarParticle = false;
	public static boolean bCreateThirdStarParticle = false;
	
	public final int BLINK_DELAY = 500;	
	/**
	 * Alternates the direction of each updateCongrat step.
	 */
	public static boolean bSemaphor = false;	
	public static long lTimeSh = 0;
	public static int iLevel = 0;
	public static final int LEVEL_1 = 0;
	public static final int LEVEL_2 = 1;	
	public static final int LEVEL_3 = 2;
	/**
	 * True when the wrapped lower text needed a second line, held in sDownText1.
	 */
	public static boolean useSecondString = false;
	public static int iPosXMiddleDownText = 0;
	public static int iPosYMiddleDownText = 0;
	/**
	 * Cleared when the player confirms the main-menu question, so endGameStartMenu does not set
	 * ScreenMenu.bStartGame.
	 */
	boolean bBackToGameMode = true;
	/**
	 * Close-screen motion in 8-bit fixed point: the distance left and the speed per ms;
	 * iDspYCloseScreen holds the whole-pixel value.
	 */
	public static int iSpeedCloseScreen = 0;
	public static int iDistanceCloseScreen = 0;
	/**
	 * Current top-left of the pizza; dda moves it toward the destination, and updatePizzaSlice
	 * copies it into the pizza's edges.
	 */
	public static int startX;
	public int startY;
	public boolean bXWayLeft;
	public boolean bPauseMode = false;
	public static int iDspYCloseScreen = 0;
	public static boolean bStartLifePaint = false;
	public int iRandFrame = 0;
	/**
	 * Scroll offset of the instruction text, from 0 down to -(iHInstrContent - iTableHeight).
	 */
	public static int tableMove = 0;
	public static int iHInstrLine = 0;
	public static int iHInstrAll = 0;
	public static boolean instructionReleased = true;
	/**
	 * Last drag y, the current scroll velocity in px per update, and the amount the velocity loses
	 * per update in runInstruction.
	 */
	public static int moveTableY = 0;
	public static int moveTableAcc = 0;
	public static int tableAccDec = 2;	
	public static int iActualyUsetTutorial = -1;	
	
	/**
	 * Ms of random icon cycling before a regular round's challenge is shown and keys are accepted.
	 */
	public final long CHOOSE_CHALLENGE_TIME = 1500;	
	
	public static int iStretch = 0;	
	public boolean bChooseChallengeSemaphor = false;	
	MyApplication pMyApplication;	
	Key pMyKey;
	int iInstructionPage;
	int iInstructionShift;
	
	public int iPosYHelpText;	
	
	/**
	 * Only sets up the input key, enters MODE_LOADINGRES and loads the profile; pMenuSystem stays
	 * null until the first update runs updateLoadingRes.
	 */
	public ScreenGame() {
		DebugOutput.traceIn(100, "ScreenGame", "ScreenGame()");
		pMyApplication = MyApplication.getInstance();

		if (pMyKey == null) {
			pMyKey = new Key();
			}
		iMode = MODE_LOADINGRES;
		
		Profile.load();
		DebugOutput.traceOut(100, "ScreenGame", "ScreenGame()");
	}

	/**
	 * Rebuilds the four pause items (restart, instructions, sound, menu) at equal vertical gaps
	 * above the right button, then opens the menu animation. All four use the width of the restart
	 * caption.
	 */
	private void preparePauseMenuItems() {
		DebugOutput.traceIn(100, "ScreenGame", "preparePauseMenuItems()");		
		pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		
		// Splits the space above the right button, less four board heights, into five gaps. For
		// example, iRightButtonY 400 with 60 px boards gives (400 - 240) / 5 = 32, so the items
		// start at 32 plus half a font height and step down by 92.
		int iGap = (Resources.iRightButtonY - Resources.pImgBoard.getHeight() * 4) / 5;
		int iPosY = iGap + (Texts.getFontHeight() >> 1);
		int iHeight = Texts.getFontHeight();
		String sTmp = Texts.getString(Texts.ID_RESTART);
		int iWidth = Texts.getTextWidth(sTmp);
		int iHeightBoard = Resources.pImgBoard.getHeight();		
		pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_RESTART), Resources.iPosXMenuText,
				iPosY, iWidth, iHeight));
		iPosY += (iHeightBoard + iGap);
		pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_INSTRUCTIONS), Resources.iPosXMenuText,
				iPosY, iWidth, iHeight));
		iPosY += (iHeightBoard + iGap);
		
		// The caption shows the current music state; onMenuPauseItemActivated rewrites it in place
		// when the player toggles it.
		if (!Profile.bMusic) {
			pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_OFF), Resources.iPosXMenuText,
					iPosY, iWidth, iHeight));			
			iPosY += (iHeightBoard + iGap);
		}
		else {
			pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_ON), Resources.iPosXMenuText,
					iPosY, iWidth, iHeight));			
			iPosY += (iHeightBoard + iGap);
		}		
		pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_MENU), Resources.iPosXMenuText,
				iPosY, iWidth, iHeight));
		
		if (bSetSelectedMenuItem) {			
			pMenuSystem.iSelectedMenuItem = iMenuItemValue;
		}
		MenuAnimation.openMenu(this);
		DebugOutput.traceOut(100, "ScreenGame", "preparePauseMenuItems()");
	}	
     	
	/**
	 * Starts the close-screen offset at the screen height in 8-bit fixed point, with a per-ms
	 * speed that covers it in CLOSE_SCREEN_TIME. For a 320 px screen: 320 << 8 = 81920, and 81920
	 * / 300 = 273 per ms.
	 */
	private void prepareCloseScreen() {
		DebugOutput.traceIn(100, "ScreenGame", "prepareCloseScreen()");
		iDistanceCloseScreen = Resources.iScreenH; 	    
		iDistanceCloseScreen <<= 8; 	    
		iSpeedCloseScreen = (iDistanceCloseScreen / CLOSE_SCREEN_TIME);
	    iDspYCloseScreen = Resources.iScreenH;
		DebugOutput.traceOut(100, "ScreenGame", "prepareCloseScreen()");
	}	      	
    
    /**
     * Lays out the challenge summary for the last life or the final: lose text, score label,
     * counting value, best label (one or two lines) and best value. The lines sit one font height
     * apart, starting 2.5 font heights above the list centre.
     */
    public void prepareFinishGameChallenge() {
    	prepareScoreCounting();
    	// The round is not yet in iTotalScore, so a new best is judged on the sum.
    	if (iBestScore < iTotalScore + iRoundScore) {
    		DebugOutput.trace(100, "ScreenGame", "iTotalScore:" + iTotalScore);
    		prepareLuigi();
    	}
    	if (iChallengeType == CHALLENGE_TYPE_FINAL) {
    		sLoseTextBomb = Texts.getString(Texts.ID_FAIL_ARCADE_1) + " " + Texts.getString(Texts.ID_FAIL_ARCADE_2);
    	}
    	else {
    		sLoseTextBomb = Texts.getString(Texts.ID_GAME_OVER);
    	}
    	sRoundScore = Texts.getString(Texts.ID_SCORE);
    	sTotalScore = Texts.getString(Texts.ID_BEST_SCORE);
    	
    	iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sLoseTextBomb)) >> 1;
    	iPosYUpText = Resources.iListCenterY - (TextsDescription.getFontHeight() << 1) - (TextsDescription.getFontHeight() >> 1);
    	iPosXMiddleUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sRoundScore)) >> 1;
    	iPosYMiddleUpText = iPosYUpText + TextsDescription.getFontHeight();
    	// prepareScoreCounting has just set iUpdateRoundScore to iTotalScore, so this centres the
    	// value the count will end on.
    	iPosXRoundScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iUpdateRoundScore + iRoundScore))) >> 1;
    	iPosYRoundScore = iPosYMiddleUpText + TextsDescription.getFontHeight();
    	// bIsWideTotalText may split sTotalScore, so it runs before the label's x is taken; both
    	// branches then centre the first line.
    	if (bIsWideTotalText()) {
    		iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
    		iPosXMiddleDownText2 = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore2)) >> 1;
    	}
    	else {
    		iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
    	}
    	iPosYMiddleDownText = iPosYRoundScore + TextsDescription.getFontHeight();
    	iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore))) >> 1;
    	iPosYTotalScore = iPosYMiddleDownText + TextsDescription.getFontHeight();
    	// A split label takes an extra line, so the best value moves down one font height.
    	if (bBestScoreTwoLines) {
    		iPosYTotalScore += TextsDescription.getFontHeight();
    	}
    }
    
    /**
     * Same layout as the challenge summary, but the round value is pGame.score and there is no
     * Luigi check.
     */
    public void prepareFinishGameArcade() {
    	DebugOutput.traceIn(100, "ScreenGame", "prepareFinishGameArcade");
    	prepareScoreCounting();
    	sLoseTextBomb = Texts.getString(Texts.ID_GAME_OVER);
    	sRoundScore = Texts.getString(Texts.ID_SCORE);
    	sTotalScore = Texts.getString(Texts.ID_BEST_SCORE);
    	
    	iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sLoseTextBomb)) >> 1;
    	iPosYUpText = Resources.iListCenterY - (TextsDescription.getFontHeight() << 1) - (TextsDescription.getFontHeight() >> 1);
    	iPosXMiddleUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sRoundScore)) >> 1;
    	iPosYMiddleUpText = iPosYUpText + TextsDescription.getFontHeight();
    	iPosXRoundScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(pGame.score))) >> 1;
    	iPosYRoundScore = iPosYMiddleUpText + TextsDescription.getFontHeight();
    	if (bIsWideTotalText()) {
    		iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
    		iPosXMiddleDownText2 = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore2)) >> 1;
    	}
    	else {
    		iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
    	}
    	iPosYMiddleDownText = iPosYRoundScore + TextsDescription.getFontHeight();
    	iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore))) >> 1;
    	iPosYTotalScore = iPosYMiddleDownText + TextsDescription.getFontHeight();
    	if (bBestScoreTwoLines) {
    		iPosYTotalScore += TextsDescription.getFontHeight();
    	}
    	DebugOutput.traceOut(100, "ScreenGame", "prepareFinishGameArcade");
    }
        
    /**
     * Memory game-over layout: a label above the star row, the stars near the list centre and the
     * text below. The label is never split here, so bBestScoreTwoLines is cleared.
     */
    public void prepareFinishGameMemory() {
    	sRoundScore = Texts.getString(Texts.ID_GAME_OVER);
    	sTotalScore = Texts.getString(Texts.ID_FAIL_ARCADE_2);
    	bBestScoreTwoLines = false;
    	    	    	
    	iPosXMiddleUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sRoundScore)) >> 1;
    	iPosYMiddleUpText = Resources.iListCenterY - (Resources.pSprScoreStars.getHeight() >> 1) - TextsDescription.getFontHeight() - (TextsDescription.getFontHeight() >> 1);    	    	
    	iPosYMiddleDownText = Resources.iListCenterY - (TextsDescription.getFontHeight() >> 1);    
    	iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
    	iPosYTotalScore = Resources.iListCenterY + (Resources.pSprScoreStars.getHeight() >> 1) + (TextsDescription.getFontHeight() >> 1);    	    	    	
    }


	/**
	 * Builds the game-over screen: sizes the scrolling list, fills the text positions for arcade
	 * or memory, adds the centred header and opens the menu animation, removing the particles left
	 * from play.
	 */
	private void prepareGameOver() {
		DebugOutput.traceIn(100, "ScreenGame", "prepareGameOver()");
		pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		int iHobj = 0;
		// Only arcade and memory set a list height. Any other type leaves it at 0 and prepares no
		// finish content.
		if (Resources.iGameType == Resources.GT_ARCADE) {
			iHobj = TextsDescription.getFontHeight() * 8;
		} else if (Resources.iGameType == Resources.GT_MEMORY) {
			iHobj = TextsDescription.getFontHeight() * 5 + Resources.pSprScoreStars.getHeight();
		}
		// Screens taller than 240 px get one extra font height of list space; the other finish
		// screens do the same.
		if (Resources.iScreenH > 240) {
			iHobj += TextsDescription.getFontHeight();
		}
		int iShiftY = Resources.pImgBoard.getHeight() >> 2;

		// The list is sized before the layout calls below, which read Resources.iListCenterY.
		Resources.countingForScrolling(iHobj, iShiftY);
		Resources.prepareListScrolling();
		if (Resources.iGameType == Resources.GT_ARCADE) {
			prepareFinishGameArcade();
		} else if (Resources.iGameType == Resources.GT_MEMORY) {
			prepareFinishGameMemory();
		}

		final String sText = Texts.getString(Texts.ID_GAME_OVER);
		int iPosYText = Resources.iHBoard >> 1;
		// Subtraction binds tighter than the shift, so this is (width - text) / 2, for example
		// (320 - 120) >> 1 = 100.
		int iPosXText = Resources.iScreenW - Texts.getTextWidth(sText) >> 1;
		pMenuSystem.addMenuItem(new CMenuItem(sText,
						iPosXText,
						iPosYText,
						Resources.pImgBoard.getWidth(),
						Resources.pImgBoard.getHeight()));
		MenuAnimation.openMenu(this);
		Particles.removeSprites();
		DebugOutput.traceOut(100, "ScreenGame", "prepareGameOver()");
	}

	/**
	 * Round-won screen: win jingle, a 'Round N' header, the score count set up and the list sized
	 * for eight font heights. Then the bonus line, score label, counting value, best label and
	 * best value are stacked from 2.5 font heights above the list centre.
	 */
	private void prepareFinishChallengeWin() {
		DebugOutput.traceIn(100, "ScreenGame", "prepareFinishChallengeWin()");
		pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		if (Profile.bMusic) {
			Sounds.stopMusic();
			Sounds.playSfx(Sounds.GAME_MUSIC_FILES[Sounds.SOUND_WIN_MP3]);
		}
		// bFinishWin is also set on the lose screen in prepareFinishChallengeFinalLose, so it marks any finish screen rather
		// than a win.
		bFinishWin = true;

		final String sText = Texts.getString(Texts.ID_ROUND) + " " + Resources.iRoundNum;
		int iPosYText = Resources.iHBoard >> 1;
		int iWText = Texts.getTextWidth(sText);

		// Must run before the layout, because it sets iUpdateRoundScore, which the x of the
		// counting value below depends on.
		prepareScoreCounting();

		int iHobj = TextsDescription.getFontHeight() * 8;
		int iShiftY = Resources.pImgBoard.getHeight() >> 2;

		Resources.countingForScrolling(iHobj, iShiftY);
		Resources.prepareListScrolling();

		pMenuSystem.addMenuItem(new CMenuItem(sText,
						Resources.iPosXMenuText,
						iPosYText,
						iWText,
						Texts.getFontHeight()));
		sBonusesCount = Texts.getString(Texts.ID_ROUND) + " " + Texts.getString(Texts.ID_BONUS);
		sRoundScore = Texts.getString(Texts.ID_SCORE);
		sTotalScore = Texts.getString(Texts.ID_BEST_SCORE);

		// Centres the bonus label joined straight to the bonus number; paintFinishGameWin draws
		// the number after the label plus a space.
		iPosXUpText = Resources.iScreenW - TextsDescription.getTextWidth(sBonusesCount + iChallengeRoundBonus) >> 1;
		iPosYUpText = Resources.iListCenterY - (TextsDescription.getFontHeight() << 1) - (TextsDescription.getFontHeight() >> 1);
		iPosXMiddleUpText = Resources.iScreenW - TextsDescription.getTextWidth(sRoundScore) >> 1;
		iPosYMiddleUpText = iPosYUpText + TextsDescription.getFontHeight();
		iPosXRoundScore = Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iUpdateRoundScore + iRoundScore)) >> 1;
		iPosYRoundScore = iPosYMiddleUpText + TextsDescription.getFontHeight();

		if (bIsWideTotalText()) {
			iPosXMiddleDownText = Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore) >> 1;
			iPosXMiddleDownText2 = Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore2) >> 1;
		} else {
			iPosXMiddleDownText = Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore) >> 1;
		}
		iPosYMiddleDownText = iPosYRoundScore + TextsDescription.getFontHeight();

		iPosXTotalScore = Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore)) >> 1;
		iPosYTotalScore = iPosYMiddleDownText + TextsDescription.getFontHeight();

		// With a two-line label, the block above moves up half a font height and the best value
		// moves down half, so the whole block stays centred.
		if (bBestScoreTwoLines) {
			iPosYTotalScore += TextsDescription.getFontHeight() >> 1;
			iPosYMiddleUpText -= TextsDescription.getFontHeight() >> 1;
			iPosYMiddleDownText -= TextsDescription.getFontHeight() >> 1;
			iPosYRoundScore -= TextsDescription.getFontHeight() >> 1;
			iPosYUpText -= TextsDescription.getFontHeight() >> 1;
		}
		MenuAnimation.openMenu(this);
		DebugOutput.traceOut(100, "ScreenGame", "prepareFinishChallengeWin()");
	}

	/**
	 * Starts the count-up: the shown value begins at the stored total and grows by a tenth of the
	 * round score per step. For iRoundScore 250 the step is 25; with a round score of 0 the first
	 * step finishes at once. Also clears the blink state.
	 */
	public void prepareScoreCounting() {
		iUpdateRoundScore = iTotalScore;
		DebugOutput.trace(100, "ScreenGame", "prepareScoreCounting iTotalScore:" + iTotalScore);
		iCountBlink = 0;
		iScoreInc = iRoundScore / 10;
		bFinishCounting = false;
		bFinishCountingRoundScore = false;
		bStartBlinking = false;
		bShowValue = false;
	}

	// Splits the total score label after its second word when it is too wide for the table.
	private boolean bIsWideTotalText() {
		boolean bRetVal = false;
		// Reset on every call, so the flag describes the label as it is now.
		bBestScoreTwoLines = false;
		if (TextsDescription.getTextWidth(sTotalScore) > Resources.getTextInTableWidth()) {
			bRetVal = true;
			bBestScoreTwoLines = true;
			int iIndex;
			int iIndex1;
			// The second search runs on the text after the first space, so adding both indexes
			// plus one gives the absolute index of the second space. For "Your best score" that is
			// 4 + 4 + 1 = 9, giving "Your best" and "score".
			iIndex = sTotalScore.indexOf(' ');
			iIndex1 = sTotalScore.substring(iIndex + 1).indexOf(' ');
			iIndex += iIndex1 + 1;
			String sMiddleDownText1 = sTotalScore.substring(0, iIndex);
			String sMiddleDownText2 = sTotalScore.substring(iIndex + 1, sTotalScore.length());
			// sTotalScore is overwritten with the first part, so every caller sets the full label
			// again before calling.
			sTotalScore = sMiddleDownText1;
			sTotalScore2 = sMiddleDownText2;
		}
		return bRetVal;
	}
	/**
	 * Reveals one star per 500 ms of accumulated ticks, up to pGame.score. Once all are out and
	 * the score is at least 3, Luigi is prepared, once per screen through bShowNinja. With 16 ms
	 * ticks a star appears about every 32 calls.
	 */
	private void updateEndingAnimations(int iTick) {
		iActualTime += iTick;
		if (iActualTime >= 500) {
			iActualTime -= 500;
			iActualStars++;

			if (iActualStars > pGame.score) {
				iActualStars = pGame.score;

				if (bShowNinja == false) {
					if (pGame.score >= 3) {
						prepareLuigi();
						bShowNinja = true;
					}
				}
			}
		}
	}

	/**
	 * Memory level-won screen: jingle, a 1-based 'Level N' header, the list sized, a random
	 * heading and the star row. If the score beats the best, the block moves up, a new-score label
	 * goes under the stars and a star burst starts at the row's centre.
	 */
	private void prepareFinishMemoryWin() {
		DebugOutput.traceIn(100, "ScreenGame", "prepareFinishMemoryWin()");
		pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		if (Profile.bMusic) {
			Sounds.stopMusic();
			Sounds.playSfx(Sounds.GAME_MUSIC_FILES[Sounds.SOUND_WIN_MP3]);
		}
		bFinishWin = true;

		final String sText = Texts.getString(Texts.ID_LEVEL) + " " + (Levels.selectedLevel + 1);
		int iPosYText = Resources.iHBoard >> 1;
		int iWText = Texts.getTextWidth(sText);
		pMenuSystem.addMenuItem(new CMenuItem(sText,
						Resources.iPosXMenuText,
						iPosYText,
						iWText,
						Texts.getFontHeight()));

		MenuAnimation.openMenu(this);
		int iHobj = TextsDescription.getFontHeight() * 8;
		int iShiftY = Resources.pImgBoard.getHeight() >> 2;
		Resources.countingForScrolling(iHobj, iShiftY);
		Resources.prepareListScrolling();

		sRoundScore = "";
		// Value 3 takes the default case and uses the congratulation text.
		int rand = RandomNum.getRandomUInt(4); // 0 1 2 3
		switch (rand) {
			case 0:
				sRoundScore = Texts.getString(Texts.ID_CHALLENGE_CUP_1_UP);
				break;
			case 1:
				sRoundScore = Texts.getString(Texts.ID_CHALLENGE_CUP_2_UP);
				break;
			case 2:
				sRoundScore = Texts.getString(Texts.ID_CHALLENGE_CUP_3_UP);
				break;
			default:
				sRoundScore = Texts.getString(Texts.ID_GRATULATIONS);
				break;
		}

		iPosXMiddleUpText = Resources.iScreenW - TextsDescription.getTextWidth(sRoundScore) >> 1;
		iPosYMiddleUpText = Resources.iListCenterY - TextsDescription.getFontHeight() - (Resources.pSprScoreStars.getHeight() >> 1);
		iPosYMiddleDownText = Resources.iListCenterY + (Resources.pSprScoreStars.getHeight() >> 1);
		// Compared before keyPressedFinishMemory stores the new best, so it still tells whether
		// this score is a record.
		if (pGame.score > iBestScore) {
			iPosYMiddleUpText = Resources.iListCenterY - TextsDescription.getFontHeight() - (TextsDescription.getFontHeight() >> 1) - (Resources.pSprScoreStars.getHeight() >> 1);
			iPosYMiddleDownText = Resources.iListCenterY - (Resources.pSprScoreStars.getHeight() >> 1);
			sTotalScore = Texts.getString(Texts.ID_NEW_SCORE);

			if (bIsWideTotalText()) {
				iPosXTotalScore = Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore) >> 1;
				iPosXTotalScore2 = Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore2) >> 1;
			} else {
				iPosXTotalScore = Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore) >> 1;
			}
			iPosYTotalScore = Resources.iListCenterY + (TextsDescription.getFontHeight() >> 1) + (Resources.pSprScoreStars.getHeight() >> 1);

			if (bBestScoreTwoLines) {
				iPosYTotalScore -= TextsDescription.getFontHeight() >> 1;
				iPosYMiddleUpText -= TextsDescription.getFontHeight() >> 1;
				iPosYMiddleDownText -= TextsDescription.getFontHeight() >> 1;
			}
			Particleses.reset();
			createParticles(Resources.iScreenW >> 1, iPosYMiddleDownText + (Resources.pSprScoreStars.getHeight() >> 1));
		}

		// Reset so the stars are revealed from none and Luigi can be prepared again.
		iActualStars = 0;
		iActualTime = 0;
		bShowNinja = false;
		DebugOutput.traceOut(100, "ScreenGame", "prepareFinishMemoryWin()");
	}

	/**
	 * Final-won screen: clears particles, sets up the count, plays the challenge-win jingle,
	 * centres the header, and lays out score, best label and best value from two font heights
	 * above the list centre. Luigi is always prepared.
	 */
	public void prepareFinishChallengeFinalWin() {
		DebugOutput.traceIn(100, "ScreenGame", "prepareFinishChallengeFinalWin()");
		pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		Particleses.reset();
		bFinishWin = true;

		prepareScoreCounting();

		if (Profile.bMusic) {
			Sounds.stopMusic();
			Sounds.playSfx(Sounds.GAME_MUSIC_FILES[Sounds.SOUND_CHALLENGE_WIN_MP3]);
		}

		final String sText = Texts.getString(Texts.ID_FINAL_CHALLENGE);
		int iPosYText = Resources.iHBoard >> 1;
		int iWText = Texts.getTextWidth(sText);
		int iPosXText = Resources.iScreenW - iWText >> 1;
		pMenuSystem.addMenuItem(new CMenuItem(sText,
						iPosXText,
						iPosYText,
						iWText,
						Texts.getFontHeight()));

		int iHobj = TextsDescription.getFontHeight() * 8;
		int iShiftY = Resources.pImgBoard.getHeight() >> 2;
		Resources.countingForScrolling(iHobj, iShiftY);
		Resources.prepareListScrolling();

		sRoundScore = Texts.getString(Texts.ID_SCORE);
		sTotalScore = Texts.getString(Texts.ID_BEST_SCORE);
		iPosXMiddleUpText = Resources.iScreenW - TextsDescription.getTextWidth(sRoundScore) >> 1;
		iPosYMiddleUpText = Resources.iListCenterY - (TextsDescription.getFontHeight() << 1);
		iPosXRoundScore = Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iUpdateRoundScore + iRoundScore)) >> 1;
		iPosYRoundScore = iPosYMiddleUpText + TextsDescription.getFontHeight();
		if (bIsWideTotalText()) {
			iPosXMiddleDownText = Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore) >> 1;
			iPosXMiddleDownText2 = Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore2) >> 1;
		} else {
			iPosXMiddleDownText = Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore) >> 1;
		}
		iPosYMiddleDownText = iPosYRoundScore + TextsDescription.getFontHeight();
		iPosXTotalScore = Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore)) >> 1;
		iPosYTotalScore = iPosYMiddleDownText + TextsDescription.getFontHeight();
		if (bBestScoreTwoLines) {
			iPosYTotalScore += TextsDescription.getFontHeight() >> 1;
			iPosYMiddleUpText -= TextsDescription.getFontHeight() >> 1;
			iPosYMiddleDownText -= TextsDescription.getFontHeight() >> 1;
			iPosYRoundScore -= TextsDescription.getFontHeight() >> 1;
		}
		MenuAnimation.openMenu(this);
		prepareLuigi();
		DebugOutput.traceOut(100, "ScreenGame", "prepareFinishChallengeFinalWin()");
	}

	/**
	 * Puts Luigi at the bottom-right corner, pushed right by his full width, and sets up a slide
	 * left over MOVE_TIME ms followed by a return of one eighth of his width. For an 80 px image:
	 * 80 << 8 = 20480, the speed is 20480 / 600 = 34 per ms, a 16 ms tick moves about 2 px, and
	 * the return stops at 10 px.
	 */
	public void prepareLuigi() {
		iPosYLuigi = Resources.iScreenH - Resources.pImgLuigi.getHeight();
		iPosXLuigi = Resources.iScreenW - Resources.pImgLuigi.getWidth();
		iDistance = Resources.pImgLuigi.getWidth();
		iDspXLuigi = iDistance;
		iDistance <<= 8;
		iMoveLuigiSpeed = iDistance / MOVE_TIME;
		bXWayLeft = true;
		iDspXLuigiMax = Resources.pImgLuigi.getWidth() >> 3;
		bXLuigiMoveEnd = false;
	}

	/**
	 * Final-lost screen: lose jingle, centred header, list sized for seven font heights (eight
	 * above 240 px), then the challenge summary layout.
	 */
	public void prepareFinishChallengeFinalLose() {
		DebugOutput.traceIn(100, "ScreenGame", "prepareFinishChallengeFinalLose()");
		pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		if (Profile.bMusic) {
			Sounds.stopMusic();
			Sounds.playSfx(Sounds.GAME_MUSIC_FILES[Sounds.SOUND_LOST_MP3]);
		}
		bFinishWin = true;

		final String sText = Texts.getString(Texts.ID_FINAL_CHALLENGE);
		int iPosYText = Resources.iHBoard >> 1;
		int iWText = Texts.getTextWidth(sText);
		int iPosXText = Resources.iScreenW - iWText >> 1;
		pMenuSystem.addMenuItem(new CMenuItem(sText,
						iPosXText,
						iPosYText,
						iWText,
						Texts.getFontHeight()));
		int iHobj = TextsDescription.getFontHeight() * 7;
		if (Resources.iScreenH > 240) {
			iHobj += TextsDescription.getFontHeight();
		}
		int iShiftY = Resources.pImgBoard.getHeight() >> 2;
		Resources.countingForScrolling(iHobj, iShiftY);
		Resources.prepareListScrolling();
		prepareFinishGameChallenge();
		MenuAnimation.openMenu(this);
		// With a new best, bLose is set, which makes paintLuigi skip drawing, and the Luigi motion
		// is started.
		if ((iUpdateRoundScore + iRoundScore) > iBestScore) {
			bLose = true;
			prepareLuigi();
		}
		DebugOutput.traceOut(100, "ScreenGame", "prepareFinishChallengeFinalLose()");
	}

	/**
	 * Round-lost screen. It takes one life and starts the falling-heart animation. It then lays
	 * out either the full summary, when no lives remain, or a short message with the round's
	 * object or a bomb and a wrapped hint.
	 */
	private void prepareFinishChallengeLose()
	{	
		DebugOutput.traceIn(100, "ScreenGame", "prepareFinishChallengeLose()");
		if(Profile.bMusic)
		{
			Sounds.stopMusic();
			Sounds.playSfx(Sounds.GAME_MUSIC_FILES[Sounds.SOUND_LOST_MP3]);	
		}
		
		this.pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		
		String sText = Texts.getString(Texts.ID_ROUND)+" "+Integer.toString(Resources.iRoundNum);
		int iPosYText	= Resources.iHBoard >> 1;
		int iWText		= Texts.getTextWidth(sText);
		int iHText		= Texts.getFontHeight();
		this.pMenuSystem.addMenuItem(new CMenuItem(sText, 
												   Resources.iPosXMenuText, 
												   iPosYText,
												   iWText,
												   iHText)); 
		
		bFinishLose = true;
		useSecondString = false;
		// A life is taken only while one is left, so iPlayerLife never drops below 0 here.
		if (Resources.iPlayerLife > 0)
		{
			Resources.iPlayerLife--;
			setGameLoseLife();
		}
		
		int iShiftY = Resources.pImgBoard.getHeight() >> 2;
		if (Resources.iPlayerLife <= 0)
		{		
			// With no lives left the run is over, and a pending new best starts Luigi's slide.
			if (ScreenGame.iBestScore < (ScreenGame.iTotalScore+ScreenGame.iRoundScore))
			{
				DebugOutput.trace(100, "ScreenGame", "iTotalScore:"+iTotalScore);
				prepareLuigi();
			}
			int iHobj = TextsDescription.getFontHeight() * 7;
			if (Resources.iScreenH > 240)
				 iHobj += TextsDescription.getFontHeight();
			Resources.countingForScrolling(iHobj, iShiftY);
			Resources.prepareListScrolling();
			prepareFinishGameChallenge();
		} else
		{
			// The round's score is counted into the total here too, as on the other finish screens.
			prepareScoreCounting();
			// A clock at 0 means time ran out; otherwise the round was lost another way and the
			// lost-life text is used.
			if (Resources.lTime == 0)
				sLoseTextBomb							= Texts.getString(Texts.ID_LOSE_TIME);
			else
				sLoseTextBomb							= Texts.getString(Texts.ID_LOSE_LIFE);
			sLoseTextTime = Texts.getString(Texts.ID_CAN_BETTER);
			// Wraps the hint to the table width into Resources.vecMultipleLinesDescription; only
			// its first two lines are kept.
			Resources.prepareMultiLineDescriptionText(sLoseTextTime, Resources.getTextInTableWidth());
			sLoseTextTime = (String)Resources.vecMultipleLinesDescription.elementAt(0);
			DebugOutput.trace(100, "ScreenGame", "sLoseTextTime:"+sLoseTextTime);
			if (Resources.vecMultipleLinesDescription.size() > 1)
			{
				useSecondString = true;
				sDownText1 = (String)Resources.vecMultipleLinesDescription.elementAt(1);
				DebugOutput.trace(100, "ScreenGame", "sDownText1:"+sDownText1);
			}
			else
			{
				useSecondString = false;
				sDownText1 = "";
			}
		
			// Four font heights plus the height of the object sprite picked by
			// iChallengeRoundType.
			int iHobj = (TextsDescription.getFontHeight() << 2) + Resources.sprGameObject[iChallengeRoundType].getHeight();
			if (Resources.iScreenH > 240)
				 iHobj += TextsDescription.getFontHeight();
			if (useSecondString)
			{
				iHobj += TextsDescription.getFontHeight();
			}
			Resources.countingForScrolling(iHobj, iShiftY);
			Resources.prepareListScrolling();
			
			iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sLoseTextBomb)) >> 1;
			iPosYUpText = Resources.iListCenterY - TextsDescription.getFontHeight() - (Resources.sprGameObject[iChallengeRoundType].getHeight() >> 1);
			iPosXObject = (Resources.iScreenW - Resources.sprGameObject[iChallengeRoundType].getWidth()) >> 1;
			iPosYObject = iPosYUpText + TextsDescription.getFontHeight();
			iPosXDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sLoseTextTime)) >> 1;
			iPosYDownText = iPosYObject + Resources.sprGameObject[iChallengeRoundType].getHeight();
			// A second hint line shifts the block up half a font height and places the extra line
			// below the first.
			if (useSecondString)
			{
				iPosYUpText -= TextsDescription.getFontHeight() >> 1;
				iPosYObject -= TextsDescription.getFontHeight() >> 1;
				iPosYDownText -= TextsDescription.getFontHeight() >> 1;
				iPosXDownText1 = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText1)) >> 1;
				iPosYDownText1 = iPosYDownText + TextsDescription.getFontHeight();
			}
		}
		MenuAnimation.openMenu(this);
		DebugOutput.traceOut(100, "ScreenGame", "prepareFinishChallengeLose()");
	}

	/**
	 * Help screen shown the first time a game type is played. It snapshots the game into pImgPause
	 * as the backdrop, wraps the help text for the type, sizes the list for the lines plus three
	 * and computes the first line's y. A type other than the three known ones gets an empty text.
	 */
	public void prepareHelp01()
	{
		DebugOutput.traceIn(100, "ScreenGame", "prepareHelp01");
		
		this.pMenuSystem.reset();
		createPauseImage();
		Resources.prepareRightAndLeftButtons();
		
		String sHelpText = "";
		if (Resources.iGameType == Resources.GT_ARCADE)
			sHelpText = TextsDescription.getString(TextsDescription.ID_HELP_STRING_ARCADE);
		else if (Resources.iGameType == Resources.GT_CHALLENGE)
			sHelpText = TextsDescription.getString(TextsDescription.ID_HELP_STRING_CHALLENGE);
		else if (Resources.iGameType == Resources.GT_MEMORY)
			sHelpText = TextsDescription.getString(TextsDescription.ID_HELP_STRING_MEMORY);

		Resources.prepareMultiLineDescriptionText(sHelpText, Resources.getTextInTableWidth());
		// Line pitch is the small font height plus its character gap; paintHelp steps by it.
		iHInstrLine = TextsDescription.getFontHeight() + FontDef.iCharGapSmall;
		Resources.countingForScrolling(iHInstrLine * (Resources.vecMultipleLinesDescription.size() + 3), 0);
		Resources.prepareListScrolling();
		iPosYHelpText = Resources.getTextPosition(iHInstrLine * (Resources.vecMultipleLinesDescription.size()));
		DebugOutput.trace(100, "ScreenGame", "iPosYHelpText:"+iPosYHelpText);
		MenuAnimation.openMenu(this);
		DebugOutput.traceOut(100, "ScreenGame", "prepareHelp01");
	}

	/**
	 * Memory trophy screen: a header centred over the status board, texts chosen by
	 * Resources.iMemoryTrophy (1 to 3, otherwise empty), the lower text wrapped, the cup placed at
	 * the list centre, a star burst on the cup and one of three random sounds.
	 */
	private void prepareMemoryCup()
	{	
		DebugOutput.traceIn(100, "ScreenGame", "prepareMemoryCup()");
		
		this.pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		
		String sText = Texts.getString(Texts.ID_GRATULATIONS);
		int iPosYText	= Resources.iHBoard >> 1;
		int iWText		= Texts.getTextWidth(sText);
		int iHText		= Texts.getFontHeight();
		int iPosXText	= Resources.iPosXStatusBoard +
							((Resources.iWBoard - Texts.getTextWidth(sText)) >> 1);
		this.pMenuSystem.addMenuItem(new CMenuItem(sText, 
											  iPosXText, 
											  iPosYText,
										 	  iWText,
										 	  iHText));
		
		if (Resources.iMemoryTrophy == 1)
		{
			sUpText		= Texts.getString(Texts.ID_CHALLENGE_CUP_1_UP);
			sDownText		= Texts.getString(Texts.ID_MEMORY_CUP_1_DOWN);
		}
		else if (Resources.iMemoryTrophy == 2)
		{
			sUpText		= Texts.getString(Texts.ID_CHALLENGE_CUP_2_UP);
			sDownText		= Texts.getString(Texts.ID_MEMORY_CUP_2_DOWN);
		}
		else if (Resources.iMemoryTrophy == 3)
		{
			sUpText		= Texts.getString(Texts.ID_CHALLENGE_CUP_3_UP);
			sDownText		= Texts.getString(Texts.ID_MEMORY_CUP_3_DOWN);
		}
		else
		{
			sUpText		= "";
			sDownText		= "";
		}
		
		Resources.prepareMultiLineDescriptionText(sDownText, Resources.getTextInTableWidth());
		sDownText = (String)Resources.vecMultipleLinesDescription.elementAt(0);
		DebugOutput.trace(100, "ScreenGame", "sDownText:"+sDownText);
		if (Resources.vecMultipleLinesDescription.size() > 1)
		{
			useSecondString = true;
			sDownText1 = (String)Resources.vecMultipleLinesDescription.elementAt(1);
			DebugOutput.trace(100, "ScreenGame", "sDownText1:"+sDownText1);
		}
		else
		{
			useSecondString = false;
			sDownText1 = "";
		}
		int iHobj = (TextsDescription.getFontHeight() * 3) + Resources.iHCups;
		if (Resources.iScreenH > 240)
			 iHobj += TextsDescription.getFontHeight();
		if (useSecondString)
		{
			iHobj += TextsDescription.getFontHeight();
		}
		
		// Half plus an eighth of the board height, more than the quarter used by the result
		// screens.
		int iShiftY = (Resources.pImgBoard.getHeight() >> 1) + (Resources.pImgBoard.getHeight() >> 3);
		Resources.countingForScrolling(iHobj, iShiftY);
		Resources.prepareListScrolling();
	
		iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sUpText)) >> 1;
		iPosYUpText = Resources.iListCenterY - TextsDescription.getFontHeight() - (Resources.iHCups >> 1);
		iPosXObject = (Resources.iScreenW - Resources.iWCups) >> 1;
		iPosYObject = iPosYUpText + TextsDescription.getFontHeight();
		iPosXDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText)) >> 1;
		iPosYDownText = iPosYObject + Resources.iHCups;
		if (useSecondString)
		{
			iPosYUpText -= TextsDescription.getFontHeight() >> 1;
			iPosYObject -= TextsDescription.getFontHeight() >> 1;
			iPosYDownText -= TextsDescription.getFontHeight() >> 1;
			iPosXDownText1 = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText1)) >> 1;
			iPosYDownText1 = iPosYDownText + TextsDescription.getFontHeight();
		}
		Particleses.reset();
		// The first burst starts at the cup's centre; updateFinishCup later starts new bursts at
		// the screen centre.
		createParticles(Resources.iScreenW >> 1, iPosYObject + (Resources.iHCups >> 1));
		
		if (Profile.bMusic)
		{
			// getRandomUInt(3) gives 0, 1 or 2, one value per sound.
			int rand = RandomNum.getRandomUInt(3);
			if(rand == 0)
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_AHA]);
			else if(rand == 1)
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_GOOD]);
			else
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_SPICY]);		
		}
		
		MenuAnimation.openMenu(this);	
		DebugOutput.traceOut(100, "ScreenGame", "prepareMemoryCup()");
	}
	
	/**
	 * Challenge cup screen with the same layout as the memory cup; the texts follow
	 * Resources.iDifficulty (EASY, MEDIUM, HARD, otherwise empty).
	 */
	private void prepareChallengeCup()
	{	
		DebugOutput.traceIn(100, "ScreenGame", "prepareChallengeCup()");
		
		this.pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		
		String sText = Texts.getString(Texts.ID_GRATULATIONS);
		int iPosYText	= Resources.iHBoard >> 1;
		int iWText		= Texts.getTextWidth(sText);
		int iHText		= Texts.getFontHeight();
		int iPosXText	= Resources.iPosXStatusBoard +
							((Resources.iWBoard - Texts.getTextWidth(sText)) >> 1);
		this.pMenuSystem.addMenuItem(new CMenuItem(sText, 
											  iPosXText, 
										  	  iPosYText,
										 	  iWText,
										 	  iHText));
		
		if (Resources.iDifficulty == Resources.EASY)
		{
			sUpText		= Texts.getString(Texts.ID_CHALLENGE_CUP_1_UP);
			sDownText		= Texts.getString(Texts.ID_CHALLENGE_CUP_1_DOWN);
		}
		else if (Resources.iDifficulty == Resources.MEDIUM)
		{
			sUpText		= Texts.getString(Texts.ID_CHALLENGE_CUP_2_UP);
			sDownText		= Texts.getString(Texts.ID_CHALLENGE_CUP_2_DOWN);
		}
		else if (Resources.iDifficulty == Resources.HARD)
		{
			sUpText		= Texts.getString(Texts.ID_CHALLENGE_CUP_3_UP);
			sDownText		= Texts.getString(Texts.ID_CHALLENGE_CUP_3_DOWN);
		}
		else
		{
			sUpText		= "";
			sDownText		= "";
		}
	
		Resources.prepareMultiLineDescriptionText(sDownText, Resources.getTextInTableWidth());
		sDownText = (String)Resources.vecMultipleLinesDescription.elementAt(0);
		DebugOutput.trace(100, "ScreenGame", "sDownText:"+sDownText);
		if (Resources.vecMultipleLinesDescription.size() > 1)
		{
			useSecondString = true;
			sDownText1 = (String)Resources.vecMultipleLinesDescription.elementAt(1);
			DebugOutput.trace(100, "ScreenGame", "sDownText1:"+sDownText1);
		}
		else
		{
			useSecondString = false;
			sDownText1 = "";
		}
		
		int iHobj = (TextsDescription.getFontHeight() * 3) + Resources.iHCups;
		if (Resources.iScreenH > 240)
			 iHobj += TextsDescription.getFontHeight();
		if (useSecondString)
		{
			iHobj += TextsDescription.getFontHeight();
		}
		
		int iShiftY = (Resources.pImgBoard.getHeight() >> 1) + (Resources.pImgBoard.getHeight() >> 3);
		Resources.countingForScrolling(iHobj, iShiftY);
		Resources.prepareListScrolling();
		
		iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sUpText)) >> 1;
		iPosYUpText = Resources.iListCenterY - TextsDescription.getFontHeight() - (Resources.iHCups >> 1);
		iPosXObject = (Resources.iScreenW - Resources.iWCups) >> 1;
		iPosYObject = iPosYUpText + TextsDescription.getFontHeight();
		iPosXDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText)) >> 1;
		iPosYDownText = iPosYObject + Resources.iHCups;
		if (useSecondString)
		{
			iPosYUpText -= TextsDescription.getFontHeight() >> 1;
			iPosYObject -= TextsDescription.getFontHeight() >> 1;
			iPosYDownText -= TextsDescription.getFontHeight() >> 1;
			iPosXDownText1 = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText1)) >> 1;
			iPosYDownText1 = iPosYDownText + TextsDescription.getFontHeight();
		}
		
		Particleses.reset();
		createParticles(Resources.iScreenW >> 1, iPosYObject + (Resources.iHCups >> 1));
		
		if (Profile.bMusic)
		{
			int rand = RandomNum.getRandomUInt(3);
			if(rand == 0)
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_AHA]);
			else if(rand == 1)
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_GOOD]);
			else
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_SPICY]);		
		}

		MenuAnimation.openMenu(this);	
		DebugOutput.traceOut(100, "ScreenGame", "prepareChallengeCup()");
	}
	
	@Override
	public void onMenuShiftedUp() 
	{
	}
	
	/**
	 * Renders the current game once, with the flash overlay, into a screen-sized off-screen image;
	 * the pause, help and question screens use it as a still backdrop.
	 */
	private void createPauseImage()
	{	
		// Screens at least Resources.WSIZEBUFFER wide get the 16-bit RGB_565 format, smaller ones
		// 32-bit ARGB_8888.
		if (Resources.iScreenW >= Resources.WSIZEBUFFER)
		{
			Image.setImageConfig(Bitmap.Config.RGB_565);
		} else {
			Image.setImageConfig(Bitmap.Config.ARGB_8888);
		}
		pImgPause = new Image(Resources.iScreenW, Resources.iScreenH);
		// The static format is set to ARGB_4444 once this image has been allocated.
		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		Graphics g = pImgPause.getGraphics();
		// A challenge draws the challenge view; every other type draws the normal game.
		if(Resources.iGameType == Resources.GT_CHALLENGE)
			paintGameChallenge(g);
		else
			paintGame(g);
		Resources.paintFlashScreen(g, true);
		System.gc();
	}	
	
	/**
	 * Adds one board-sized item, centred across the screen and in the space above the right game
	 * button, holding the quit or restart question.
	 */
	private void prepareMenuQuestionItem()
	{	
		DebugOutput.traceIn(100, "ScreenGame", "prepareMenuQuestionItem()");
		
		this.pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		
		int iWidth		= Resources.pImgBoard.getWidth();
		int iHeight		= Resources.pImgBoard.getHeight();
		int iPosX		= (Resources.iScreenW - iWidth) >> 1;
		// For example, iRightGameButtonY 400 with a 60 px board gives (400 - 60) >> 1 = 170.
		int iPosY		= (Resources.iRightGameButtonY - iHeight) >> 1;

		String sText	= "";
		// Only the quit and restart questions have a text; any other mode gives an empty string centred
		// on screen.
		if (iMode == MODE_MAIN_MENU_QUESTIONS)
		{
			sText		= Texts.getString(Texts.ID_MAIN_MENU_QUESTION);
		} else if (iMode == MODE_REALY_RESTART)
		{
			sText		= Texts.getString(Texts.ID_RESTART_QUESTION);
		}
		// renderMenuItem draws the question text at this x rather than at the item's left, so the
		// text centres on the screen whatever the board's width.
		iPosXQuestText	= (Resources.iScreenW - Texts.getTextWidth(sText)) >> 1;
		this.pMenuSystem.addMenuItem(new CMenuItem(sText, 
												   iPosX, 
												   iPosY,
												   iWidth,
												   iHeight)); 
		MenuAnimation.openMenu(this);
		DebugOutput.traceOut(100, "ScreenGame", "prepareMenuQuestionItem()");
	}

	/**
	 * Instruction screen: the header item, a list sized to the screen less the board and button
	 * space, the wrapped instruction and control text, the content and window heights for
	 * scrolling, and arrow buttons centred on the window's top and bottom edges.
	 */
	private void prepareInstructions()
	{
		DebugOutput.traceIn(100, "ScreenGame", "prepareInstructions()");
		
		this.pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		
		String sInstr 			= Texts.getString(Texts.ID_INSTRUCTIONS);
		int iPosYText			= Resources.iHBoard >> 1;
		int iWText				= Texts.getTextWidth(sInstr);
		// Space kept back for the header and the soft keys: one and a half board heights plus one
		// button height.
		int spaceY				= (Resources.pImgBoard.getHeight() << 1) - (Resources.pImgBoard.getHeight() >> 1) + Resources.pImgScreenButtons.getHeight();
		int shiftY			= (Resources.pImgBoard.getHeight() >> 1) + (Resources.pImgBoard.getHeight() >> 3) + (Resources.pImgBoard.getHeight() >> 4);
		int iHInstr				= Resources.iScreenH - spaceY;
		Resources.countingForScrolling(iHInstr, shiftY);
		Resources.prepareListScrolling();
		Resources.prepareInstruction();
		this.pMenuSystem.addMenuItem(new CMenuItem(sInstr, 
											  Resources.iPosXMenuText, 
										  	  iPosYText,
										 	  iWText,
										 	  Texts.getFontHeight()));
		
		String text = TextsDescription.getString(TextsDescription.ID_INSTRUCTION)+"\n\n"+TextsDescription.getString(TextsDescription.ID_CONTROLS);
		Resources.prepareMultiLineDescriptionText(text, Resources.getTextInTableWidth());
		iHInstrLine = TextsDescription.getFontHeight() + FontDef.iCharGapSmall;
		// The line count plus one, times the pitch, plus the button height. For 20 lines at a 14
		// px pitch with a 30 px button: 21 * 14 + 30 = 324.
		iHInstrAll = iHInstrLine * (Resources.vecMultipleLinesDescription.size() + 1) + Resources.pImgScreenButtons.getHeight();
		iHInstrContent = iHInstrAll;
		iTableHeight = Resources.iHList;
		iPosYUp = Resources.iPosYList - (Resources.pImgScreenButtons.getHeight() >> 1);
		iPosYDown = Resources.iPosYList + Resources.iHList - (Resources.pImgScreenButtons.getHeight() >> 1);
		iPosXUp = (Resources.iScreenW - Resources.pImgScreenButtons.getWidth()) >> 1;
		iPosXDown = iPosXUp;
		iPosXShiftIcon = (Resources.pImgScreenButtons.getWidth() - Resources.pSprButtonIcons.getWidth()) >> 1;
		iPosYShiftIcon = (Resources.pImgScreenButtons.getHeight() - Resources.pSprButtonIcons.getHeight()) >> 1;
		// A fresh screen starts at the top with no scroll momentum.
		tableMove = 0;
		moveTableAcc = 0;
		MenuAnimation.openMenu(this);
		DebugOutput.traceOut(100, "ScreenGame", "prepareInstructions()");
		
	}
	
	/**
	 * Clears the before-play and finish flags and sets Game defaults for challenge and memory
	 * starts, then rebuilds the status bar.
	 */
	public void preparePlay() {
		pGame.setDefaultVariables();
		bBeforePlay = false;
		bFinishLose = false;
		bFinishWin = false;
		bRestart = false;
		Resources.prepareStatusBar();
	}

	/**
	 * Drops the pause snapshot. Only a restart resets the variables and restarts Game; a plain
	 * entry keeps the running game.
	 */
	public void preparePlayArcade() {
		pImgPause = null;
		if (bRestart)
		{
			setDefaultVariables();
			pGame.restartGame();
		}
		Resources.prepareStatusBar();
	}

	public void preparePlayChallenge() {
		preparePlay();
	}
	
	public void preparePlayMemory() {
		preparePlay();
	}

	/**
	 * Callback from MenuAnimation when a close animation ends: enters iNextMode and runs its
	 * preparation. Every handler that calls MenuAnimation.closeMenu(this) reaches its next screen
	 * through here.
	 */
	public void onMenuClosed()
	{
		DebugOutput.traceIn( 100 , "ScreenGame" , "onMenuClosed()");
		iMode = iNextMode;
		DebugOutput.trace( 100 , "ScreenGame" , "change mode to:"+iMode);
		
		switch ( iMode )
		{
			case MODE_PAUSE:				
				preparePauseMenuItems();				
				
				break;
			case MODE_REALY_RESTART:
			case MODE_MAIN_MENU_QUESTIONS:
				prepareMenuQuestionItem();
				break;
			case MODE_INSTRUCTION:
				prepareInstructions();	
				break;
			case MODE_ARCADE_PLAY:
				// With a countdown pending, the wall-clock base is reset, so the first measured
				// tick leaves out the time spent in the menu.
				if ( lTimeBeforePlay > 0 ) lLastTime = System.currentTimeMillis();
				// bPauseMode marks a return from pause or help, so the game keeps its state and
				// only the countdown runs again.
				if ( bPauseMode )
				{
					bPauseMode = false;
					
				}
				else
					preparePlayArcade();
								
				break;
			case MODE_ARCADE_BEFORE_PLAY:
			case MODE_MEMORY_BEFORE_PLAY:				
				pImgPause = null;
				if ( bRestart )
				{
					setDefaultVariables();
					pGame.restartGame();
				}
				else
					setupGame();
				break;
			case MODE_MENU:
				// After a cup the difficulty goes up one step. Stepping past HARD keeps HARD and
				// marks the game complete, and once it is complete the difficulty no longer
				// changes.
				if ( bChangeDifficult )
				{
					if ( !Profile.bGameComplete )
					{
						Resources.iDifficulty++;
						if ( Resources.iDifficulty > Resources.HARD )
						{
							Resources.iDifficulty = Resources.HARD;
							Profile.bGameComplete = true;
						}
					}
					bChangeDifficult = false;
				}
				// Leaves this screen; MODE_MENU ends the game in every case.
				endGameStartMenu();
				break;
			case MODE_CHALLENGE_BEFORE_PLAY:
				prepareBeforeChallengePlay();
				break;
				
			case MODE_CHALLENGE_FINISH_WIN:
				prepareFinishChallengeWin();
				break;
			case MODE_CHALLENGE_FINISH_LOSE:
				prepareFinishChallengeLose();
				break;  
			case MODE_CHALLENGE_PLAY:
				if ( lTimeBeforePlay > 0 ) lLastTime = System.currentTimeMillis();
				if ( bPauseMode )
				{
					bPauseMode = false;
					
				}
				else
					preparePlayChallenge();
					
				break;
			case MODE_CHALLENGE_CUP:
				prepareChallengeCup();
				break;
			case MODE_MEMORY_CUP:
				prepareMemoryCup();
				break;
			case MODE_MEMORY_PLAY:
				if ( lTimeBeforePlay > 0 ) lLastTime = System.currentTimeMillis();
				// Unlike arcade and challenge play, a resume here skips the restart check entirely.
				if ( bPauseMode )
				{
					bPauseMode = false;
					break;
				}
				pImgPause = null;
				if ( bRestart )
				{
					setDefaultVariables();
					pGame.restartGame();
				}
				break;
		}
		DebugOutput.traceOut( 100 , "ScreenGame" , "onMenuClosed()");
	}

	/**
	 * Enters iNextMode at once, without a close animation, and runs its preparation; transitions
	 * driven by update use it. A mode with no case here is entered with no preparation.
	 */
	public void changeMode()
	{
		iMode = iNextMode;
		
		switch ( iMode )
		{
			// Play and before-play share this branch: a restart resets and restarts Game,
			// otherwise setupGame starts afresh.
			case MODE_ARCADE_PLAY:
			case MODE_ARCADE_BEFORE_PLAY:
				pImgPause = null;
				if ( bRestart )
				{
					setDefaultVariables();
					pGame.restartGame();
				}
				else
					setupGame();
				break;
			case MODE_GAME_OVER:
				DebugOutput.trace( 100 , "Game" , "Game over");
				prepareGameOver();
				if ( Profile.bMusic )
				{
					Sounds.stopMusic();
					Sounds.playSfx( Sounds.GAME_MUSIC_FILES[Sounds.SOUND_LOST_MP3] );
				}
				break;
			case MODE_MAIN_MENU_QUESTIONS:
				prepareMenuQuestionItem();
				break;
			case MODE_TUTORIAL:
				setupGame();
				break;
			case MODE_CLOSE_SCREEN:
				prepareCloseScreen();
				break;
			case MODE_CHALLENGE_FINISH_WIN:
				prepareFinishChallengeWin();
				break;
			case MODE_CHALLENGE_FINISH_LOSE:
				prepareFinishChallengeLose();
				break;
			case MODE_CHALLENGE_FINISH_FINAL_LOSE:
				prepareFinishChallengeFinalLose();
				break;
			case MODE_CHALLENGE_FINISH_FINAL_WIN:
				prepareFinishChallengeFinalWin();
				break;
			case MODE_CHALLENGE_CUP:
				prepareChallengeCup();
				break;
			case MODE_HELP_01:
				prepareHelp01();
				break;
			case MODE_MEMORY_BEFORE_PLAY:
			case MODE_MEMORY_PLAY:
				pImgPause = null;
				if ( bRestart )
				{
					setDefaultVariables();
					pGame.restartGame();
				}
				else
					setupGame();
				break;
			case MODE_MEMORY_FINISH_WIN:
				prepareFinishMemoryWin();
				break;
			case MODE_MEMORY_CUP:
				prepareMemoryCup();
				break;
		}
	}
	
	/**
	 * Menu item renderer. It slides items down from above during the open and close animation and
	 * stretches the highlighted pause item sideways, then draws the board, caption and icon in the
	 * style of the current mode.
	 */
	public void renderMenuItem( Graphics g , CMenuItem pMenuItem , boolean bSelect )
	{
		pMenuItem.iDspY = 0;
		
		if ( Resources.animationRun  )
		if ( MenuAnimation.iState != MenuAnimation.MSTATE_IDLE )
		{
			
			// Offset that brings the item from above the screen to its place as the animation
			// state advances; it stays 0 when the animation is idle or disabled.
			pMenuItem.iDspY = -pMenuItem.getTop() + Common.barValue( MenuAnimation.iStateOffsetActual , MenuAnimation.iStateOffsetDest , pMenuItem.getTop() );
		}
		
		// the selected pause menu item slides out and back, then selection moves to the next item
		int iStretch = 0;
		if ( iMode == MODE_PAUSE )
		{
			if (  iActualIndex == pMenuItem.iIndex )
			{
				if ( bFinishMove )
				{	
					// Return phase: the stretch shrinks from iStretchMenu back to 0 as the changing
					// offset grows to 15.
					iStretch += iStretchMenu - Common.barValue( pMenuSystem.iMenuChangingSelectedItemOffset, MenuSystem.CHANGING_SELECTED_ITEM_TICKS, iStretchMenu );
				}
				else
				{
					iStretch += Common.barValue( pMenuSystem.iMenuChangingSelectedItemOffset, MenuSystem.CHANGING_SELECTED_ITEM_TICKS, iStretchMenu );
					
				}
				// At full stretch the return phase starts; back at 0 the highlight moves to the
				// neighbour. The direction flips at MI_MENU and MI_RESTART, so the highlight walks
				// 0, 1, 2, 3, 2, 1, 0.
				if ( iStretch == iStretchMenu && !bFinishMove)
				{
					bFinishMove = true;
					pMenuSystem.iMenuChangingSelectedItemOffset = 0;
				}
				else if ( iStretch == 0 && bFinishMove )
				{
					bFinishMove = false;
					pMenuSystem.iMenuChangingSelectedItemOffset = 0;
					if ( iActualIndex == MI_MENU )
						bIncrement = false;
					else if ( iActualIndex == MI_RESTART )
						bIncrement = true;
					
					if ( bIncrement)
						iActualIndex++;
					else
						iActualIndex--;
				}
			}
		}
		
		int iTextH = Texts.getFontHeight();
		// Vertical offset that centres the caption in the item; only the question modes use it.
		int iDspH = ( ( (pMenuItem.getHeight()  - iTextH) >> 1 ));

			if ( iMode == MODE_ARCADE_BEFORE_PLAY )
			{								
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );
				Resources.paintSprite( g, Resources.pSprStatusIcons, 2 , Resources.iPosXStatusLeftIcon, pMenuItem.getTop() );
				Resources.paintSprite( g, Resources.pSprStatusIcons, 1 , Resources.iPosXStatusRightIcon, pMenuItem.getTop() );
				Texts.drawTextAtPos( g , Resources.iPosXStatusTimeText , pMenuItem.getTop() , pMenuItem.getCaption() );
				
			}
			else if (  iMode == MODE_MEMORY_FINISH_WIN )
			{				
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );		
				Texts.drawTextAtPos( g , pMenuItem.getLeft() , pMenuItem.getTop() , pMenuItem.getCaption() );
				Resources.paintSprite( g, Resources.pSprMenuIcons, 2 , Resources.iPosXBoardIcon, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift + Resources.iRelativePosOfIcon );
				
			}
			else if ( iMode == MODE_MEMORY_CUP || iMode == MODE_CHALLENGE_CUP )
			{				
			
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift + Resources.iRelativePosOfIcon );		
				Texts.drawTextAtPos( g , pMenuItem.getLeft() , pMenuItem.getTop()  , pMenuItem.getCaption() );
			}
			else if (iMode == MODE_CHALLENGE_BEFORE_PLAY)
			{				
			
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );		
				Texts.drawTextAtPos( g , pMenuItem.getLeft() , pMenuItem.getTop() , pMenuItem.getCaption() );
				if (!bFinal)
				Resources.paintSprite( g, Resources.pSprMenuIcons, 4 , Resources.iPosXBoardIcon + Resources.iRelativePosOfIcon, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift + Resources.iRelativePosOfIcon);
			}
			else if ( iMode == MODE_CHALLENGE_FINISH_LOSE )
			{
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );		
				Texts.drawTextAtPos( g , pMenuItem.getLeft() , pMenuItem.getTop() , pMenuItem.getCaption() );
				Resources.paintSprite( g, Resources.pSprMenuIcons, 4 , Resources.iPosXBoardIcon + Resources.iRelativePosOfIcon, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift + Resources.iRelativePosOfIcon);
			}
			else if ( iMode == MODE_CHALLENGE_FINISH_WIN )
			{
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );		
				Texts.drawTextAtPos( g , pMenuItem.getLeft() , pMenuItem.getTop() , pMenuItem.getCaption() );
				Resources.paintSprite( g, Resources.pSprMenuIcons, 4 , Resources.iPosXBoardIcon + Resources.iRelativePosOfIcon, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift + Resources.iRelativePosOfIcon);
			}
			else if (  iMode == MODE_CHALLENGE_FINISH_FINAL_LOSE || iMode == MODE_CHALLENGE_FINISH_FINAL_WIN )
			{				
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );
				Texts.drawTextAtPos( g , pMenuItem.getLeft() , pMenuItem.getTop() , pMenuItem.getCaption() );
			}
			else if (  iMode == MODE_MAIN_MENU_QUESTIONS )
			{				
				Resources.pImgBoard.drawAtPoint( g , pMenuItem.getLeft() , pMenuItem.getTop() );
				Texts.drawTextAtPos( g , iPosXQuestText   , pMenuItem.getTop() + iDspH , pMenuItem.getCaption() );
			}
			else if (  iMode == MODE_REALY_RESTART )
			{				
				Resources.pImgBoard.drawAtPoint( g , pMenuItem.getLeft() , pMenuItem.getTop() );						
				Texts.drawTextAtPos( g ,iPosXQuestText   , pMenuItem.getTop() + iDspH , pMenuItem.getCaption() );
			}
			else if (  iMode == MODE_GAME_OVER )
			{				
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );		
				Texts.drawTextAtPos( g , pMenuItem.getLeft() , pMenuItem.getTop() , pMenuItem.getCaption() );
			}
			else 
			{
			
				// Pause and instruction items: the board, caption and icon all shift right by the
				// current stretch.
				Resources.pImgBoard.drawAtPoint( g , ScreenSplash.iPosXBoard + iStretch , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );
				Texts.drawTextAtPos( g , pMenuItem.getLeft() +iStretch , pMenuItem.getTop() , pMenuItem.getCaption() );
				
	
				int iPosYIcon = ( pMenuItem.getTop() - Resources.iPosYBoardShift + Resources.iRelativePosOfIcon );							
				
	
				// The only item on the instruction screen is its header, which always gets icon
				// frame 2.
				if ( iMode == MODE_INSTRUCTION )
				{				
					paintIcon( g , pMenuItem , 2 );						
				}
				else
				{
								
					switch ( pMenuItem.iIndex )	
					{
						case MI_RESTART:
							Resources.paintSprite( g, Resources.pSprMenuIcons, 6 , Resources.iPosXBoardIcon + iStretch + Resources.iRelativePosOfIcon, iPosYIcon );
						break;
						case MI_INSTRUCTION:
							Resources.paintSprite( g, Resources.pSprMenuIcons, 2 , Resources.iPosXBoardIcon + iStretch + Resources.iRelativePosOfIcon, iPosYIcon );
						break;
						case MI_SOUND:
							if ( !Profile.bMusic )
								Resources.paintSprite( g, Resources.pSprMenuIcons, 1 , Resources.iPosXBoardIcon + iStretch + Resources.iRelativePosOfIcon, iPosYIcon );
							else
								Resources.paintSprite( g, Resources.pSprMenuIcons, 1 , Resources.iPosXBoardIcon + iStretch + Resources.iRelativePosOfIcon, iPosYIcon );
						break;
						case MI_MENU:
							Resources.paintSprite( g, Resources.pSprMenuIcons, 5 , Resources.iPosXBoardIcon + iStretch + Resources.iRelativePosOfIcon, iPosYIcon );
						break;
	
					}
				}
				
				
				
			}
	}
	
	/**
	 * Draws one menu icon frame at the board icon position on the item's row.
	 */
	public void paintIcon( Graphics g , CMenuItem pMenuItem , int iIconFrame)
	{
		int iPosYIcon = ( pMenuItem.getTop() - Resources.iPosYBoardShift + Resources.iRelativePosOfIcon );
		Resources.paintSprite( g, Resources.pSprMenuIcons,iIconFrame , Resources.iPosXBoardIcon + Resources.iRelativePosOfIcon, iPosYIcon );
	}
	
	/**
	 * Draws the instruction header centred in its item, offset from above by the table height
	 * while the menu animation runs, then the navigation arrows. For 4 table rows of 60 px boards
	 * the offset starts at 4 * 60 + 5 = 245 px.
	 */
	public void renderInstrMenu( Graphics g , CMenuItem pMenuItem , boolean bSelect )
	{
		
		int iDspY = 0;
		
		int tableHeight = ( Resources.hCountMenuTable * Resources.pImgBoard.getHeight() + 5 );
		if ( Resources.animationRun )
			if ( MenuAnimation.iState != MenuAnimation.MSTATE_IDLE )
				iDspY = -tableHeight + Common.barValue( MenuAnimation.iStateOffsetActual , MenuAnimation.iStateOffsetDest , tableHeight );

			int iTextW = Texts.getTextWidth( pMenuItem.getCaption() );
			int iDspX = ( ( (pMenuItem.getWidth() - iTextW) >> 1 ) );
		
		

			
			int iTextH = Texts.getFontHeight();
			int iDspH = ( ( (pMenuItem.getHeight()  - iTextH) >> 1 ));
			Texts.drawTextAtPos( g , pMenuItem.getLeft() + iDspX , pMenuItem.getTop() + iDspY + iDspH , pMenuItem.getCaption() );
				
		int iPosYInstrShift = iDspY + tableMove + Resources.iPosYInstr;
		

		
		// Recomputes Resources.iPosXInstr for each line and advances iPosYInstrShift;
		// paintInstructionsText draws the lines themselves.
		for ( int i = 0; i < Resources.vecMultipleLinesDescription.size(); i++ )
		{
			String strText = (String)Resources.vecMultipleLinesDescription.elementAt( i );
			int iItemW = TextsDescription.getTextWidth( strText );
			Resources.iPosXInstr = ( (Resources.iScreenW - iItemW) >> 1 );

			iPosYInstrShift += iHInstrLine;
		}
		
		
		
		
		
		g.setClipRegion( 0, 0, Resources.iScreenW, Resources.iScreenH );
		
		paintNavigArrow( g , iDspY);
	}
	
	public static void paintNavigArrow( Graphics g , int shiftY )
	{
		// Arrows appear only when iHInstrContent is at least iTableHeight; tableMove runs from 0 down to
		// -(iHInstrContent - iTableHeight).
		if ( ( iHInstrContent - iTableHeight ) >= 0 )
		{				
				// Both branches draw the same button, so the up arrow shows whenever the text is
				// scrolled away from the top, and the down arrow below shows whenever it is not at
				// the bottom.
				if ( tableMove != 0 )
					if ( tableMove != -( iHInstrContent - iTableHeight) )
					{
						Resources.pImgScreenButtons.drawAtPoint( g , iPosXUp , iPosYUp );		
						Resources.paintSprite( g, Resources.pSprButtonIcons, 7 , iPosXUp + iPosXShiftIcon , iPosYUp + iPosYShiftIcon  );
					}
					else
					{
						Resources.pImgScreenButtons.drawAtPoint( g , iPosXUp , iPosYUp );		
						Resources.paintSprite( g, Resources.pSprButtonIcons, 7 , iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon  );
					}
				if ( tableMove != -( iHInstrContent - iTableHeight) )
					if ( tableMove != 0 )
					{
						Resources.pImgScreenButtons.drawAtPoint( g , iPosXDown , iPosYDown );
						Resources.paintSprite( g, Resources.pSprButtonIcons, 8 , iPosXDown + iPosXShiftIcon , iPosYDown + iPosYShiftIcon );
					}
					else
					{
						Resources.pImgScreenButtons.drawAtPoint( g , iPosXDown , iPosYDown );
						Resources.paintSprite( g, Resources.pSprButtonIcons, 8 , iPosXDown + iPosXShiftIcon , iPosYDown + iPosYShiftIcon );
					}
		}
	}
	
	/**
	 * Opening a pre-play menu already starts the game: arcade and memory before play become their
	 * play modes.
	 */
	public void onMenuOpened()
	{
		if ( iMode == MODE_ARCADE_BEFORE_PLAY ) 
		{
			iMode = MODE_ARCADE_PLAY;
			setupGame();
		}
		else if ( iMode == MODE_MEMORY_BEFORE_PLAY )
		{
			iMode = MODE_MEMORY_PLAY;
			setupGame();
		}
	}
	
	/**
	 * Resets the restart and game-over flags, clears the challenge type so the next draw may pick
	 * any type, and sets the wall-clock base.
	 */
	public void setDefaultVariables()
	{
		bRestart = false;
		bGameOver = false;
		iChallengeType = -1;
		lLastTime = System.currentTimeMillis();
		
	

			// Gives a TIME_START lead-in before play; the play modes reset lLastTime on resume
			// while this is positive.
			lTimeBeforePlay = TIME_START;
		
	}
	
	/**
	 * Full reset for a new game: Game defaults, this screen's defaults and countdown, a profile
	 * save, then a Game restart.
	 */
	public void setupGame()
	{
		DebugOutput.traceIn( 100 , "ScreenGame" , "setupGame()");
		pGame.setDefaultVariables();
		setDefaultVariables();

		System.gc();
		Profile.save();
		
		
		pGame.restartGame();
		DebugOutput.traceOut( 100 , "ScreenGame" , "setupGame()");
	}
	
	/**
	 * Per-frame entry with the elapsed ms. It runs the update for the current mode, steps the menu
	 * animation while it or the menu is animating, and always requests a repaint.
	 */
	public void update( long tick )
	{
		switch ( iMode )
		{
			case MODE_LOADINGRES:
				updateLoadingRes();
				break;
			case MODE_CHALLENGE_PLAY:
				updatePlayChallenge(tick);
				break;
			case MODE_PAUSE:
			case MODE_REALY_RESTART:
			case MODE_MAIN_MENU_QUESTIONS:
			case MODE_HELP_01:
				Resources.update();
				break;
			case MODE_INSTRUCTION:					
				Resources.update();							
				updateModeInstruction();
				break;	
			case MODE_CHALLENGE_BEFORE_PLAY:
				updateBeforeChallengePlay( tick );
				break;
			case MODE_MEMORY_PLAY:
			case MODE_ARCADE_PLAY:
				updatePlayGame( tick );					
				break;
			case MODE_ARCADE_BEFORE_PLAY:
			case MODE_MEMORY_BEFORE_PLAY:
				updateBeforePlay( tick );
				break;
				
			case MODE_CHALLENGE_FINISH_LOSE:
				updateFinishChallengeLose( tick );
				break;
			case MODE_CHALLENGE_FINISH_FINAL_WIN:
			case MODE_CHALLENGE_FINISH_FINAL_LOSE:
			case MODE_CHALLENGE_FINISH_WIN:
			case MODE_MEMORY_FINISH_WIN:
				updateFinishWin( tick );
				break;	
				
			case MODE_GAME_OVER:						
				updateGameOver( tick );
				break;
			case MODE_CLOSE_SCREEN:								
				updateCloseScreen( tick );
				break;
			case MODE_CHALLENGE_CUP:
			case MODE_MEMORY_CUP:
				updateFinishCup( tick );
				break;
		}
		
		if ( MenuAnimation.iState != MenuAnimation.MSTATE_IDLE || pMenuSystem.isAnimating() )
			MenuAnimation.update();
		
		pMyApplication.repaintScreen();
	
			
	}
	
	/**
	 * Moves the close screen only once 99 ms have built up; the step is the fixed-point speed
	 * times the current tick.
	 */
	public void updateCloseScreen( long tick )
	{
		lTimeSpend+=tick;
		if ( lTimeSpend >= 99 )
		{
			lTimeSpend = 0;
			iDistanceCloseScreen -= iSpeedCloseScreen*(int)tick;
			// distance is kept in 8-bit fixed point
			iDspYCloseScreen = (iDistanceCloseScreen) >> 8;
		}
	}
	
	/**
	 * For SHIVER_TIME ms after lTimeSh, each call moves the two offsets 2 px in opposite
	 * directions, alternating on every call.
	 */
	public void updateCongrat( long tick )
	{		
		if (System.currentTimeMillis() - lTimeSh < SHIVER_TIME)
		{
			if (bSemaphor)
			{
				iHCongMove+=2;
				iWCongMove-=2;
				bSemaphor = false;
			}
			else
			{
				iHCongMove-=2;
				iWCongMove+=2;
				bSemaphor = true;
			}
		}
	}
	
	/**
	 * First update after construction. It shows the loading screen, binds the shared MenuSystem to
	 * this screen for activation and rendering, loads the status-bar resources, gives three lives
	 * and starts the chosen game type.
	 */
	void updateLoadingRes() {
		DebugOutput.traceIn(100,"ScreenGame", "updateLoadingRes()");
	
		// The flag is set and a repaint requested, so the loading screen shows while resources
		// load.
		MyApplication.bLoading=true;
		MyApplication.getSingleton().repaintScreen();
		
		pMenuSystem=MenuSystem.getInstance();
		pMenuSystem.setMenuItemActivator(this);
		pMenuSystem.setMenuItemRenderer(this);
		
		Resources.loadStatusBarResources();
		
		MyApplication.bLoading = false;		
		
			Resources.iPlayerLife=3;
			bPauseMode=false;			
			bChangeDifficult=false;
			
			pGame.resetGame();
			
				// Arcade and memory play straight away through setupGame. A challenge goes through
				// the challenge rounds first.
				if(Resources.iGameType==Resources.GT_ARCADE){	
				prepareBeforePlay();
				iBestScore=Profile.iBestScoreArcade;
				iMode=MODE_ARCADE_BEFORE_PLAY;
				setupGame();
			}
			else if(Resources.iGameType==Resources.GT_CHALLENGE){
				// Set to round 0 because prepareBeforeChallengePlay increments it, so the first
				// round shown is 1.
				Resources.iRoundNum=0;
				iRoundScore=0;
				iTotalScore=0;
				bLose=false;
				bChallengeSurprise=false;
				DebugOutput.trace(100, "ScreenGame", "iTotalScore:"+iTotalScore);
				iBestScore=Profile.iBestScoreChallenge;
				DebugOutput.trace(100, "ScreenGame", "iBestScore:"+iBestScore);
				
				prepareBeforeChallengePlay();
				iMode=MODE_CHALLENGE_BEFORE_PLAY;
			}
			else if(Resources.iGameType==Resources.GT_MEMORY){	
				prepareBeforePlay();
				iBestScore=Profile.iBestScoreMemory[Levels.selectedLevel];
				iMode=MODE_MEMORY_BEFORE_PLAY;
				setupGame();
				
			}
			// Every type starts with level 0; playGameMusic picks the track from the game type.
			playGameMusic(0);
			Resources.prepareStatusBar();
	
		DebugOutput.traceOut(100,"ScreenGame", "updateLoadingRes()");
	}
	/**
	 * Prepares the intro for one challenge round: countdowns, round number, header, Game reset, a
	 * random challenge, the list height, text and object positions, the place of the icon button
	 * and the icon frame.
	 */
	public void prepareBeforeChallengePlay(){
		DebugOutput.traceIn(100, "ScreenGame", "prepareBeforeChallengePlay()");
		pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		DebugOutput.trace(100, "ScreenGame", "prepareBeforeChallengePlay()");
		lTimeBeforePlay=TIME_START;
		lTimeBeforeChallengePlay=1000L;
		// A restart clears the round score and consumes the flag.
		if(bRestart) {iRoundScore=0;bRestart=false;}
		Resources.iRoundNum++;
		bFinal=false;
		// Rounds 1 to 6 are regular; round 7 is the final and gets a centred header.
		if(Resources.iRoundNum==7){
			bFinal=true;
		}
		String sText;
		if(bFinal){
			sText=Texts.getString(Texts.ID_FINAL_CHALLENGE);
		}		
		else{
		 sText=Texts.getString(Texts.ID_ROUND)+" "+Integer.toString(Resources.iRoundNum);	
		}
		 DebugOutput.trace(100, "ScreenGame", "prepareBeforeChallengePlay()");
			int iWText=Texts.getTextWidth(sText);
			int iPosXText;
			if(bFinal)
			iPosXText=(Resources.iScreenW-iWText)>>1;
			else
			iPosXText=Resources.iPosXMenuText;
			int iPosYText=Resources.iHBoard>>1;
			pMenuSystem.addMenuItem(new CMenuItem(sText,iPosXText,iPosYText,iWText,Texts.getFontHeight()));
		pGame.setDefaultGameFinish();		
		
		pGame.resetGame();
		bBeforePlay=true;
		bFinishLose=false;
		bFinishWin=false;
	
		lTimeChoseChallenge=0;
		generateChallengeType();
		int iHobj;
		// The base list offset is a quarter of the board height; below, an extra eighth is added
		// for the pizza, or another quarter otherwise.
		int iShiftY=Resources.pImgBoard.getHeight()>>2;
		
				// pizza round shows two rows of slices instead of one game object
				if(iChallengeType==CHALLENGE_TYPE_FINAL){
					iHobj=TextsDescription.getFontHeight()*3+(Resources.iHPizzaSlice<<1);
					iShiftY+=Resources.pImgBoard.getHeight()>>3;
				}
				else{
				iHobj=(TextsDescription.getFontHeight()<<2) +Resources.sprGameObject[iChallengeRoundType].getHeight();
				iShiftY+=Resources.pImgBoard.getHeight()>>2;
				}
		if(Resources.iScreenH>240) iHobj+=TextsDescription.getFontHeight();
		Resources.countingForScrolling(iHobj, iShiftY);
		
		Resources.prepareListScrolling();
		
		// generateChallengeType has just set sUpText and sDownText, so their widths are taken now.
		iPosXUpText=(Resources.iScreenW-TextsDescription.getTextWidth(sUpText))>>1;
		iPosXDownText=(Resources.iScreenW-TextsDescription.getTextWidth(sDownText))>>1;
		if(iChallengeType==CHALLENGE_TYPE_FINAL){
			iPosYUpText=Resources.iListCenterY-TextsDescription.getFontHeight()-Resources.iHPizzaSlice;
			// The pizza is two slices wide and two high, so its left edge is one slice width left
			// of centre.
			iPosXObject=(Resources.iScreenW>>1)-Resources.iWPizzaSlice;
			iPosYObject=iPosYUpText+TextsDescription.getFontHeight();
			iPosYDownText=iPosYObject+(Resources.iHPizzaSlice<<1);
			preparePizzaPositions();
		}
		else{
		
		// Puts the upper text at the list centre minus half a font height and half the sprite
		// height, with the object one font height below it.
		iPosYUpText=Resources.iListCenterY-TextsDescription.getFontHeight()-(Resources.sprGameObject[iChallengeRoundType].getHeight()>>1)+(TextsDescription.getFontHeight()>>1);
		iPosXObject=(Resources.iScreenW-Resources.sprGameObject[iChallengeRoundType].getWidth())>>1;
		iPosYObject=iPosYUpText+TextsDescription.getFontHeight();
		iPosYDownText=iPosYObject+Resources.sprGameObject[iChallengeRoundType].getHeight();
		
		}
		// The challenge icon button sits centred across the list's top edge, with the icon centred
		// inside it.
		iPosYUp=Resources.iPosYList-(Resources.pImgScreenButtons.getHeight()>>1);
		iPosXUp=(Resources.iScreenW-Resources.pImgScreenButtons.getWidth())>>1;
		iPosXShiftIcon=(Resources.pImgScreenButtons.getWidth()-Resources.iWChalengeIcons)>>1;
		iPosYShiftIcon=(Resources.pImgScreenButtons.getHeight()-Resources.iHChalengeIcons)>>1;
		setChallengeIconFrame();
		
		// pizza round skips the challenge choice delay
		if(iChallengeType==CHALLENGE_TYPE_FINAL ) {lTimeChoseChallenge=1499L;MenuAnimation.openMenu(this);} 
		
		DebugOutput.traceOut(100, "ScreenGame", "prepareBeforeChallengePlay()");
	}
	public void setChallengeIconFrame(){
		// occasionally show the surprise icon, at most once per game
		if(RandomNum.getRandomUInt(6)==0&&!bChallengeSurprise){
		
			iChallengeIconFrame=1;	
			bChallengeSurprise=true;
		}
		else{
		// A type with no case keeps the previous frame.
		switch(iChallengeType){
		case CHALLENGE_TYPE_FALL_DOWN:
			iChallengeIconFrame=0;	
			break;
		case CHALLENGE_TYPE_CLICK:
			iChallengeIconFrame=0;	
			break;
		case CHALLENGE_TYPE_FLYING_CROSS:
			iChallengeIconFrame=4;	
			break;
		case CHALLENGE_TYPE_FLYING_UPDOWN:
			iChallengeIconFrame=4;	
			break;
		case CHALLENGE_TYPE_PINAPPLE:
			iChallengeIconFrame=6;	
			break;
		case CHALLENGE_TYPE_BALOON:
			iChallengeIconFrame=3;	
			break;
		case CHALLENGE_TYPE_WINDOWS:
			iChallengeIconFrame=2;	
			break;
		case CHALLENGE_TYPE_FINAL:
			iChallengeIconFrame=5;	
			break;
		}
		}
	}
	/**
	 * Draws the round's challenge and level, resets Game's counters and the round state, sets
	 * difficulty, object type and clock, builds the task texts and prepares the layout for the
	 * type.
	 */
	public void generateChallengeType(){
		DebugOutput.traceIn(100, "ScreenGame", "generateChallengeType()");
		iChallengeTypeBefore=iChallengeType;	
		// Rounds before 7 draw one of the ALL_CHALLENGE_TYPE types. Round 7 is always the pizza
		// final.
		if(Resources.iRoundNum<7){
			iChallengeType=RandomNum.getRandomUInt(ALL_CHALLENGE_TYPE);
		// never repeat the previous round's challenge
		while(iChallengeType==iChallengeTypeBefore){
			iChallengeType=RandomNum.getRandomUInt(ALL_CHALLENGE_TYPE);
		}
		}
		else{
			iChallengeType=CHALLENGE_TYPE_FINAL;	
		}
		// Rounds 1 and 2 are LEVEL_1, rounds 3 and 4 LEVEL_2, later rounds LEVEL_3; the final is
		// set back to LEVEL_1 below.
		if(Resources.iRoundNum<3){
			iLevelType=LEVEL_1;
		}
		else if(Resources.iRoundNum<5){
			iLevelType=LEVEL_2;
		}
		else
		{
			iLevelType=LEVEL_3;
					
		}
		pGame.iBonusDelay=0;
		pGame.iNewLifeDelay=0;
		pGame.comboDelay=0;
		pGame.iPerfectDelay=0;
		pGame.generateCounter=0;
		pGame.bonusDelay=0;
		iRoundScore=0;
		iChallengeRoundBonus=0;
		bFinishWin=false;
		bFinishLose=false;
		bTimeUp=false;
		pGame.resetGame();
		
		// Needs iChallengeType and iLevelType already set; the final's settings do not read
		// iLevelType.
		setDifficulty();
		if(iChallengeType==CHALLENGE_TYPE_FINAL ){
			iChallengeRoundType=Resources.TYPE_PIZZA;	
		}	
		
		else if( iChallengeType==CHALLENGE_TYPE_PINAPPLE) {
			iChallengeRoundType=Resources.TYPE_FROZEN_PINAPPLE;	
		}
		else{
		// The other types pick among the first Resources.TYPE_COUNT - 2 objects.
		iChallengeRoundType=RandomNum.getRandomUInt(Resources.TYPE_COUNT-2);
		}
		
		// Set before the texts, which read Resources.sTime.
		Resources.setTime(iChallengeRoundTime);
		Resources.sSliceCount=Integer.toString(iChallengeRoundCount);	
			if(iChallengeType==CHALLENGE_TYPE_FINAL){
				sUpText=Texts.getString(Texts.ID_FINAL_CHALLENGE_2);
				sDownText=Texts.getString(Texts.ID_GET_READY);
			}
			else{
			// For example, a count of 11 gives the chop text followed by "11X".
			sUpText=Texts.getString(Texts.ID_CHOP)+iChallengeRoundCount+"X";
			sDownText=Texts.getString(Texts.ID_IN)+Resources.sTime+Texts.getString(Texts.ID_SECONDS);
			}
			switch(iChallengeType){
			case CHALLENGE_TYPE_WINDOWS:
				prepareOpenWindowPosition();
				break;
			case CHALLENGE_TYPE_BALOON:				
				prepareBaloonPosition();
				break;
			case CHALLENGE_TYPE_FINAL:
				iLevelType=LEVEL_1;
				break;
			
			case CHALLENGE_TYPE_CLICK:
				pGame.iCountCount=0;
				pGame.bClick=false;
			break;
		}
		DebugOutput.traceOut(100, "ScreenGame", "generateChallengeType()");
	}
	/**
	 * Sets the count to reach and the round time from the challenge type, iLevelType and
	 * Resources.iDifficulty, then applies the difficulty bonus. Each lookup array has three
	 * entries, so both indexes must be 0 to 2.
	 */
	public void setDifficulty(){
		DebugOutput.traceIn(100, "ScreenGame", "setDifficulty()");
		switch(iChallengeType){
		
		case CHALLENGE_TYPE_FINAL:				
			iChallengeRoundCount=0;
			iChallengeRoundTime=(new int[]{25000,24000,23000})[Resources.iDifficulty];
			break;	
		
		case CHALLENGE_TYPE_PINAPPLE:				
			iChallengeRoundCount=(new byte[]{2,3,4})[iLevelType];
			iChallengeRoundTime=12000;
			pGame.gameSpeed=Resources.iDifficulty;
			
			break;
		case CHALLENGE_TYPE_BALOON:				
			iChallengeRoundCount=5;
			iChallengeRoundTime=12000;
			pGame.gameSpeed=Resources.iDifficulty;
			
			break;
		case CHALLENGE_TYPE_WINDOWS:
			
			iOpenWinTime=(new int[]{2000,1700,1400})[Resources.iDifficulty];
			iOpenWinTimeDuration=(new int[]{1000,900,800})[Resources.iDifficulty];
			
			// The window grid is 1, 2 or 3 windows across and always 3 down.
			iWWindowsCount=(new byte[]{1,2,3})[iLevelType];
			iHWindowsCount=3;
			
			iChallengeRoundCount=(new byte[]{5,10,15})[iLevelType];
			iChallengeRoundTime=(new int[]{16000,14000,12000})[iLevelType];
		
			break;
		
		case CHALLENGE_TYPE_FLYING_CROSS:
		case CHALLENGE_TYPE_FLYING_UPDOWN:		
			iChallengeRoundCount=4;	
			iChallengeRoundTime=(new int[]{16000,15000,14000})[iLevelType];			
			pGame.gameSpeed=Resources.iDifficulty;
			
			break;	
		case CHALLENGE_TYPE_FALL_DOWN:		
			// Example: fall-down at LEVEL_2 on MEDIUM gives 7 + 3 = 10 objects in 12000 - 1000 =
			// 11000 ms.
			iChallengeRoundCount=(new byte[]{10,7,4})[iLevelType];		
			iChallengeRoundTime=12000;
			
		break;	
		case CHALLENGE_TYPE_CLICK:
			iChallengeRoundCount=(new byte[]{15,20,25})[iLevelType];		
			iChallengeRoundTime=12000;
			
		break;	
		
		}
		// The final keeps its own count and time; a difficulty other than the three named values
		// adds nothing.
		if(iChallengeType!=CHALLENGE_TYPE_FINAL){
			if(Resources.iDifficulty==Resources.EASY){
				iChallengeRoundCount+=4;				
			}
			else if(Resources.iDifficulty==Resources.MEDIUM){
				iChallengeRoundCount+=3;
				iChallengeRoundTime-=1000;
			}
			else if(Resources.iDifficulty==Resources.HARD){
				iChallengeRoundCount+=2;
				iChallengeRoundTime-=2000;
			}
					}
		DebugOutput.traceOut(100, "ScreenGame", "setDifficulty()");
	}

	
	/**
	 * Spreads iWWindowsCount windows across the screen with equal gaps between them and two-gap
	 * margins. For a 320 px screen, 60 px windows and 2 columns: (320 - 120) / 5 = 40, so x starts
	 * at 80 and steps by 100, leaving 80 px on the right.
	 */
	public void prepareOpenWindowPosition( ){
		Game.initWindows();
		iWindowsTimeStart=System.currentTimeMillis();

		int iSpaceW= (Resources.iScreenW-(Resources.iWWindows*iWWindowsCount))/(iWWindowsCount+3);		
		iPosXWindow=iSpaceW<<1;
		iPosXShiftWindow=Resources.iWWindows+iSpaceW;
		iPosYWindow=Resources.iKeySlice;
	}
	
	/**
	 * Starts the balloons fully above the screen: the balloon height, string length and object
	 * height all lie above y 0.
	 */
	public void prepareBaloonPosition(){
			setBaloons();	
			// The string length is half the object height plus a quarter of the balloon height.
			iBaloonLineH=(Resources.sprGameObject[iChallengeRoundType].getHeight()>>1)+(Resources.iHBaloons>>2);
			iPosYBaloon=-Resources.iHBaloons-iBaloonLineH-Resources.sprGameObject[iChallengeRoundType].getHeight();
	}
	/**
	 * The balloon count falls with level: 4, then 3, then 2 or 3 at random; any other level keeps
	 * the previous count. Each balloon then gets a colour index.
	 */
	public static void setBaloons(){			
		if(iLevelType==LEVEL_1){
			iWBaloonCount=4;
		}
		else if(iLevelType==LEVEL_2){
			iWBaloonCount=3;
		}
		else if(iLevelType==LEVEL_3){
			if(RandomNum.getRandomUInt(2)==0){
				iWBaloonCount=2;
			}
			else{
				iWBaloonCount=3;
			}
	
		}
		 iBaloonColor = new int[iWBaloonCount];		
		for(int i=0;i<iWBaloonCount;i++){			
		iBaloonColor[i]=RandomNum.getRandomUInt(4);
	}
	}
	/**
	 * Places the four-cell pizza at the intro object position, aims its first leg at where it
	 * already is, marks all eight pieces whole, picks the start piece and sets the slice goal by
	 * difficulty.
	 */
	public void preparePizzaPositions( ){
		DebugOutput.traceIn(100, "ScreenGame", "preparePizzaPositions()");
		iPosXPizzaLeft=iPosXObject;
		iPosXPizzaRight=iPosXPizzaLeft+Resources.iWPizzaSlice;
		iPosYPizzaUp=iPosYObject;
		iPosYPizzaDown=iPosYPizzaUp+Resources.iHPizzaSlice;
		
		iPosYShiftPizza=0;
		iPosXShiftPizza=0;
		startX 	= iPosXPizzaLeft;
		startY 	= iPosYPizzaUp;
		// The destination equals the start, so the first dda call moves nothing and
		// updatePizzaSlice picks the next leg.
		iPosXPizzaDest = startX;
		iPosYPizzaDest = startY;
		
		bSlicedPizzaPart = new boolean[8];
		for(int i=0;i<8;i++) bSlicedPizzaPart[i]=false;
		
		iActualSliceCounts=0;
		
		int[] iStartSlices=new int[4];
		// iStartSlices[0] stays 0, so the start slice is always an even index taken from the first three
		// entries.
		iStartSlices[1]=2;
		iStartSlices[2]=4;
		iStartSlices[3]=6;
		iStartSlice=iStartSlices[RandomNum.getRandomUInt(3)];
		
		if(Resources.iDifficulty==Resources.EASY){
			iOneSliceCounts=24;
		}
		else if(Resources.iDifficulty==Resources.MEDIUM){
			iOneSliceCounts=28;
		}
		else if(Resources.iDifficulty==Resources.HARD){
			iOneSliceCounts=30;
		}
		// For example, MEDIUM gives 28 * 7 = 196.
		iTotalSlicesCounts=iOneSliceCounts*7;
		Resources.sSliceCount=Integer.toString(iTotalSlicesCounts);	
		// Leaves room for a three-digit count to the left of the right status icon.
		Resources.iPosXStatusSlicedText=Resources.iPosXStatusRightIcon-(Resources.iWStatusIcons>>2)-Texts.getTextWidth("000");
		DebugOutput.traceOut(100, "ScreenGame", "preparePizzaPositions()");
	
	}
	
	
	/**
	 * Adds a status-board item showing "0" for arcade and memory and resets the arcade time;
	 * opening the menu triggers onMenuOpened, which starts play.
	 */
	public void prepareBeforePlay(){
		pMenuSystem.reset();	
		String sText="0";	
		int iWText=Texts.getTextWidth(sText);			
		Game.lTimeArcade=0;
		pMenuSystem.addMenuItem(new CMenuItem(sText,Resources.iPosXMenuText,Resources.iPosYStatusBoard+ScreenSplash.iPosYBoardShift,iWText,Texts.getFontHeight()));		
		MenuAnimation.openMenu(this);		
	}
	
	public void releaseResources() {
		Resources.releaseGameResources();
		Resources.releaseSplashResources();
		
		System.gc();

		DebugOutput.traceOut(100,"ScreenGame", "releaseResources() ");
	}
	public void updateBeforePlay(long lTick){
		
		if(MenuAnimation.iState!=MenuAnimation.MSTATE_IDLE){
			pMenuSystem.isAnimating();
		}
	}
	public void updateBeforeChallengePlay(long lTick){
		// The menu opens once, when the accumulated time first reaches 1500 ms. After that, every
		// tick goes to Resources.update.
		if(lTimeChoseChallenge<CHOOSE_CHALLENGE_TIME){
			lTimeChoseChallenge+=lTick;
			if(lTimeChoseChallenge>=CHOOSE_CHALLENGE_TIME) {
			
			MenuAnimation.openMenu(this);
			}
		}
		else{
			Resources.update();
		}
	}
	/**
	 * Once particle slot 0 has died, a new burst starts at the screen centre, so the cup screen
	 * keeps firing stars.
	 */
	public void updateFinishCup(long lTick) {
		
		Resources.update();
	
		Particleses.update();
		if (Particleses.partLife[0] <= 0) {
			createParticles(Resources.iScreenW>>1,Resources.iScreenH>>1);
		}
	}
	
	/**
	 * Whole seconds of the countdown; the cast applies before the division, so 1500 gives 1. With
	 * music on, a tick sound plays once per new second.
	 */
	public void setTimeFrameStart(long lTime){
		
		iTimeFrameStart=(int)lTime/1000;
		if(Profile.bMusic)
		if(iTimeFrameStart!=iTimeFrameStartBefore) {
			iTimeFrameStartBefore=iTimeFrameStart;
			Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TIME_COUNTER]);
		}
	
	}
	/**
	 * Whole seconds of the closing countdown; when bEndSound is set, reaching 0 plays the end
	 * sound instead of the tick.
	 */
	public void setTimeFrame(long lTime,boolean bEndSound){
		
		iTimeFrame=(int)lTime/1000;
	
		if(Profile.bMusic)
		if(iTimeFrame!=iTimeFrameBefore) {
			iTimeFrameBefore=iTimeFrame;
			if(iTimeFrame<=0&&bEndSound)
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TIME_COUNTER_END]);
			else{
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TIME_COUNTER]);
		}
	
	}
	}
	
	
	/**
	 * Challenge play step. The first challenge ever shows the help first. Otherwise it measures
	 * the tick and runs the countdown, then the game, the one-second clock, and the end checks
	 * that pick the result screen.
	 */
	void updatePlayChallenge(long lTick) {
		if(Profile.bFirstGameChallenge && Resources.iGameType == Resources.GT_CHALLENGE){
			iNextMode = MODE_HELP_01;
			changeMode(); 				
		}
		else{
			// challenge game type, challenge 8 is the pizza slice
			if(lTimeBeforePlay > 0 || (Resources.iGameType == Resources.GT_CHALLENGE && iChallengeType == CHALLENGE_TYPE_FINAL) ) {
				// During the countdown and for the whole pizza final, the tick comes from the wall
				// clock; a gap over 10 s, such as after a suspend, is replaced by
				// MyApplication.FRAMES_PER_SECOND.
				lNewTime = System.currentTimeMillis();
				lTick = lNewTime - lLastTime;
				if(lTick > 10000)
					lTick = MyApplication.FRAMES_PER_SECOND;
				lLastTime = lNewTime;			
			}
			lTimeBeforePlay -=lTick;
			if(lTimeBeforePlay>0){
				setTimeFrameStart(lTimeBeforePlay);
			}
			else{
				if(Resources.lTime<=TIME_FINISH)
					setTimeFrame(Resources.lTime, true);	//na 2 sekundach nastavime zaver

				if(Game.bGameOverBomb){
					pGame.shakeWithBomb();
					iNextMode = MODE_CHALLENGE_FINISH_LOSE;
					changeMode();
					}				
				if(iChallengeType ==  CHALLENGE_TYPE_FINAL)
					updatePizzaSlice(lTick);
				else{
					if(Resources.lTime > 0l)
						pGame.update(lTick);
				}
				// The clock falls one step per second only after lTimeBeforeChallengePlay has run
				// out as well.
				lTimeBeforeChallengePlay -=lTick;
				if(lTimeBeforeChallengePlay<=0) {
					lTimeDecrement +=lTick;
					if(lTimeDecrement>1000 && !bTimeUp) {
						if(Resources.decrementTime())
							bTimeUp = true;
						lTimeDecrement = 0;
					}
				}
				if(iChallengeType ==  CHALLENGE_TYPE_FINAL && Game.bGameWin && pGame.iPerfectDelay == 0 ){
					iNextMode = MODE_CHALLENGE_FINISH_FINAL_WIN;
					changeMode();
					}
				else { 
					// lTimeDecrement keeps growing after the last step, so the result screen comes
					// just over a second after time is up.
					if(Resources.lTime == 0 && bTimeUp && lTimeDecrement >1000){// ak vyprsal cas
						if(iChallengeType ==  CHALLENGE_TYPE_FINAL){
							bLose = true;
							iNextMode = MODE_CHALLENGE_FINISH_FINAL_LOSE;
							changeMode();
						}
						else {						// zacina animacia dokoncovania hry
							if(Game.bGameWin){
								iNextMode = MODE_CHALLENGE_FINISH_WIN;
								changeMode();
								}			
							else {
								// Set to 0 so that updateFinishChallengeLose takes its first
								// branch, runs Game.updateGameOver and opens the menu while the
								// angle is still 0.
								Game.angleFinishMovement = 0;		
								iNextMode = MODE_CHALLENGE_FINISH_LOSE;
								changeMode();
								}					
						}
					}
				}
			}
		}
	}	

	/**
	 * Pizza final step. After a cut it may start a new leg from the current place, then moves by
	 * dda: 4 px per call on easy and medium, 8 on hard. It copies the position into the pizza
	 * edges, picks a further leg when a destination coordinate is reached, and lets Game recompute
	 * the hits.
	 */
	public void updatePizzaSlice(long lTick){
		
		// paintPizzaSlice counts its paints since the cut in iSliceRound, so this fires on one
		// frame of the shake.
		if(Game.bObjectSliced && iSliceRound == 4){
			DebugOutput.trace(100, "ScreenGame", "change way of move");
			startX = iPosXPizzaLeft;
			startY = iPosYPizzaUp;
			setPizzaDestination();	
		}			
		if(Resources.iDifficulty == Resources.EASY)
			dda(iPosXPizzaDest, iPosYPizzaDest, 2 );
		else if(Resources.iDifficulty == Resources.MEDIUM)
			dda(iPosXPizzaDest, iPosYPizzaDest, 2 );
		else if(Resources.iDifficulty == Resources.HARD)
			dda(iPosXPizzaDest, iPosYPizzaDest, 3 );
		
		setupPizzaPosition(startX, startY);	// update pozicie pizza slice;
		if(iPosXPizzaDest == startX || iPosYPizzaDest == startY)
			continuePizzaMovement();
		pGame.updatePizzaSlicePos();					// prepocitanie coliziii
	}

	public void setupPizzaPosition(int iPosX, int iPosY) {
		iPosXPizzaLeft = iPosX;
		iPosXPizzaRight =  iPosXPizzaLeft + Resources.iWPizzaSlice; 
		iPosYPizzaUp = iPosY;
		iPosYPizzaDown = iPosYPizzaUp + Resources.iHPizzaSlice;
	}

	
	// navrati nove iPosXPizzaDest, iPosYPizzaDest a posunie val na uhle posunutia
	public void continuePizzaMovement() {
		// Picks the next leg once a wall is reached. On a side wall the new y comes from the
		// difference between the last two y targets, or is random if they are equal, and x flips
		// to the other wall; the top and bottom walls do the same with the axes swapped. For width
		// 320 and an 80 px pizza, target (240, 100) after a last y of 40 becomes (0, 60).
		DebugOutput.traceIn(100, "ScreenGame", "continuePizzaMovement() ");

		startX = iPosXPizzaLeft;
		startY = iPosYPizzaUp;

		DebugOutput.trace(100, "ScreenGame", "iPosXPizzaDest:" + iPosXPizzaDest +  " iPosYPizzaDest:" + iPosYPizzaDest);
		DebugOutput.trace(100, "ScreenGame", "iPosXPizzaDestLast:" + iPosXPizzaDest +  " iPosYPizzaDestLast:" + iPosYPizzaDestLast);
		// The whole pizza is two slices each way, so the walls are 0 and the screen size less
		// that.
		int iHPizza = Resources.iHPizzaSlice << 1;
		int iWPizza = Resources.iWPizzaSlice << 1;
		if(iPosXPizzaDest == 0 || iPosXPizzaDest == Resources.iScreenW - iWPizza){
			if(iPosYPizzaDestLast > iPosYPizzaDest)
				iPosYPizzaDest = iPosYPizzaDestLast - iPosYPizzaDest;
			else if(iPosYPizzaDestLast == iPosYPizzaDest)
				iPosYPizzaDest = RandomNum.getRandomUInt(Resources.iScreenH - iHPizza);
			else
				iPosYPizzaDest = iPosYPizzaDest - iPosYPizzaDestLast;
			if(iPosXPizzaDest == 0)
				iPosXPizzaDest = Resources.iScreenW - iWPizza;
			else
				iPosXPizzaDest = 0; 
		}
		if(iPosYPizzaDest == 0 || iPosYPizzaDest == Resources.iScreenH - iHPizza){
			if(iPosXPizzaDestLast > iPosXPizzaDest)
				iPosXPizzaDest = iPosXPizzaDestLast - iPosXPizzaDest;
			else if(iPosXPizzaDestLast == iPosXPizzaDest)
				iPosXPizzaDest = RandomNum.getRandomUInt(Resources.iScreenW - iWPizza);
			else
				iPosXPizzaDest = iPosXPizzaDest - iPosXPizzaDestLast;
			if(iPosYPizzaDest == 0)
				iPosYPizzaDest = Resources.iScreenH - iHPizza;
			else
				iPosYPizzaDest = 0; 
		}
		iPosXPizzaDestLast = startX;
		iPosYPizzaDestLast = startY;
		DebugOutput.trace(100, "ScreenGame", "iPosXPizzaDest:" + iPosXPizzaDest +  " iPosYPizzaDest:" + iPosYPizzaDest);
		DebugOutput.traceOut(100, "ScreenGame", "continuePizzaMovement()");

	}

	/**
	 * Starts a leg toward the far vertical edge: a pizza in the lower half heads for the top (0),
	 * one in the upper half for the bottom limit. x is random within the screen width less the
	 * pizza width.
	 */
	public void setPizzaDestination(){
		DebugOutput.traceIn(100, "ScreenGame", "setPizzaDestination()");
		iPosXPizzaDestLast = startX;
		iPosYPizzaDestLast = startY;
		if(iPosYPizzaDestLast >= Resources.iScreenH >> 1 )
			iPosYPizzaDest = Resources.iScreenH - (Resources.iHPizzaSlice << 1);
		else if(iPosYPizzaDestLast <= Resources.iScreenH >> 1)
			iPosYPizzaDest = 0;
		if(iPosYPizzaDest == 0)
			iPosYPizzaDest = Resources.iScreenH - (Resources.iHPizzaSlice << 1);
		else if(iPosYPizzaDest == Resources.iScreenH - (Resources.iHPizzaSlice << 1))
			iPosYPizzaDest = 0;

		iPosXPizzaDest = RandomNum.getRandomUInt(Resources.iScreenW - (Resources.iWPizzaSlice << 1));
		DebugOutput.trace(100, "ScreenGame", "startX:" + startX +  " startY:" + startY);
		DebugOutput.traceOut(100, "ScreenGame", "setPizzaDestination iPosXPizzaDest:" + iPosXPizzaDest +  " iPosYPizzaDest:" + iPosYPizzaDest);
	}
	
    /**
     * Moves startX and startY one step toward the destination: the longer axis moves 2^shift px
     * and the other moves in proportion. With shift 2 and deltas (100, 50): count 100, xAdd = 1600
     * / 400 = 4, yAdd = 800 / 400 = 2. If either axis already matches, nothing moves.
     */
    public void dda( int destX, int destY, int shift ) {
    	int deltaX = destX - startX;
    	int deltaY = destY - startY;
    	int xAdd = 0;
    	int yAdd = 0;
    	int count;
    	// step
    	if(Math.abs(deltaX) > Math.abs(deltaY))
    		count  = Math.abs(deltaX) ;
    		else
    			count  = Math.abs(deltaY);
    	if(startX == destX || startY == destY){	//moze nastat tak ze bude delta x 1 a y 0 
    		xAdd = 0;
    		yAdd = 0; 
    	}
    	else{
    		// next step
    		xAdd = (deltaX << shift << shift) / (count << shift);
    		yAdd = (deltaY << shift << shift) / (count << shift);
    	}
    	
    	startX = startX + xAdd;
    	startY = startY +yAdd;
    	
    	// When both deltas are smaller than the step, the position snaps onto the destination.
    	if(Math.abs(deltaX) < Math.abs(xAdd)  && Math.abs(deltaY) < Math.abs(yAdd)) {
    		startX = destX;
    		startY = destY;
		}

    }
    
    /**
     * Bursts 60 star particles from (x, y), each with a random velocity bounded by five screen
     * heights, a random star frame and a lifetime of 15 + getRandomUInt(10).
     */
    public static void createParticles(int x, int y) 
	{ 
		int iParticleCount = 60;
		int iVelRange = Resources.iScreenH * 5;
		for(int i=0; i < iParticleCount; i++) 
			Particleses.createParticle(x, y, 
				RandomNum.getRandomInt(iVelRange),	
				RandomNum.getRandomInt(iVelRange),
				0, 64,
				Resources.pSprStars, 
				RandomNum.getRandomInt(Resources.pSprStars.getFramesCount()),
				RandomNum.getRandomUInt(10) + 15);
	}

	/**
	 * Result-screen step. While the menu is idle it counts the shown score up every 100 ms. For
	 * runs that have ended it then blinks and promotes a new best score, and it updates the
	 * particles.
	 */
	public void updateScore(long lTick) {
		if (MenuAnimation.iState == MenuAnimation.MSTATE_IDLE && !bFinishCounting) {
			lTickCount +=lTick;
			if(lTickCount>100) {
				lTickCount = 0;
				if(!bFinishCountingRoundScore){ 
					// Example: total 1000, round 250, step 25. The value rises 1025 ... 1225; then
					// 1225 + 25 is not below 1250, so it snaps to 1250, stores that as the total
					// and finishes.
					if(iUpdateRoundScore + iScoreInc < iTotalScore+iRoundScore)
						iUpdateRoundScore +=  iScoreInc;
					else {
						iUpdateRoundScore = iTotalScore;
						iUpdateRoundScore += iRoundScore;
						iTotalScore = iUpdateRoundScore;
						bFinishCountingRoundScore = true;
						bFinishCounting = true;
					}
				}
			}
		}

		// every game type except memory (2)
		if(Resources.iGameType != Resources.GT_MEMORY) {
			// While lives remain outside the final the run goes on, so there is no blinking, no
			// best-score handling and no particle update.
			if(Resources.iPlayerLife != 0 && iChallengeType != CHALLENGE_TYPE_FINAL)
				return;
			if(bFinishCountingRoundScore && iTotalScore > iBestScore)
				bStartBlinking = true;
			if(bStartBlinking)	{
				lTickCount+=lTick;
				if(lTickCount>BLINK_DELAY){
					iCountBlink+=1;
					lTickCount = 0;
					bShowValue = !bShowValue;
				}
			}
			// On the fourth toggle it fires a burst, plays a sound, shows the new-score label,
			// sets the best to the total and saves it in the profile field for the game type. The
			// bump to 5 makes this run once.
			if(iCountBlink == 4) {
				iCountBlink+=1;
				createParticles(Resources.iScreenW >> 1, Resources.iScreenH >> 1);
				if(Profile.bMusic)
					Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);

				sTotalScore = Texts.getString(Texts.ID_NEW_SCORE);
				if(bIsWideTotalText()){
					iPosXMiddleDownText =  (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
					iPosXMiddleDownText2 =  (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore2)) >> 1;
				}
				else
					iPosXMiddleDownText =  (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
				iBestScore = iTotalScore;
				iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore))) >> 1;

				if(Resources.iGameType == Resources.GT_ARCADE)
					Profile.iBestScoreArcade = iBestScore;
				else if(Resources.iGameType == Resources.GT_CHALLENGE)
					Profile.iBestScoreChallenge = iBestScore;
				else if(Resources.iGameType == Resources.GT_MEMORY)
					Profile.iBestScoreMemory[Levels.selectedLevel] = iBestScore;
				Profile.save();
			}
		}
		else {
			// Memory only blinks while the score beats the best; it does not change the best here.
			if(pGame.score> iBestScore) 
				bStartBlinking = true;
			if(bStartBlinking)	{
				lTickCount+=lTick;
					if(lTickCount>BLINK_DELAY){
						iCountBlink+=1;
						lTickCount = 0;
						bShowValue = !bShowValue;
					}
			}
		}
		Particleses.update();
	}

	/**
	 * Arcade game-over version of the blink and new-best step, using pGame.score; all of it,
	 * particles included, runs only while the menu is idle.
	 */
	public void updateScoreArcade(long lTick) {
		if (MenuAnimation.iState == MenuAnimation.MSTATE_IDLE ) {
			if(pGame.score> iBestScore) 
				bStartBlinking = true;
			if(bStartBlinking)	{
				lTickCount+=lTick;
				if(lTickCount>BLINK_DELAY){
					iCountBlink+=1;
					lTickCount = 0;
					bShowValue = !bShowValue;
					}
				}
				if(iCountBlink == 4) {
					iCountBlink+=1;
					createParticles(Resources.iScreenW >> 1, Resources.iScreenH >> 1);
					if(Profile.bMusic)
						Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);
					sTotalScore = Texts.getString(Texts.ID_NEW_SCORE);
					if(bIsWideTotalText()){
						iPosXMiddleDownText =  (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
						iPosXMiddleDownText2 =  (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore2)) >> 1;
					}
					else
						iPosXMiddleDownText =  (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
					iBestScore = pGame.score;
					iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore))) >> 1;

					
					Profile.iBestScoreArcade = iBestScore;
					Profile.save();
					}
			Particleses.update();
		}
	}
	
	/**
	 * Order for all the win-type finish screens: stars, list animation, score count, Luigi.
	 */
	public void updateFinishWin(long lTick) {
		updateEndingAnimations((int) lTick);
		Resources.update();
		updateScore(lTick);
		updateLuigi(lTick);
	}
	/**
	 * Slides Luigi left until the fixed-point distance reaches 0, then right until it reaches
	 * iDspXLuigiMax, then stops; the painted offset is the whole-pixel part.
	 */
	public void updateLuigi(long lTick){
		if(!bXLuigiMoveEnd) {
			int iObjShift = iMoveLuigiSpeed * (int) lTick;	
			if(bXWayLeft){
				iDistance -= iObjShift;
				if(iDistance  <= 0) 
					bXWayLeft = false;
			}
			else{
				iDistance += iObjShift;				
				if(iDistance>>8 >= iDspXLuigiMax) 
					bXLuigiMoveEnd = true;
			}
			iDspXLuigi = iDistance >> 8;
		}
	}
	
	public static void resetLoseLife(){
		bStartLifePaint = false;
	}
	
	/**
	 * Launches the lost-heart sprite from the slot of the remaining lives (slot 0 if the count is
	 * negative), moving up at half of Game.startSpeed and 3 px sideways per update, leftward on
	 * the last challenge life.
	 */
	public static void setGameLoseLife() {
		iLifeX = Resources.iGameLiveX[Resources.iPlayerLife>=0?Resources.iPlayerLife:0];
		iLifeY = Resources.iGameLiveY;
		lifeSpeedY = -(pGame.startSpeed>>1);
		lifeSpeedX = 3;
		if(Resources.iGameType == Resources.GT_CHALLENGE && Resources.iPlayerLife <= 0)
			lifeSpeedX = lifeSpeedX * -1;
		lifeSpeedBuffer = 0;
		bStartLifePaint = true;
	}
	
	/**
	 * Fixed-point fall: the speed adds into a buffer, each whole Game.bufferRatio in it moves y
	 * and the remainder carries over, and the speed grows on every update like gravity.
	 */
	public static void updateGameLoseLife() {
		if(bStartLifePaint){
			lifeSpeedBuffer += lifeSpeedY;
			iLifeY += lifeSpeedBuffer / Game.bufferRatio;
			lifeSpeedBuffer %= Game.bufferRatio; 
			lifeSpeedY += Game.speedUpdate + 5;
			iLifeX += lifeSpeedX;
		}
	}
	
	/**
	 * The animation stops once the heart has fallen below the screen.
	 */
	public static void paintGameLoseLife(Graphics g) {
		if(bStartLifePaint && iLifeY <= Resources.iScreenH)
			Resources.paintSprite(g, Resources.pSprLives, 0,  iLifeX, iLifeY );
		else
			bStartLifePaint = false;
	}

	/**
	 * While the finish angle is non-negative the bomb or fall animation runs, and the menu opens
	 * when the angle is 0. After that, the heart, the score count and the list animation update.
	 */
	public void updateFinishChallengeLose(long lTick) {

		if(Game.angleFinishMovement >= 0 ) {
			pGame.updateGameOver(lTick);		// falling
			if(Game.angleFinishMovement == 0)  {
				MenuAnimation.openMenu(this);
				}
		}
		else {
			updateGameLoseLife();
			updateScore(lTick);
			Resources.update();
		}
	}

	/**
	 * Arcade and memory play step with wall-clock ticks. It shows the first-time help, or handles
	 * a memory win or a bomb game over, or runs the countdown and then the Game update.
	 */
	public void updatePlayGame(long lTick) {
			// arcade (0) and memory (2) game types
			if(Profile.bFirstGameArcade && Resources.iGameType == Resources.GT_ARCADE || Profile.bFirstGameMemory && Resources.iGameType == Resources.GT_MEMORY){
				iNextMode = MODE_HELP_01;
				changeMode(); 				
			}
			else {
				lNewTime = System.currentTimeMillis();
				lTick = lNewTime - lLastTime;
				// A gap over 10 s is replaced by MyApplication.FRAMES_PER_SECOND, so a long
				// suspend does not become one huge step.
				if(lTick > 10000)
					lTick = MyApplication.FRAMES_PER_SECOND;
				lLastTime = lNewTime;		
			
				// Arcade time accumulates from here, the countdown included.
				Game.lTimeArcade = Game.lTimeArcade+lTick;
				if(Resources.iGameType == Resources.GT_MEMORY && Game.bGameWin && pGame.iPerfectDelay == 0 ){
					// Luigi starts just off the right edge for the win screen.
					iPosXLuigi = Resources.iScreenW;
					iPosYLuigi = Resources.iScreenH - Resources.pImgLuigi.getHeight();
					iNextMode = MODE_MEMORY_FINISH_WIN;
					changeMode();
					}
				else{						
				if(Game.bGameOverBomb){
					iNextMode = MODE_GAME_OVER;
					changeMode();
					}
				else {				
					lTimeBeforePlay -=lTick;
					if(lTimeBeforePlay>0){
						setTimeFrameStart(lTimeBeforePlay);
					}
					else{
						pGame.update(lTick);
					}
					}
				}
			}
	}

	  public void updateGameOver(long lTick){		
		  if(Game.angleFinishMovement >= 0 ) {	// falling
			updateGameLoseLife();
			pGame.updateGameOver(lTick);
			if(Game.angleFinishMovement == 0 )
				MenuAnimation.openMenu(this);
			 }
		  else {	// before falling 
			if(Resources.iGameType == Resources.GT_ARCADE)
				updateScoreArcade(lTick);
			Resources.update();
		 }

	 }

	 private void updateModeInstruction(){
				runInstruction();
	 }
	
	 public void runInstruction() {			
		// Scrolling only applies when the content height iHInstrContent is at least the table height. The
		// offset stays between -(iHInstrContent - iTableHeight) and 0.
		if(iHInstrContent - iTableHeight >= 0) {
			// Drag momentum: each update moves the text by the velocity and slows it by
			// tableAccDec. A velocity of 10 moves 10, 8, 6, 4 and 2 px, 30 in all, then stops;
			// reaching either end stops it at once.
			if (moveTableAcc > 0) {
				tableMove += moveTableAcc;
				moveTableAcc -= tableAccDec;

				if (moveTableAcc < 0)
					moveTableAcc = 0;

				if (tableMove > 0) {
					tableMove = 0;
					moveTableAcc = 0;
				}
			}
			else if (moveTableAcc < 0) {
				tableMove += moveTableAcc;
				moveTableAcc += tableAccDec;

				if (moveTableAcc > 0) {
					moveTableAcc = 0;
				}
				if (tableMove < -(iHInstrContent - iTableHeight)) {
					tableMove = -(iHInstrContent - iTableHeight);
					moveTableAcc = 0;
				}
			}
		}
		
	}

	/**
	 * Keys are ignored while a menu animation runs; the soft keys play their sounds, then the key
	 * goes to the handler for the mode.
	 */
	@Override
	public void keyPressed(Key pKey)
	{
		if(MenuAnimation.iState == MenuAnimation.MSTATE_IDLE)
		{
			if(Profile.bMusic)
			{
				if(pKey.iValue == Keys.KEY_FNLEFT) Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);
				else if(pKey.iValue == Keys.KEY_FNRIGHT) Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_BACK]);
			}
			
			switch (iMode)
			{
				case MODE_ARCADE_PLAY:
				case MODE_CHALLENGE_PLAY:
				case MODE_MEMORY_PLAY:
					keyPressedModePlay(pKey);
					break;
				case MODE_PAUSE:
					keyPressedModePause(pKey);
					break;
				case MODE_INSTRUCTION:
					keyPressedModeInstructions(pKey);
					break;
				case MODE_GAME_OVER:
					keyPressedGameOver(pKey);
					break;
				case MODE_REALY_RESTART:
					if(Resources.animationRun && MenuAnimation.iState != MenuAnimation.MSTATE_IDLE) break;
					keyPressedModeRestart(pKey);
					break;
				case MODE_MAIN_MENU_QUESTIONS:
					keyPressedMainMenuQuestion(pKey);
					break;
				case MODE_CHALLENGE_BEFORE_PLAY:
					keyPressedBeforeChallengePlay(pKey);
					break;
				case MODE_CHALLENGE_FINISH_WIN:
				case MODE_CHALLENGE_FINISH_LOSE:
					keyPressedFinishChallenge(pKey);
					break;
				case MODE_CHALLENGE_FINISH_FINAL_LOSE:
				case MODE_CHALLENGE_FINISH_FINAL_WIN:
					keyPressedFinishChallengeFinalWin(pKey);
					break;
				case MODE_CHALLENGE_CUP:
					keyPressedChallengeCup(pKey);
					break;
				case MODE_HELP_01:
					keyPressedHelp(pKey);
					break;
				case MODE_MEMORY_FINISH_WIN:
					keyPressedFinishMemory(pKey);
					break;
				case MODE_MEMORY_CUP:
					keyPressedMemoryCup(pKey);
					break;
			}
		}
	}

	/**
	 * Fire on a final result screen. The first press skips the count by adding the round to the
	 * total. The next shows a pending record at once. The press after that leaves: to the menu,
	 * saving the record, when the clock is at 0 or below, otherwise to the cup.
	 */
	public void keyPressedFinishChallengeFinalWin(Key pKey)
	{
		if(pKey.iValue == Keys.KEY_FNLEFT || pKey.iGameAction == 8)
		{
			if(bFinishCounting && bFinishCountingRoundScore)
			{
				// Once this branch has set iBestScore to iTotalScore, the next press takes the
				// leave branch.
				if(iBestScore < iTotalScore)
				{
					iCountBlink = 5;
					createParticles(Resources.iScreenW >> 1, Resources.iScreenH >> 1);
					
					iBestScore = iTotalScore;
					sTotalScore = Texts.getString(Texts.ID_NEW_SCORE);
					
					if(bIsWideTotalText())
					{
						iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
						iPosXMiddleDownText2 = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore2)) >> 1;
					}else
						iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
					
					iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore))) >> 1;
				}
				else
				{
					Resources.resetListAnimation();
					Resources.bButtonOut = true;

					// When Resources.lTime is zero or less the player goes back to the menu and the
					// record is saved. Otherwise the challenge cup screen comes next,
					// and the save happens there.
					if (Resources.lTime <= 0)
					{
						bRestart = true; 
						iNextMode = MODE_MENU;
						
						if(iBestScore <= iTotalScore)
						{
							iBestScore = iTotalScore;
							Profile.iBestScoreChallenge = iBestScore;
							Profile.save();
						}
					}
					else
					{						
						iNextMode = MODE_CHALLENGE_CUP;
					}
										
					MenuAnimation.closeMenu(this);
				}
			}
			else
			{
				iTotalScore += iRoundScore;
				bFinishCountingRoundScore = true;
				bFinishCounting = true;
			}
		}		
	}

	/**
	 * Any fire press leaves the memory cup for the menu.
	 */
	public void keyPressedMemoryCup(Key pKey)
	{
		if(pKey.iValue == Keys.KEY_FNLEFT || pKey.iGameAction == 8)
		{
			Resources.resetListAnimation();
			Resources.bButtonOut = true;
			bRestart = true; 
			iNextMode = MODE_MENU;
			MenuAnimation.closeMenu(this);
		}	
	}
	
	/**
	 * Leaving the challenge cup raises the difficulty, through bChangeDifficult in onMenuClosed,
	 * and saves a best score that is equal or higher.
	 */
	public void keyPressedChallengeCup(Key pKey)
	{
		if(pKey.iValue == Keys.KEY_FNLEFT || pKey.iGameAction == 8)
		{
			Resources.resetListAnimation();
			Resources.bButtonOut = true;
			bRestart = true; 
			iNextMode = MODE_MENU;
			bChangeDifficult = true;
			
			if(iBestScore <= iTotalScore)
			{
				iBestScore = iTotalScore;
				Profile.iBestScoreChallenge = iBestScore;
				Profile.save();
			}
			MenuAnimation.closeMenu(this);
		}	
	}

	/**
	 * Fire on the memory win screen. It stores a record, turns the next level's best from -1 to 0
	 * and saves. It then goes to the trophy screen if getNewMemoryTrophy returns one, or to the
	 * menu.
	 */
	public void keyPressedFinishMemory(Key pKey)
	{
		if(pKey.iValue == Keys.KEY_FNLEFT || pKey.iGameAction == 8 )
		{
			if(pGame.score > iBestScore)
			{
				iBestScore = pGame.score;
				Profile.iBestScoreMemory[Levels.selectedLevel] = iBestScore;
				if( Levels.selectedLevel < Levels.MAX_LEVELS -1 )
				{
					if(Profile.iBestScoreMemory[Levels.selectedLevel + 1] == -1) Profile.iBestScoreMemory[Levels.selectedLevel + 1] = 0;
				}
				Profile.save();
			}	
			
			int newTrophy = getNewMemoryTrophy();
			
			if(newTrophy > 0)
			{
				 Resources.iMemoryTrophy = newTrophy;
				 Profile.save();
				 
				 Resources.resetListAnimation();
				 Resources.bButtonOut = true;
				 
				 iNextMode = MODE_MEMORY_CUP;
				 MenuAnimation.closeMenu(this);
			}
			else
			{
				 Resources.resetListAnimation();
				 Resources.bButtonOut = true;
				 
				 iNextMode = MODE_MENU;					 
				 MenuAnimation.closeMenu(this);
				
			}
			 
			
		}
		
	}
	
 
	/**
	 * Returns the lowest best score over all levels as the new trophy. It returns -1 if any level
	 * still holds -1, or if a trophy is already held and any level's best is not above it. With
	 * three levels at 3, 2 and 3 and no trophy it returns 2; with trophy 2 it returns -1.
	 */
	public int getNewMemoryTrophy()
	{
		int newTrophy = -1;
		int[] pProfileBestScore = Profile.iBestScoreMemory;
		 
		 for(int i =0 ; i < Levels.MAX_LEVELS; i++)
		 {
			 if(pProfileBestScore[i] == -1 || (Resources.iMemoryTrophy != -1 && pProfileBestScore[i] <= Resources.iMemoryTrophy) )
			 {
				 newTrophy = -1;
				 break;
			 }
			 else if(newTrophy == -1 || newTrophy > pProfileBestScore[i]) 
			 {
				 newTrophy = pProfileBestScore[i];
			 }
		 }
		 
		 return newTrophy;
	}

	public void keyPressedFinishChallenge(Key pKey)
	{
		// While lives remain and the challenge is not the final, the player goes on to the next
		// round. Otherwise the run has ended, and only the menu or a retry are offered.
		if(Resources.iPlayerLife > 0 && iChallengeType != CHALLENGE_TYPE_FINAL)
		{
			if(pKey.iValue == Keys.KEY_FNLEFT	|| pKey.iGameAction == 8)			
			{
				// The first fire skips the count; the second starts the next round, with the music
				// one level up.
				if(bFinishCounting && bFinishCountingRoundScore)
				{    	
					playGameMusic(1);
					Resources.resetListAnimation();			
					Resources.bButtonOut = true;
												
					iNextMode = MODE_CHALLENGE_BEFORE_PLAY;
					MenuAnimation.closeMenu(this);
				}
				else
				{
					iTotalScore += iRoundScore;
					bFinishCountingRoundScore = true;
					bFinishCounting = true;
				}
			}
		}
		else
		{
			// The right key from a run that has ended goes to the menu, saving the best when the
			// total equals or passes it.
			if(pKey.iValue == Keys.KEY_FNRIGHT)
			{
				Resources.resetListAnimation();
				Resources.bButtonOut = true;
				bRestart = true; 
				iNextMode = MODE_MENU;					 
				MenuAnimation.closeMenu(this);
				
				if(iBestScore <= iTotalScore)
				{
					iBestScore = iTotalScore;
					Profile.iBestScoreChallenge = iBestScore;
					Profile.save();
				}
			}
			// The left key on a lost run restarts: full lives, round 0, best saved, totals
			// cleared; bRestart also makes prepareBeforeChallengePlay clear the round score.
			if(iMode == MODE_CHALLENGE_FINISH_LOSE && pKey.iValue == Keys.KEY_FNLEFT )
			{
				Resources.resetListAnimation();
				Resources.bButtonOut = true;
				
				bRestart = true; 										
				Resources.iPlayerLife = 3;
				Resources.iRoundNum = 0;

				// keep the best score before the total is reset
				if(iBestScore < iTotalScore)
				{
					iBestScore = iTotalScore;
					Profile.iBestScoreChallenge = iBestScore;
					Profile.save();
				}

				iRoundScore = 0;
				iTotalScore = 0;
				bLose = false;
				
				iNextMode = MODE_CHALLENGE_BEFORE_PLAY;
				MenuAnimation.closeMenu(this);
				
				playGameMusic(0);
			}
		}
	}
	
	/**
	 * Starts play only after the icon animation has finished.
	 */
	public void keyPressedBeforeChallengePlay(Key pKey)
	{
		if(lTimeChoseChallenge >= CHOOSE_CHALLENGE_TIME && (pKey.iValue == Keys.KEY_FNLEFT || pKey.iGameAction == 8))
		{
			Resources.resetListAnimation();
			Resources.bButtonOut = true;
	
			iNextMode = MODE_CHALLENGE_PLAY;
			MenuAnimation.closeMenu(this);
		}
	}
	/**
	 * Restart question: left confirms, right goes back to pause. Arcade and challenge restart with
	 * full lives, the challenge also from round 0; memory instead sets pGame.bRecipe and goes to
	 * the menu.
	 */
	public void keyPressedModeRestart(Key pKey)
	{	
		if(pKey.iValue == Keys.KEY_FNLEFT)
		{
			if(Resources.iGameType != Resources.GT_MEMORY)
			{
				Resources.bButtonOut = true;	

				bRestart = true; 										
				Resources.iPlayerLife = 3;				

				if(Resources.iGameType == Resources.GT_CHALLENGE)
				{
					Resources.iRoundNum = 0;
					iRoundScore = 0;
					iTotalScore = 0;
					bLose = false;
					iNextMode = MODE_CHALLENGE_BEFORE_PLAY;
				}
				else if(Resources.iGameType == Resources.GT_ARCADE)
				{
					iNextMode = MODE_ARCADE_PLAY;	
				}							
				MenuAnimation.closeMenu(this);
				playGameMusic(0);
				
			}else   // memory restart
			{
				Resources.bButtonOut = true;
				pGame.bRecipe = true; 
				iNextMode = MODE_MENU;					 
				MenuAnimation.closeMenu(this);
			}
			
		}	
		
		if(pKey.iValue == Keys.KEY_FNRIGHT)
		{
			Resources.bButtonOut = true;	
			
			iNextMode = MODE_PAUSE;
			MenuAnimation.closeMenu(this);
		}
	}
	
	/**
	 * Restarts the game music when music is on. Challenges before round 1 use track 0; otherwise
	 * the track is iLevelType plus inc, capped at 2, so LEVEL_2 (1) + 1 = 2. inc is 1 when moving
	 * on to the next round, because iLevelType still holds the finished round's level.
	 */
	public void playGameMusic(int inc)
	{
		if(Profile.bMusic)
		{
			Sounds.stopMusic();
			
			if(Resources.iGameType == Resources.GT_ARCADE) Sounds.playGameArcadeMusic();
			else if(Resources.iGameType == Resources.GT_MEMORY) Sounds.playGameMemoryMusic();
			else
			{
				if(Resources.iRoundNum == 0) Sounds.playGameChallengeMusic(0);
				else
				{
					int iMusicLevel = iLevelType + inc;
					if(iMusicLevel > 2) iMusicLevel = 2;
					Sounds.playGameChallengeMusic(iMusicLevel);
				}
			}
		}
	}
	
	public void playMenuMusic()
	{
		if(Profile.bMusic)
		{
			Sounds.stopMusic();
			Sounds.playMenuMusic();		
		}	
	}
	
	/**
	 * Leaves the game: resets Game, clears the profile's game-over flag, saves, makes a new
	 * ScreenMenu the active screen, drops this screen from MyApplication and sets MODE_VOID, so a
	 * later update here would only step the menu animation and repaint.
	 */
	public void endGameStartMenu()
	{	
		pGame.resetGame();
		
		Profile.bGameOver = false;
		Game.save();
		
		MyApplication.pScrMenu = new ScreenMenu();
		MyApplication.pActiveScreen = MyApplication.pScrMenu;
		
		if (bBackToGameMode) ScreenMenu.bStartGame = true;
		
		MyApplication.pScrGame = null;
		System.gc();
		
		iMode = MODE_VOID;
	}
	
	/**
	 * Arcade saves a record on any key in this mode, before looking at which key it was; left
	 * retries with full lives, right goes to the menu. Memory goes to the menu either way, with
	 * pGame.bRecipe true on left and false on right.
	 */
	public void keyPressedGameOver(Key pKey)
	{		
		if(Resources.iGameType == Resources.GT_ARCADE)
		{
			if(pGame.score > iBestScore)
			{
				iBestScore = pGame.score;
				Profile.iBestScoreArcade = iBestScore;
				Profile.save();
			}	
				
			if(pKey.iValue == Keys.KEY_FNLEFT)
			{
				Resources.resetListAnimation();
				pGame.setDefaultVariables();
				
				Resources.bButtonOut = true;
				Resources.iPlayerLife = 3;
				bRestart = true;
				iNextMode = MODE_ARCADE_PLAY;
				MenuAnimation.closeMenu(this);
				playGameMusic(0);
			}	
			if(pKey.iValue == Keys.KEY_FNRIGHT)
			{							
				Resources.resetListAnimation();
				Resources.bButtonOut = true;
				
				iNextMode = MODE_MENU;
				MenuAnimation.closeMenu(this);
			}
			}else if(Resources.iGameType == Resources.GT_MEMORY)
			{
				 
			if(pKey.iValue == Keys.KEY_FNLEFT)
			{
				Resources.bButtonOut = true;
				pGame.bRecipe = true; 
				iNextMode = MODE_MENU;					 
				MenuAnimation.closeMenu(this);
			}	
			if(pKey.iValue == Keys.KEY_FNRIGHT)
			{							
				Resources.resetListAnimation();
				Resources.bButtonOut = true;
 
				pGame.bRecipe = false; 
				iNextMode = MODE_MENU;					 
				MenuAnimation.closeMenu(this);
			}
		}
	}
	
	/**
	 * Play keys, ignored once time is up. The right soft key pauses at once, with no close
	 * animation: menu music, the restart item selected, the pause items built, a game snapshot
	 * taken and the profile saved. Game keys pass only after the countdown.
	 */
	private void keyPressedModePlay(Key pKey)
	{			
		if(!bTimeUp)
		{
			if(pKey.iValue == Keys.KEY_FNRIGHT)
			{
				playMenuMusic();
						
				bSetSelectedMenuItem = true;
				iMenuItemValue = MI_RESTART;
				iMode = MODE_PAUSE;
				preparePauseMenuItems();
				createPauseImage();
				
				Profile.save();
			}			
			
			if(lTimeBeforePlay <= 0)
			{
				if(Resources.iGameType == Resources.GT_CHALLENGE 
						&& iChallengeType == CHALLENGE_TYPE_FINAL)
				{
					if(!bTimeUp) pGame.keyPressed(pKey);
				}else pGame.keyPressed(pKey);
				 
				keyPressedTutorialFirstLevel(pKey);
			}
		}
	}
	
	private void keyPressedTutorialFirstLevel(Key pKey)
	{
		if(ScreenMenu.iLevelActive == 1)
		{
			if(pKey.iGameAction != 2 && pKey.iValue != '4' && pKey.iValue != 's' && pKey.iValue != 'S'
					&& pKey.iGameAction != 5 && pKey.iValue != '6' && pKey.iValue != 'f' && pKey.iValue != 'F'
					&& pKey.iValue != '2' && pKey.iGameAction != 1 && pKey.iValue != 'e' && pKey.iValue != 't'
					&& pKey.iValue != '8' && pKey.iGameAction != 6 && pKey.iValue != 'x')
			{
				int iValue = pKey.iValue;
			}
			if(pKey.iGameAction != 8 && pKey.iValue != '5' && pKey.iValue != 'd')
			{
				int iValue = pKey.iValue;
			}
		}
	}
	
	/**
	 * Main-menu question: left leaves for the menu without restarting play there; right returns to
	 * pause with the menu item selected.
	 */
	private void keyPressedMainMenuQuestion(Key pKey)
	{
		if(pKey.iValue == Keys.KEY_FNLEFT)
		{			
			Resources.bButtonOut = true;
			
			bBackToGameMode = false;
			iNextMode = MODE_MENU;
			MenuAnimation.closeMenu(this);			
		}
		else if(pKey.iValue == Keys.KEY_FNRIGHT)
		{	
			Resources.bButtonOut = true;
			bSetSelectedMenuItem = true;			
			iMenuItemValue = MI_MENU;			
			iNextMode = MODE_PAUSE;
			MenuAnimation.closeMenu(this);
		}
	}
	
	/**
	 * Closes the help: play resumes like a return from pause with a fresh countdown, and the
	 * type's first-time flag is cleared and saved so the help does not show again.
	 */
	public void keyPressedHelp(Key pKey)
	{
		if(pKey.iValue == Keys.KEY_FNLEFT || pKey.iGameAction == 8) 
		{
			Resources.bButtonOut = true;
			Resources.resetListAnimation();
			bPauseMode = true;
			lTimeBeforePlay = TIME_START;
			lTimeBeforeChallengePlay = 1000;
			if(Resources.iGameType == Resources.GT_CHALLENGE)
			{
				Profile.bFirstGameChallenge = false;
				iNextMode = MODE_CHALLENGE_PLAY;
			}
			else if(Resources.iGameType == Resources.GT_ARCADE)
			{
				Profile.bFirstGameArcade = false;
				iNextMode = MODE_ARCADE_PLAY;
			}
			else if(Resources.iGameType == Resources.GT_MEMORY)
			{
				Profile.bFirstGameMemory = false;
				iNextMode = MODE_MEMORY_PLAY;
			}	
			Profile.save();
			MenuAnimation.closeMenu(this);	
		}
	}
	
	/**
	 * The right soft key resumes: game music, a fresh countdown and one-second delay, then the
	 * play mode for the type. Other keys go to the pause menu.
	 */
	private void keyPressedModePause(Key pKey)
	{				
		DebugOutput.traceIn(100,"ScreenGame","keyPressedModePause()");
		
		if(pKey.iValue == Keys.KEY_FNRIGHT)
		{			
			playGameMusic(0);
			
			Resources.bButtonOut = true;

			bPauseMode = true;			
			lTimeBeforePlay = TIME_START;
			lTimeBeforeChallengePlay = 1000;
			
			if(Resources.iGameType == Resources.GT_ARCADE) iNextMode = MODE_ARCADE_PLAY;
			else if(Resources.iGameType == Resources.GT_MEMORY) iNextMode = MODE_MEMORY_PLAY;
			else iNextMode = MODE_CHALLENGE_PLAY;
			
			MenuAnimation.closeMenu(this);
		}
		else
		{
			pMenuSystem.keyPressed(pKey);	
		}	
		DebugOutput.traceOut(100, "ScreenGame", "keyPressedModePause()");
	}
		
	/**
	 * The right soft key returns to pause with the instructions item selected.
	 */
	private void keyPressedModeInstructions(Key pKey)
	{
		DebugOutput.traceIn(100,"ScreenGame","keyPressedModeInstructions()");	
		
		if(pKey.iValue == Keys.KEY_FNRIGHT)
		{			
			Resources.bButtonOut = true;
			Resources.resetListAnimation();
			
			bSetSelectedMenuItem = true;
			iMenuItemValue = MI_INSTRUCTION;
						
			iNextMode = MODE_PAUSE;
			MenuAnimation.closeMenu(this);
		}
		
		DebugOutput.traceOut(100, "ScreenGame", "keyPressedModeInstructions()");
	}
		
	/**
	 * Only pause mode reacts; the instructions item changes the mode directly and the menu item
	 * ends the game.
	 */
	public void activateMenuItem(int iSelectedMenuItem)
	{
		DebugOutput.traceIn(100,"ScreenGame","activateMenuItem():"+iMode);
		
		switch (iMode)
		{
			case MODE_PAUSE:
				activatePauseMenuItem(iSelectedMenuItem);
				break;
		}	
		DebugOutput.traceOut(100,"ScreenGame","activateMenuItem()");
	}
	
	private void activatePauseMenuItem(int iSelectedMenuItem)
	{
		DebugOutput.traceIn(100,"ScreenGame","activatePauseMenuItem:"+iSelectedMenuItem);
		
		switch (iSelectedMenuItem)
		{
			case MI_INSTRUCTION:
				iMode = MODE_INSTRUCTION;
				break;
			
			case MI_MENU:
				endGameStartMenu();
				break;			
		}
		DebugOutput.traceOut(100,"ScreenGame","activatePauseMenuItem mode:"+iMode);;
	}
	
	/**
	 * The right soft key is handled on release. On the round intro, help, cup and final result
	 * screens it becomes fire (game action 8), and on round results too while lives remain outside
	 * the final; then it goes through keyPressed. Every other release goes to Game.
	 */
	@Override
	public void keyReleased(Key pKey)
	{
		if (pKey.iValue == Keys.KEY_FNRIGHT)
		{
			// on result, help and cup screens the right soft key acts as fire
			if(iMode == MODE_MEMORY_FINISH_WIN || iMode == MODE_CHALLENGE_BEFORE_PLAY || iMode == MODE_HELP_01 ||
					iMode == MODE_CHALLENGE_FINISH_FINAL_WIN || iMode == MODE_CHALLENGE_FINISH_FINAL_LOSE
					|| iMode == MODE_CHALLENGE_CUP || iMode == MODE_MEMORY_CUP) pKey.iGameAction = 8;
			else if((iMode == MODE_CHALLENGE_FINISH_LOSE || iMode == MODE_CHALLENGE_FINISH_WIN))
			{
				if(Resources.iPlayerLife > 0 && iChallengeType != CHALLENGE_TYPE_FINAL)
				{
					pKey.iGameAction = 8;
				}
			}
			
			keyPressed(pKey);	
		}
		else
		{
			pGame.keyReleased(pKey);
		}		
	}
	
	/**
	 * Draws the current mode; a mode with no case draws nothing.
	 */
	@Override
	public synchronized void  paintScreen(Graphics g)
	{			
 		switch ( iMode )
		{ 
			case MODE_MEMORY_PLAY:
			case MODE_ARCADE_PLAY:
				paintGame(g);
				break ;
	        case MODE_PAUSE:
		        paintPause(g);
		        break ;			        
			case MODE_INSTRUCTION:
				paintInstr(g);
				break ;
			case MODE_GAME_OVER:
				paintGameOver(g);
				break ;
			case MODE_MAIN_MENU_QUESTIONS:
			case MODE_REALY_RESTART:
				paintModeMainMenuQuestion(g);
				break ;
			case MODE_TUTORIAL:
				paintGame(g);
				break ;
			case MODE_CHALLENGE_PLAY:
				paintGameChallenge(g);
				break ;
			case MODE_CHALLENGE_FINISH_WIN:				
				paintFinishChallengeWin(g);
				break ;
			case MODE_CHALLENGE_FINISH_LOSE:				
				paintFinishChallengeLose(g);
				break ;
			case MODE_CHALLENGE_FINISH_FINAL_WIN:
			case MODE_CHALLENGE_FINISH_FINAL_LOSE:
				paintFinishChallengeFinalWin(g);
				break ;
			case MODE_CHALLENGE_CUP:
				paintChallengeCup(g);
				break ;
			case MODE_CHALLENGE_BEFORE_PLAY:
				paintBeforeChallengePlay(g);
				break ;
			
			case MODE_ARCADE_BEFORE_PLAY:
			case MODE_MEMORY_BEFORE_PLAY:
				paintBeforePlay(g);
				break ;
				
			case MODE_CLOSE_SCREEN:
				paintCloseScreen(g);
				break ;
			case MODE_HELP_01:
				paintHelp(g);
				break ;
			case MODE_MEMORY_FINISH_WIN:
				paintFinishMemoryWin(g);
				break;
				
			case MODE_MEMORY_CUP:
				paintMemoryCup(g);
				break;
		}
	}
    
    /**
     * Challenge frame: background, then the bomb, the pizza or normal play, then the table, status
     * bar and falling heart. After the first help, and not during a resume, the countdown number
     * is drawn centred and the last seconds under the status board.
     */
    public void paintGameChallenge(Graphics g)
    {
        Resources.paintBackground(g);

        if (Game.bGameOverBomb)
        {
            pGame.paintGameOverBomb(g);
        }
        else if (iChallengeType == CHALLENGE_TYPE_FINAL)
        {
            paintPizzaSlice(g);
            if (Resources.lTime > 0)
                pGame.paintSlice3(g);
        }
        else
        {
            pGame.paint(g);
        }

        // The table image is skipped only when Resources.iGameType is 6.
        if (Resources.iGameType != 6)
        {
            Resources.pImgTable.drawAtPoint(g, Resources.iPosOfTableX, Resources.iUpPartOfTableY);
        }

        Resources.paintStatusBar(g);

        paintGameLoseLife(g);

        if (!Profile.bFirstGameChallenge && Resources.iGameType == Resources.GT_CHALLENGE && !bPauseMode)
        {
            if (lTimeBeforePlay > 0)
            {
                // The frame is the whole seconds plus one: 1500 ms left gives frame 2, 500 ms
                // gives frame 1.
                Resources.paintSprite(g, Resources.pSprComboValue, iTimeFrameStart + 1, (Resources.iScreenW - Resources.pSprComboValue.getWidth()) >> 1,
                        (Resources.iScreenH - Resources.pSprComboValue.getHeight()) >> 1);
            }

            if (Resources.lTime <= TIME_FINISH)
            {
                Resources.paintSprite(g, Resources.pSprComboValue, iTimeFrame, (Resources.iScreenW - Resources.pSprComboValue.getWidth()) >> 1,
                        Resources.iPosYStatusBoardShort + Resources.pImgBoard.getHeight() + 4);
            }
        }
    }

    /**
     * Arcade and memory frame; the background is skipped while Game.bGameOverBomb is set. The
     * centred countdown shows once the type's first help has been dismissed, and not while
     * resuming.
     */
    public void paintGame(Graphics g)
    {
        if (!Game.bGameOverBomb)
        {
            Resources.paintBackground(g);
        }

        pGame.paint(g);

        Resources.pImgTable.drawAtPoint(g, Resources.iPosOfTableX, Resources.iUpPartOfTableY);

        Resources.paintStatusBar(g);

        paintGameLoseLife(g);

        if (((!Profile.bFirstGameArcade && Resources.iGameType == Resources.GT_ARCADE) || (!Profile.bFirstGameMemory && Resources.iGameType == Resources.GT_MEMORY))
                && !bPauseMode)
        {
            if (lTimeBeforePlay > 0)
            {
                Resources.paintSprite(g, Resources.pSprComboValue, iTimeFrameStart + 1, (Resources.iScreenW - Resources.pSprComboValue.getWidth()) >> 1,
                        (Resources.iScreenH - Resources.pSprComboValue.getHeight()) >> 1);
            }
        }
    }

    public void paintMemoryCup(Graphics g)
    {
        Resources.paintBackground(g);

        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation(g);

        TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sUpText);

        Particleses.paint(g);

        int frame = 0;

        // Trophy 1 uses frame 2, trophy 2 frame 1, anything else frame 0.
        if (Resources.iMemoryTrophy == 1)
        {
            frame = 2;
        }
        else if (Resources.iMemoryTrophy == 2)
        {
            frame = 1;
        }

        Resources.paintSprite(g, Resources.pSprCups, frame, iPosXObject, iPosYObject);

        TextsDescription.drawTextAtPos(g, iPosXDownText, iPosYDownText, sDownText);

        if (useSecondString)
            TextsDescription.drawTextAtPos(g, iPosXDownText1, iPosYDownText1, sDownText1);

        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintLeftMenuButton(g, 1);
    }

    public void paintChallengeCup(Graphics g)
    {
        Resources.paintBackground(g);

        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation(g);

        TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sUpText);

        Particleses.paint(g);

        int frame = 0;

        // EASY uses frame 2, MEDIUM frame 1, anything else frame 0.
        if (Resources.iDifficulty == Resources.EASY)
        {
            frame = 2;
        }
        else if (Resources.iDifficulty == Resources.MEDIUM)
        {
            frame = 1;
        }

        Resources.paintSprite(g, Resources.pSprCups, frame, iPosXObject, iPosYObject);

        TextsDescription.drawTextAtPos(g, iPosXDownText, iPosYDownText, sDownText);

        if (useSecondString)
            TextsDescription.drawTextAtPos(g, iPosXDownText1, iPosYDownText1, sDownText1);

        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintLeftMenuButton(g, 1);
    }

    /**
     * Draws the icon button with a random challenge icon. An out-of-range frame is replaced at
     * once; otherwise a new random icon is picked every sixth paint.
     */
    public void paintChooseChallenge(Graphics g)
    {
        Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp);

        if (iRandFrame < 0 || iRandFrame >= Resources.pSprChalengeIcons.getFramesCount())
        {
            iRandFrame = RandomNum.getRandomUInt(Resources.pSprChalengeIcons.getFramesCount());
        }
        else
        {
            // pick a new random icon every sixth frame
            iChallengeIconTicks++;
            if (iChallengeIconTicks % 6 == 0)
                iRandFrame = RandomNum.getRandomUInt(Resources.pSprChalengeIcons.getFramesCount());
        }

        Resources.paintSprite(g, Resources.pSprChalengeIcons, iRandFrame, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
    }

    public void paintBeforeChallengePlay(Graphics g)
    {
        Resources.paintBackground(g);

        if (iChallengeType != CHALLENGE_TYPE_FINAL)
        {
            // For the first 1500 ms the icon keeps cycling at random, and the rest of the screen
            // is not painted. After that the chosen iChallengeIconFrame is shown. The pizza
            // challenge skips the icon entirely.
            if (lTimeChoseChallenge < CHOOSE_CHALLENGE_TIME)
            {
                paintChooseChallenge(g);
                return;
            }
            Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp);
            Resources.paintSprite(g, Resources.pSprChalengeIcons, iChallengeIconFrame, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
        }

        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation(g);

        paintRoundChallenge(g);

        Resources.paintLifes(g);

        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintLifes(g);
        Resources.paintLeftMenuButton(g, 11);
    }

    /**
     * Draws the help over the snapshot from prepareHelp01, centring each wrapped line and stepping
     * down by iHInstrLine.
     */
    public void paintHelp(Graphics g)
    {
        pImgPause.drawAtPoint(g, 0, 0);

        Resources.paintListAnimation(g);

        int iPosYText = iPosYHelpText;

        for (int i = 0; i < Resources.vecMultipleLinesDescription.size(); i++)
        {
            String strText = (String) Resources.vecMultipleLinesDescription.elementAt(i);

            int iItemW = TextsDescription.getTextWidth(strText);
            Resources.iPosXInstr = (Resources.iScreenW - iItemW) >> 1;

            TextsDescription.drawTextAtPos(g, Resources.iPosXInstr, iPosYText, strText);
            iPosYText += iHInstrLine;
        }

        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintLeftMenuButton(g, 1);
    }

    // after choose and before gamePlay

    public void paintRoundChallenge(Graphics g)
    {
        TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sUpText);

        if (iChallengeType != CHALLENGE_TYPE_FINAL)
        {
            Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp);
            Resources.paintSprite(g, Resources.pSprChalengeIcons, iChallengeIconFrame, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
        }

        if (iChallengeType == CHALLENGE_TYPE_FINAL)
        {
            paintPizzaSlice(g);
        }
        else
        {
            Resources.paintSprite(g, Resources.sprGameObject[iChallengeRoundType], 0, iPosXObject, iPosYObject);
        }

        TextsDescription.drawTextAtPos(g, iPosXDownText, iPosYDownText, sDownText);
    }

    public void paintBeforePlay(Graphics g)
    {
        Resources.paintBackground(g);
        pMenuSystem.updateSelectionChange(g);
    }

    /**
     * Memory win frame: heading, three stars with the first iActualStars filled, on a record a
     * blinking new-score label with particles, then lives, and Luigi from three stars up.
     */
    public void paintFinishMemoryWin(Graphics g)
    {
        Resources.paintBackground(g);

        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation(g);

        TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);

        // The star row is centred: it starts at half the screen less one and a half star widths
        // and one gap of width / 64. For 320 px and 40 px stars: gap 5, start 160 - 65 = 95, stars
        // at 95, 140 and 185.
        int x = Resources.iScreenW >> 6;

        x = (Resources.iScreenW >> 1) - (Resources.pSprScoreStars.getWidth() + (Resources.pSprScoreStars.getWidth() >> 1) + x);

        for (int i = 0; i < 3; i++)
        {
            if (i < iActualStars)
                Resources.pSprScoreStars.setFrame(0);
            else
                Resources.pSprScoreStars.setFrame(1);
            Resources.pSprScoreStars.setPosition(x, iPosYMiddleDownText);
            Resources.pSprScoreStars.paint(g);
            x += Resources.pSprScoreStars.getWidth() + (Resources.iScreenW >> 6);
        }
        if (pGame.score > ScreenGame.iBestScore)
        {
            if (bShowValue)
            {
                TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, sTotalScore);
                if (bBestScoreTwoLines)
                    TextsDescription.drawTextAtPos(g, iPosXTotalScore2, iPosYTotalScore + TextsDescription.getFontHeight(), sTotalScore2);
            }
            Particleses.paint(g);
        }

        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintLifes(g);

        if (pGame.score >= 3)
        {
            paintLuigi(g);
        }

        Resources.paintLeftMenuButton(g, 1);
    }

    /**
     * Draws the pizza. For the first paints after a cut it shakes 3 px each way with the cut
     * frames. Loose pieces are drawn where Game placed them, then every whole piece in its
     * quadrant, with Game's layers painted before and after.
     */
    public static void paintPizzaSlice(Graphics g)
    {
        int iFrame0 = 0;
        int iFrame1 = 1;

        // Counts paints since the cut; at 6 the shake ends and the cut flag clears.
        if (Game.bObjectSliced)
            iSliceRound++;

        if (Game.bObjectSliced && iSliceRound < 6)
        {
            iFrame0 = 2;
            iFrame1 = 3;

            if (iSliceRound % 2 == 0)
            {
                iPosXShiftPizza = 3;
                iPosYShiftPizza = 3;
            }
            else
            {
                iPosXShiftPizza = -3;
                iPosYShiftPizza = -3;
            }
        }

        if (iSliceRound == 6)
        {
            Game.bObjectSliced = false;
            iSliceRound = 0;
        }

        pGame.paintPizzaSlice1(g);

        // Per-slice frame and offsets for slices already cut loose. Slices 4 to 7 are shifted
        // right by one slice width, and slices 2 to 5 are shifted down by one slice height (the
        // cells they are painted in whole, below), measured from Game.objectX and objectY.
        int[] iSliceFrame =
        { 3, 2, 2, 3, 3, 2, 2, 3 };
        int[] iSliceShiftX = new int[8];
        iSliceShiftX[4] = Resources.iWPizzaSlice;
        iSliceShiftX[5] = Resources.iWPizzaSlice;
        iSliceShiftX[6] = Resources.iWPizzaSlice;
        iSliceShiftX[7] = Resources.iWPizzaSlice;
        int[] iSliceShiftY = new int[8];
        iSliceShiftY[2] = Resources.iHPizzaSlice;
        iSliceShiftY[3] = Resources.iHPizzaSlice;
        iSliceShiftY[4] = Resources.iHPizzaSlice;
        iSliceShiftY[5] = Resources.iHPizzaSlice;
        for (int i = 0; i < 8; i++)
        {
            if (bSlicedPizzaPart[i])
            {
                switch (i)
                {
                case 0:
                case 1:
                    Resources.pSprPizzaSlice.setVerticalFlip(false);
                    Resources.pSprPizzaSlice.setHorizontalFlip(false);
                    break;
                case 2:
                case 3:
                    Resources.pSprPizzaSlice.setVerticalFlip(true);
                    Resources.pSprPizzaSlice.setHorizontalFlip(false);
                    break;
                case 4:
                case 5:
                    Resources.pSprPizzaSlice.setVerticalFlip(true);
                    Resources.pSprPizzaSlice.setHorizontalFlip(true);
                    break;
                case 6:
                case 7:
                    Resources.pSprPizzaSlice.setVerticalFlip(false);
                    Resources.pSprPizzaSlice.setHorizontalFlip(true);
                    break;
                }
                Resources.paintSprite(g, Resources.pSprPizzaSlice, iSliceFrame[i], Game.objectX[i] + iSliceShiftX[i], Game.objectY[i] + iSliceShiftY[i]);
            }
        }

        // The flips are cleared, then set step by step as the quadrants go round: vertical for
        // pieces 2 to 5, horizontal for 4 to 7.
        Resources.pSprPizzaSlice.setVerticalFlip(false);
        Resources.pSprPizzaSlice.setHorizontalFlip(false);
        if (!bSlicedPizzaPart[0])

            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame1, iPosXPizzaLeft + iPosXShiftPizza, iPosYPizzaUp + iPosYShiftPizza);

        if (!bSlicedPizzaPart[1])
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame0, iPosXPizzaLeft + iPosXShiftPizza, iPosYPizzaUp + iPosYShiftPizza);

        Resources.pSprPizzaSlice.setVerticalFlip(true);

        if (!bSlicedPizzaPart[2])

            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame0, iPosXPizzaLeft + iPosXShiftPizza, iPosYPizzaDown + iPosYShiftPizza);

        if (!bSlicedPizzaPart[3])
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame1, iPosXPizzaLeft + iPosXShiftPizza, iPosYPizzaDown + iPosYShiftPizza);

        Resources.pSprPizzaSlice.setHorizontalFlip(true);

        if (!bSlicedPizzaPart[4])

            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame1, iPosXPizzaRight + iPosXShiftPizza, iPosYPizzaDown + iPosYShiftPizza);

        if (!bSlicedPizzaPart[5])
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame0, iPosXPizzaRight + iPosXShiftPizza, iPosYPizzaDown + iPosYShiftPizza);

        Resources.pSprPizzaSlice.setVerticalFlip(false);

        if (!bSlicedPizzaPart[6])

            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame0, iPosXPizzaRight + iPosXShiftPizza, iPosYPizzaUp + iPosYShiftPizza);

        if (!bSlicedPizzaPart[7])
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame1, iPosXPizzaRight + iPosXShiftPizza, iPosYPizzaUp + iPosYShiftPizza);

        pGame.paintPizzaSlice2(g);
    }

    /**
     * Pause frame: the game snapshot if there is one, the pause menu and the right soft key.
     */
    public void paintPause(Graphics g)
    {
        if (pImgPause != null)
            pImgPause.drawAtPoint(g, 0, 0);

        if (pMenuSystem != null)
            pMenuSystem.paintMenu(g);
        Resources.paintRightMenuButton(g, 9);
    }

    public void paintCloseScreen(Graphics g)
    {
        paintGame(g);
    }

    /**
     * Game-over frame. While the finish angle is positive it draws the bomb scene, status bar,
     * buttons and heart; after that, the menu and, unless a restart is pending, the arcade or
     * memory summary.
     */
    public void paintGameOver(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintBackground(g);
        if (Game.angleFinishMovement > 0)
        {
            pGame.paintGameOverBomb(g);
            Resources.paintStatusBar(g);
            if (Resources.iGameType != Resources.GT_MEMORY)
                Resources.paintLeftMenuButton(g, 0);

            Resources.paintRightMenuButton(g, 9);
            paintGameLoseLife(g);
        }
        else
        {
            pMenuSystem.paintMenu(g);

            if (!bRestart)
            {
                Resources.paintListAnimation(g);

                if (Resources.iGameType == Resources.GT_ARCADE)
                {
                    TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sLoseTextBomb);

                    TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);

                    // The score blinks for the first three toggles; from the fourth the best label
                    // blinks with particles and the best value is hidden.
                    if (bStartBlinking && iCountBlink < 3)
                    {
                        if (bShowValue)
                            TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(pGame.score));
                    }
                    else
                        TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(pGame.score));

                    if (iCountBlink > 3)
                    {
                        if (bShowValue)
                        {
                            TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                            if (bBestScoreTwoLines)
                                TextsDescription.drawTextAtPos(g, iPosXMiddleDownText2, iPosYMiddleDownText + TextsDescription.getFontHeight(), sTotalScore2);
                        }
                        Particleses.paint(g);
                    }
                    else
                    {
                        TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                        if (bBestScoreTwoLines)
                            TextsDescription
                                    .drawTextAtPos(g, iPosXMiddleDownText2, iPosYMiddleDownText + TextsDescription.getFontHeight(), sTotalScore2);
                        TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(iBestScore));
                    }
                }
                else if (Resources.iGameType == Resources.GT_MEMORY)
                {

                    TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);

                    int x = Resources.iScreenW >> 6;

                    x = (Resources.iScreenW >> 1) - (Resources.pSprScoreStars.getWidth() + (Resources.pSprScoreStars.getWidth() >> 1) + x);

                    for (int i = 0; i < 3; i++)
                    {
                        // Memory fills as many stars as iBestScore, up to three.
                        if (iBestScore > i)
                            Resources.pSprScoreStars.setFrame(0);
                        else
                            Resources.pSprScoreStars.setFrame(1);
                        Resources.pSprScoreStars.setPosition(x, iPosYMiddleDownText);
                        Resources.pSprScoreStars.paint(g);
                        x += Resources.pSprScoreStars.getWidth() + (Resources.iScreenW >> 6);
                    }
                    TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, sTotalScore);
                    if (bBestScoreTwoLines)
                        TextsDescription.drawTextAtPos(g, iPosXTotalScore2, iPosYTotalScore + TextsDescription.getFontHeight(), sTotalScore2);
                }
            }

            g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
            Resources.paintLeftMenuButton(g, 0);

            Resources.paintRightMenuButton(g, 9);
        }
    }

    /**
     * Round-lost frame: the bomb scene while the finish angle is positive, then the menu, the
     * summary or hint, lives, heart and soft keys. Both soft keys show once no lives remain;
     * otherwise only the next-round key.
     */
    public void paintFinishChallengeLose(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintBackground(g);

        if (Game.angleFinishMovement > 0)
        {
            pGame.paintGameOverBomb(g);
        }
        else
        {
            pMenuSystem.paintMenu(g);

            if (!bRestart)
            {
                Resources.paintListAnimation(g);
                paintFinishGameLose(g);
            }
            g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);

            Resources.paintLifes(g);

            if (Game.angleFinishMovement <= 0)
            {
                paintGameLoseLife(g);
            }

            if (Resources.iPlayerLife <= 0)
            {
                Resources.paintLeftMenuButton(g, 0);
                Resources.paintRightMenuButton(g, 9);
            }
            else
            {
                Resources.paintLeftMenuButton(g, 11);
            }
        }
    }

    /**
     * Final result frame for both win and lose; Luigi is drawn unless bLose is set.
     */
    public void paintFinishChallengeFinalWin(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintBackground(g);

        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation(g);

        paintFinishGameWin(g);
        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintLifes(g);

        paintLuigi(g);

        Resources.paintLeftMenuButton(g, 1);
    }

    public void paintLuigi(Graphics g)
    {
        if (!bLose)
        {
            Resources.pImgLuigi.drawAtPoint(g, iPosXLuigi + iDspXLuigi, iPosYLuigi);
        }
    }

    public void paintFinishChallengeWin(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintBackground(g);

        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation(g);

        paintFinishGameWin(g);
        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintLifes(g);

        // The final challenge uses the right soft key to go on; other types use the left one.
        if (iChallengeType != CHALLENGE_TYPE_FINAL)
        {
            Resources.paintLeftMenuButton(g, 11);
        }
        else
        {
            Resources.paintRightMenuButton(g, 9);
        }
    }

    /**
     * Regular rounds show fixed values. The final adds the lose text when time ran out without a
     * win, and blinks as the game-over summary does.
     */
    public void paintFinishGameWin(Graphics g)
    {

        if (iChallengeType != CHALLENGE_TYPE_FINAL)
        {
            TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
            if (bBestScoreTwoLines)
            {
                TextsDescription.drawTextAtPos(g, iPosXMiddleDownText2, iPosYMiddleDownText
                        + TextsDescription.getFontHeight(), sTotalScore2);
            }
            TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
            TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(iBestScore));
            TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sBonusesCount);
            TextsDescription.drawTextAtPos(g, iPosXUpText + TextsDescription.getTextWidth(sBonusesCount + " "), iPosYUpText, Integer
                    .toString(iChallengeRoundBonus));
            TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);
        }
        else
        {

            if (Resources.lTime == 0 && !Game.bGameWin)
            {
                TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sLoseTextBomb);
            }
            TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);

            if (bStartBlinking && iCountBlink < 3)
            {
                if (bShowValue)
                {
                    TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
                }
            }
            else
            {
                TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
            }
            if (iCountBlink > 3)
            {
                if (bShowValue)
                {
                    TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                    if (bBestScoreTwoLines)
                    {
                        TextsDescription.drawTextAtPos(g, iPosXMiddleDownText2, iPosYMiddleDownText
                                + TextsDescription.getFontHeight(), sTotalScore2);
                    }
                }
            	Particleses.paint(g);
            }
            else
            {
                TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                if (bBestScoreTwoLines)
                {
                    TextsDescription.drawTextAtPos(g, iPosXMiddleDownText2, iPosYMiddleDownText
                            + TextsDescription.getFontHeight(), sTotalScore2);
                }
                TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(iBestScore));
            }
        }
    }

    public void paintFinishGameLose(Graphics g)
    {
        TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sLoseTextBomb);

        // With no lives left, the full summary with blinking is drawn, as on the game-over screen.
        if (Resources.iPlayerLife <= 0)
        {
            TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);

            if (bStartBlinking && iCountBlink < 3)
            {
                if (bShowValue)
                {
                    TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
                }
            }
            else
            {
                TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
            }
            if (iCountBlink > 3)
            {
                if (bShowValue)
                {
                    TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                    if (bBestScoreTwoLines)
                    {
                        TextsDescription.drawTextAtPos(g, iPosXMiddleDownText2, iPosYMiddleDownText
                                + TextsDescription.getFontHeight(), sTotalScore2);
                    }
                }
                Particleses.paint(g);
            }
            else
            {
                TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                if (bBestScoreTwoLines)
                {
                    TextsDescription.drawTextAtPos(g, iPosXMiddleDownText2, iPosYMiddleDownText
                            + TextsDescription.getFontHeight(), sTotalScore2);
                }
                TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(iBestScore));
            }
        }
        else
        {
            // When time ran out the sprite of the round's object is shown; otherwise the bomb is
            // shown.
            if (Resources.lTime == 0)
            {
                Resources.paintSprite(g, Resources.sprGameObject[iChallengeRoundType], 0, iPosXObject, iPosYObject);
            }
            else
            {
                Resources.paintSprite(g, Resources.sprGameObject[Resources.TYPE_BOMB], 0, iPosXObject, iPosYObject);
            }
            TextsDescription.drawTextAtPos(g, iPosXDownText, iPosYDownText, sLoseTextTime);
            if (useSecondString)
            {
                TextsDescription.drawTextAtPos(g, iPosXDownText1, iPosYDownText1, sDownText1);
            }
        }
    }

    /**
     * Game frame with the flash overlay and the menu on top.
     */
    public void paintModeNextLevel(Graphics g)
    {
        paintGame(g);

        Resources.paintFlashScreen(g, true);

        pMenuSystem.paintMenu(g);
    }

    public void paintModeWelcomeLevel(Graphics g)
    {
        paintGame(g);

        Resources.paintFlashScreen(g, true);

        pMenuSystem.paintMenu(g);
    }

    /**
     * Instruction frame: the snapshot as backdrop when animations are on, black otherwise; then
     * the menu, the list, the clipped text and the back key.
     */
    public void paintInstr(Graphics g)
    {
        if (Resources.animationRun)
        {
            pImgPause.drawAtPoint(g, 0, 0);
        }
        else
        {
            g.setColor(0x000000);
            g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        }

        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation(g);

        paintInstructionsText(g);

        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintRightMenuButton(g, 9);
    }

    public void paintInstructionsText(Graphics g)
    {
        int upY = iPosYUp + Resources.pImgScreenButtons.getHeight() + 1;
        int downY = iPosYDown - 1;

        int height = downY - upY;
        g.setClipRegion(0, upY, Resources.iScreenW, height);

        int iPosYInstrShift = upY + tableMove;
        String strText;
        int iItemW;
        for (int i = 0; i < Resources.vecMultipleLinesDescription.size(); i++)
        {
            if (iPosYInstrShift >= upY && (iHInstrLine + iPosYInstrShift) <= downY)
            {
                strText = (String) Resources.vecMultipleLinesDescription.elementAt(i);
                iItemW = TextsDescription.getTextWidth(strText);
                Resources.iPosXInstr = Resources.iScreenW - iItemW >> 1;
                TextsDescription.drawTextAtPos(g, Resources.iPosXInstr, iPosYInstrShift, strText);
            }
            iPosYInstrShift += iHInstrLine;
        }

        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        paintNavigArrow(g, 0);
    }

    /**
     * Question frame. With animations on, it draws the snapshot or, if there is none, a fresh game
     * frame over a blue fill with the flash; otherwise black. Then the question and both soft
     * keys.
     */
    public void paintModeMainMenuQuestion(Graphics g)
    {
        DebugOutput.traceIn(100, "ScreenGame", "paintModeMainMenuQuestion()");

        if (Resources.animationRun)
        {
            if (pImgPause != null)
            {
                pImgPause.drawAtPoint(g, 0, 0);
            }
            else
            {
                g.setColor(0, 120, 156);
                g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
                g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);

                if (Resources.iGameType == Resources.GT_CHALLENGE)
                {
                    paintGameChallenge(g);
                }
                else
                {
                    paintGame(g);
                }

                Resources.paintFlashScreen(g, true);
            }
        }
        else
        {
            g.setColor(0x000000);
            g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        }

        pMenuSystem.paintMenu(g);
        Resources.paintLeftMenuButton(g, 1);
        Resources.paintRightMenuButton(g, 2);

        DebugOutput.traceOut(100, "ScreenGame", "paintModeMainMenuQuestion()");
    }

    /**
     * Maps touch input onto keys and Game. In play the pause button acts as the right soft key,
     * and one touch at a time after the countdown goes to Game. Other screens turn taps on the
     * soft-key areas, or anywhere, into keys.
     */
    @Override
    public void pointerPressed(int x, int y)
    {
        switch (iMode)
        {
            case MODE_ARCADE_PLAY:
            case MODE_CHALLENGE_PLAY:
            case MODE_MEMORY_PLAY:
                if (Resources.pressedPauseButton(x, y))
                {
                    pMyKey.iValue = Keys.KEY_FNRIGHT;
                    keyPressed(pMyKey);
                }
                else if (lTimeBeforePlay <= 0 && !bPressed)
                {
                    // Stays set until pointerReleased, so a second touch is ignored until the
                    // first one ends.
                    bPressed = true;
                    // In the final challenge the board stops taking touches once the time is up;
                    // other modes always pass the touch on.
                    if (Resources.iGameType == Resources.GT_CHALLENGE && iChallengeType == CHALLENGE_TYPE_FINAL)
                    {
                        if (!bTimeUp)
                        {
                            pGame.pointerPressed(x, y);
                        }
                    }
                    else
                    {
                        pGame.pointerPressed(x, y);
                    }
                }
                break;
            case MODE_PAUSE:
                if (Resources.pressedRightButton(x, y))
                {
                    pMyKey.iValue = Keys.KEY_FNRIGHT;
                    keyPressed(pMyKey);
                }
                else
                {
                    pMenuSystem.pointerPressed(x, y);
                }
                break;
            case MODE_INSTRUCTION:
                if (pressedInstructionDown(x, y))
                {
                    shiftInstructionTextDown();
                }
                else if (pressedInstructionUp(x, y))
                {
                    shiftInstructionTextUp();
                }
                else if (Resources.pressedRightButton(x, y))
                {
                    pMyKey.iValue = Keys.KEY_FNRIGHT;
                    keyPressed(pMyKey);
                }
                else if (pressedInstructionText(x, y))
                {
                    // Starts a drag; pointerDragged measures the motion from this y.
                    moveTableY = y;
                    instructionReleased = false;
                }
                break;
            case MODE_GAME_OVER:
            case MODE_REALY_RESTART:
            case MODE_MAIN_MENU_QUESTIONS:
            case MODE_CHALLENGE_FINISH_FINAL_LOSE:
                if (Resources.pressedRightButton(x, y))
                {
                    pMyKey.iValue = Keys.KEY_FNRIGHT;
                    keyPressed(pMyKey);
                }
                else if (Resources.pressedLeftButton(x, y))
                {
                    pMyKey.iValue = Keys.KEY_FNLEFT;
                    keyPressed(pMyKey);
                }
                break;
            case MODE_CHALLENGE_BEFORE_PLAY:
            case MODE_CHALLENGE_FINISH_WIN:
            case MODE_HELP_01:
            case MODE_MEMORY_FINISH_WIN:
                pMyKey.iValue = Keys.KEY_FNLEFT;
                keyPressed(pMyKey);
                break;
            case MODE_CHALLENGE_FINISH_LOSE:
            case MODE_CHALLENGE_FINISH_FINAL_WIN:
            case MODE_CHALLENGE_CUP:
            case MODE_MEMORY_CUP:
                // The right button always counts as the right key. A challenge with no lives left
                // takes the left key only from its button; otherwise a tap anywhere counts as the
                // left key.
                if (Resources.pressedRightButton(x, y))
                {
                    pMyKey.iValue = Keys.KEY_FNRIGHT;
                    keyPressed(pMyKey);
                }
                else if (Resources.iGameType == Resources.GT_CHALLENGE && iMode == MODE_CHALLENGE_FINISH_LOSE && Resources.iPlayerLife <= 0)
                {
                    if (Resources.pressedLeftButton(x, y))
                    {
                        pMyKey.iValue = Keys.KEY_FNLEFT;
                        keyPressed(pMyKey);
                    }
                }
                else
                {
                    pMyKey.iValue = Keys.KEY_FNLEFT;
                    keyPressed(pMyKey);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls one font height back toward the top, never past 0.
     */
    public void shiftInstructionTextUp()
    {
        tableMove += TextsDescription.getFontHeight();

        if (tableMove > 0)
        {
            tableMove = 0;
            moveTableAcc = 0;
        }
    }

    public void shiftInstructionTextDown()
    {
        tableMove -= TextsDescription.getFontHeight();
        // The lowest allowed offset is -(iHInstrContent - iTableHeight), which is the full text height
        // less the window height; e.g. 400 and 250 give -150, so the last line just reaches the
        // bottom.
        if (tableMove < -(iHInstrContent - iTableHeight))
        {
            tableMove = -(iHInstrContent - iTableHeight);
            moveTableAcc = 0;
        }
    }

    /**
     * True inside the centred text column of table width and between the two arrow buttons.
     */
    public boolean pressedInstructionText(int x, int y)
    {

        return x > ((Resources.iScreenW >> 1) - (Resources.getTextInTableWidth() >> 1))
                && x < ((Resources.iScreenW >> 1) + (Resources.getTextInTableWidth() >> 1))
                && y > (iPosYUp + Resources.pImgScreenButtons.getHeight()) && y < iPosYDown;
    }

    public boolean pressedInstructionDown(int x, int y)
    {
        int iW = Resources.pImgScreenButtons.getWidth();
        int iH = Resources.pImgScreenButtons.getHeight();
        return ((x >= iPosXDown) && (x <= iPosXDown + iW) && (y >= iPosYDown) && (y <= iPosYDown + iH));
    }

    public boolean pressedInstructionUp(int x, int y)
    {
        int iW = Resources.pImgScreenButtons.getWidth();
        int iH = Resources.pImgScreenButtons.getHeight();
        return ((x >= iPosXUp) && (x <= iPosXUp + iW) && (y >= iPosYUp) && (y <= iPosYUp + iH));
    }

    /**
     * Passes the release to Game only for a touch that Game received, clamps the instruction
     * scroll, and clears the shared touch key.
     */
    @Override
    public void pointerReleased(int x, int y)
    {
        if (bPressed)
        {
            switch (iMode)
            {
                case MODE_ARCADE_PLAY:
                case MODE_CHALLENGE_PLAY:
                case MODE_MEMORY_PLAY:
                    pGame.pointerReleased(x, y);
                    break;
            }
            bPressed = false;
        }
        if (iMode == MODE_INSTRUCTION)
        {
            DebugOutput.trace(100, "ScreenGame", "pointer released, set table move");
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
        pMyKey.iValue = 0;
        pMyKey.iGameAction = 0;
    }

    /**
     * An instruction drag moves the text by the finger's vertical motion since the last event and
     * keeps that as the velocity for runInstruction, so a drag from 200 to 190 moves the text 10
     * px up. In play, a held touch is passed to Game.
     */
    @Override
    public void pointerDragged(int x, int y)
    {

        if (iMode == MODE_INSTRUCTION)
        {
            if (pressedInstructionText(x, y))
            {
                if ((iHInstrContent - iTableHeight) < 0)
                {
                    return;
                }

                if (y < moveTableY)
                {
                    moveTableAcc = -(moveTableY - y);
                }
                else
                {
                    moveTableAcc = y - moveTableY;
                }

                tableMove += moveTableAcc;
                moveTableY = y;
                instructionReleased = false;
            }
        }
        if (bPressed && (iMode == MODE_ARCADE_PLAY || iMode == MODE_CHALLENGE_PLAY || iMode == MODE_MEMORY_PLAY))
        {
            pGame.pointerDragged(x, y);
        }
    }

    /**
     * Pause items play the confirm sound and are handled; other modes ignore activation.
     */
    @Override
    public void onMenuItemActivated(int iIndex)
    {
        switch (iMode)
        {
            case MODE_PAUSE:
                if (Profile.bMusic)
                {
                    Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);
                }
                onMenuPauseItemActivated(iIndex);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the restored selection. Restart, instructions and menu close the menu toward the next
     * mode; sound toggles in place by rewriting the item's caption.
     */
    private void onMenuPauseItemActivated(int iIndex)
    {
        bSetSelectedMenuItem = false;
        switch (iIndex)
        {
            case MI_RESTART:
                iNextMode = MODE_REALY_RESTART;
                Resources.bButtonOut = true;
                MenuAnimation.closeMenu(this);
                break;
            case MI_INSTRUCTION: //Instructions
                Resources.prepareInstruction();
                Resources.bButtonOut = true;
                iNextMode = MODE_INSTRUCTION;
                MenuAnimation.closeMenu(this);
                break;
            case MI_SOUND: //Music
                if (Profile.bMusic)
                {
                    Profile.bMusic = false;
                    Sounds.stopMusic();
                    CMenuItem pItem = (CMenuItem) (pMenuSystem.vecMenuItems.elementAt(iIndex));
                    pItem.strCaption = Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_OFF);
                } else
                {
                    Profile.bMusic = true;
                    Sounds.playMenuMusic();
                    CMenuItem pItem = (CMenuItem) (pMenuSystem.vecMenuItems.elementAt(iIndex));
                    pItem.strCaption = Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_ON);
                }
                break;
            case MI_MENU:
                Resources.bButtonOut = true;
                iNextMode = MODE_MAIN_MENU_QUESTIONS;
                MenuAnimation.closeMenu(this);
                break;
            default:
                break;
        }
    }

    /**
     * Suspending during play or help switches to pause with a snapshot and saves the profile.
     */
    @Override
    public void onPause()
    {
        if (iMode == MODE_ARCADE_PLAY || iMode == MODE_CHALLENGE_PLAY || iMode == MODE_MEMORY_PLAY || iMode == MODE_HELP_01)
        {
            iMode = MODE_PAUSE;
            preparePauseMenuItems();
            createPauseImage();
            Profile.save();
        }
    }

    /**
     * Resuming starts the menu music; play that was not yet paused switches to pause without a new
     * snapshot.
     */
    @Override
    public void onResume()
    {
        DebugOutput.traceNoIndent(100, "ScreenGame", "onResume");
        if (Profile.bMusic)
        {
            Sounds.playMenuMusic();
        }

        if (iMode == MODE_ARCADE_PLAY || iMode == MODE_CHALLENGE_PLAY || iMode == MODE_MEMORY_PLAY)
        {
            iMode = MODE_PAUSE;
            preparePauseMenuItems();
            Profile.save();
        }
    }
}
