/*
 * Drives arcade play through GameRun on an 800x480 Robolectric screen and checks scoring, the
 * status bar, lives and the two ways a game ends. Both tests start from GameRun.toArcadePlay and
 * read static game state in ScreenGame, Game, Resources and Profile directly. Each assertion
 * therefore depends on what the earlier frames of the same test left behind.
 */
package sk.minotra.chefninja;

import static sk.minotra.chefninja.GameRun.caption;
import static sk.minotra.chefninja.GameRun.idleIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.game.Game;
import sk.minotra.tt.MenuAnimation;
import sk.minotra.tt.MenuSystem;
import sk.minotra.tt.MyApplication;
import sk.minotra.tt.Profile;
import sk.minotra.tt.Resources;
import sk.minotra.tt.ScreenGame;
import sk.minotra.tt.ScreenMenu;

/** Jobs 9 and 10: arcade play from the launcher, and its game over. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ArcadeTest {

	/**
	 * These filters on object type are passed to GameRun.chop: one takes any type but the bomb,
	 * the other only the bomb.
	 */
	static final IntPredicate INGREDIENT = t -> t != Resources.TYPE_BOMB;
	static final IntPredicate BOMB = t -> t == Resources.TYPE_BOMB;

	@Test
	public void swipeAcrossAnIngredientScores() {
		GameRun pRun = GameRun.toArcadePlay();
		// A fresh run starts at 0 both in the game and in the status-bar text.
		assertEquals(0, ScreenGame.pGame.score);
		assertEquals("0", Resources.sScore);
		assertTrue("an ingredient thrown up", pRun.chop(300, INGREDIENT));
		assertTrue(ScreenGame.pGame.score > 0);
		assertEquals("the status bar", Integer.toString(ScreenGame.pGame.score), Resources.sScore);
		assertEquals(3, Resources.iPlayerLife);

		// with one life left, a missed ingredient ends the game; Rb goes to the mode list
		Resources.iPlayerLife = 1;
		// With one life left, the miss ends the game, and the wait is still on bGameOverBomb, so
		// that flag is set on this path too.
		assertTrue(pRun.until(300, () -> Game.bGameOverBomb));
		assertTrue(pRun.until(120, () -> idleIn(7) && Game.angleFinishMovement < 0));
		pRun.rightButton();
		assertTrue(pRun.until(60, () -> MyApplication.pActiveScreen instanceof ScreenMenu && ScreenMenu.iMode == 6 && MenuAnimation.iState == 0));
		assertEquals("ARCADE", caption(0));
	}

	@Test
	public void bombEndsTheGameBestIsSavedAndLbRetries() {
		GameRun pRun = GameRun.toArcadePlay();
		assertTrue(pRun.chop(300, INGREDIENT));
		// later in a game bombs come often; ingredients are cut on the way so no life is lost
		Game.lTimeArcade = 90000;
		// Each pass cuts a bomb if one is in reach, otherwise an ingredient, so no ingredient is
		// missed and the game can only end by a bomb. The loop stops after 600 passes.
		for (int i = 0; i < 600 && !Game.bGameOverBomb; i++) {
			if (!pRun.chop(1, BOMB)) pRun.chop(0, INGREDIENT);
		}
		assertTrue(Game.bGameOverBomb);
		assertTrue("a bomb, not the lives", Resources.iPlayerLife > 0);
		int iScore = ScreenGame.pGame.score;
		assertTrue(iScore > 0);

		assertTrue(pRun.until(120, () -> idleIn(7) && Game.angleFinishMovement < 0));
		assertEquals("GAME OVER!", caption(0));
		assertEquals("GAME OVER!", ScreenGame.sLoseTextBomb);
		assertEquals("SCORE:", ScreenGame.sRoundScore);
		assertEquals("BEST SCORE:", ScreenGame.sTotalScore);
		assertTrue("the new best blinks and is saved", pRun.until(120, () -> Profile.iBestScoreArcade == iScore));
		assertEquals("NEW BEST SCORE!", ScreenGame.sTotalScore);
		// Zeroing the field and then reloading shows that the best score comes back from the saved
		// profile.
		Profile.iBestScoreArcade = 0;
		Profile.load();
		assertEquals(iScore, Profile.iBestScoreArcade);

		// Lb restarts the game: lives go back to 3, the score and its text go to 0, and a new
		// countdown runs in mode 2.
		pRun.leftButton();
		assertTrue(pRun.until(60, () -> idleIn(2)));
		assertEquals(3, Resources.iPlayerLife);
		assertEquals(0, ScreenGame.pGame.score);
		assertEquals("0", Resources.sScore);
		assertTrue("countdown again", ScreenGame.lTimeBeforePlay > 0);
		assertFalse(Game.bGameOverBomb);
	}
}
