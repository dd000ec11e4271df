package sk.minotra.chefninja;

import static sk.minotra.chefninja.GameRun.idleIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import simple.video.Screen;

import sk.minotra.game.Game;
import sk.minotra.tt.MenuAnimation;
import sk.minotra.tt.MenuSystem;
import sk.minotra.tt.MyApplication;
import sk.minotra.tt.Profile;
import sk.minotra.tt.Resources;
import sk.minotra.tt.ScreenGame;
import sk.minotra.tt.ScreenMenu;
import sk.minotra.tt.Texts;
import sk.minotra.util.RandomNum;

/** Jobs 11-15: the challenge's round intro, a round won, a round lost, game over, the final. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ChallengeTest {

	/**
	 * The game's own Random is kept here so that tearDown can put it back and a forced one never
	 * reaches later tests.
	 */
	static Field pRandomField;
	static Random pRandom;

	@Before
	public void setUp() throws Exception {
		GameRun.registerMusic();
		// pRandom is private, so it is reached by reflection.
		pRandomField = RandomNum.class.getDeclaredField("pRandom");
		pRandomField.setAccessible(true);
		pRandom = (Random) pRandomField.get(null);
	}

	@After
	public void tearDown() throws Exception {
		pRandomField.set(null, pRandom);
	}

	/**
	 * The round types are drawn at random (ScreenGame.generateChallengeType); this makes the next
	 * draw give iType, and the rest of the play repeatable.
	 */
	static void forceType(int iType) throws Exception {
		// Seed 1 makes every draw after the forced one the same on each run.
		pRandomField.set(null, new Random(1) {
			boolean bForced = false;

			@Override
			public int nextInt(int n) {
				// Only the first draw with bound 7 made from within generateChallengeType is
				// forced; all other draws fall through to the seeded sequence.
				if (!bForced && n == 7 && Arrays.stream(new Throwable().getStackTrace()).anyMatch(e -> e.getMethodName().contains("generateChallengeType"))) {
					bForced = true;
					// iType should lie in 0..6, the range nextInt(7) itself gives.
					return iType;
				}
				return super.nextInt(n);
			}
		});
	}

	static ScreenGame screen() {
		return (ScreenGame) MyApplication.pActiveScreen;
	}

	/** From the main menu through PLAY and CHALLENGE to round 1's intro with its target shown. */
	static GameRun toChallenge(int iType) throws Exception {
		GameRun pRun = GameRun.toMainMenu().tapItem(0);
		pRun.until(60, () -> ScreenMenu.iMode == 6 && MenuAnimation.iState == 0);
		// Forced only once the mode list has settled, so that the draw made on the tap is the one
		// caught.
		forceType(iType);
		// no type before round 1 (a draw never repeats the type before)
		ScreenGame.iChallengeType = -1;
		pRun.tapItem(1);
		// 1500 ms is the icon's spin before the intro's menu slides in.
		assertTrue(pRun.until(120, () -> idleIn(18) && screen().lTimeChoseChallenge >= 1500));
		return pRun;
	}

	/** From the intro into the round, past the first-time help and the countdown. */
	static void startRound(GameRun pRun) {
		pRun.tap(400, 240);
		assertTrue(pRun.until(60, () -> idleIn(26) || idleIn(19) && ScreenGame.lTimeBeforePlay < 2000));
		// Mode 26 is the first-time help, which needs one more tap.
		if (ScreenGame.iMode == 26) pRun.tap(400, 240);
		assertTrue(pRun.until(120, () -> idleIn(19) && ScreenGame.lTimeBeforePlay <= 0));
	}

	/**
	 * getDeclaredField finds only fields declared in the object's own class, not inherited ones.
	 */
	static Object field(Object pObject, String strName) throws Exception {
		Field pField = pObject.getClass().getDeclaredField(strName);
		pField.setAccessible(true);
		return pField.get(pObject);
	}

	/**
	 * The method must take no arguments and return an int, or the cast fails.
	 */
	static int call(Object pObject, String strName) throws Exception {
		Method pMethod = pObject.getClass().getDeclaredMethod(strName);
		pMethod.setAccessible(true);
		return (Integer) pMethod.invoke(pObject);
	}

	/** Game's objects in play: {x, y of the centre (of the balloon, if it carries one), type}. */
	static List<int[]> objects() throws Exception {
		List<int[]> pList = new ArrayList<>();
		for (Object o : (Object[]) field(ScreenGame.pGame, "pObjects")) {
			// Inactive and already sliced objects are skipped.
			if (!(Boolean) field(o, "bActive") || (Boolean) field(o, "bSliced")) continue;
			int x = call(o, "getCenterX");
			// An object on a balloon is aimed at through its balloon: the balloon's top plus half
			// its height.
			int y = (Integer) field(o, "iBaloon") >= 0 ? call(o, "getBaloonY") + (Resources.iHBaloons >> 1) : call(o, "getCenterY");
			pList.add(new int[] { x, y, (Integer) field(o, "iType") });
		}
		return pList;
	}

	/**
	 * One cut at an object of iType in reach, as a player makes it: a tap in the click round, else
	 * a short swipe across it (or across the balloon carrying it), clear of the bombs; false when
	 * there is none.
	 */
	static boolean chop(GameRun pRun, int iType) throws Exception {
		List<int[]> pList = objects();
		for (int[] o : pList) {
			// Objects within 40 px of the sides, above y 60 or within 20 px of the clip's bottom
			// are out of reach.
			if (o[2] != iType || o[0] < 40 || o[0] > Resources.iScreenW - 40 || o[1] < 60 || o[1] > Resources.iClipForObjectsH - 20) continue;
			boolean bClear = true;
			for (int[] b : pList) {
				// A bomb within 110 px across and 80 px down of the target counts as in the
				// swipe's way, since the swipe spans 60 px.
				if (b != o && b[2] == Resources.TYPE_BOMB && Math.abs(b[0] - o[0]) < 110 && Math.abs(b[1] - o[1]) < 80) bClear = false;
			}
			if (!bClear) continue;
			if (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_CLICK) {
				pRun.press(o[0], o[1]).release(o[0], o[1]);
			} else {
				pRun.press(o[0] - 30, o[1]).drag(o[0], o[1]).release(o[0] + 30, o[1]);
			}
			return true;
		}
		return false;
	}

	/** Plays the round: a cut at a target each frame, until the condition holds (n frames at most). */
	static boolean playUntil(GameRun pRun, int n, BooleanSupplier pCondition) throws Exception {
		// The condition is checked before every cut, and once more at the end, so a condition met
		// on the last frame still counts.
		for (int i = 0; i < n && !pCondition.getAsBoolean(); i++) {
			chop(pRun, ScreenGame.iChallengeRoundType);
			pRun.frames(1);
		}
		return pCondition.getAsBoolean();
	}

	/**
	 * Counts the fully opaque pixels (alpha 255) in the iW by iH box whose top-left corner is at
	 * x, y.
	 */
	static int opaque(Screen pScreen, int x, int y, int iW, int iH) {
		int iCount = 0;
		for (int j = y; j < y + iH; j++) {
			for (int i = x; i < x + iW; i++) {
				if (pScreen.getBitmap().getPixel(i, j) >>> 24 == 255) iCount++;
			}
		}
		return iCount;
	}

	@Test
	public void introShowsTheRoundTargetCountAndTime() throws Exception {
		GameRun pRun = toChallenge(ScreenGame.CHALLENGE_TYPE_FALL_DOWN);
		assertEquals(1, Resources.iRoundNum);
		assertEquals(Texts.getString(17) + " 1", MenuSystem.getInstance().getItem(0).getCaption());
		assertEquals(ScreenGame.CHALLENGE_TYPE_FALL_DOWN, ScreenGame.iChallengeType);
		// difficulty 0, round 1: 10 + 4 to cut in 12 s
		assertEquals(14, ScreenGame.iChallengeRoundCount);
		assertEquals(Texts.getString(42) + "14X", ScreenGame.sUpText);
		assertEquals(Texts.getString(43) + "12" + Texts.getString(44), ScreenGame.sDownText);
		assertTrue(ScreenGame.iChallengeRoundType < 13);
		// the menu slides in when the icon has spun 1.5 s, also when the ticks add up to it exactly
		screen().lTimeChoseChallenge = 0;
		assertTrue(pRun.until(60, () -> MenuAnimation.iState == MenuAnimation.MSTATE_OPENING));
		pRun.frames(10);
		assertEquals("waits for a tap", 18, ScreenGame.iMode);
		startRound(pRun);
		assertEquals("14", Resources.sSliceCount);
	}

	@Test
	public void roundWonAtTimeUpWithBonusThenTheNextRound() throws Exception {
		GameRun pRun = toChallenge(ScreenGame.CHALLENGE_TYPE_WINDOWS);
		// a short round: 2 to cut in 7 s
		ScreenGame.iChallengeRoundCount = 2;
		// The shown count is a separate string and is kept in step with the target by hand.
		Resources.sSliceCount = "2";
		Resources.setTime(7000);
		startRound(pRun);
		assertTrue(playUntil(pRun, 150, () -> Game.bGameWin));
		assertEquals("0", Resources.sSliceCount);
		// Meeting the target does not end the round; it runs on to time-up and earns a bonus.
		assertTrue("the round goes on", playUntil(pRun, 150, () -> ScreenGame.iChallengeRoundBonus > 0 || ScreenGame.iMode != 19));
		assertEquals(19, ScreenGame.iMode);
		assertTrue("won at time-up", pRun.until(300, () -> idleIn(20)));
		int iRound = ScreenGame.iRoundScore;
		assertTrue(iRound >= 3 * 10);
		assertTrue(ScreenGame.iChallengeRoundBonus > 0);
		assertEquals(3, Resources.iPlayerLife);
		assertTrue("the score counts up", pRun.until(60, () -> ScreenGame.bFinishCounting));
		assertEquals(iRound, ScreenGame.iTotalScore);
		pRun.tap(400, 240);
		assertTrue(pRun.until(120, () -> idleIn(18) && screen().lTimeChoseChallenge >= 1500));
		assertEquals(2, Resources.iRoundNum);
		assertFalse("another type", ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_WINDOWS);
	}

	@Test
	public void roundLostToABombTakesALifeOnce() throws Exception {
		GameRun pRun = toChallenge(ScreenGame.CHALLENGE_TYPE_FLYING_CROSS);
		startRound(pRun);
		for (int i = 0; i < 300 && !Game.bGameOverBomb; i++) {
			chop(pRun, ScreenGame.iChallengeRoundType);
			if (ScreenGame.iRoundScore > 0) chop(pRun, Resources.TYPE_BOMB);
			pRun.frames(1);
		}
		assertTrue(Game.bGameOverBomb);
		// One more frame lets the mode change to 21.
		pRun.frames(1);
		assertEquals(21, ScreenGame.iMode);
		assertEquals(2, Resources.iPlayerLife);
		assertTrue(pRun.until(120, () -> idleIn(21) && Game.angleFinishMovement < 0));
		// The life is taken once, not again while the finish movement runs.
		assertEquals("one life only", 2, Resources.iPlayerLife);
		// Taken before the counting, which moves the round's score into the total.
		int iTotal = ScreenGame.iTotalScore + ScreenGame.iRoundScore;
		assertTrue("the round's cuts count in the total", pRun.until(60, () -> ScreenGame.bFinishCounting));
		assertEquals(iTotal, ScreenGame.iTotalScore);
		pRun.tap(400, 240);
		assertTrue(pRun.until(120, () -> idleIn(18)));
		assertEquals(2, Resources.iRoundNum);
	}

	@Test
	public void gameOverSavesTheBestScore() throws Exception {
		GameRun pRun = toChallenge(ScreenGame.CHALLENGE_TYPE_CLICK);
		// the last life's round
		Resources.iPlayerLife = 1;
		Resources.setTime(3000);
		startRound(pRun);
		assertTrue(playUntil(pRun, 60, () -> ScreenGame.iRoundScore >= 20));
		assertTrue("lost at time-up", pRun.until(300, () -> idleIn(21)));
		assertFalse(Game.bGameWin);
		assertEquals(0, Resources.iPlayerLife);
		int iScore = ScreenGame.iRoundScore;
		assertTrue("GAME OVER, the score blinks as a new best and is kept", pRun.until(200, () -> Profile.iBestScoreChallenge == iScore));
		// Zeroing the field before load shows that the best score was stored.
		Profile.iBestScoreChallenge = 0;
		Profile.load();
		assertEquals("saved", iScore, Profile.iBestScoreChallenge);
		pRun.leftButton();
		assertTrue("Lb retries from round 1", pRun.until(120, () -> idleIn(18)));
		assertEquals(1, Resources.iRoundNum);
		assertEquals(3, Resources.iPlayerLife);
		assertEquals(0, ScreenGame.iTotalScore);
	}

	@Test
	public void finalPizzaWonLeadsToTheCupAndRaisesTheDifficulty() throws Exception {
		GameRun pRun = toChallenge(ScreenGame.CHALLENGE_TYPE_FALL_DOWN);
		// straight to round 7
		Resources.iRoundNum = 6;
		screen().prepareBeforeChallengePlay();
		assertTrue(pRun.until(60, () -> idleIn(18)));
		assertEquals(ScreenGame.CHALLENGE_TYPE_FINAL, ScreenGame.iChallengeType);
		assertEquals(Texts.getString(35), MenuSystem.getInstance().getItem(0).getCaption());
		assertEquals("24 hits a slice, 7 slices", "168", Resources.sSliceCount);
		// a shorter pizza: 6 hits a slice
		ScreenGame.iOneSliceCounts = 6;
		// 6 hits a slice times 7 slices gives 42.
		ScreenGame.iTotalSlicesCounts = 42;
		Resources.sSliceCount = "42";
		startRound(pRun);
		// a cut slice is drawn in its own cell: 7, the top-right one, as cut off the pizza
		Screen pScreen = new Screen(800, 480);
		// All parts are flagged as cut and every object is moved off to x -1000, so only object 7
		// gets painted.
		Arrays.fill(ScreenGame.bSlicedPizzaPart, true);
		Arrays.fill(Game.objectX, -1000);
		Game.objectX[7] = 300;
		Game.objectY[7] = 100;
		ScreenGame.paintPizzaSlice(pScreen.getGraphics());
		Arrays.fill(ScreenGame.bSlicedPizzaPart, false);
		int iW = Resources.iWPizzaSlice, iH = Resources.iHPizzaSlice;
		// The cut slice is drawn one slice width right of the object's x; more than a fifth of
		// that cell must be opaque.
		assertTrue("in the top-right cell", opaque(pScreen, 300 + iW, 100, iW, iH) > iW * iH / 5);
		assertEquals("none in the cell below", 0, opaque(pScreen, 300 + iW, 100 + iH, iW, iH));
		int iFirst = ScreenGame.iStartSlice;
		for (int i = 0; i < 200 && !Game.bGameWin; i++) {
			// rub the current slice
			int iPart = ScreenGame.iStartSlice;
			// Cell layout: parts 4 and up sit in the right column, and parts 2 to 5 in the lower
			// row. Part 7 is thus the top-right cell, and part 5 the bottom-right one.
			int x = ScreenGame.iPosXPizzaLeft + (iPart >= 4 ? Resources.iWPizzaSlice : 0) + (Resources.iWPizzaSlice >> 1);
			int y = ScreenGame.iPosYPizzaUp + (iPart >= 2 && iPart <= 5 ? Resources.iHPizzaSlice : 0) + (Resources.iHPizzaSlice >> 1);
			// A swipe that would end on the pause button is skipped.
			if (!Resources.pressedPauseButton(x + 30, y)) {
				pRun.press(x - 30, y).drag(x, y).release(x + 30, y);
			}
			pRun.frames(1);
			// After 12 frames of rubbing at 6 hits a slice, the first slice must have come off.
			if (i == 12) {
				assertTrue("the first slice came off", ScreenGame.bSlicedPizzaPart[iFirst]);
			}
		}
		assertTrue(Game.bGameWin);
		assertEquals("0", Resources.sSliceCount);
		assertTrue(pRun.until(60, () -> idleIn(24)));
		assertTrue("the score counts up", pRun.until(90, () -> ScreenGame.bFinishCounting));
		// a tap shows the new best, the next one the cup
		for (int i = 0; i < 3 && !idleIn(25); i++) {
			pRun.tap(400, 240);
			pRun.until(120, () -> idleIn(24) || idleIn(25));
		}
		assertTrue("the cup", idleIn(25));
		// The difficulty is raised only on leaving the cup.
		assertEquals(0, Resources.iDifficulty);
		pRun.tap(400, 240);
		assertTrue("back to the mode list", pRun.until(120, () -> MyApplication.pActiveScreen instanceof ScreenMenu && ScreenMenu.iMode == 6 && MenuAnimation.iState == 0));
		assertEquals("difficulty raised", 1, Resources.iDifficulty);
		assertTrue(Profile.iBestScoreChallenge > 0);
	}
}
