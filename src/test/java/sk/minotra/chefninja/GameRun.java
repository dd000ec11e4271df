package sk.minotra.chefninja;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.IntPredicate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import sk.minotra.game.Game;
import sk.minotra.game.Levels;
import sk.minotra.tt.CMenuItem;
import sk.minotra.tt.MenuAnimation;
import sk.minotra.tt.MenuSystem;
import sk.minotra.tt.MyApplication;
import sk.minotra.tt.Profile;
import sk.minotra.tt.Resources;
import sk.minotra.tt.ScreenGame;
import sk.minotra.tt.ScreenMenu;
import sk.minotra.tt.Sounds;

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
		// Every asset descriptor maps to the same key, so the single MediaInfo below covers every
		// track. It lasts 60000 ms and prepares with no delay.
		DataSource.setFileDescriptorTransform((pFd, lOffset) -> "asset");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("asset"), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** A fresh start of the app, as after the process was started anew. */
	public GameRun() {
		// These statics outlive an activity. Resetting them keeps a new run from inheriting the
		// last run's screen or a half-finished menu animation.
		MyApplication.pActiveScreen = null;
		MenuAnimation.iState = 0;
		// setup() takes the activity through create, start and resume, so the game loop is already
		// posted on the main looper.
		pController = Robolectric.buildActivity(MainActivity.class).setup();
		pActivity = pController.get();
	}

	/** Past the splash to the first-run music question. */
	public static GameRun toMusicQuestion() {
		// Five frames let the splash come up before the tap at the centre of the 800x480 screen.
		GameRun pRun = new GameRun().frames(5);
		pRun.tap(400, 240);
		// Waits until the animation is still, because a tap during the opening could land on
		// nothing.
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
		// && binds tighter than ||, so the first-game flag only qualifies mode 2; mode 26 is
		// accepted either way.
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

	/** From the main menu through PLAY and RECIPES to the recipe grid. */
	public GameRun openRecipes() {
		tapItem(0).until(60, () -> ScreenMenu.iMode == 6 && MenuAnimation.iState == 0);
		tapItem(2).until(60, () -> ScreenMenu.iMode == 8 && MenuAnimation.iState == 0);
		return this;
	}

	/** From the recipe grid, a tap on level i (0-based) to its confirmation. */
	public GameRun openRecipe(int i) {
		// Adds half the button image's size to the level's top-left corner to tap the button's
		// centre.
		tap(Levels.posX[i] + (Resources.pImgScreenButtons.getWidth() >> 1), Levels.posY[i] + (Resources.pImgScreenButtons.getHeight() >> 1));
		until(60, () -> ScreenMenu.iMode == 9 && MenuAnimation.iState == 0);
		return this;
	}

	/** From the recipe confirmation, Lb into recipe play, the first-time help dismissed (the countdown running). */
	public GameRun startRecipe() {
		leftButton().until(90, () -> MyApplication.pActiveScreen instanceof ScreenGame && (ScreenGame.iMode == 26 || ScreenGame.iMode == 28 && !Profile.bFirstGameMemory) && MenuAnimation.iState == 0);
		if (ScreenGame.iMode == 26) tap(400, 240);
		until(30, () -> ScreenGame.iMode == 28 && MenuAnimation.iState == 0);
		return this;
	}

	/** From a fresh start into play of recipe level i (0-based, unlocked). */
	public static GameRun toRecipePlay(int i) {
		return toMainMenu().openRecipes().openRecipe(i).startRecipe();
	}

	/** An ingredient the recipe still needs. */
	public static boolean needed(int iType) {
		// The bound is checked first, so a type at or past MAX_INGREDIENTS is never used as an
		// index and counts as not needed.
		return iType < Levels.MAX_INGREDIENTS && Levels.levelProgress[iType] < Levels.levelTask[iType];
	}

	/**
	 * getDeclaredField only looks in the object's own class. An inherited field throws
	 * NoSuchFieldException, which callers turn into an AssertionError.
	 */
	static Object field(Object pObject, String strName) throws ReflectiveOperationException {
		Field pField = pObject.getClass().getDeclaredField(strName);
		pField.setAccessible(true);
		return pField.get(pObject);
	}

	/**
	 * The centre of a whole thrown object (Game's slots) of a type that passes, fully above the
	 * table; null if there is none.
	 */
	public int[] thrown(IntPredicate pType) {
		try {
			Field pObjects = Game.class.getDeclaredField("pObjects");
			pObjects.setAccessible(true);
			for (Object p : (Object[]) pObjects.get(ScreenGame.pGame)) {
				int iType = (Integer) field(p, "iType");
				// Inactive slots, sliced objects and types the predicate rejects are passed over.
				if (!(Boolean) field(p, "bActive") || (Boolean) field(p, "bSliced") || !pType.test(iType)) continue;
				int iW = Resources.sprGameObject[iType].getWidth();
				int iH = Resources.sprGameObject[iType].getHeight();
				int y = (Integer) field(p, "iY");
				// Requires the whole sprite between the top and the table clip. Returns its
				// centre: for example iX 100 and width 60 give x 130.
				if (y >= 0 && y + iH < Resources.iClipForObjectsH) return new int[] { (Integer) field(p, "iX") + (iW >> 1), y + (iH >> 1) };
			}
			return null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A short swipe across (x, y), left to right. */
	public GameRun swipe(int x, int y) {
		// The press starts 20 px left of (x, y) and the release ends 20 px right, with a move
		// through the point itself.
		return press(x - 20, y).drag(x, y).release(x + 20, y);
	}

	/** Waits at most n frames for a thrown object of a type that passes and swipes across it; tells whether it did. */
	public boolean chop(int n, IntPredicate pType) {
		// The lambda can only capture effectively final locals, so the found position goes into a
		// one-element array.
		int[][] p = new int[1][];
		// until() checks before each frame, so an object that is already visible is swiped without
		// the loop advancing.
		if (!until(n, () -> (p[0] = thrown(pType)) != null)) return false;
		swipe(p[0][0], p[0][1]);
		return true;
	}

	/**
	 * Whether the screen shows frame iFrame of the sheet strImage (an 800x480 asset, iCols x iRows
	 * frames) with its top-left at (x, y): at least 80% of the frame's opaque pixels match.
	 */
	public boolean shows(String strImage, int iCols, int iRows, int iFrame, int x, int y) {
		Bitmap pSheet;
		try (InputStream pIn = pActivity.getAssets().open("800x480/" + strImage)) {
			pSheet = BitmapFactory.decodeStream(pIn);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		int iW = pSheet.getWidth() / iCols;
		int iH = pSheet.getHeight() / iRows;
		Bitmap pScreen = screen();
		int iOpaque = 0;
		int iSame = 0;
		for (int j = 0; j < iH; j++) {
			for (int i = 0; i < iW; i++) {
				// Frames are counted row by row. With 4 columns, frame 5 is column 1, row 1.
				int c = pSheet.getPixel(iFrame % iCols * iW + i, iFrame / iCols * iH + j);
				// Translucent sheet pixels blend with the background, so only fully opaque ones
				// are compared.
				if (c >>> 24 != 255) continue;
				iOpaque++;
				int s = pScreen.getPixel(x + i, y + j);
				// Each channel may differ by at most 23.
				if (Math.abs((c >> 16 & 255) - (s >> 16 & 255)) < 24 && Math.abs((c >> 8 & 255) - (s >> 8 & 255)) < 24 && Math.abs((c & 255) - (s & 255)) < 24) iSame++;
			}
		}
		// This is iSame / iOpaque >= 0.8 in integers. A frame with no opaque pixels passes.
		return iSame * 5 >= iOpaque * 4;
	}

	/** How often the effect sound file has played so far (the host's SoundPool records each play). */
	public static int sfxPlays(String strFile) {
		try {
			Field pPool = Sounds.class.getDeclaredField("pSoundPool");
			Field pIds = Sounds.class.getDeclaredField("mapSfxPlayers");
			pPool.setAccessible(true);
			pIds.setAccessible(true);
			// pId is null for a file never loaded, and then no playback matches, so the result is
			// 0.
			Object pId = ((java.util.Map<?, ?>) pIds.get(null)).get(strFile);
			int iCount = 0;
			// playedSounds is a private field of the shadow, so it is read by reflection.
			for (Object p : (java.util.List<?>) field(shadowOf((SoundPool) pPool.get(null)), "playedSounds")) {
				if (Integer.valueOf(((ShadowSoundPool.Playback) p).soundId).equals(pId)) iCount++;
			}
			return iCount;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs n frames of the game loop (one every 33 ms). */
	public GameRun frames(int n) {
		for (int i = 0; i < n; i++) {
			// idleFor moves the looper's clock forward 33 ms and runs every task that falls due.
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
		// One last check after the n-th frame, so the condition is checked n + 1 times.
		return pCondition.getAsBoolean();
	}

	void touch(int iAction, int x, int y) {
		View pView = pActivity.getView();
		// Scales from the game's logical pixels to view pixels. With a view 1600 wide and a screen
		// 800 wide, x 400 becomes 800.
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
		// Only the key-down is sent.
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

	/** Caption of the current menu's item i. */
	public static String caption(int i) {
		return MenuSystem.getInstance().getItem(i).getCaption();
	}

	/** The game screen in the given mode, its menu still. */
	public static boolean idleIn(int iMode) {
		return MyApplication.pActiveScreen instanceof ScreenGame && ScreenGame.iMode == iMode && MenuAnimation.iState == 0;
	}
}
