package sk.minotra.tt;

import simple.debug.DebugOutput;

import sk.minotra.game.Game;
import sk.minotra.game.Levels;
import sk.minotra.game.Particles;
import sk.minotra.util.RandomNum;

public class ScreenGame implements IScreen, IMenuItemActivator, IMenuItemRenderer, IMenuAnimationListener {
	public static Game pGame = new Game();
	MenuSystem pMenuSystem;
	public int iPosXLuigi;
	public int iPosYLuigi;
	public int iDspXLuigi;
	public int iDspXLuigiMax;
	public static int iRoundScore = 0;
	public static int iTotalScore = 0;
	public static int iUpdateRoundScore;
	public static int iBestScore = 0;
	public int iMoveLuigiSpeed;
	public int iDistance;
	public boolean bXWayLeft;
	public boolean bXLuigiMoveEnd;
	public boolean bLose;
	public static String sBonusesCount;
	public static String sRoundScore;
	public static String sTotalScore;
	public static String sTotalScore2;
	public static int iPosXUpText;
	public static int iPosYUpText;
	public static int iPosXMiddleUpText;
	public static int iPosYMiddleUpText;
	public static int iPosXRoundScore;
	public static int iPosYRoundScore;
	public static int iPosXMiddleDownText;
	public static int iPosXMiddleDownText2;
	public static int iPosYMiddleDownText;
	public static int iPosXTotalScore;
	public static int iPosYTotalScore;
	public static int iPosXTotalScore2;
	public static int iChallengeRoundBonus;
	public static int iScoreInc;
	public static boolean bShowValue;
	public static boolean bStartBlinking;
	public static int iCountBlink;
	public static boolean bFinishCountingRoundScore;
	public static boolean bFinishCounting;
	public static boolean bFinishWin;

	private boolean bBestScoreTwoLines;

	private void prepareGameOver() {
		DebugOutput.traceIn(100, "ScreenGame", "prepareGameOver()");
		pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		int iHobj = 0;
		// Only game types 0 and 2 set a list height. Any other type leaves it at 0 and prepares no
		// finish content.
		if (Resources.iGameType == 0) {
			iHobj = TextsDescription.getFontHeight() * 8;
		} else if (Resources.iGameType == 2) {
			iHobj = TextsDescription.getFontHeight() * 5 + Resources.pSprScoreStars.getHeight();
		}
		// Screens taller than 240 px reserve one extra line of list height.
		if (Resources.iScreenH > 240) {
			iHobj += TextsDescription.getFontHeight();
		}
		// The list is shifted down by a quarter of the board image height.
		int iShiftY = Resources.pImgBoard.getHeight() >> 2;

		Resources.countingForScrolling(iHobj, iShiftY);
		Resources.prepareListScrolling();
		if (Resources.iGameType == 0) {
			prepareFinishGameArcade();
		} else if (Resources.iGameType == 2) {
			prepareFinishGameMemory();
		}

		final String sText = Texts.getString(8);
		int iPosYText = Resources.iHBoard >> 1;
		// Java's binary minus binds tighter than shift, so this is (screenW - textWidth) / 2, the
		// left edge that centres the text. For example, 240 - 100 = 140, and 140 >> 1 = 70. The
		// same centring pattern appears throughout this class.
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

	private void prepareFinishChallengeWin() {
		DebugOutput.traceIn(100, "ScreenGame", "prepareFinishChallengeWin()");
		pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		if (Profile.bMusic) {
			Sounds.stopMusic();
			Sounds.playSfx(Sounds.GAME_MUSIC_FILES[Sounds.SOUND_WIN_MP3]);
		}
		// bFinishWin is also set on the lose screen at 351, so it marks any finish screen rather
		// than a win.
		bFinishWin = true;

		final String sText = new StringBuilder(String.valueOf(Texts.getString(17))).append(" ").append(Integer.toString(Resources.iRoundNum)).toString();
		int iPosYText = Resources.iHBoard >> 1;
		int iWText = Texts.getTextWidth(sText);

		// Counting must be reset before layout, because the round-score position below is measured
		// on iUpdateRoundScore + iRoundScore.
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
		sBonusesCount = new StringBuilder(String.valueOf(Texts.getString(17))).append(" ").append(Texts.getString(37)).toString();
		sRoundScore = Texts.getString(18);
		sTotalScore = Texts.getString(36);

		iPosXUpText = Resources.iScreenW - TextsDescription.getTextWidth(new StringBuilder().append(sBonusesCount).append(Integer.toString(iChallengeRoundBonus)).toString()) >> 1;
		// The first line starts two and a half lines above the list centre, so the five lines are
		// roughly centred on it.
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

		// With a two-line label, the block above the label moves up half a line and the score
		// moves down half a line. This keeps the whole group centred on the list.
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

	public void prepareScoreCounting() {
		// The displayed value starts from the current total score, and the round score is added on
		// top of it.
		iUpdateRoundScore = iTotalScore;
		DebugOutput.trace(100, "ScreenGame", "prepareScoreCounting iTotalScore:" + iTotalScore);
		iCountBlink = 0;
		// Integer division gives a tenth of the round score as the step. A round score below 10
		// yields a step of 0.
		iScoreInc = iRoundScore / 10;
		bFinishCounting = false;
		bFinishCountingRoundScore = false;
		bStartBlinking = false;
		bShowValue = false;
	}

	// Splits the total score label after its second word when it is too wide for the table.
	private boolean bIsWideTotalText() {
		boolean bRetVal = false;
		// The flag is reset on every call. Callers read bBestScoreTwoLines only after this method
		// has run.
		bBestScoreTwoLines = false;
		if (TextsDescription.getTextWidth(sTotalScore) > Resources.getTextInTableWidth()) {
			bRetVal = true;
			bBestScoreTwoLines = true;
			int iIndex;
			int iIndex1;
			// This split assumes the label has at least two words. With only one space, the second
			// indexOf returns -1, iIndex is unchanged, and the split happens at that single space.
			iIndex = sTotalScore.indexOf(' ');
			iIndex1 = sTotalScore.substring(iIndex + 1).indexOf(' ');
			iIndex += iIndex1 + 1;
			String sMiddleDownText1 = sTotalScore.substring(0, iIndex);
			String sMiddleDownText2 = sTotalScore.substring(iIndex + 1, sTotalScore.length());
			// The label is overwritten with its first part, so each caller must reload sTotalScore
			// from Texts before calling this method again. Otherwise an already shortened label
			// would be split a second time.
			sTotalScore = sMiddleDownText1;
			sTotalScore2 = sMiddleDownText2;
		}
		return bRetVal;
	}

	int iActualStars;
	int iActualTime;
	boolean bShowNinja;
	private void updateEndingAnimations(int iTick) {
		iActualTime += iTick;
		// One star is revealed every 500 ms. Subtracting 500 keeps the leftover time, so a 520 ms
		// tick carries 20 ms into the next step.
		if (iActualTime >= 500) {
			iActualTime -= 500;
			iActualStars++;

			// The star count is clamped to the game score. Luigi is prepared only once, when the
			// count first reaches a score of 3 or more.
			if (iActualStars > pGame.score) {
				iActualStars = pGame.score;

				// bShowNinja stops prepareLuigi from resetting the animation on every later 500 ms
				// step.
				if (bShowNinja == false) {
					if (pGame.score >= 3) {
						prepareLuigi();
						bShowNinja = true;
					}
				}
			}
		}
	}

	private void prepareFinishMemoryWin() {
		DebugOutput.traceIn(100, "ScreenGame", "prepareFinishMemoryWin()");
		pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		if (Profile.bMusic) {
			Sounds.stopMusic();
			Sounds.playSfx(Sounds.GAME_MUSIC_FILES[Sounds.SOUND_WIN_MP3]);
		}
		bFinishWin = true;

		final String sText = new StringBuilder(String.valueOf(Texts.getString(7))).append(" ").append(Integer.toString(Levels.selectedLevel + 1)).toString();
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
		// The value is in the range 0 to 3. The default branch covers 3 and any other value.
		int rand = RandomNum.getRandomUInt(4); // 0 1 2 3
		switch (rand) {
			case 0:
				sRoundScore = Texts.getString(49);
				break;
			case 1:
				sRoundScore = Texts.getString(51);
				break;
			case 2:
				sRoundScore = Texts.getString(53);
				break;
			default:
				sRoundScore = Texts.getString(9);
				break;
		}

		iPosXMiddleUpText = Resources.iScreenW - TextsDescription.getTextWidth(sRoundScore) >> 1;
		// The caption sits one line above the star sprite, and the lower text starts just below
		// it, both measured from the list centre.
		iPosYMiddleUpText = Resources.iListCenterY - TextsDescription.getFontHeight() - (Resources.pSprScoreStars.getHeight() >> 1);
		iPosYMiddleDownText = Resources.iListCenterY + (Resources.pSprScoreStars.getHeight() >> 1);
		// The best-score line and particles are shown only for a strictly higher score. Without
		// them, the caption and stars move up to fill the space.
		if (pGame.score > iBestScore) {
			iPosYMiddleUpText = Resources.iListCenterY - TextsDescription.getFontHeight() - (TextsDescription.getFontHeight() >> 1) - (Resources.pSprScoreStars.getHeight() >> 1);
			iPosYMiddleDownText = Resources.iListCenterY - (Resources.pSprScoreStars.getHeight() >> 1);
			sTotalScore = Texts.getString(47);

			if (bIsWideTotalText()) {
				iPosXTotalScore = Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore) >> 1;
				iPosXTotalScore2 = Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore2) >> 1;
			} else {
				iPosXTotalScore = Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore) >> 1;
			}
			iPosYTotalScore = Resources.iListCenterY + (TextsDescription.getFontHeight() >> 1) + (Resources.pSprScoreStars.getHeight() >> 1);

			// On this layout the best-score line moves up instead, because it sits below the stars
			// rather than below another text line.
			if (bBestScoreTwoLines) {
				iPosYTotalScore -= TextsDescription.getFontHeight() >> 1;
				iPosYMiddleUpText -= TextsDescription.getFontHeight() >> 1;
				iPosYMiddleDownText -= TextsDescription.getFontHeight() >> 1;
			}
			// Existing particles are cleared before the new burst is created at the centre of the
			// stars.
			Particleses.reset();
			createParticles(Resources.iScreenW >> 1, iPosYMiddleDownText + (Resources.pSprScoreStars.getHeight() >> 1));
		}

		// The star animation starts from zero, and Luigi stays hidden until updateEndingAnimations
		// reveals him.
		iActualStars = 0;
		iActualTime = 0;
		bShowNinja = false;
		DebugOutput.traceOut(100, "ScreenGame", "prepareFinishMemoryWin()");
	}

	public void prepareFinishChallengeFinalWin() {
		DebugOutput.traceIn(100, "ScreenGame", "prepareFinishChallengeFinalWin()");
		pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		Particleses.reset();
		bFinishWin = true;

		// This must run before the round-score width is measured below.
		prepareScoreCounting();

		if (Profile.bMusic) {
			Sounds.stopMusic();
			Sounds.playSfx(Sounds.GAME_MUSIC_FILES[Sounds.SOUND_CHALLANGE_WIN_MP3]);
		}

		final String sText = Texts.getString(35);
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

		sRoundScore = Texts.getString(18);
		sTotalScore = Texts.getString(36);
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

	public void prepareLuigi() {
		iPosYLuigi = Resources.iScreenH - Resources.pImgLuigi.getHeight();
		iPosXLuigi = Resources.iScreenW - Resources.pImgLuigi.getWidth();
		iDistance = Resources.pImgLuigi.getWidth();
		iDspXLuigi = iDistance;
		// The distance becomes fixed point with 8 fraction bits, so a slow per-tick speed does not
		// truncate to zero.
		iDistance <<= 8;
		// This is the per-tick step in 1/256 pixels. For example, a 60 px wide image gives 60 << 8
		// = 15360, and 15360 / 600 = 25.
		iMoveLuigiSpeed = iDistance / 600;
		bXWayLeft = true;
		// The horizontal swing is limited to one eighth of the image width.
		iDspXLuigiMax = Resources.pImgLuigi.getWidth() >> 3;
		bXLuigiMoveEnd = false;
	}

	public void prepareFinishChallengeFinalLose() {
		DebugOutput.traceIn(100, "ScreenGame", "prepareFinishChallengeFinal()");
		pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		if (Profile.bMusic) {
			Sounds.stopMusic();
			Sounds.playSfx(Sounds.GAME_MUSIC_FILES[Sounds.SOUND_LOST_MP3]);
		}
		bFinishWin = true;

		final String sText = Texts.getString(35);
		int iPosYText = Resources.iHBoard >> 1;
		int iWText = Texts.getTextWidth(sText);
		int iPosXText = Resources.iScreenW - iWText >> 1;
		pMenuSystem.addMenuItem(new CMenuItem(sText,
						iPosXText,
						iPosYText,
						iWText,
						Texts.getFontHeight()));
		// The challenge-lose list is sized one line shorter than the other finish screens.
		int iHobj = TextsDescription.getFontHeight() * 7;
		if (Resources.iScreenH > 240) {
			iHobj += TextsDescription.getFontHeight();
		}
		int iShiftY = Resources.pImgBoard.getHeight() >> 2;
		Resources.countingForScrolling(iHobj, iShiftY);
		Resources.prepareListScrolling();
		prepareFinishGameChallenge();
		MenuAnimation.openMenu(this);
		// The lose screen shows Luigi only when the final score strictly beats the best score.
		// Equal scores do not count.
		if ((iUpdateRoundScore + iRoundScore) > iBestScore) {
			bLose = true;
			prepareLuigi();
		}
		DebugOutput.traceOut(100, "ScreenGame", "prepareFinishChallengeFinal()");
	}
}
