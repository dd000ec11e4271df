/*
 * Plays the recipe mode end to end: the level grid, the confirmation, play until the win, the
 * saving of stars, unlocking, the trophy and game over. Tests seed Profile.iBestScoreMemory with
 * saveBest, open the grid and a recipe through GameRun, and read what is drawn by asking
 * GameRun.shows about sprite pieces at computed spots. The asserts treat -1 as a locked level and
 * 0 as an open level without stars. The modes used are 8 for the grid and 9 for the confirmation
 * on the menu screen, and 28 for play, 29 for the win, 30 for the trophy and 7 for game over on
 * the game screen.
 */
package sk.minotra.chefninja;

import static sk.minotra.chefninja.GameRun.caption;
import static sk.minotra.chefninja.GameRun.idleIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.game.Game;
import sk.minotra.game.Levels;
import sk.minotra.tt.MenuAnimation;
import sk.minotra.tt.MenuSystem;
import sk.minotra.tt.MyApplication;
import sk.minotra.tt.Profile;
import sk.minotra.tt.Resources;
import sk.minotra.tt.ScreenGame;
import sk.minotra.tt.ScreenMenu;
import sk.minotra.tt.Sounds;
import sk.minotra.tt.Texts;

/** Jobs 21-25: the recipe grid, the confirmation, play, completion and game over. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RecipeTest {

	@Before
	public void setUp() {
		GameRun.registerMusic();
	}

	/**
	 * True only when ScreenMenu is the active screen, in the given mode, with its animation at
	 * rest (iState 0).
	 */
	static boolean menuIdleIn(int iMode) {
		return MyApplication.pActiveScreen instanceof ScreenMenu && ScreenMenu.iMode == iMode && MenuAnimation.iState == 0;
	}

	/** The best scores of the 20 levels, saved as the grid reads them. */
	static void saveBest(int... iBest) {
		// Only the first iBest.length levels change and the rest keep their values; the call must
		// come before the grid is opened.
		System.arraycopy(iBest, 0, Profile.iBestScoreMemory, 0, iBest.length);
		Profile.save();
	}

	/** Level i's button on the grid shows the padlock. */
	static boolean showsPadlock(GameRun pRun, int i) {
		int iW = Resources.pSprButtonIcons.getWidth();
		int iH = Resources.pSprButtonIcons.getHeight();
		// Centers the icon on the button: for example, a 64 wide button and a 32 wide icon give an
		// offset of (64 - 32) >> 1 = 16.
		return pRun.shows("icons.png", 13, 1, 12, Levels.posX[i] + ((Resources.pImgScreenButtons.getWidth() - iW) >> 1),
				Levels.posY[i] + ((Resources.pImgScreenButtons.getHeight() - iH) >> 1));
	}

	/** The mini stars level i's button shows lit, as the grid paints them (0-3, -1 if unclear). */
	static int starsShown(GameRun pRun, int i) {
		int iStarW = Resources.pSprScoreStarsMini.getWidth();
		int iCenterY = Levels.posY[i] + (Resources.pImgScreenButtons.getHeight() >> 1);
		// Places the star row under the text line. For example, a center of 100, a font height of
		// 20 and a star height of 16 give 100 - 18 - 2 + 19 = 99.
		int y = iCenterY - ((Texts.getFontHeight() + Resources.pSprScoreStarsMini.getHeight()) >> 1) - 2 + Texts.getFontHeight() - 1;
		// Centers three stars on the button: for a 120 wide button and 16 wide stars, x = posX +
		// 60 - 16 - 8 = posX + 36, so the stars span 36 to 84 around the middle at 60.
		int x = Levels.posX[i] + (Resources.pImgScreenButtons.getWidth() >> 1) - iStarW - (iStarW >> 1);
		int iLit = 0;
		for (int k = 0; k < 3; k++) {
			boolean bLit = pRun.shows("score_stars_mini.png", 2, 1, 0, x + k * iStarW, y);
			// Each star is checked against both pieces. If the lit and unlit checks agree, both
			// matching or neither, the picture cannot be read and -1 is returned instead of a
			// count.
			if (bLit == pRun.shows("score_stars_mini.png", 2, 1, 1, x + k * iStarW, y)) return -1;
			if (bLit) iLit++;
		}
		return iLit;
	}

	/** The big stars of the recipe-complete screen shown lit (0-3, -1 if unclear). */
	static int starsShownOnWin(GameRun pRun) {
		int iStarW = Resources.pSprScoreStars.getWidth();
		// The gap is 1/64 of the width, 12 on an 800 screen. The first star starts 1.5 star widths
		// plus one gap left of the center: with 64 wide stars, x = 400 - 108 = 292, and the stars
		// sit at 292, 368 and 444, ending at 508, centered on 400.
		int iGap = Resources.iScreenW >> 6;
		int x = (Resources.iScreenW >> 1) - (iStarW + (iStarW >> 1) + iGap);
		int iLit = 0;
		for (int k = 0; k < 3; k++) {
			boolean bLit = pRun.shows("score_stars.png", 2, 1, 0, x, ScreenGame.iPosYMiddleDownText);
			if (bLit == pRun.shows("score_stars.png", 2, 1, 1, x, ScreenGame.iPosYMiddleDownText)) return -1;
			if (bLit) iLit++;
			x += iStarW + iGap;
		}
		return iLit;
	}

	/** Recipe play until it is won: every ingredient still needed is chopped as it comes up. */
	static void chopUntilWon(GameRun pRun) {
		// Each pass must find a needed ingredient within a limit of 600. A failed search fails the
		// test instead of looping forever.
		while (!Game.bGameWin) {
			assertTrue("a needed ingredient thrown up", pRun.chop(600, GameRun::needed));
			pRun.frames(1);
		}
	}

	/** All but the last needed ingredient already chopped. */
	static void allButOneChopped() {
		// Copies the task into the progress, then takes one off the first needed ingredient; a
		// task of {0, 2, 1} gives a progress of {0, 1, 1}, so one more chop wins.
		System.arraycopy(Levels.levelTask, 0, Levels.levelProgress, 0, Levels.MAX_INGREDIENTS);
		for (int i = 0; i < Levels.MAX_INGREDIENTS; i++) {
			if (Levels.levelTask[i] > 0) {
				Levels.levelProgress[i]--;
				return;
			}
		}
	}

	@Test
	public void gridShowsStarsAndPadlocksLockedTapOnlyPlaysBack() {
		// Item 3 of the main menu turns sound on before the grid is opened.
		GameRun pRun = GameRun.toMainMenu().tapItem(3);
		assertTrue("sound on", Profile.bMusic);
		// Levels 1 to 3 get 2, 0 and 3 stars. Every level from index 3 on is expected to show the
		// padlock, and level 1 is not.
		saveBest(2, 0, 3);
		pRun.openRecipes();
		assertEquals("RECIPES", caption(0));
		assertEquals(2, starsShown(pRun, 0));
		assertEquals(0, starsShown(pRun, 1));
		assertEquals(3, starsShown(pRun, 2));
		assertFalse(showsPadlock(pRun, 0));
		for (int i = 3; i < Levels.MAX_LEVELS; i++) {
			assertTrue("level " + (i + 1) + " locked", showsPadlock(pRun, i));
		}

		String strBack = Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_BACK];
		int iBackPlays = GameRun.sfxPlays(strBack);
		int iSelected = Levels.selectedLevel;
		// A tap inside locked level 8 (index 7) only plays the back sound: the grid stays in mode
		// 8 and the selected level is unchanged.
		pRun.tap(Levels.posX[7] + 10, Levels.posY[7] + 10);
		pRun.frames(10);
		assertEquals("the back sound", iBackPlays + 1, GameRun.sfxPlays(strBack));
		assertTrue("still the grid", menuIdleIn(8));
		assertEquals(iSelected, Levels.selectedLevel);
	}

	@Test
	public void confirmShowsLevelNameAndIngredientsLbStarts() {
		GameRun pRun = GameRun.toMainMenu();
		// Levels 1 and 2 are open with no stars, so level 2 can be opened.
		saveBest(0, 0);
		pRun.openRecipes().openRecipe(1);
		assertEquals("LEVEL 2", caption(0));
		assertEquals(Arrays.asList(Texts.getRecipe(1)), Levels.vecHeader);
		// Level 2 needs one of ingredient 3 and three of ingredient 11, and nothing else.
		int[] iTask = new int[Levels.MAX_INGREDIENTS];
		iTask[3] = 1;
		iTask[11] = 3;
		assertArrayEquals(iTask, Levels.levelTask);

		pRun.startRecipe();
		// Starting the recipe switches to GT_MEMORY in mode 28, keeps the task and starts every
		// progress count at zero.
		assertEquals(Resources.GT_MEMORY, Resources.iGameType);
		assertTrue(idleIn(28));
		assertArrayEquals(iTask, Levels.levelTask);
		assertEquals(0, Arrays.stream(Levels.levelProgress).sum());
	}

	@Test
	public void choppingTheNeededIngredientsWins() {
		GameRun pRun = GameRun.toRecipePlay(0);
		chopUntilWon(pRun);
		assertEquals(3, Levels.levelProgress[0]);
		assertTrue(pRun.until(120, () -> idleIn(29)));
		assertEquals("LEVEL 1", caption(0));
		// The win screen scores one star for each life left.
		assertEquals("a star per life left", Resources.iPlayerLife, ScreenGame.pGame.score);

		// the stars light one by one
		int iStars = ScreenGame.pGame.score;
		// The stars light over time, so the reading of each frame goes into a set. The wait ends
		// when the final count shows, and every count from 1 up to it must have been seen, for
		// example 1, 2 and 3 for three stars; -1 readings may also be in the set and are ignored.
		Set<Integer> pSeen = new TreeSet<>();
		assertTrue(pRun.until(150, () -> {
			pSeen.add(starsShownOnWin(pRun));
			return pSeen.contains(iStars);
		}));
		for (int k = 1; k <= iStars; k++) {
			assertTrue(k + " lit on the way: " + pSeen, pSeen.contains(k));
		}
	}

	@Test
	public void betterStarsAreSavedUnlockTheNextLevelAndAllLevelsGiveTheTrophy() {
		// Every level starts with 2 stars, except level 19 (index 18) with 0 and level 20 (index
		// 19) locked at -1.
		int[] iBest = new int[Levels.MAX_LEVELS];
		Arrays.fill(iBest, 2);
		iBest[18] = 0;
		iBest[19] = -1;
		GameRun pRun = GameRun.toMainMenu();
		saveBest(iBest);
		pRun.openRecipes().openRecipe(18).startRecipe();
		// One chop is left, so the win comes quickly.
		allButOneChopped();
		chopUntilWon(pRun);
		assertTrue(pRun.until(120, () -> idleIn(29)));
		// A tap on the win screen returns to the grid in mode 8.
		pRun.tap(400, 240);
		assertTrue("back to the grid", pRun.until(90, () -> menuIdleIn(8)));
		// Reloading shows what was saved: 3 stars at index 18, and index 19 raised from -1 to 0.
		Profile.load();
		assertEquals(3, Profile.iBestScoreMemory[18]);
		assertEquals("the next level unlocked", 0, Profile.iBestScoreMemory[19]);
		// While index 19 has 0 stars, no trophy is given.
		assertEquals("no trophy while a level has no star", -1, Resources.iMemoryTrophy);
		assertFalse(showsPadlock(pRun, 19));
		assertEquals(3, starsShown(pRun, 18));

		pRun.openRecipe(19).startRecipe();
		allButOneChopped();
		chopUntilWon(pRun);
		assertTrue(pRun.until(120, () -> idleIn(29)));
		pRun.tap(400, 240);
		// After level 20 is won, every level has at least 2 stars, so the trophy is the lowest, 2,
		// and its cup is shown.
		assertTrue("the trophy screen", pRun.until(90, () -> idleIn(30)));
		assertEquals("CONGRATULATIONS!", caption(0));
		assertEquals("the lowest stars of all levels", 2, Resources.iMemoryTrophy);
		assertTrue("the silver cup", pRun.until(60, () -> pRun.shows("cups.png", 3, 1, 1, ScreenGame.iPosXObject, ScreenGame.iPosYObject)));
		// Cleared in memory and then reloaded, so the trophy must have been saved.
		Resources.iMemoryTrophy = -1;
		Profile.load();
		assertEquals(2, Resources.iMemoryTrophy);
	}

	@Test
	public void gameOverLbTriesTheSameRecipeRbGoesToTheGrid() {
		GameRun pRun = GameRun.toRecipePlay(0);
		// On game over, the left button returns to the same recipe's confirmation in mode 9, and
		// the right button returns to the grid in mode 8.
		toGameOver(pRun);
		assertEquals("GAME OVER!", caption(0));
		assertEquals("GAME OVER!", ScreenGame.sRoundScore);
		assertEquals("TRY AGAIN!", ScreenGame.sTotalScore);

		pRun.leftButton();
		assertTrue("the same recipe", pRun.until(90, () -> menuIdleIn(9)));
		assertEquals("LEVEL 1", caption(0));

		pRun.startRecipe();
		toGameOver(pRun);
		pRun.rightButton();
		assertTrue("the grid", pRun.until(90, () -> menuIdleIn(8)));
		assertEquals("RECIPES", caption(0));
	}

	/** Recipe play on to its game over: bombs and wrong ingredients are chopped, later in a game where bombs come often. */
	static void toGameOver(GameRun pRun) {
		// Each round chops only what the recipe does not need, up to 600 rounds, and stops once a
		// bomb has ended the game.
		Game.lTimeArcade = 90000;
		for (int i = 0; i < 600 && !Game.bGameOverBomb; i++) {
			pRun.chop(1, t -> !GameRun.needed(t));
		}
		assertTrue(Game.bGameOverBomb);
		// The wait also needs angleFinishMovement below zero, which it reaches one update after
		// its finish animation gets to zero.
		assertTrue(pRun.until(120, () -> idleIn(7) && Game.angleFinishMovement < 0));
	}
}
