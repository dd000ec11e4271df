package sk.minotra.chefninja;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game: the launcher activity at 800x480 runs for -Dseconds (default 5), then the
 * screen is written to target/screen.png. Not named like a test, so the plain test run skips it:
 * mvn -B -q test -Dtest=Launcher -Dseconds=5
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Launcher {
	@Test
	public void run() throws Exception {
		// This has to come before the activity starts, or the music cannot open.
		GameRun.registerMusic();
		GameRun pRun = new GameRun();
		// Seconds are turned into 33 ms frames, truncated: 5 s gives 5000 / 33 = 151 frames.
		pRun.frames((int) (Double.parseDouble(System.getProperty("seconds", "5")) * 1000 / 33));
		pRun.saveScreen("target/screen.png");
	}
}
