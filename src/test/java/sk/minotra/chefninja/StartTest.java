/*
 * Starts the app from nothing in each test and checks the splash's timing, the tap that skips it,
 * the first-run music question with both answers, and the main menu. ScreenSplash mode 3 is the
 * splash and mode 2 the question. The left button answers yes and the right button no, and either
 * one leads on to ScreenMenu.
 */
package sk.minotra.chefninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.tt.MenuSystem;
import sk.minotra.tt.MyApplication;
import sk.minotra.tt.Profile;
import sk.minotra.tt.ScreenMenu;
import sk.minotra.tt.ScreenSplash;

/** Jobs 1-3: the splash, the first-run music question and the main menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {

	@Test
	public void splashShowsForAboutThreeSecondsThenAsksForMusic() {
		GameRun pRun = new GameRun().frames(10);
		assertTrue(MyApplication.pActiveScreen instanceof ScreenSplash);
		assertEquals(3, ScreenSplash.iMode);
		// The splash is still up after 70 frames and must move to the question within 60 more, so
		// it lasts between 70 and 130 frames.
		pRun.frames(60);
		assertEquals("still the splash after 2 s", 3, ScreenSplash.iMode);
		assertTrue(pRun.until(60, () -> ScreenSplash.iMode == 2));
	}

	@Test
	public void tapSkipsTheSplash() {
		GameRun pRun = new GameRun().frames(5);
		// The tap switches to the question at once, with no further frames run.
		pRun.tap(400, 240);
		assertEquals(2, ScreenSplash.iMode);
	}

	@Test
	public void musicQuestionLeftTurnsMusicOnAndIsSaved() {
		GameRun pRun = GameRun.toMusicQuestion();
		assertEquals("ENABLE SOUNDS?", MenuSystem.getInstance().getItem(0).getCaption());
		pRun.leftButton();
		assertTrue(pRun.until(30, () -> MyApplication.pActiveScreen instanceof ScreenMenu));
		assertTrue(Profile.bMusic);
		// Cleared and then reloaded, so bMusic must have been saved. bFirstGame being false keeps
		// the question from coming back.
		Profile.bMusic = false;
		Profile.load();
		assertTrue("saved", Profile.bMusic);
		assertFalse("asked only once", Profile.bFirstGame);
	}

	@Test
	public void musicQuestionRightTurnsMusicOff() {
		GameRun pRun = GameRun.toMusicQuestion();
		pRun.rightButton();
		assertTrue(pRun.until(30, () -> MyApplication.pActiveScreen instanceof ScreenMenu));
		assertFalse(Profile.bMusic);
	}

	@Test
	public void mainMenuHasFourItemsWithIngredientsFlyingBehind() {
		GameRun pRun = GameRun.toMainMenu();
		MenuSystem pMenu = MenuSystem.getInstance();
		assertEquals("PLAY", pMenu.getItem(0).getCaption());
		assertEquals("INSTRUCTIONS", pMenu.getItem(1).getCaption());
		assertEquals("ABOUT", pMenu.getItem(2).getCaption());
		assertEquals("SOUND OFF", pMenu.getItem(3).getCaption());
		// The copy keeps the screen as it was while later frames are drawn; ten frames on, the
		// live screen must differ from it.
		Bitmap pBefore = pRun.screen().copy(Bitmap.Config.ARGB_8888, false);
		pRun.frames(10);
		assertFalse("the background moves", pBefore.sameAs(pRun.screen()));
	}
}
