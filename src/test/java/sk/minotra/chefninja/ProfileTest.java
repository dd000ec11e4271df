/*
 * Checks that what a game changes survives both the trip back to the menu and a fresh start of the
 * app. During arcade play the test sets profile values by hand, leaves through the pause menu and
 * checks what the menu keeps. It then overwrites every value in memory and restarts to the main
 * menu, so the asserts can only pass on values read back from storage.
 */
package sk.minotra.chefninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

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

/** Job 27: what a game changes is saved on the way back to the menu, and every saved value is back after the app starts anew. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ProfileTest {

	@Test
	public void gameChangesAreSavedAndBackAfterARestart() {
		GameRun pRun = GameRun.toArcadePlay();  // the arcade help seen
		// what other games would have left: two cups, and the third just won (its confirmation
		// sets the flag), best scores
		Resources.iDifficulty = 2;
		// Together with difficulty 2, this flag is expected to set bGameComplete once the menu is
		// reached.
		ScreenGame.bChangeDifficult = true;
		Profile.bFirstGameChallenge = false;
		Profile.bFirstGameMemory = false;
		Profile.iBestScoreArcade = 1234;
		Profile.iBestScoreChallenge = 567;
		// Gives each level a value in the repeating pattern 0, 1, 2, 3, 0, … so that a shifted or
		// reordered array would fail the asserts.
		for (int i = 0; i < Profile.iBestScoreMemory.length; i++) Profile.iBestScoreMemory[i] = i % 4;
		Resources.iMemoryTrophy = 3;

		pRun.rightButton();
		pRun.until(30, () -> ScreenGame.iMode == 3 && MenuAnimation.iState == 0);
		// Turns sound on; the "SOUND ON" caption after the restart shows that the choice was
		// saved.
		pRun.tapItem(2);  // sound on
		pRun.tapItem(3);
		// Item 3 asks for the main menu in mode 11, and the left button confirms.
		pRun.until(30, () -> ScreenGame.iMode == 11 && MenuAnimation.iState == 0);
		pRun.leftButton();
		assertTrue(pRun.until(60, () -> MyApplication.pActiveScreen instanceof ScreenMenu && ScreenMenu.iMode == 2));
		assertTrue("the last cup completes the game, kept through the menu's reload", Profile.bGameComplete);
		assertEquals(2, Resources.iDifficulty);

		// Every value is set to something other than what was saved, so each later assert passes
		// only if the restart loaded it.
		Profile.bMusic = false;
		Profile.bFirstGameArcade = Profile.bFirstGameChallenge = Profile.bFirstGameMemory = true;
		Profile.bGameComplete = false;
		Profile.iBestScoreArcade = Profile.iBestScoreChallenge = 0;
		Arrays.fill(Profile.iBestScoreMemory, -1);
		Resources.iDifficulty = 0;
		Resources.iMemoryTrophy = -1;

		pRun.restartToMainMenu();
		// Item 3 of the main menu shows the sound state.
		assertEquals("SOUND ON", MenuSystem.getInstance().getItem(3).getCaption());
		assertTrue(Profile.bMusic);
		assertFalse(Profile.bFirstGameArcade || Profile.bFirstGameChallenge || Profile.bFirstGameMemory);
		assertTrue(Profile.bGameComplete);
		assertEquals(1234, Profile.iBestScoreArcade);
		assertEquals(567, Profile.iBestScoreChallenge);
		for (int i = 0; i < Profile.iBestScoreMemory.length; i++) assertEquals(i % 4, Profile.iBestScoreMemory[i]);
		assertEquals(2, Resources.iDifficulty);
		assertEquals(3, Resources.iMemoryTrophy);
	}
}
