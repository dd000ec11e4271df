package sk.minotra.tt;

import simple.debug.DebugOutput;
import simple.input.Key;
import simple.video.Image;

import sk.minotra.game.Game;

/**
 * The game screen keeps most of its layout and state in static fields. Values set by one prepare
 * method stay visible to later prepare calls and to other screen instances.
 */
public class ScreenGame implements IScreen, IMenuItemActivator, IMenuItemRenderer, IMenuAnimationListener {

	final int MODE_VOID = 0;
	public boolean bXLuigiMoveEnd;
	public int iTimeFrame;
	public int iTimeFrameStart = 0;
	public int iTimeFrameBefore = -1;
	public int iTimeFrameStartBefore = -1;
	private int iNextMode;
	public final long TIME_START = 2000L;
	public final long TIME_FINISH = 2000L;
	public int iDspXLuigiMax;
	public final int MOVE_TIME = 600;
	final int TIME_DELAY = 300;
	public static int iRoundScore = 0;
	public long lNewTime;
	public long lLastTime;
	Key pKey;
	public static final int CHALLENGE_TYPE_FLYING_UPDOWN = 3;
	public static final int CHALLENGE_TYPE_FLYING_CROSS  = 2;
	public static final int CHALLENGE_TYPE_CLICK         = 1;
	public static final int CHALLENGE_TYPE_PINAPPLE      = 4;
	public static final int CHALLENGE_TYPE_FALL_DOWN     = 0;
	public static final int CHALLENGE_TYPE_WINDOWS       = 6;
	public static final int CHALLENGE_TYPE_BALOON        = 5;
	public static final int CHALLENGE_TYPE_FINAL         = 8;
	public static final int ALL_CHALLENGE_TYPE           = 7;
	public int iPosXLuigi;
	public int iPosYLuigi;
	public int iDspXLuigi;
	public int iMoveLuigiSpeed;
	public int iDistance;
	public static final int INT_NULL = -9999;	
	public static final int TOTAL_COMP_IDS = 0;		
	public static final long SHIVER_TIME = 300L;
	public long lTimeChoseChallenge;
	public static int iPosXTotalScore;
	public static int iPosYTotalScore;
	public static int iPosXPizzaRight;
	public static int iPosXPizzaLeft;	
	public static int iPosYPizzaUp;
	public static int iPosYPizzaDown;
	public static int[] iBaloonColor;
	public static int iBaloonLineH;
	public static int iActualIndex;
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
	public static int iPosXPizzaDest;
	public int iPosYPizzaDest;
	public int iPosXPizzaDestLast;
	public int iPosYPizzaDestLast;	
	public static int iPosXWindow;
	public static int iPosYWindow;
	public static int iPosXShiftWindow;
	public static int iPosYBaloon;
	public static int iPosXShiftBaloon;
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
	public static int iCountBlink;
	public static boolean bIncrement;
	public static boolean bShowValue;
	private static int iPosXShiftIcon;
	public static int iPosXShiftPizza;
	private static int iPosYUp;
	private static int iPosYDown;
	private static int iPosYShiftIcon;
	public static int iPosYShiftPizza;	
	public static boolean bStartBlinking;
	public static boolean bSetSelectedMenuItem;
	public static boolean bBeforePlay;
	public static boolean bFinishWin;
	public static boolean bFinishLose;
	public static boolean bChangeDifficult;
	public static int iLevelType;
	public static int iChallengeType;
	public static int iChallengeTypeRound;	
	public static int iChallengeRoundType;
	public static int iChallengeRoundTime;
	public static int iChallengeRoundCount;
	public static int iChallengeRoundBonus;
	public static int iWCongMove = 0;
	public static int iHCongMove = 0;
	public static int iWWindowsCount;
	public static int iHWindowsCount;
	public static long iWindowsTimeStart;
	public static int iOpenWinTime;
	public static int iOpenWinTimeDuration;	
	public static String sWinGame;
	public static int iWInstrTable;
	public static int iMode;
	public static int iChallengeTypeBefore;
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
	public static int iScoreInc;
	public static int iMenuItemValue;	
	private static int cFontH;
	private static int iTableHeight;
	public static boolean bRestart = false;
	public static boolean bGameOver = false;	

	public static boolean bPressed = false;	
	public static Image pImgPause = null;
	public static int CLOSE_SCREEN_TIME = 300;
	/**
	 * A single Game instance is shared through this static field. The arcade finish reads its
	 * score.
	 */
	public static Game pGame = new Game();	
	
	/* MODES */	
	final int MODE_LOADINGRES        = 1;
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
	private boolean bBestScoreTwoLines = false;	
	int iActualStars = 0;
	int iActualTime = 0;	
	public static int iTotalSlicesCounts = 0;
	public static int iOneSliceCounts = 0;
	public static int iActualSliceCounts = 0;
	public static int iSliceRound = 0;	
	boolean bShowNinja = false;	
	public boolean bLose = false;
	public static long lTimeBeforePlay = 0;
	public static long lTimeBeforeChallengePlay = 0;
	public static long lTickCount = 0;
	public static int iTotalScore = 0;
	public static int iBestScore = 0;	
	int iStrechMenu = 4;	
	boolean bFinishMove = false;
	int challengeSemaphorCounter = -1;
	
	private long lTimeSpend = 0;
	public boolean bFinal = false;	
	public long lTimeDecrement = 0;
	public boolean bTimeUp = false;	
	public static int iUpdateRoundScore;
	public static int iStartSlice = 0; 	  	
	/**
	 * There is one flag for each of the eight pizza slices.
	 */
	public static boolean[] bSlicedPizzaPart = new boolean[8];  	
	public static boolean bCreateFirstStarParticle = false;
	public static boolean bCreateSecondStarParticle = false;
	public static boolean bCreateThirdStarParticle = false;
	
	public final int BLINK_DELAY = 500;	
	public static boolean bSemaphor = false;	
	public static long lTimeSh = 0;
	public static int iLevel = 0;
	public static final int LEVEL_1 = 0;
	public static final int LEVEL_2 = 1;	
	public static final int LEVEL_3 = 2;
	public static boolean useSecondString = false;
	public static int iPosXMiddleDownText = 0;
	public static int iPosYMiddleDownText = 0;
	boolean bBackToGameMode = true;
	public static int iSpeedCloseScreen = 0;
	public static int iDistanceCloseScreen = 0;
	public static int startX;
	public int startY;
	public boolean bXWayLeft;
	public boolean bPauseMode = false;
	public static int iDspYCloseScreen = 0;
	public static boolean bStartLifePaint = false;
	public int iRandFrame = 0;
	public static int tableMove = 0;
	public static int iHInstrLine = 0;
	public static int iHInstrAll = 0;
	public static boolean instructionReleased = true;
	public static int moveTableY = 0;
	public static int moveTableAcc = 0;
	public static int tableAccDec = 2;	
	public static int iActualyUsetTutorial = -1;	
	
	public final long CHOOSE_CHALLENGE_TIME = 1500;	
	
	public static int iStretch = 0;	
	public boolean bChooseChallengeSemaphor = false;	
	MyApplication pMyApplication;	
	Key pMyKey;
	int iInstructionPage;
	int iInstructionShift;
	
	public int iPosYHelpText;	
	
	public ScreenGame() {
		DebugOutput.traceIn(100, "ScreenGame", "ScreenGame()");
		pMyApplication = MyApplication.getInstance();

		if (pMyKey == null) {
			pMyKey = new Key();
			}
		// The screen always starts in resource-loading mode. Profile.load() runs only after this
		// mode is set.
		iMode = MODE_LOADINGRES;
		
		// The saved profile is loaded here, before any menu reads Profile.bMusic.
		Profile.load();
		DebugOutput.traceOut(100, "ScreenGame", "ScreenGame()");
	}

	private void preparePauseMenuItems() {
		DebugOutput.traceIn(100, "ScreenGame", "preparePauseMenuItems()");		
		pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		
		// This is the vertical space left above the right button after four board images, split
		// into five equal gaps: one before each item and one after the last. For example, a button
		// Y of 400 and a board height of 60 give (400 - 240) / 5 = 32.
		int iGap = (Resources.iRightButtonY - Resources.pImgBoard.getHeight() * 4) / 5;
		// The first item's Y sits one gap down plus half a font height, so its text is centred in
		// the first slot.
		int iPosY = iGap + (Texts.getFontHeight() >> 1);
		int iHeight = Texts.getFontHeight();
		// The width is measured once from the restart label and reused for every item. A longer
		// label in a later item keeps this width.
		String sTmp = Texts.getString(MI_RESTART + 11);
		int iWidth = Texts.getTextWidth(sTmp);
		int iHeightBoard = Resources.pImgBoard.getHeight();		
		pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(MI_RESTART + 11), Resources.iPosXMenuText,
				iPosY, iWidth, iHeight));
		// Each later item moves down by one board height plus one gap. This matches the four-board
		// layout used to compute iGap.
		iPosY += (iHeightBoard + iGap);
		pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(MI_INSTRUCTION + 2), Resources.iPosXMenuText,
				iPosY, iWidth, iHeight));
		iPosY += (iHeightBoard + iGap);
		
		// The sound item joins string 27 with a suffix chosen by Profile.bMusic. Both branches
		// advance iPosY the same way, so the last item's position does not depend on the sound
		// setting.
		if (!Profile.bMusic) {
			pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(27) + Texts.getString(28), Resources.iPosXMenuText,
					iPosY, iWidth, iHeight));			
			iPosY += (iHeightBoard + iGap);
		}
		else {
			pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(27) + Texts.getString(29), Resources.iPosXMenuText,
					iPosY, iWidth, iHeight));			
			iPosY += (iHeightBoard + iGap);
		}		
		pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(MI_MENU + 2), Resources.iPosXMenuText,
				iPosY, iWidth, iHeight));
		
		// The earlier selection is restored only when requested. Otherwise the selection left by
		// pMenuSystem.reset() stays.
		if (bSetSelectedMenuItem) {			
			pMenuSystem.iSelectedMenuItem = iMenuItemValue;
		}
		// The open animation starts only after all four items exist, so it runs over the complete
		// list.
		MenuAnimation.openMenu(this);
		DebugOutput.traceOut(100, "ScreenGame", "preparePauseMenuItems()");
	}	
     	
	private void prepareCloseScreen() {
		DebugOutput.traceIn(100, "ScreenGame", "prepareCloseScreen()");
		iDistanceCloseScreen = Resources.iScreenH; 	    
		// The close distance is kept in 8-bit fixed point (the value times 256), so the integer
		// speed keeps its fraction. For example, a screen height of 320 becomes 81920, and 81920 /
		// 300 gives a speed of 273, about 1.07 rows per time unit.
		iDistanceCloseScreen <<= 8; 	    
		iSpeedCloseScreen = (iDistanceCloseScreen / CLOSE_SCREEN_TIME);
	    // The close-screen offset starts a full screen height away, so the movement begins fully
	    // off the visible area.
	    iDspYCloseScreen = Resources.iScreenH;
		DebugOutput.traceOut(100, "ScreenGame", "prepareCloseScreen()");
	}	      	
    
    public void prepareFinishGameChallenge() {
    	// Score counting is prepared before the best-score check and the text layout below.
    	prepareScoreCounting();
    	// The comparison is strict, so prepareLuigi runs only when the combined total beats the
    	// best score, not when it ties it.
    	if (iBestScore < iTotalScore + iRoundScore) {
    		DebugOutput.trace(100, "ScreenGame", "iTotalScore:" + iTotalScore);
    		prepareLuigi();
    	}
    	// The final challenge shows a two-string heading joined with a space. Every other
    	// challenge type uses string 8.
    	if (iChallengeType == CHALLENGE_TYPE_FINAL) {
    		sLoseTextBomb = Texts.getString(39) + " " + Texts.getString(40);
    	}
    	else {
    		sLoseTextBomb = Texts.getString(8);
    	}
    	sRoundScore = Texts.getString(18);
    	sTotalScore = Texts.getString(36);
    	
    	iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sLoseTextBomb)) >> 1;
    	// The heading sits two and a half font heights above the list centre. With a font height
    	// of 20, that is 40 + 10 = 50 above iListCenterY.
    	iPosYUpText = Resources.iListCenterY - (TextsDescription.getFontHeight() << 1) - (TextsDescription.getFontHeight() >> 1);
    	iPosXMiddleUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sRoundScore)) >> 1;
    	// Each following line is placed one font height below the previous one. The same stacking
    	// is repeated in the arcade layout.
    	iPosYMiddleUpText = iPosYUpText + TextsDescription.getFontHeight();
    	// The round-score X is centred on the width of the summed value, so it must match the
    	// number that is later drawn.
    	iPosXRoundScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iUpdateRoundScore + iRoundScore))) >> 1;
    	iPosYRoundScore = iPosYMiddleUpText + TextsDescription.getFontHeight();
    	// Both branches centre sTotalScore. The wide case also centres the second line,
    	// sTotalScore2, which must already be set at this point.
    	if (bIsWideTotalText()) {
    		iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
    		iPosXMiddleDownText2 = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore2)) >> 1;
    	}
    	else {
    		iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
    	}
    	iPosYMiddleDownText = iPosYRoundScore + TextsDescription.getFontHeight();
    	// The total-score X is centred on iBestScore's digits, not on iTotalScore.
    	iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore))) >> 1;
    	iPosYTotalScore = iPosYMiddleDownText + TextsDescription.getFontHeight();
    	// When the best-score label takes two lines, the number moves down one more font height to
    	// clear the second line.
    	if (bBestScoreTwoLines) {
    		iPosYTotalScore += TextsDescription.getFontHeight();
    	}
    }
    
    /**
     * This is the arcade counterpart of prepareFinishGameChallenge. It has the same layout but no
     * final-challenge heading and no best-score check. The round score comes from pGame.score.
     */
    public void prepareFinishGameArcade() {
    	DebugOutput.traceIn(100, "ScreenGame", "prepareFinishGameArcade");
    	// Score counting is prepared before the texts are chosen and positioned.
    	prepareScoreCounting();
    	sLoseTextBomb = Texts.getString(8);
    	sRoundScore = Texts.getString(18);
    	sTotalScore = Texts.getString(36);
    	
    	iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sLoseTextBomb)) >> 1;
    	iPosYUpText = Resources.iListCenterY - (TextsDescription.getFontHeight() << 1) - (TextsDescription.getFontHeight() >> 1);
    	iPosXMiddleUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sRoundScore)) >> 1;
    	iPosYMiddleUpText = iPosYUpText + TextsDescription.getFontHeight();
    	// The arcade round score is centred on pGame.score's width.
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
        
    public void prepareFinishGameMemory() {
    	sRoundScore = Texts.getString(8);
    	sTotalScore = Texts.getString(40);
    	// The memory screen clears bBestScoreTwoLines. A later challenge or arcade finish
    	// therefore uses one-line spacing unless something sets the flag again.
    	bBestScoreTwoLines = false;
    	    	    	
    	iPosXMiddleUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sRoundScore)) >> 1;
    	// This text block is placed above the stars sprite: half the sprite height, plus one and a
    	// half font heights, above the list centre.
    	iPosYMiddleUpText = Resources.iListCenterY - (Resources.pSprScoreStars.getHeight() >> 1) - TextsDescription.getFontHeight() - (TextsDescription.getFontHeight() >> 1);    	    	
    	// The middle line is vertically centred on iListCenterY.
    	iPosYMiddleDownText = Resources.iListCenterY - (TextsDescription.getFontHeight() >> 1);    
    	// In memory mode, iPosXTotalScore is centred on the label sTotalScore rather than on a
    	// number.
    	iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
    	// The bottom text sits below the stars sprite with half a font height of padding.
    	iPosYTotalScore = Resources.iListCenterY + (Resources.pSprScoreStars.getHeight() >> 1) + (TextsDescription.getFontHeight() >> 1);    	    	    	
    }
}
