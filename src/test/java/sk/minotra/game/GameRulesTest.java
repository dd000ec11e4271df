/*
 * Checks the arcade and recipe rules on a bare Game: a miss, a combo, the extra life, the bomb's
 * finish animation, and how recipe play counts needed and wrong ingredients and turns lives into
 * stars. setUp starts in arcade with an empty recipe task and stops the game's own throws. Tests
 * of recipe play switch to GT_MEMORY and fill levelTask themselves.
 */
package sk.minotra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.minotra.tt.Resources;
import sk.minotra.tt.ScreenGame;

/**
 * The rules of arcade and recipe play (jobs 9, 10, 23, 24), through Game's own members on an
 * 800x480 layout with blank sprites of the shipped sizes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest extends GameRulesBase {

	@Before
	public void setUp() {
		setUpLayout();
		Resources.iGameType = Resources.GT_ARCADE;
		// levelTask is static, so it is cleared before each test to keep one test's task out of
		// the next.
		for (int i = 0; i < Levels.MAX_INGREDIENTS; i++) {
			Levels.levelTask[i] = 0;
		}
		pGame = new Game();
		pGame.restartGame();
		// no throws of its own: each test throws what it needs
		pGame.generateCounter = Integer.MAX_VALUE;
	}

	@Test
	public void missCostsALife() {
		// An object left to fall until it is gone costs one life, 3 to 2, and starts the falling
		// heart.
		Game.GameObject p = throwUp(2, 300);
		while (p.bActive) {
			pGame.update(30);
		}
		assertEquals(2, Resources.iPlayerLife);
		assertTrue("the heart falls", ScreenGame.bStartLifePaint);
		assertFalse(Game.bGameOverBomb);
	}

	@Test
	public void comboCounts() {
		// Three objects of one wave are cut by one swipe across the screen at the top's height.
		// The score adds three slices, a combo of three and the perfect bonus.
		pGame.startWave();
		pGame.throwObject(0, 200, 150, 200, 1000);
		pGame.throwObject(3, 350, 150, 350, 1000);
		Game.GameObject p = throwUp(6, 500);
		swipe(100, p.getCenterY(), 700, p.getCenterY());
		assertEquals(3, pGame.iComboCount);
		assertTrue(pGame.comboDelay > 0);
		// three slices, the combo's three, and the whole throw sliced is "perfect"
		assertTrue(pGame.iPerfectDelay > 0);
		assertEquals(3 * Game.SLICE_POINTS + 3 + Game.PERFECT_POINTS, pGame.score);
		assertEquals(Integer.toString(pGame.score), Resources.sScore);
	}

	@Test
	public void oneUpStopsAtThree() {
		Resources.iPlayerLife = 2;
		Game.GameObject p = throwUp(4, 300);
		// A 1-up at 2 lives gives 3, and a second one at 3 leaves it at 3.
		p.iBonus = Game.BONUS_LIFE;
		slice(p);
		assertEquals(3, Resources.iPlayerLife);
		assertTrue(pGame.iNewLifeDelay > 0);
		Game.GameObject p2 = throwUp(5, 500);
		p2.iBonus = Game.BONUS_LIFE;
		slice(p2);
		assertEquals(3, Resources.iPlayerLife);
	}

	@Test
	public void finishAnimationPassesZero() {
		Game.GameObject p = throwUp(Resources.TYPE_BOMB, 300);
		slice(p);
		assertTrue(Game.bGameOverBomb);
		assertTrue(Game.angleFinishMovement > 0);
		int iCalls = 0;
		// Game-over updates of 30 bring the angle down to exactly 0, not below, with a limit of
		// 1000 calls; the next call takes it below zero.
		while (Game.angleFinishMovement > 0 && iCalls++ < 1000) {
			pGame.updateGameOver(30);
		}
		assertEquals(0, Game.angleFinishMovement);
		pGame.updateGameOver(30);
		assertTrue(Game.angleFinishMovement < 0);
	}

	@Test
	public void neededRecipeIngredientCountsOncePerNeed() {
		Resources.iGameType = Resources.GT_MEMORY;
		// The recipe needs two of type 0 and one of type 1. Two cuts of type 0 count, and a third
		// one adds nothing, costs a life and does not win, since type 1 is still needed.
		Levels.levelTask[0] = 2;
		Levels.levelTask[1] = 1;
		slice(throwUp(0, 200));
		slice(throwUp(0, 400));
		assertEquals(2, Levels.levelProgress[0]);
		assertEquals(3, Resources.iPlayerLife);
		slice(throwUp(0, 600));
		assertEquals(2, Levels.levelProgress[0]);
		assertEquals(2, Resources.iPlayerLife);
		assertFalse(Game.bGameWin);
	}

	@Test
	public void wrongRecipeIngredientCostsALife() {
		Resources.iGameType = Resources.GT_MEMORY;
		Levels.levelTask[0] = 1;
		// Type 1 is not in the task, so cutting it is not recorded and costs a life.
		slice(throwUp(1, 300));
		assertEquals(0, Levels.levelProgress[1]);
		assertEquals(2, Resources.iPlayerLife);
		assertFalse(Game.bGameWin);
	}

	@Test
	public void starsFollowTheLivesLeft() {
		Resources.iGameType = Resources.GT_MEMORY;
		Levels.levelTask[0] = 1;
		// Winning with 2 lives scores 2 and sets the perfect delay, which an update of
		// CAPTION_TIME clears.
		Resources.iPlayerLife = 2;
		slice(throwUp(0, 300));
		assertTrue(Game.bGameWin);
		assertEquals(2, pGame.score);
		assertTrue(pGame.iPerfectDelay > 0);
		pGame.update(Game.CAPTION_TIME);
		assertEquals("ScreenGame opens the result now", 0, pGame.iPerfectDelay);
	}
}
