/*
 * Checks each challenge round type directly on a Game object, with no screen running. setUp lays
 * out the 800x480 screen through GameRulesBase and adds balloon sprites and sizes. It sets a round
 * that asks for two of the ingredient type TARGET and stops the game's own throws by setting
 * generateCounter to Integer.MAX_VALUE. Each test then picks iChallengeType, throws or places
 * objects, swipes or taps through the pointer calls, and reads the hit count, the win flag and
 * ScreenGame's round score and bonus.
 */
package sk.minotra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import simple.scene.Sprite;
import simple.video.Image;

import sk.minotra.tt.Resources;
import sk.minotra.tt.ScreenGame;

/**
 * The challenge round types (jobs 12, 15): what counts as a hit in each, through Game's own
 * members on an 800x480 layout with blank sprites of the shipped sizes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeRulesTest extends GameRulesBase {

	/**
	 * The ingredient type the round asks for; other types do not count.
	 */
	static final int TARGET = 2;

	@Before
	public void setUp() {
		setUpLayout();
		// A 256x80 sheet cut 4 by 1, and a 320x80 sheet cut 5 by 1, both give 64x80 frames,
		// matching the widths and heights set below.
		Resources.pSprBaloons = new Sprite(new Image(256, 80), 4, 1);
		Resources.pSprBaloonsOff = new Sprite(new Image(320, 80), 5, 1);
		Resources.iWBaloons = Resources.iWBaloonsOff = 64;
		Resources.iHBaloons = Resources.iHBaloonsOff = 80;
		Resources.iWWindows = 36;
		Resources.iHWindows = 48;
		Resources.iWPizzaSlice = Resources.iHPizzaSlice = 96;
		Resources.iGameType = Resources.GT_CHALLENGE;
		Resources.iPlayerLife = 3;
		// The round asks for two of TARGET and starts with no score and no bonus.
		ScreenGame.iChallengeRoundType = TARGET;
		ScreenGame.iChallengeRoundCount = 2;
		ScreenGame.iRoundScore = 0;
		ScreenGame.iChallengeRoundBonus = 0;
		pGame = new Game();
		pGame.resetGame();
		pGame.gameSpeed = 0;
		// no throws of its own: each test throws what it needs
		pGame.generateCounter = Integer.MAX_VALUE;
	}

	/**
	 * A tap is a press and a release at the same point, with no drag between them.
	 */
	void tap(int x, int y) {
		pGame.pointerPressed(x, y);
		pGame.pointerReleased(x, y);
	}

	@Test
	public void targetsCountToTheWinAndThenAsBonus() {
		ScreenGame.iChallengeType = ScreenGame.CHALLENGE_TYPE_FALL_DOWN;
		// Type TARGET + 1 is a different ingredient, so cutting it leaves the count at 0.
		slice(throwUp(TARGET + 1, 200));
		assertEquals("another ingredient does not count", 0, pGame.iCountCount);
		slice(throwUp(TARGET, 300));
		assertEquals(1, pGame.iCountCount);
		assertEquals("1", Resources.sSliceCount);
		// The second hit wins the round, and the shown count is then "0".
		slice(throwUp(TARGET, 400));
		assertTrue(Game.bGameWin);
		assertEquals("0", Resources.sSliceCount);
		assertEquals(0, ScreenGame.iChallengeRoundBonus);
		// A hit after the win still counts, as a bonus of CHALLENGE_POINTS, so the round score
		// covers all three hits.
		slice(throwUp(TARGET, 500));
		assertEquals("the round goes on: bonus", Game.CHALLENGE_POINTS, ScreenGame.iChallengeRoundBonus);
		assertEquals(3 * Game.CHALLENGE_POINTS, ScreenGame.iRoundScore);
		assertEquals("nothing missed costs a life", 3, Resources.iPlayerLife);
	}

	@Test
	public void fallDownDropsFromTheTop() {
		ScreenGame.iChallengeType = ScreenGame.CHALLENGE_TYPE_FALL_DOWN;
		// A zero counter lets the next update throw. In fall-down the object starts above the top
		// edge with a negative iY, and its iY grows on later updates.
		pGame.generateCounter = 0;
		pGame.update(30);
		Game.GameObject p = pGame.pObjects[0];
		assertTrue(p.bActive);
		assertTrue("above the top edge", p.iY < 0);
		int iY = p.iY;
		pGame.update(30);
		pGame.update(30);
		assertTrue("falling", p.iY > iY);
	}

	@Test
	public void aBombEndsTheRoundAndScreenGameTakesTheLife() {
		ScreenGame.iChallengeType = ScreenGame.CHALLENGE_TYPE_FALL_DOWN;
		// A cut bomb sets bGameOverBomb but leaves lives at 3; as the test's name says, ScreenGame
		// takes the life, not Game.
		slice(throwUp(Resources.TYPE_BOMB, 300));
		assertTrue(Game.bGameOverBomb);
		assertEquals(3, Resources.iPlayerLife);
	}

	@Test
	public void clickCountsATapOnly() {
		ScreenGame.iChallengeType = ScreenGame.CHALLENGE_TYPE_CLICK;
		Game.GameObject p = throwUp(TARGET, 300);
		// In click mode a swipe does not cut, and neither does a press dragged 60 right and
		// released back at the start. A press and release 5 pixels from the center does cut, and
		// it counts.
		slice(p);
		assertFalse("a swipe does not cut", p.bSliced);
		pGame.pointerPressed(p.getCenterX(), p.getCenterY());
		pGame.pointerDragged(p.getCenterX() + 60, p.getCenterY());
		pGame.pointerReleased(p.getCenterX(), p.getCenterY());
		assertFalse("a drag back is no tap", p.bSliced);
		tap(p.getCenterX() + 5, p.getCenterY() - 5);
		assertTrue(p.bSliced);
		assertEquals(1, pGame.iCountCount);
	}

	@Test
	public void flyingObjectsCrossAndGo() {
		ScreenGame.iChallengeType = ScreenGame.CHALLENGE_TYPE_FLYING_CROSS;
		pGame.flyObject();
		Game.GameObject p = pGame.pObjects[0];
		int iY = p.iY;
		int iSteps = 0;
		// Updates of 30 run until the object is gone, with a limit of 1000; iY must never change,
		// and the object must be gone within FLY_TIME[0] plus two updates.
		while (p.bActive && iSteps++ < 1000) {
			pGame.update(30);
			assertEquals("straight across", iY, p.iY);
		}
		assertTrue("gone past the side", iSteps * 30 <= Game.FLY_TIME[0] + 60);
		// In up-down flight, iX stays fixed from one update to the next.
		ScreenGame.iChallengeType = ScreenGame.CHALLENGE_TYPE_FLYING_UPDOWN;
		pGame.flyObject();
		p = pGame.pObjects[0];
		int iX = p.iX;
		pGame.update(30);
		assertEquals("straight up or down", iX, p.iX);
		assertTrue(p.iY != -64 && p.iY != 480);
	}

	@Test
	public void frozenPineappleTakesThreeHits() {
		ScreenGame.iChallengeType = ScreenGame.CHALLENGE_TYPE_PINAPPLE;
		// The round asks for the frozen pineapple, so its cuts count.
		ScreenGame.iChallengeRoundType = Resources.TYPE_FROZEN_PINAPPLE;
		Game.GameObject p = throwUp(Resources.TYPE_FROZEN_PINAPPLE, 300);
		int x = p.getCenterX();
		int y = p.getCenterY();
		// one swipe across it twice is one hit
		pGame.pointerPressed(x - 50, y);
		pGame.pointerDragged(x + 50, y);
		pGame.pointerDragged(x - 50, y);
		pGame.pointerReleased(x - 60, y);
		assertEquals(1, p.iHits);
		slice(p);
		assertEquals(2, p.iHits);
		assertFalse(p.bSliced);
		assertEquals(0, pGame.iCountCount);
		slice(p);
		assertTrue(p.bSliced);
		assertEquals(1, pGame.iCountCount);
	}

	@Test
	public void balloonPopFreesWhatItCarries() {
		ScreenGame.iChallengeType = ScreenGame.CHALLENGE_TYPE_BALOON;
		// Sends one balloon of color 3 from above the top edge, then updates until its y reaches
		// 40.
		ScreenGame.iBaloonColor = new int[] { 3 };
		ScreenGame.iBaloonLineH = 52;
		ScreenGame.iPosYBaloon = -80 - 52 - 64;
		pGame.sendBaloons();
		Game.GameObject p = pGame.pObjects[0];
		assertEquals(3, p.iBaloon);
		while (p.getBaloonY() < 40) {
			pGame.update(30);
		}
		// The type is set after sending, so the later cut counts toward the round.
		p.iType = TARGET;
		slice(p);
		assertFalse("carried: not cut", p.bSliced);
		// A swipe 40 below the balloon's y, the middle of its 80 height, pops it: iBaloon becomes
		// -1, iPopTime is set, and the fall speeds up on the next update. Only then does a slice
		// cut the object.
		int iBaloonY = p.getBaloonY() + 40;
		swipe(p.getCenterX() - 50, iBaloonY, p.getCenterX() + 50, iBaloonY);
		assertEquals("popped", -1, p.iBaloon);
		assertTrue(p.iPopTime > 0);
		int iSpeed = p.pSpeedY.getActualSpeed();
		pGame.update(30);
		assertTrue("falls faster", p.pSpeedY.getActualSpeed() > iSpeed);
		slice(p);
		assertTrue(p.bSliced);
		assertEquals(1, pGame.iCountCount);
	}

	@Test
	public void aWindowShowsAnObjectOnlyWhileOpen() {
		ScreenGame.iChallengeType = ScreenGame.CHALLENGE_TYPE_WINDOWS;
		// One column and three rows of windows. With the start 1500 ms back they are closed, and
		// 2100 ms back they are open.
		ScreenGame.iWWindowsCount = 1;
		ScreenGame.iHWindowsCount = 3;
		ScreenGame.iOpenWinTime = 2000;
		ScreenGame.iOpenWinTimeDuration = 1000;
		ScreenGame.iPosXWindow = 382;
		ScreenGame.iPosXShiftWindow = 227;
		ScreenGame.iPosYWindow = 120;
		Game.initWindows();
		// Windows are 36x48, so +18 and +24 is the center of the window in row 1.
		int x = Game.getWindowX(0) + 18;
		int y = Game.getWindowY(1) + 24;
		// closed
		ScreenGame.iWindowsTimeStart = System.currentTimeMillis() - 1500;
		pGame.generateCounter = 0;
		pGame.update(30);
		swipe(x - 60, y, x + 60, y);
		assertEquals(0, countActive());
		// open: an object in each window, cut where it shows
		ScreenGame.iWindowsTimeStart = System.currentTimeMillis() - 2100;
		pGame.update(30);
		// When the windows open, each of the three holds an active object.
		assertEquals(3, countActive());
		Game.GameObject p = objectInWindow(1);
		assertNotNull(p);
		p.iType = TARGET;
		assertEquals(x, p.getCenterX());
		assertEquals(y, p.getCenterY());
		swipe(x - 60, y, x + 60, y);
		assertTrue(p.bSliced);
		assertEquals(1, pGame.iCountCount);
		// closing again takes what was not cut
		ScreenGame.iWindowsTimeStart = System.currentTimeMillis() - 1500;
		pGame.update(30);
		// Closing removes every uncut object, and only the cut one stays active.
		assertEquals("only the cut halves fall on", 1, countActive());
	}

	int countActive() {
		int iCount = 0;
		for (Game.GameObject p : pGame.pObjects) {
			if (p.bActive) iCount++;
		}
		return iCount;
	}

	/**
	 * Returns the first active object in the given window, or null when there is none.
	 */
	Game.GameObject objectInWindow(int iWindow) {
		for (Game.GameObject p : pGame.pObjects) {
			if (p.bActive && p.iWindow == iWindow) return p;
		}
		return null;
	}

	@Test
	public void pizzaSlicesComeOffOneByOne() {
		ScreenGame.iChallengeType = ScreenGame.CHALLENGE_TYPE_FINAL;
		// The pizza sits at 300,150 with no shift, in 96x96 cells. Slice 2 is due first, each
		// slice takes three hits, and the round takes 21 in all.
		ScreenGame.iPosXPizzaLeft = 300;
		ScreenGame.iPosYPizzaUp = 150;
		ScreenGame.iPosXShiftPizza = ScreenGame.iPosYShiftPizza = 0;
		ScreenGame.bSlicedPizzaPart = new boolean[8];
		ScreenGame.iStartSlice = 2;
		ScreenGame.iActualSliceCounts = 0;
		ScreenGame.iOneSliceCounts = 3;
		ScreenGame.iTotalSlicesCounts = 21;
		// slice 2 is in the bottom-left cell
		int x = 300 + 48;
		int y = 150 + 96 + 48;
		// This swipe is 96 higher and 100 to 200 further right, in another cell, and counts
		// nothing.
		swipe(x + 100, y - 96, x + 200, y - 96);
		pGame.updatePizzaSlicePos();
		assertEquals("another cell is no hit", 0, ScreenGame.iActualSliceCounts);
		// Two swipes before one update count as one hit, and the shown count goes from 21 to "20".
		swipe(x - 60, y, x + 60, y);
		swipe(x - 60, y, x + 60, y);
		pGame.updatePizzaSlicePos();
		assertEquals("one hit an update", 1, ScreenGame.iActualSliceCounts);
		assertTrue(Game.bObjectSliced);
		assertEquals("20", Resources.sSliceCount);
		// Two more hits make three, which takes slice 2 off. Slice 3 is due next, the hit counter
		// resets to 0, and the round scores PIZZA_SLICE_POINTS.
		for (int i = 0; i < 2; i++) {
			swipe(x - 60, y, x + 60, y);
			pGame.updatePizzaSlicePos();
		}
		assertTrue(ScreenGame.bSlicedPizzaPart[2]);
		assertEquals("the next slice is due", 3, ScreenGame.iStartSlice);
		assertEquals(0, ScreenGame.iActualSliceCounts);
		assertEquals(Game.PIZZA_SLICE_POINTS, ScreenGame.iRoundScore);
		int iY = Game.objectY[2];
		// On the next update the slice moves left of 300 and not upward.
		pGame.updatePizzaSlicePos();
		assertTrue("the slice flies off", Game.objectX[2] < 300 && Game.objectY[2] >= iY);
		// Slices 3 to 8 wrap through % 8 to parts 3 to 7 and then 0. Seven slices of three hits
		// each make the 21 needed to win, for a score of 7 × PIZZA_SLICE_POINTS.
		for (int iSlice = 3; iSlice < 9; iSlice++) {
			int iPart = iSlice % 8;
			int xs = Game.getPizzaPartX(iPart) + 48;
			int ys = Game.getPizzaPartY(iPart) + 48;
			for (int i = 0; i < 3; i++) {
				swipe(xs - 60, ys, xs + 60, ys);
				pGame.updatePizzaSlicePos();
			}
		}
		assertTrue(Game.bGameWin);
		for (int i = 0; i < 8; i++) {
			assertTrue("all slices off", ScreenGame.bSlicedPizzaPart[i]);
		}
		assertEquals("0", Resources.sSliceCount);
		assertEquals(7 * Game.PIZZA_SLICE_POINTS, ScreenGame.iRoundScore);
	}
}
