/*
 * Tests the main menu's sound toggle, instructions, about, quit and play screens, each from a
 * fresh run at the main menu with music off. Several tests write static fields of Profile or
 * Resources directly, then reload or redraw to see their effect.
 */
package sk.minotra.chefninja;

import static sk.minotra.chefninja.GameRun.caption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.tt.CMenuItem;
import sk.minotra.tt.MenuAnimation;
import sk.minotra.tt.MenuSystem;
import sk.minotra.tt.Profile;
import sk.minotra.tt.Resources;
import sk.minotra.tt.ScreenMenu;
import sk.minotra.tt.Sounds;
import sk.minotra.tt.Texts;
import sk.minotra.tt.TextsDescription;

/** Jobs 4-8: sound toggle, instructions, about, quit and the game-mode list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuTest {

	@Before
	public void setUp() {
		// Must run before the app starts so that the music's asset data sources resolve to a known
		// track; the sound-toggle test depends on music actually playing.
		GameRun.registerMusic();
	}

	/** Opens main-menu item i and waits until its screen is up. */
	static GameRun open(int i, int iMode) {
		GameRun pRun = GameRun.toMainMenu().tapItem(i);
		assertTrue(pRun.until(60, () -> ScreenMenu.iMode == iMode && MenuAnimation.iState == 0));
		return pRun;
	}

	@Test
	public void soundItemFlipsCaptionMusicAndProfile() {
		GameRun pRun = GameRun.toMainMenu();
		assertFalse(Sounds.musicPlaying());
		pRun.tapItem(3);
		assertEquals("SOUND ON", caption(3));
		assertTrue("menu music plays", Sounds.musicPlaying());
		// Clears the flag before loading, so a true value can only come from the saved profile.
		Profile.bMusic = false;
		Profile.load();
		assertTrue("saved", Profile.bMusic);
		pRun.tapItem(3);
		assertEquals("SOUND OFF", caption(3));
		assertFalse(Sounds.musicPlaying());
		Profile.load();
		assertFalse("saved", Profile.bMusic);
	}

	@Test
	public void instructionsShowBothTextsScrollAndGoBack() {
		GameRun pRun = open(1, 4);
		assertEquals("INSTRUCTIONS", caption(0));
		// Whitespace is dropped because wrapping splits and rejoins the text at spaces; the shown
		// lines must equal description texts 1 and 2 together.
		String strShown = String.join("", Resources.vecMultipleLinesDescription).replaceAll("\\s", "");
		assertEquals((TextsDescription.getString(1) + TextsDescription.getString(2)).replaceAll("\\s", ""), strShown);
		// a word a line: the last line keeps its every character, in both fonts
		String strWords = "AAAA BBBB CCCC DDDD";
		// A width of "AAAA B" fits one four-letter word but not two, so each word gets its own
		// line. This checks that the last line loses no characters.
		assertEquals("AAAABBBBCCCCDDDD", String.join("", TextsDescription.separateText(strWords, TextsDescription.getTextWidth("AAAA B"))).replace(" ", ""));
		assertEquals("AAAABBBBCCCCDDDD", String.join("", Texts.separateText(strWords, Texts.getTextWidth("AAAA B"))).replace(" ", ""));
		pRun.frames(10);
		// Copied because the screen bitmap keeps being redrawn; the copy is a fixed snapshot for
		// the later comparison.
		Bitmap pTop = pRun.screen().copy(Bitmap.Config.ARGB_8888, false);
		int iLine = TextsDescription.getFontHeight();

		// A tap at the list's bottom edge hits the down arrow, which scrolls by one font line
		// (tableMove becomes negative).
		pRun.tap(400, Resources.iPosYList + Resources.iHList);
		assertEquals("down arrow", -iLine, ScreenMenu.tableMove);
		assertFalse("the text moved", pTop.sameAs(pRun.screen()));
		pRun.tap(400, Resources.iPosYList);
		assertEquals("up arrow", 0, ScreenMenu.tableMove);

		int iY = Resources.iListCenterY;
		// Two moves of 30 drag the text up by 60 in total.
		pRun.press(400, iY).drag(400, iY - 30).drag(400, iY - 60).release(400, iY - 60).frames(10);
		assertTrue("dragged up by 60 at least", ScreenMenu.tableMove <= -60);

		pRun.rightButton();
		assertTrue(pRun.until(60, () -> ScreenMenu.iMode == 2 && MenuAnimation.iState == 0));
		assertEquals("back on the item", 1, MenuSystem.getInstance().getSelectedItem());
	}

	@Test
	public void aboutShowsLogoAndNameVersion() throws Exception {
		GameRun pRun = open(2, 3);
		assertEquals("ABOUT", caption(0));
		assertEquals("SLICE GAME, V 1.0", Texts.getVersion());
		pRun.frames(10);
		Bitmap pLogo;
		try (InputStream pIn = pRun.pActivity.getAssets().open("800x480/I.png")) {
			pLogo = BitmapFactory.decodeStream(pIn);
		}
		// Centres the logo horizontally on the 800-pixel width; vertically, the logo plus one text
		// line is centred on iListCenterY.
		int iX = (800 - pLogo.getWidth()) >> 1;
		int iY = Resources.iListCenterY - ((pLogo.getHeight() + TextsDescription.getFontHeight()) >> 1);
		for (int[] ai : new int[][] { { 160, 70 }, { 20, 70 } }) {
			assertNear(pLogo.getPixel(ai[0], ai[1]), pRun.screen().getPixel(iX + ai[0], iY + ai[1]));
		}
		pRun.rightButton();
		assertTrue(pRun.until(60, () -> ScreenMenu.iMode == 2 && MenuAnimation.iState == 0));
	}

	static void assertNear(int iExpected, int iActual) {
		// Checks blue, green and red, each within 24; alpha is skipped because the shift stops
		// below 24.
		for (int iShift = 0; iShift < 24; iShift += 8) {
			int iDiff = Math.abs(((iExpected >> iShift) & 0xff) - ((iActual >> iShift) & 0xff));
			assertTrue(Integer.toHexString(iExpected) + " vs " + Integer.toHexString(iActual), iDiff <= 24);
		}
	}

	@Test
	public void quitAsksThenRbReturnsAndLbSavesAndFinishes() {
		// On the main menu the right button opens the quit question (mode 10), and BACK does the
		// same below.
		GameRun pRun = GameRun.toMainMenu().rightButton();
		assertTrue(pRun.until(60, () -> ScreenMenu.iMode == 10 && MenuAnimation.iState == 0));
		assertEquals("QUIT?", caption(0));
		pRun.rightButton();
		assertTrue(pRun.until(60, () -> ScreenMenu.iMode == 2 && MenuAnimation.iState == 0));

		pRun.back();
		assertTrue(pRun.until(60, () -> ScreenMenu.iMode == 10 && MenuAnimation.iState == 0));
		// Set before confirming and cleared afterwards, so the reloaded 77 can only come from the
		// save made while finishing.
		Profile.iBestScoreArcade = 77;
		pRun.leftButton();
		assertTrue(pRun.pActivity.isFinishing());
		Profile.iBestScoreArcade = 0;
		Profile.load();
		assertEquals("saved on the way out", 77, Profile.iBestScoreArcade);
	}

	@Test
	public void playListsModesWithCupAndTrophy() {
		GameRun pRun = open(0, 6);
		assertEquals("ARCADE", caption(0));
		assertEquals("CHALLENGE", caption(1));
		assertEquals("RECIPES", caption(2));
		// Each sample waits two frames so the board is redrawn with the new difficulty; difficulty
		// 2 and difficulty 1 must each change more than 100 pixels.
		int[] aiNone = cupArea(pRun.frames(2), 1);
		Resources.iDifficulty = 2;
		int[] aiSilver = cupArea(pRun.frames(2), 1);
		Resources.iDifficulty = 1;
		assertTrue("a cup for difficulty 2", differing(aiNone, aiSilver) > 100);
		assertTrue("another cup for difficulty 1", differing(aiSilver, cupArea(pRun.frames(2), 1)) > 100);

		int[] aiNoTrophy = cupArea(pRun, 2);
		Resources.iMemoryTrophy = 3;
		assertTrue("a trophy", differing(aiNoTrophy, cupArea(pRun.frames(2), 2)) > 100);
	}

	/** The pixels where item i's cup is drawn, on its board. */
	static int[] cupArea(GameRun pRun, int i) {
		CMenuItem pItem = MenuSystem.getInstance().getItem(i);
		// The area spans the cup icon plus 4 pixels on each side and one board in height;
		// getPixels uses the width iW as its stride.
		int iW = Resources.iWCupsIcon + 8, iH = Resources.iHBoard;
		int[] ai = new int[iW * iH];
		pRun.screen().getPixels(ai, 0, iW, Resources.iPosXCupIcon - 4, pItem.iPosY - Resources.iPosYBoardShift, iW, iH);
		return ai;
	}

	static int differing(int[] ai1, int[] ai2) {
		int iCount = 0;
		for (int i = 0; i < ai1.length; i++) {
			// Counts exact mismatches by index; the second array must be at least as long as the
			// first.
			if (ai1[i] != ai2[i]) iCount++;
		}
		return iCount;
	}
}
