package sk.minotra.chefninja;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import sk.minotra.tt.CMenuItem;
import sk.minotra.tt.MenuAnimation;
import sk.minotra.tt.MenuSystem;
import sk.minotra.tt.MyApplication;
import sk.minotra.tt.Profile;
import sk.minotra.tt.Resources;
import sk.minotra.tt.ScreenGame;
import sk.minotra.tt.ScreenMenu;

/**
 * Drives the game from its launcher activity in the host: frames of the main-looper loop,
 * touches in logical pixels, the BACK key and the screen's pixels.
 */
public class GameRun {
	public final ActivityController<MainActivity> pController;
	public final MainActivity pActivity;

	/**
	 * Lets the host's MediaPlayer open the music (call before the app starts): Sounds sets an
	 * asset's descriptor, offset and length as data source; every such source becomes one known track.
	 */
	public static void registerMusic() {
		DataSource.setFileDescriptorTransform((pFd, lOffset) -> "asset");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("asset"), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** A fresh start of the app, as after the process was started anew. */
	public GameRun() {
		MyApplication.pActiveScreen = null;
		MenuAnimation.iState = 0;
		pController = Robolectric.buildActivity(MainActivity.class).setup();
		pActivity = pController.get();
	}

	/** Past the splash to the first-run music question. */
	public static GameRun toMusicQuestion() {
		GameRun pRun = new GameRun().frames(5);
		pRun.tap(400, 240);
		pRun.until(30, () -> MenuAnimation.iState == 0);
		return pRun;
	}

	/** Past the music question (music off) to the main menu, its opening done. */
	public static GameRun toMainMenu() {
		GameRun pRun = toMusicQuestion().rightButton();
		pRun.until(60, () -> MyApplication.pActiveScreen instanceof ScreenMenu && ScreenMenu.iMode == 2 && MenuAnimation.iState == 0);
		return pRun;
	}

	/** Leaves this run (paused, stopped, destroyed) and starts the app afresh to its main menu; the app's files stay. */
	public GameRun restartToMainMenu() {
		pController.pause().stop().destroy();
		GameRun pRun = new GameRun().frames(5);
		pRun.tap(400, 240);
		pRun.until(60, () -> MyApplication.pActiveScreen instanceof ScreenMenu && ScreenMenu.iMode == 2 && MenuAnimation.iState == 0);
		return pRun;
	}

	/** From the main menu through PLAY and ARCADE until the game screen has started (first-time help or play). */
	public static GameRun toArcade() {
		GameRun pRun = toMainMenu().tapItem(0);
		pRun.until(60, () -> ScreenMenu.iMode == 6 && MenuAnimation.iState == 0);
		pRun.tapItem(0);
		pRun.until(60, () -> MyApplication.pActiveScreen instanceof ScreenGame && (ScreenGame.iMode == 26 || ScreenGame.iMode == 2 && !Profile.bFirstGameArcade) && MenuAnimation.iState == 0);
		return pRun;
	}

	/** Into arcade play, the first-time help dismissed (the countdown before play running). */
	public static GameRun toArcadePlay() {
		GameRun pRun = toArcade();
		if (ScreenGame.iMode == 26) pRun.tap(400, 240);
		pRun.until(30, () -> ScreenGame.iMode == 2 && MenuAnimation.iState == 0);
		return pRun;
	}

	/** Runs n frames of the game loop (one every 33 ms). */
	public GameRun frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		}
		return this;
	}

	/** Runs the loop until the condition holds, at most n frames; tells whether it held. */
	public boolean until(int n, java.util.function.BooleanSupplier pCondition) {
		for (int i = 0; i < n; i++) {
			if (pCondition.getAsBoolean()) return true;
			frames(1);
		}
		return pCondition.getAsBoolean();
	}

	void touch(int iAction, int x, int y) {
		View pView = pActivity.getView();
		float fX = x * (float) pView.getWidth() / pActivity.getScreen().getWidth();
		float fY = y * (float) pView.getHeight() / pActivity.getScreen().getHeight();
		long lNow = SystemClock.uptimeMillis();
		MotionEvent pEvent = MotionEvent.obtain(lNow, lNow, iAction, fX, fY, 0);
		pView.dispatchTouchEvent(pEvent);
		pEvent.recycle();
	}

	public GameRun press(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		return this;
	}

	public GameRun drag(int x, int y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
		return this;
	}

	public GameRun release(int x, int y) {
		touch(MotionEvent.ACTION_UP, x, y);
		return this;
	}

	/** A tap, then a few frames for the screen to answer. */
	public GameRun tap(int x, int y) {
		return press(x, y).release(x, y).frames(3);
	}

	/** The bottom-left / bottom-right soft buttons. */
	public GameRun leftButton() {
		return tap(20, pActivity.getScreen().getHeight() - 20);
	}

	public GameRun rightButton() {
		return tap(pActivity.getScreen().getWidth() - 20, pActivity.getScreen().getHeight() - 20);
	}

	/** A tap in the middle of menu item i's board (the area MenuSystem hit-tests). */
	public GameRun tapItem(int i) {
		CMenuItem pItem = MenuSystem.getInstance().getItem(i);
		return tap(Resources.iPosXBoard + (Resources.pImgBoard.getWidth() >> 1),
				pItem.iPosY - Resources.iPosYBoardShift + (Resources.pImgBoard.getHeight() >> 1));
	}

	public GameRun back() {
		pActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return frames(3);
	}

	public Bitmap screen() {
		return pActivity.getScreen().getBitmap();
	}

	public void saveScreen(String strPath) throws Exception {
		try (FileOutputStream pOut = new FileOutputStream(strPath)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, pOut);
		}
	}
}
