/*
 * Starts the app under a French locale at 800x480 and checks the French captions of the music
 * question and the main menu. It then draws each bonus image that the game loaded and compares it
 * with the French and English asset files. Only pixels where the French art is opaque and clearly
 * differs from the English are checked, so a pass shows that the French file was loaded.
 */
package sk.minotra.chefninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.tt.MenuSystem;
import sk.minotra.tt.Resources;
import simple.video.Image;

/** Job 28: a French device gets French texts and the French bonus captions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "fr-w800dp-h480dp-land-mdpi")
public class LanguageTest {

	@Test
	public void frenchLocaleShowsFrenchTextsAndImages() throws Exception {
		GameRun pRun = GameRun.toMusicQuestion();
		assertEquals("ALLUMER LA MUSIQUE?", MenuSystem.getInstance().getItem(0).getCaption());
		pRun.rightButton();
		pRun.until(60, () -> MenuSystem.getInstance().getItem(0).getCaption().equals("JOUER"));
		// The right button declined music, so the sound item's caption reads as off.
		assertEquals("SON NON", MenuSystem.getInstance().getItem(3).getCaption());

		assertShowsFrench(pRun, Resources.pImgNewLife, "1up");
		assertShowsFrench(pRun, Resources.pImgSlowdown, "slowdown");
		assertShowsFrench(pRun, Resources.pImgSpeedup, "speedup");
	}

	/** Draws the game's image on the screen and finds the French art there where it differs from the English. */
	static void assertShowsFrench(GameRun pRun, Image pImage, String strName) throws Exception {
		// Draws straight onto the screen's graphics at the origin, so screen pixel (x, y) lines up
		// with asset pixel (x, y).
		pImage.drawAtPoint(pRun.pActivity.getScreen().getGraphics(), 0, 0);
		Bitmap pFr = asset(pRun, strName + "_fr.png"), pEn = asset(pRun, strName + ".png");
		int iChecked = 0;
		for (int y = 0; y < pFr.getHeight(); y++) {
			for (int x = 0; x < pFr.getWidth(); x++) {
				int iFr = pFr.getPixel(x, y), iEn = pEn.getPixel(x, y);
				// The distance ignores alpha and sums the RGB differences (0 to 765). For example,
				// 0xFFFF0000 against 0xFF0000FF gives 255 + 255 = 510, which is above 96.
				if (iFr >>> 24 == 255 && distance(iFr, iEn) > 96) {
					assertTrue(strName + " at " + x + "," + y, distance(iFr, pRun.screen().getPixel(x, y)) < 48);
					iChecked++;
				}
			}
		}
		// Needs more than 50 checked pixels, so near-identical art cannot pass with nothing
		// tested.
		assertTrue(iChecked > 50);
	}

	static Bitmap asset(GameRun pRun, String strName) throws Exception {
		try (InputStream pIn = pRun.pActivity.getAssets().open("800x480/" + strName)) {
			return BitmapFactory.decodeStream(pIn);
		}
	}

	static int distance(int iColor1, int iColor2) {
		int iSum = 0;
		for (int iShift = 0; iShift < 24; iShift += 8) {
			iSum += Math.abs(((iColor1 >> iShift) & 0xff) - ((iColor2 >> iShift) & 0xff));
		}
		return iSum;
	}
}
