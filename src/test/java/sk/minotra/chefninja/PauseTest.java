/*
 * Checks the first arcade help, the pause menu and each of its items, and what happens when the
 * app leaves the screen, on an 800x480 landscape screen under Robolectric. Each test builds its
 * own GameRun, mostly through toPause. It then waits with until for the game screen to settle in a
 * mode before it reads captions and the static state of ScreenGame, Profile, Resources and Sounds.
 * The modes the asserts name are 26 for the first-time help, 2 for play, 3 for the pause menu, 4
 * for the instructions, and 9 and 11 for the restart and main-menu questions.
 */
package sk.minotra.chefninja;

import static sk.minotra.chefninja.GameRun.caption;
import static sk.minotra.chefninja.GameRun.idleIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.tt.MenuAnimation;
import sk.minotra.tt.MenuSystem;
import sk.minotra.tt.MyApplication;
import sk.minotra.tt.Profile;
import sk.minotra.tt.Resources;
import sk.minotra.tt.ScreenGame;
import sk.minotra.tt.ScreenMenu;
import sk.minotra.tt.Sounds;
import sk.minotra.tt.TextsDescription;

/** Jobs 16-20 and 26: first-time help, the pause menu and its items, leaving the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PauseTest {

	@Before
	public void setUp() {
		// Runs before every test; the sound checks below read Sounds.musicPlaying.
		GameRun.registerMusic();
	}

	/** Arcade play, then the pause button: the pause menu is open. */
	static GameRun toPause() {
		// The right button during arcade play pauses the game. until returns false when its limit
		// of 30 runs out, and the assert turns that into a failure of whichever test called
		// toPause.
		GameRun pRun = GameRun.toArcadePlay().rightButton();
		assertTrue(pRun.until(30, () -> idleIn(3)));
		return pRun;
	}

	@Test
	public void firstTimeHelpShowsOnceAndIsSaved() {
		// toArcade stops at the first game's help, unlike toArcadePlay, which is used when the
		// help is already seen.
		GameRun pRun = GameRun.toArcade();
		assertEquals("help on the first game", 26, ScreenGame.iMode);
		// The help is split over lines, so the lines are joined with spaces and every run of
		// whitespace is collapsed to one space before the result is compared with the one stored
		// string; for example "a  b" and "c" become "a b c".
		String strShown = String.join(" ", Resources.vecMultipleLinesDescription).replaceAll("\\s+", " ");
		assertEquals(TextsDescription.getString(6), strShown);
		// A tap at the screen's center dismisses the help, and play comes next in mode 2.
		pRun.tap(400, 240);
		assertTrue(pRun.until(30, () -> idleIn(2)));
		assertFalse(Profile.bFirstGameArcade);
		// The flag is reread from storage, so a value that was only set in memory and never saved
		// would fail the next assert.
		Profile.load();
		assertFalse("saved", Profile.bFirstGameArcade);
		assertTrue("challenge help still due", Profile.bFirstGameChallenge);
		// Ten more frames still in mode 2 show that the help is not brought back.
		pRun.frames(10);
		assertEquals("not shown again", 2, ScreenGame.iMode);
	}

	@Test
	public void pauseButtonAndBackOpenPauseMenuRbResumesWithCountdown() {
		GameRun pRun = toPause();
		assertEquals("RESTART", caption(0));
		assertEquals("INSTRUCTIONS", caption(1));
		assertEquals("SOUND OFF", caption(2));
		assertEquals("MENU", caption(3));
		// The pause menu's items, in order, with sound off at the start.
		assertTrue("the game's frozen picture behind", ScreenGame.pImgPause != null);

		// The right button in the pause menu resumes play in mode 2, but only after a countdown:
		// lTimeBeforePlay starts above zero and must reach zero or less within a limit of 90.
		pRun.rightButton();
		assertTrue(pRun.until(30, () -> idleIn(2)));
		assertTrue("countdown", ScreenGame.lTimeBeforePlay > 0);
		assertTrue(pRun.until(90, () -> ScreenGame.lTimeBeforePlay <= 0));

		// The BACK key during play reaches the same pause menu.
		pRun.back();
		assertTrue("BACK pauses too", pRun.until(30, () -> idleIn(3)));
	}

	@Test
	public void pauseSoundItemFlipsCaptionAndMusic() {
		GameRun pRun = toPause();
		// The caption names the sound's current state: the first tap turns music on and shows
		// "SOUND ON", and the second tap turns it off again.
		pRun.tapItem(2);
		assertEquals("SOUND ON", caption(2));
		assertTrue(Profile.bMusic);
		assertTrue(Sounds.musicPlaying());
		pRun.tapItem(2);
		assertEquals("SOUND OFF", caption(2));
		assertFalse(Sounds.musicPlaying());
	}

	@Test
	public void restartAsksThenLbRestartsArcade() {
		// RESTART asks first, in mode 9. The right button declines the question and returns to the
		// pause menu.
		GameRun pRun = toPause().tapItem(0);
		assertTrue(pRun.until(30, () -> idleIn(9)));
		assertEquals("RESTART?", caption(0));
		pRun.rightButton();
		assertTrue("Rb back to pause", pRun.until(30, () -> idleIn(3)));

		// Lives and score are changed before the second try, so the later values of 3 and 0 can
		// only come from a real restart.
		Resources.iPlayerLife = 1;
		ScreenGame.pGame.score = 50;
		pRun.tapItem(0);
		assertTrue(pRun.until(30, () -> idleIn(9)));
		// The left button confirms the restart, and play comes back with a new countdown.
		pRun.leftButton();
		assertTrue(pRun.until(30, () -> idleIn(2)));
		assertEquals(3, Resources.iPlayerLife);
		assertEquals(0, ScreenGame.pGame.score);
		assertTrue("countdown again", ScreenGame.lTimeBeforePlay > 0);
	}

	@Test
	public void inGameInstructionsShowTextScrollAndReturnToPause() {
		// Item 1 opens the instructions in mode 4.
		GameRun pRun = toPause().tapItem(1);
		assertTrue(pRun.until(30, () -> idleIn(4)));
		assertEquals("INSTRUCTIONS", caption(0));
		// All whitespace is removed from both sides, since line breaking may move spaces; the
		// shown text must be strings 1 and 2 in that order.
		String strShown = String.join("", Resources.vecMultipleLinesDescription).replaceAll("\\s", "");
		assertEquals((TextsDescription.getString(1) + TextsDescription.getString(2)).replaceAll("\\s", ""), strShown);
		// A tap at the bottom edge of the list (iPosYList + iHList) scrolls the text up by exactly
		// one font height.
		pRun.tap(400, Resources.iPosYList + Resources.iHList);
		assertEquals(-TextsDescription.getFontHeight(), ScreenGame.tableMove);
		// Leaving the instructions keeps item 1 selected in the pause menu.
		pRun.rightButton();
		assertTrue(pRun.until(30, () -> idleIn(3)));
		assertEquals(1, MenuSystem.getInstance().getSelectedItem());
	}

	@Test
	public void menuItemAsksThenLbGoesToMainMenu() {
		// MENU asks "MAIN MENU?" in mode 11. The right button declines and keeps item 3 selected,
		// while the left button leaves for the main menu in mode 2 once its animation is at rest.
		GameRun pRun = toPause().tapItem(3);
		assertTrue(pRun.until(30, () -> idleIn(11)));
		assertEquals("MAIN MENU?", caption(0));
		pRun.rightButton();
		assertTrue("Rb back to pause", pRun.until(30, () -> idleIn(3)));
		assertEquals(3, MenuSystem.getInstance().getSelectedItem());

		pRun.tapItem(3);
		assertTrue(pRun.until(30, () -> idleIn(11)));
		pRun.leftButton();
		assertTrue(pRun.until(60, () -> MyApplication.pActiveScreen instanceof ScreenMenu && ScreenMenu.iMode == 2 && MenuAnimation.iState == 0));
		assertEquals("PLAY", caption(0));
	}

	@Test
	public void leavingTheAppPausesMusicAndGameComesBackPaused() {
		// Sound is turned on in the pause menu and play resumed, so music is playing before the
		// app leaves the screen.
		GameRun pRun = toPause().tapItem(2).rightButton();
		assertTrue(pRun.until(30, () -> idleIn(2)));
		assertTrue("game music", Sounds.musicPlaying());
		// The controller's pause and stop stand for the app going to the background; music stops,
		// and the game is left in the pause menu.
		pRun.pController.pause().stop();
		assertFalse("sound paused", Sounds.musicPlaying());
		assertEquals("pause menu", 3, ScreenGame.iMode);
		// After start and resume and ten more frames, the game is still in the pause menu, so play
		// does not go on by itself.
		pRun.pController.start().resume();
		pRun.frames(10);
		assertEquals("still paused", 3, ScreenGame.iMode);
		assertEquals("RESTART", caption(0));
	}
}
