package sk.minotra.game;

import simple.debug.DebugOutput;
import simple.input.Key;
import simple.scene.Sprite;
import simple.video.Graphics;
import simple.video.Image;

import sk.minotra.tt.Profile;
import sk.minotra.tt.Resources;
import sk.minotra.tt.ScreenGame;
import sk.minotra.tt.Sounds;
import sk.minotra.tt.TextsDescription;
import sk.minotra.util.RandomNum;

/**
 * The game's rules: objects thrown up from below the screen in arcs, sliced by a swipe; lives,
 * bonuses, combos and "perfect" in arcade play, the ingredient task in recipe play, and the finish
 * animation. One instance lives in ScreenGame.pGame; the menus use it for the flying background.
 *
 * Thrown objects are GameObject slots of pObjects. Positions are pixels (top-left of the sprite
 * frame); speeds are fixed point, in 1/bufferRatio pixels per update: the horizontal one in iVelX
 * with its remainder in iBufX, the vertical one in a Speed (negative is up) whose increment is the
 * gravity. Challenge rounds plug into generateObjects, sliceObject and objectFell (the switches on
 * ScreenGame.iChallengeType).
 *
 * Challenge rounds: the round's target (ScreenGame.iChallengeRoundType) is among the objects of
 * each round type; every target cut counts (iCountCount) and raises ScreenGame.iRoundScore, the
 * count met sets bGameWin, and the round goes on to its time-up with every further target as
 * bonus. ScreenGame ends the round, and takes the life after a bomb. Balloons are carried by the
 * objects they hold (iBaloon); windows are static state (initWindows); the final pizza is
 * ScreenGame's, Game counts the hits on its current slice and throws the slices off.
 */
public class Game
{

	// ---- shared with ScreenGame and ScreenMenu ----

	/** Rotation frames of an object sheet (5 x 3), as Resources.OBJECT_FRAMES. */
	public static final int OBJECT_FRAMES = 15;
	/** Updates per rotation frame in the menus. */
	public static final int ROTATION_SPEED_SLOW = 4;
	/** Fixed-point divisor of every speed: a speed of bufferRatio moves one pixel per update. */
	public static final int bufferRatio = 100;
	/** Gravity: fixed-point speed added each update (set from the screen height). */
	public static int speedUpdate = 45;
	/** Play clock in ms; ScreenGame adds each tick. The throw pace grows with it. */
	public static long lTimeArcade = 0;
	/** Finish animation: above 0 running, 0 done, below 0 the results are shown. */
	public static int angleFinishMovement = 0;
	/**
	 * Set by every game over, bomb or lost lives (setGameOver); it stops throws, cuts and misses.
	 */
	public static boolean bGameOverBomb = false;
	/**
	 * Recipe done, challenge count met or pizza cut; only a challenge round keeps throwing and
	 * cutting after it.
	 */
	public static boolean bGameWin = false;
	/** Set by the pizza round when a slice is cut; ScreenGame resets it. */
	public static boolean bObjectSliced = false;
	/** Positions of the pizza slices cut loose (challenge round 8). */
	public static int[] objectX = new int[8];
	/**
	 * Pixels, moved by updatePizzaSlicePos once the slice is cut.
	 */
	public static int[] objectY = new int[8];

	// ---- rules ----

	static final int MAX_OBJECTS = 16;
	/**
	 * The menu background keeps at most 4 objects in the air.
	 */
	static final int MAX_MENU_OBJECTS = 4;
	/**
	 * Ring of splashes: the 13th overwrites the oldest.
	 */
	static final int MAX_SPLASHES = 12;
	/**
	 * Ring of throws for "perfect": a wave slot is reused every 8 throws.
	 */
	static final int MAX_WAVES = 8;
	static final int MAX_WAVE_SIZE = 5;
	/**
	 * Also the cap of the 1up bonus.
	 */
	static final int MAX_LIVES = 3;
	/** The plain ingredients are sprGameObject 0..12. */
	static final int INGREDIENTS = 13;

	/** Animation speed of the rotation in play: a new frame every 3 updates. */
	static final int ROTATION_SPEED = 1;
	/**
	 * Start value of angleFinishMovement. At 30 ms a tick it drops 30 * 360 / 1500 = 7 an update,
	 * about 52 updates.
	 */
	static final int FINISH_MOVEMENT = 360;
	static final int FINISH_TIME = 1500;
	static final int CAPTION_TIME = 1500;
	static final int BONUS_TIME = 6000;
	static final int SPLASH_TIME = 2000;
	static final int CUT_TIME = 200;
	static final int FIRST_THROW_TIME = 500;
	/**
	 * ms between throws at pace 1000; at pace 1200 it is 2400 * 1000 / 1200 = 2000.
	 */
	static final int THROW_TIME = 2400;
	static final int MENU_THROW_TIME = 1500;
	/** ms of play per wave-size step. */
	static final int WAVE_GROW_TIME = 15000;
	/** ms of play per permille of pace. */
	static final int PACE_TIME = 150;
	/**
	 * Reached after (1600 - 1000) * 150 = 90000 ms of play.
	 */
	static final int PACE_MAX = 1600;
	/**
	 * Permille applied to the pace while a slow-down or speed-up lasts: 1200 becomes 720 or 1680.
	 */
	static final int PACE_SLOW = 600;
	static final int PACE_FAST = 1400;
	/**
	 * Pace of the menu background's throws.
	 */
	static final int PACE_MENU = 700;
	/**
	 * No bombs in the first 4 s; then 8% plus 1 every 5 s, capped at 25% from 89 s on.
	 */
	static final int BOMB_FREE_TIME = 4000;
	static final int BOMB_CHANCE = 8;
	static final int BOMB_CHANCE_MAX = 25;
	static final int RECIPE_NEEDED_CHANCE = 60;
	static final int BONUS_CHANCE = 8;
	/**
	 * Pixels per update each half moves sideways once cut.
	 */
	static final int HALF_SPEED = 3;
	/**
	 * Largest shake in pixels, at the start of the finish animation.
	 */
	static final int SHAKE = 8;

	// challenge rounds
	/** ms of one update, as MyApplication passes it. */
	static final int UPDATE_TIME = 30;
	/**
	 * Round score per target cut.
	 */
	static final int CHALLENGE_POINTS = 10;
	/**
	 * Out of 100: 0-9 a bomb, 10-69 the target, 70-99 another ingredient (chooseChallengeType).
	 */
	static final int CHALLENGE_TARGET_CHANCE = 60;
	static final int CHALLENGE_BOMB_CHANCE = 10;
	/** Per round type 0-4: ms between throws and the most objects in one. */
	static final int[] CHALLENGE_THROW_TIME = { 500, 500, 700, 700, 800 };
	/**
	 * Indexed by ScreenGame.iChallengeType; a throw holds 1 up to this many objects.
	 */
	static final int[] CHALLENGE_WAVE = { 3, 4, 1, 1, 2 };
	/**
	 * Throw pace of the click round.
	 */
	static final int PACE_CLICK = 800;
	/**
	 * Frozen pineapple pace grows with gameSpeed: 1000, 1150, 1300.
	 */
	static final int PACE_FROZEN = 1000;
	static final int PACE_FROZEN_STEP = 150;
	/** ms to cross the screen in the flying rounds, per gameSpeed. */
	static final int[] FLY_TIME = { 2400, 2000, 1600 };
	/** ms of a balloon's way down to the table, per gameSpeed; a new row every half of it. */
	static final int[] BALOON_TIME = { 4000, 3500, 3000 };
	/**
	 * ms of the burst animation; its frames are spread over this time.
	 */
	static final int BALOON_POP_TIME = 250;
	static final int BALOON_LINE_COLOR = 0x404040;
	/**
	 * Hits to break the ice; the last one cuts.
	 */
	static final int FROZEN_HITS = 3;
	static final int ICE_COLOR = 0xd8f0ff;
	/** A press that moves further than this (pixels) is a drag, not a tap. */
	static final int TAP_MOVE = 20;
	/** pSprWindows: a row per window row, 4 stages from closed to open; ms per stage. */
	static final int WINDOW_STAGES = 4;
	/**
	 * 50 ms a stage: a window is fully open 100 ms after its period starts.
	 */
	static final int WINDOW_STAGE_TIME = 50;
	/**
	 * Round score per pizza slice cut off.
	 */
	static final int PIZZA_SLICE_POINTS = 50;
	static final int PIZZA_SLICES = 8;
	/** A slice cut off flies out at this speed (pixels per update) and falls. */
	static final int PIZZA_PART_SPEED = 6;
	/**
	 * Pixels per update added to a flying slice's vertical speed.
	 */
	static final int PIZZA_PART_GRAVITY = 1;
	/** pSprPizzaSlice frame of each whole slice (+2: the cut look), as ScreenGame paints them. */
	static final int[] PIZZA_FRAME = { 1, 0, 0, 1, 1, 0, 0, 1 };
	/** The splash of a slice cut off (the tomato's). */
	static final int PIZZA_SPLASH = 8;

	/**
	 * Cuts in one swipe needed for a combo.
	 */
	static final int COMBO_MIN = 3;
	/**
	 * Ingredients in one throw needed for "perfect".
	 */
	static final int PERFECT_MIN = 3;
	static final int SLICE_POINTS = 1;
	static final int PERFECT_POINTS = 5;
	static final int SCORE_BONUS_POINTS = 10;

	/** Bonus kinds: frame of pSprBonusIcons and index of pSprBonus. */
	public static final int BONUS_NONE = -1;
	/**
	 * chooseBonus picks 0..3 by chance, so these four must stay 0 to 3.
	 */
	public static final int BONUS_LIFE = 0;
	public static final int BONUS_SLOWDOWN = 1;
	public static final int BONUS_SPEEDUP = 2;
	public static final int BONUS_SCORE = 3;

	/** pSprComboValue frame of "X" (frames 0-9 are the digits). */
	static final int FRAME_X = 10;

	/**
	 * Frame orders of the 15 rotation frames, one way and the other.
	 */
	static final int[] ROTATION_CW = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
	static final int[] ROTATION_CCW = { 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 };
	/**
	 * The last frame is held twice before the explosion ends.
	 */
	static final int[] EXPLOSION_FRAMES = { 0, 1, 2, 3, 4, 5, 6, 7, 7 };
	static final int[] BONUS_FRAMES = { 0, 1, 2, 3, 4 };
	/** Splash per type 0..13: sheet (0 sprSplash, 1 sprSplash2) and frame. */
	static final int[] SPLASH_SHEET = { 1, 0, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 1 };
	/**
	 * Type 8 is also PIZZA_SPLASH; a splash type past 13 would overrun these tables.
	 */
	static final int[] SPLASH_FRAME = { 0, 0, 1, 1, 2, 0, 1, 2, 2, 2, 0, 1, 1, 0 };

	// ---- instance state read by ScreenGame ----

	/** Arcade points; in recipe play the stars (lives left) once won. */
	public int score = 0;
	/** Launch speed of a throw to three quarters of the screen height (fixed point). */
	public int startSpeed = 0;
	/** Challenge difficulty (set by ScreenGame for some rounds). */
	public int gameSpeed = 0;
	/** ms left of the slow-down / speed-up effect. */
	public int bonusDelay = 0;
	/** ms left of the bonus caption. */
	public int iBonusDelay = 0;
	/** ms left of the 1up caption. */
	public int iNewLifeDelay = 0;
	/** ms left of the combo caption. */
	public int comboDelay = 0;
	/** ms left of the perfect caption; a recipe win waits for it to reach 0. */
	public int iPerfectDelay = 0;
	/** ms until the next throw. */
	public int generateCounter = 0;
	/** Challenge click round counters. */
	public int iCountCount = 0;
	/**
	 * True for a press in the click round until it moves further than TAP_MOVE.
	 */
	public boolean bClick = false;
	/** Back to the recipe confirmation (not the grid) when the menu opens again. */
	public boolean bRecipe = false;

	// ---- objects ----

	final GameObject[] pObjects = new GameObject[MAX_OBJECTS];
	/**
	 * Slots are made once in the constructor and reused; bActive marks them in use.
	 */
	final GameObject[] pMenuObjects = new GameObject[MAX_MENU_OBJECTS];
	int iMenuThrowTime = 0;
	/**
	 * Counts menu updates so the menu objects turn every ROTATION_SPEED_SLOW of them.
	 */
	int iMenuRunCounter = 0;

	// pace
	int iPaceBonus = 1000;

	// waves, for "perfect"
	int iWave = 0;
	/**
	 * Per wave slot: ingredients thrown, still in the air, and whether one fell uncut.
	 */
	final int[] iWaveCount = new int[MAX_WAVES];
	final int[] iWaveLeft = new int[MAX_WAVES];
	final boolean[] bWaveMiss = new boolean[MAX_WAVES];

	// swipe
	boolean bSwipe = false;
	/**
	 * The swipe sound plays once per swipe.
	 */
	boolean bSwipeSound = false;
	/**
	 * The last point of the swipe: each drag cuts along the segment from it.
	 */
	int iSwipeX;
	int iSwipeY;
	/**
	 * Cuts in the current swipe (arcade play only), for the combo.
	 */
	int iSwipeCount = 0;

	// captions
	int iComboCount = 0;
	/**
	 * Which bonus caption iBonusDelay shows.
	 */
	int iBonusCaption = BONUS_NONE;

	// splashes left where objects were cut
	final int[] iSplashX = new int[MAX_SPLASHES];
	final int[] iSplashY = new int[MAX_SPLASHES];
	final int[] iSplashType = new int[MAX_SPLASHES];
	final int[] iSplashTime = new int[MAX_SPLASHES];
	/**
	 * The slot the next splash takes, always the oldest.
	 */
	int iSplashNext = 0;

	// glow of the bonus ingredients
	final Animation pBonusGlow = new Animation();

	// bomb explosion and finish
	final Animation pExplosion = new Animation();
	/**
	 * The explosion animation still plays.
	 */
	boolean bExplosion = false;
	int iExplosionX;
	int iExplosionY;
	/**
	 * Pixel offset of everything painted in the finish animation; flips sign each update.
	 */
	int iShakeX = 0;
	int iShakeY = 0;

	// challenge: swipes are numbered (a frozen pineapple takes one hit a swipe)
	int iSwipeNumber = 0;
	// the final pizza: a hit on the current slice waits for the next update; the slices cut off fly
	boolean bPizzaHit = false;
	/**
	 * Pixels per update, not fixed point.
	 */
	final int[] iPizzaVelX = new int[PIZZA_SLICES];
	final int[] iPizzaVelY = new int[PIZZA_SLICES];
	// windows: the open phase the windows were filled for, and the height of a window row
	static int iWindowCycle = -1;
	/**
	 * Pixels: the height between the status bar and the table split by the window rows.
	 */
	static int iWindowRowH = 0;

	/**
	 * One thrown object: the type (Resources.TYPE_* / ingredient index), the position, the speeds,
	 * the rotation, and once sliced the two halves moving apart.
	 */
	static final class GameObject
	{
		boolean bActive = false;
		int iType;
		int iX;
		int iY;
		/**
		 * Fixed point: bufferRatio is one pixel per update.
		 */
		int iVelX;
		/**
		 * Fixed-point remainder carried to the next update, so slow speeds still move.
		 */
		int iBufX;
		/**
		 * Vertical speed, negative upward; launch and spawn set its limit, increment and start.
		 */
		final Speed pSpeedY = new Speed(1, bufferRatio, bufferRatio, 0);
		final Animation pRotation = new Animation();
		int iFrame;
		/** Menu objects: +1 or -1 frame per turn. */
		int iTurn;
		/**
		 * Once set, the object moves on as two halves and no longer counts as a miss.
		 */
		boolean bSliced;
		/**
		 * Pixels each half has moved from the centre.
		 */
		int iHalfShift;
		int iBonus = BONUS_NONE;
		/**
		 * The wave slot it was counted in.
		 */
		int iWave;
		/**
		 * ms the slice effect is still painted at (iCutX, iCutY).
		 */
		int iCutTime;
		int iCutX;
		int iCutY;
		/**
		 * Mirrors the slice effect to match the swipe's slant.
		 */
		boolean bCutFlip;
		/** Challenge: hits a frozen pineapple took, and the swipe of the last one. */
		int iHits;
		/**
		 * Its value is iSwipeNumber of the last hit, so one swipe hits once.
		 */
		int iHitSwipe;
		/** Challenge: the colour (pSprBaloons frame) of the balloon carrying it, -1 none. */
		int iBaloon = -1;
		/** ms left of the popping balloon's animation, at (iPopX, iPopY). */
		int iPopTime;
		int iPopX;
		int iPopY;
		/** Challenge: the window it shows in, -1 none. */
		int iWindow = -1;

		/** One update of the flight: the horizontal speed, then the vertical one under gravity. */
		void move()
		{
			// Whole pixels move, the remainder stays: 250 moves 2 and keeps 50, then 300 moves 3
			// and keeps 0.
			iBufX += iVelX;
			iX += iBufX / bufferRatio;
			// Java division truncates toward zero and the remainder keeps the sign, so leftward
			// speeds move as far as rightward ones.
			iBufX %= bufferRatio;
			iY += pSpeedY.incrementActualSpeed();
			if (bSliced)
			{
				// The halves spread HALF_SPEED pixels more every update.
				iHalfShift += HALF_SPEED;
			}
		}

		/** Falling and gone below the line where the table hides it (with its balloon, if any). */
		boolean isFallen()
		{
			// Only while falling: a throw starts below the line (iY is the screen height) and must
			// not go while rising.
			return pSpeedY.getActualSpeed() > 0 && (iBaloon >= 0 ? getBaloonY() : iY) >= Resources.iClipForObjectsH;
		}

		/** Flown off a side or the top (the challenge's flying objects). */
		boolean isOut()
		{
			// The direction checks keep an object entering from an edge (flyObject starts it just
			// outside) from counting as out at once.
			return iVelX < 0 && iX < -getSprite().getWidth() || iVelX > 0 && iX > Resources.iScreenW
					|| pSpeedY.getActualSpeed() < 0 && iY < -getSprite().getHeight();
		}

		/** Top of the balloon: it hangs iBaloonLineH above the object. */
		int getBaloonY()
		{
			// The balloon's top: the object's top less the line and the balloon's height.
			return iY - ScreenGame.iBaloonLineH - Resources.iHBaloons;
		}

		Sprite getSprite()
		{
			return Resources.sprGameObject[iType];
		}

		int getCenterX()
		{
			// Centres are used for hits, splashes and particles.
			return iX + (getSprite().getWidth() >> 1);
		}

		int getCenterY()
		{
			return iY + (getSprite().getHeight() >> 1);
		}
	}

	/**
	 * All slots are made here once; the rest of the class only reuses them.
	 */
	public Game()
	{
		DebugOutput.traceIn(100, "Game", "Game()");
		for (int i = 0; i < MAX_OBJECTS; i++)
		{
			pObjects[i] = new GameObject();
		}
		for (int i = 0; i < MAX_MENU_OBJECTS; i++)
		{
			pMenuObjects[i] = new GameObject();
		}
		// The glow of bonus ingredients loops all game long.
		pBonusGlow.setAnimation(BONUS_FRAMES, 1, true);
		pBonusGlow.startAnimation(0, true, 0);
		Particles.initParticles();
		DebugOutput.traceOut(100, "Game", "Game()");
	}

	/**
	 * Keeps what the game changed in the profile (best scores, unlocked recipes, help seen).
	 */
	public static void save()
	{
		DebugOutput.traceIn(100, "Game", "save()");
		Profile.save();
		DebugOutput.traceOut(100, "Game", "save()");
	}

	/**
	 * The windows round: iWWindowsCount x iHWindowsCount windows, the rows spread evenly between
	 * iPosYWindow (the status bar's height) and the table, all closed and not yet filled.
	 * Columns are placed by ScreenGame's iPosXWindow and iPosXShiftWindow.
	 */
	public static void initWindows()
	{
		DebugOutput.traceIn(100, "Game", "initWindows()");
		// Pixels per row: with the table line at 400, iKeySlice 40 and 3 rows, 120 each; the rest
		// of the division stays below the last row.
		iWindowRowH = (Resources.iClipForObjectsH - Resources.iKeySlice) / ScreenGame.iHWindowsCount;
		// -1 is no cycle, so the first open period fills the windows.
		iWindowCycle = -1;
		DebugOutput.traceOut(100, "Game", "initWindows()");
	}

	static int getWindowX(int iColumn)
	{
		// Pixels from the left edge of the first column.
		return ScreenGame.iPosXWindow + iColumn * ScreenGame.iPosXShiftWindow;
	}

	static int getWindowY(int iRow)
	{
		// The window is centred in its row's height.
		return ScreenGame.iPosYWindow + iRow * iWindowRowH + ((iWindowRowH - Resources.iHWindows) >> 1);
	}

	/** ms into the windows' current period; they are open while it is below iOpenWinTimeDuration. */
	static int getWindowPhase()
	{
		// The period restarts every iOpenWinTime ms from iWindowsTimeStart.
		return (int) ((System.currentTimeMillis() - ScreenGame.iWindowsTimeStart) % ScreenGame.iOpenWinTime);
	}

	/** Stage of the open windows: 0 closed, opening and closing over WINDOW_STAGE_TIME a stage. */
	static int getWindowStage()
	{
		int iPhase = getWindowPhase();
		// The closed part of the period shows stage 0.
		if (iPhase >= ScreenGame.iOpenWinTimeDuration)
		{
			return 0;
		}
		// Stages rise and fall by distance to the nearer end of the open part: phase 0-49 is 1,
		// 50-99 is 2, then 3 until 100 ms before the close.
		int iStage = Math.min(iPhase, ScreenGame.iOpenWinTimeDuration - iPhase) / WINDOW_STAGE_TIME + 1;
		// Capped at the last stage, WINDOW_STAGES - 1.
		return iStage < WINDOW_STAGES - 1 ? iStage : WINDOW_STAGES - 1;
	}

	static void playSound(int iSound)
	{
		// The music setting gates the sound effects too.
		if (Profile.bMusic)
		{
			Sounds.playSfx(Sounds.GAME_SOUND_FILES[iSound]);
		}
	}

	//
	// STARTING A GAME
	//

	/**
	 * Clears the finish state: no bomb, no win, no finish animation.
	 */
	public void setDefaultGameFinish()
	{
		DebugOutput.traceIn(100, "Game", "setDefaultGameFinish()");
		bGameOverBomb = false;
		bGameWin = false;
		// 0 is "done", so ScreenGame opens no results from a stale value.
		angleFinishMovement = 0;
		bExplosion = false;
		iShakeX = 0;
		iShakeY = 0;
		DebugOutput.traceOut(100, "Game", "setDefaultGameFinish()");
	}

	/**
	 * A clean game: no objects, splashes or particles, score 0, every delay and flag cleared, and
	 * the speeds taken from the screen height (a rise of three quarters of it lasts about 1.3 s).
	 */
	public void setDefaultVariables()
	{
		DebugOutput.traceIn(100, "Game", "setDefaultVariables()");
		// Gravity scales with the screen: a 480 high screen gives 45; at least 1.
		speedUpdate = Resources.iScreenH * 3 / 32;
		if (speedUpdate < 1)
		{
			speedUpdate = 1;
		}
		// sqrt(2 * g * bufferRatio * h): with g 45 and h 360 (three quarters of 480) 1800, which
		// runs down to 0 in 40 updates.
		startSpeed = (int) Math.sqrt(2L * speedUpdate * bufferRatio * (Resources.iScreenH * 3 / 4));

		score = 0;
		bonusDelay = 0;
		iBonusDelay = 0;
		iNewLifeDelay = 0;
		comboDelay = 0;
		iPerfectDelay = 0;
		// The first throw comes half a second in.
		generateCounter = FIRST_THROW_TIME;
		iPaceBonus = 1000;
		iComboCount = 0;
		iBonusCaption = BONUS_NONE;
		bSwipe = false;
		iSwipeCount = 0;
		iCountCount = 0;
		bClick = false;
		bPizzaHit = false;

		for (int i = 0; i < MAX_OBJECTS; i++)
		{
			// Slots go without objectFell, so clearing them costs no life.
			pObjects[i].bActive = false;
		}
		for (int i = 0; i < MAX_SPLASHES; i++)
		{
			iSplashTime[i] = 0;
		}
		for (int i = 0; i < MAX_WAVES; i++)
		{
			iWaveCount[i] = 0;
			iWaveLeft[i] = 0;
			bWaveMiss[i] = false;
		}
		Particles.resetParticles();
		// Also ends the shake and explosion.
		setDefaultGameFinish();
		DebugOutput.traceOut(100, "Game", "setDefaultVariables()");
	}

	/**
	 * A clean round: as setDefaultVariables, the play clock and the recipe progress at 0 and the
	 * menu background emptied. bRecipe is left as it is.
	 */
	public void resetGame()
	{
		DebugOutput.traceIn(100, "Game", "resetGame()");
		setDefaultVariables();
		// The clock drives the pace, the throw size and the bomb chance, so all restart.
		lTimeArcade = 0;
		for (int i = 0; i < Levels.MAX_INGREDIENTS; i++)
		{
			// Nothing of the recipe is done yet; its task stays.
			Levels.levelProgress[i] = 0;
		}
		for (int i = 0; i < MAX_MENU_OBJECTS; i++)
		{
			pMenuObjects[i].bActive = false;
		}
		bObjectSliced = false;
		DebugOutput.traceOut(100, "Game", "resetGame()");
	}

	/**
	 * A new arcade or recipe game: a clean round, three lives, the score text at 0 and no falling
	 * heart left over.
	 */
	public void restartGame()
	{
		DebugOutput.traceIn(100, "Game", "restartGame()");
		resetGame();
		Resources.iPlayerLife = MAX_LIVES;
		// The score text follows score, here 0.
		Resources.sScore = Integer.toString(score);
		ScreenGame.resetLoseLife();
		DebugOutput.traceOut(100, "Game", "restartGame()");
	}

	/**
	 * Clears the 1up caption before a new challenge.
	 */
	public void initNewLifeCounter()
	{
		DebugOutput.traceIn(100, "Game", "initNewLifeCounter()");
		iNewLifeDelay = 0;
		DebugOutput.traceOut(100, "Game", "initNewLifeCounter()");
	}

	//
	// UPDATE
	//

	/**
	 * One update of play: delays, throws, flights, splashes, particles and the falling heart.
	 */
	public void update(long lTick)
	{
		// Ticks are ms of one update.
		int iTick = (int) lTick;
		updateDelays(iTick);

		// a challenge round goes on to its time-up after the count is met: more targets are bonus
		if (!bGameOverBomb && (!bGameWin || Resources.iGameType == Resources.GT_CHALLENGE))
		{
			// One throw at most per update; each thrower sets generateCounter afresh, dropping any
			// overshoot.
			generateCounter -= iTick;
			if (generateCounter <= 0)
			{
				generateObjects();
			}
		}

		// Objects move even after the game ended, so the finish shows them falling.
		updateObjects(iTick);
		updateSplashes(iTick);
		pBonusGlow.animation();
		Particles.updateParticles();
		// The falling heart of a lost life.
		ScreenGame.updateGameLoseLife();
	}

	void updateDelays(int iTick)
	{
		comboDelay = countDown(comboDelay, iTick);
		iPerfectDelay = countDown(iPerfectDelay, iTick);
		iNewLifeDelay = countDown(iNewLifeDelay, iTick);
		iBonusDelay = countDown(iBonusDelay, iTick);
		bonusDelay = countDown(bonusDelay, iTick);
		// The pace multiplier ends with the effect.
		if (bonusDelay == 0)
		{
			iPaceBonus = 1000;
		}
	}

	static int countDown(int iValue, int iTick)
	{
		iValue -= iTick;
		// Never below 0, so "above 0" means still running.
		return iValue < 0 ? 0 : iValue;
	}

	void updateObjects(int iTick)
	{
		for (int i = 0; i < MAX_OBJECTS; i++)
		{
			GameObject p = pObjects[i];
			if (!p.bActive)
			{
				continue;
			}
			// Move first, so the fall and out tests see the new position.
			p.move();
			p.pRotation.animation();
			p.iFrame = p.pRotation.getFrame();
			p.iCutTime = countDown(p.iCutTime, iTick);
			p.iPopTime = countDown(p.iPopTime, iTick);
			if (p.isFallen() || p.isOut())
			{
				// A cut object's halves go quietly; only a whole one counts as missed.
				p.bActive = false;
				if (!p.bSliced)
				{
					objectFell(p);
				}
			}
		}
	}

	void updateSplashes(int iTick)
	{
		for (int i = 0; i < MAX_SPLASHES; i++)
		{
			iSplashTime[i] = countDown(iSplashTime[i], iTick);
		}
	}

	/**
	 * The finish animation: angleFinishMovement runs down to 0 over FINISH_TIME while the objects
	 * fall on, the explosion plays and the screen shakes; the call after it reached 0 takes it
	 * below 0 (ScreenGame opens the results at 0 and counts the score below it).
	 */
	public void updateGameOver(long lTick)
	{
		int iTick = (int) lTick;
		if (angleFinishMovement > 0)
		{
			// 30 ms gives 7 steps; at least 1, so short ticks still finish.
			int iStep = iTick * FINISH_MOVEMENT / FINISH_TIME;
			angleFinishMovement -= iStep < 1 ? 1 : iStep;
			if (angleFinishMovement < 0)
			{
				angleFinishMovement = 0;
			}
		}
		else
		{
			// The call after 0 was reached: the results, opened at 0, get one update before the
			// score count starts.
			angleFinishMovement = -1;
		}
		shakeWithBomb();
		if (bExplosion && pExplosion.animation())
		{
			bExplosion = false;
		}
		updateObjects(iTick);
		updateSplashes(iTick);
		Particles.updateParticles();
	}

	/**
	 * Moves the screen the other way, by an amount that fades with the finish animation.
	 */
	public void shakeWithBomb()
	{
		// Full SHAKE at 360, half at 180, none at 0.
		int iAmount = angleFinishMovement > 0 ? SHAKE * angleFinishMovement / FINISH_MOVEMENT : 0;
		// Flips side every call; from 0 it starts positive.
		iShakeX = iShakeX > 0 ? -iAmount : iAmount;
		// Both axes move alike, so the shake is diagonal.
		iShakeY = iShakeX;
	}

	/**
	 * Ends the game: the finish animation starts; with a bomb it explodes at (x, y).
	 */
	void setGameOver(boolean bBomb, int iCenterX, int iCenterY)
	{
		DebugOutput.traceIn(100, "Game", "setGameOver() bomb:" + bBomb);
		// Set for any game over; the name does not limit it to bombs.
		bGameOverBomb = true;
		angleFinishMovement = FINISH_MOVEMENT;
		// With no swipe the release makes no combo.
		bSwipe = false;
		if (bBomb)
		{
			Sprite pSprite = getExplosionSprite();
			// The explosion sheet is centred on the bomb.
			iExplosionX = iCenterX - (pSprite.getWidth() >> 1);
			iExplosionY = iCenterY - (pSprite.getHeight() >> 1);
			pExplosion.setAnimation(EXPLOSION_FRAMES, 1, true);
			pExplosion.startAnimation(0, false, 0);
			bExplosion = true;
			// 24 random square particles in random directions for the blast.
			for (int i = 0; i < 24; i++)
			{
				Particles.createSquareParticle(iCenterX, iCenterY, RandomNum.getRandomInt(8), RandomNum.getRandomInt(8), 0, 0,
						4 + RandomNum.getRandomUInt(4), 8 + RandomNum.getRandomUInt(12), Particles.color[RandomNum.getRandomUInt(2)]);
			}
			playSound(Sounds.SOUND_BOMB_2);
		}
		shakeWithBomb();
		DebugOutput.traceOut(100, "Game", "setGameOver()");
	}

	static Sprite getExplosionSprite()
	{
		// The large explosion when the package has it.
		return Resources.sprExplosionMax != null ? Resources.sprExplosionMax : Resources.sprExplosion;
	}

	//
	// THROWING
	//

	/**
	 * Throws the next objects and sets the time to the following throw. Challenge rounds throw
	 * their own way here.
	 */
	void generateObjects()
	{
		// Each challenge round type has its own thrower; ScreenGame.iChallengeType picks it.
		switch (Resources.iGameType)
		{
			case Resources.GT_CHALLENGE:
				switch (ScreenGame.iChallengeType)
				{
					case ScreenGame.CHALLENGE_TYPE_FALL_DOWN:
						dropObjects();
						break;
					case ScreenGame.CHALLENGE_TYPE_CLICK:
						throwChallenge(PACE_CLICK);
						break;
					case ScreenGame.CHALLENGE_TYPE_PINAPPLE:
						throwChallenge(PACE_FROZEN + gameSpeed * PACE_FROZEN_STEP);
						break;
					case ScreenGame.CHALLENGE_TYPE_FLYING_CROSS:
					case ScreenGame.CHALLENGE_TYPE_FLYING_UPDOWN:
						flyObject();
						break;
					case ScreenGame.CHALLENGE_TYPE_BALOON:
						sendBaloons();
						break;
					case ScreenGame.CHALLENGE_TYPE_WINDOWS:
						updateWindows();
						break;
					default:
						throwWave();
						break;
				}
				break;
			default:
				throwWave();
				break;
		}
	}

	/**
	 * The pace in permille: it grows with the play clock up to PACE_MAX, and a slow-down or
	 * speed-up bonus scales it while bonusDelay lasts.
	 */
	int getPace()
	{
		// 30 s of play: 1000 + 30000 / 150 = 1200.
		long lPace = 1000 + lTimeArcade / PACE_TIME;
		int iPace = lPace > PACE_MAX ? PACE_MAX : (int) lPace;
		if (bonusDelay > 0)
		{
			// Permille of permille: 1200 * 600 / 1000 = 720.
			iPace = iPace * iPaceBonus / 1000;
		}
		return iPace;
	}

	/**
	 * A throw of 1 to 5 objects (more as the play goes on) from below the screen, with perhaps a
	 * bomb and, in arcade play, perhaps one glowing bonus ingredient.
	 */
	void throwWave()
	{
		int iPace = getPace();
		// Faster pace, shorter wait: pace 1600 gives 1500 ms.
		generateCounter = THROW_TIME * 1000 / iPace;

		// One more possible object every 15 s: 1 at start, 5 from 60 s.
		int iMaxCount = 1 + (int) (lTimeArcade / WAVE_GROW_TIME);
		if (iMaxCount > MAX_WAVE_SIZE)
		{
			iMaxCount = MAX_WAVE_SIZE;
		}
		int iCount = 1 + RandomNum.getRandomUInt(iMaxCount);
		// Chosen before the throw; it goes to its first non-bomb object.
		int iBonus = chooseBonus();
		// Before throwing, so throwObject counts the objects into the new wave.
		startWave();

		boolean bBomb = false;
		// An eighth of the width is kept clear on each side.
		int iLeft = Resources.iScreenW >> 3;
		// Tops lie between half and one and a half iKeySlice from the top.
		int iTop = Resources.iKeySlice >> 1;
		for (int i = 0; i < iCount; i++)
		{
			int iType = chooseType();
			// The span left for the left edge once the margins and the object's width are taken.
			int iRange = Resources.iScreenW - (iLeft << 1) - Resources.sprGameObject[iType].getWidth();
			GameObject p = throwObject(iType, iLeft + RandomNum.getRandomUInt(iRange), iTop + RandomNum.getRandomUInt(Resources.iKeySlice + 1),
					iLeft + RandomNum.getRandomUInt(iRange), iPace);
			if (p == null)
			{
				// Slots full: the rest of the throw is dropped, the sound still plays.
				break;
			}
			if (iType == Resources.TYPE_BOMB)
			{
				bBomb = true;
			}
			else if (iBonus != BONUS_NONE)
			{
				p.iBonus = iBonus;
				iBonus = BONUS_NONE;
			}
		}
		playSound(bBomb ? Sounds.SOUND_THROW_B : Sounds.SOUND_THROW_V);
	}

	/** The objects thrown from now on make a new throw (counted for "perfect"). */
	void startWave()
	{
		// Wave slots cycle through MAX_WAVES and are cleared when taken.
		iWave = (iWave + 1) % MAX_WAVES;
		iWaveCount[iWave] = 0;
		iWaveLeft[iWave] = 0;
		bWaveMiss[iWave] = false;
	}

	/**
	 * A bomb by a chance that grows with the play clock (none at first); in recipe play most often
	 * an ingredient the recipe still needs; else any ingredient.
	 */
	int chooseType()
	{
		if (lTimeArcade > BOMB_FREE_TIME)
		{
			// At 24 s: 8 + 20000 / 5000 = 12%.
			int iChance = BOMB_CHANCE + (int) ((lTimeArcade - BOMB_FREE_TIME) / 5000);
			if (RandomNum.getRandomUInt(100) < (iChance > BOMB_CHANCE_MAX ? BOMB_CHANCE_MAX : iChance))
			{
				return Resources.TYPE_BOMB;
			}
		}
		// Recipe play: 60% of the time a needed ingredient, if any is left.
		if (Resources.iGameType == Resources.GT_MEMORY && RandomNum.getRandomUInt(100) < RECIPE_NEEDED_CHANCE)
		{
			// The search starts at a random type and takes the first still needed from there.
			int iStart = RandomNum.getRandomUInt(INGREDIENTS);
			for (int i = 0; i < INGREDIENTS; i++)
			{
				int iType = (iStart + i) % INGREDIENTS;
				if (isNeeded(iType))
				{
					return iType;
				}
			}
		}
		// None needed, or the chance missed: any plain ingredient.
		return RandomNum.getRandomUInt(INGREDIENTS);
	}

	/**
	 * Arcade only, one bonus at a time: now and then a bonus kind (1up only with a life missing).
	 */
	int chooseBonus()
	{
		// 1 throw in 8, not while a slow-down or speed-up lasts, and arcade play only.
		if (Resources.iGameType != Resources.GT_ARCADE || bonusDelay > 0 || RandomNum.getRandomUInt(BONUS_CHANCE) != 0)
		{
			return BONUS_NONE;
		}
		// Only one glowing object in the air at a time.
		for (int i = 0; i < MAX_OBJECTS; i++)
		{
			if (pObjects[i].bActive && pObjects[i].iBonus != BONUS_NONE)
			{
				return BONUS_NONE;
			}
		}
		int iBonus = RandomNum.getRandomUInt(4);
		// With all lives a 1up would be wasted; a score bonus comes instead.
		if (iBonus == BONUS_LIFE && Resources.iPlayerLife >= MAX_LIVES)
		{
			iBonus = BONUS_SCORE;
		}
		return iBonus;
	}

	/**
	 * Throws one object from just below the screen at x so that it turns at iTopY and comes back
	 * down at iLandX. The pace (permille) scales the speed, and gravity by its square, so the arc
	 * keeps its height and only runs faster. Counts it in the current wave. Null when every slot
	 * is taken.
	 */
	GameObject throwObject(int iType, int iX, int iTopY, int iLandX, int iPace)
	{
		// Null when all 16 slots fly.
		GameObject p = getFreeObject(pObjects);
		if (p == null)
		{
			return null;
		}
		launch(p, iType, iX, iTopY, iLandX, iPace);
		// Turns either way, from the random frame launch chose.
		p.pRotation.setAnimation(RandomNum.getRandomUInt(2) == 0 ? ROTATION_CW : ROTATION_CCW, ROTATION_SPEED, true);
		p.pRotation.startAnimation(p.iFrame, true, 0);
		p.iWave = iWave;
		// Bombs are no part of a wave: missing one spoils no "perfect".
		if (iType != Resources.TYPE_BOMB)
		{
			iWaveCount[iWave]++;
			iWaveLeft[iWave]++;
		}
		return p;
	}

	static void launch(GameObject p, int iType, int iX, int iTopY, int iLandX, int iPace)
	{
		// Gravity scales by the pace squared, dividing after each product to stay in range: g 45
		// at pace 1200 gives 54, then 64.
		int iGravity = speedUpdate * iPace / 1000 * iPace / 1000;
		if (iGravity < 1)
		{
			iGravity = 1;
		}
		// The rise from the bottom edge to iTopY.
		int iHeight = Resources.iScreenH - iTopY;
		// The speed that turns at that height under this gravity.
		int iSpeed = (int) Math.sqrt(2L * iGravity * bufferRatio * iHeight);
		// updates up to the top and back down to the start height
		int iSteps = 2 * iSpeed / iGravity + 1;

		p.bActive = true;
		p.iType = iType;
		p.iX = iX;
		p.iY = Resources.iScreenH;
		// Fixed point, to reach iLandX when back at the start height: 100 px over 81 updates is
		// 123 a step.
		p.iVelX = (iLandX - iX) * bufferRatio / iSteps;
		p.iBufX = 0;
		// Twice the launch speed, above anything reached before the object falls out.
		p.pSpeedY.setMaxSpeed(iSpeed << 1);
		p.pSpeedY.setIncrement(iGravity);
		p.pSpeedY.setActualSpeed(-iSpeed);
		// Every per-object field is reset, since slots are reused.
		p.iFrame = RandomNum.getRandomUInt(OBJECT_FRAMES);
		p.iTurn = RandomNum.getRandomUInt(2) == 0 ? 1 : -1;
		p.bSliced = false;
		p.iHalfShift = 0;
		p.iBonus = BONUS_NONE;
		p.iCutTime = 0;
		p.iHits = 0;
		p.iHitSwipe = 0;
		p.iBaloon = -1;
		p.iPopTime = 0;
		p.iWindow = -1;
	}

	static GameObject getFreeObject(GameObject[] pArray)
	{
		for (int i = 0; i < pArray.length; i++)
		{
			if (!pArray[i].bActive)
			{
				return pArray[i];
			}
		}
		return null;
	}

	//
	// SLICING
	//

	/**
	 * Cuts p: it falls on as two halves with a splash, the slice effect, particles and a sound;
	 * then the rules of the game type (a bomb ends any game).
	 */
	void sliceObject(GameObject p, int iDirX, int iDirY)
	{
		DebugOutput.traceIn(100, "Game", "sliceObject() type:" + p.iType);
		// Centres are taken before the object changes.
		int iCenterX = p.getCenterX();
		int iCenterY = p.getCenterY();
		p.bSliced = true;

		if (p.iType == Resources.TYPE_BOMB)
		{
			// A bomb leaves no halves; any cut bomb ends the game, in every game type.
			p.bActive = false;
			setGameOver(true, iCenterX, iCenterY);
			DebugOutput.traceOut(100, "Game", "sliceObject() bomb");
			return;
		}

		p.iCutTime = CUT_TIME;
		p.iCutX = iCenterX;
		p.iCutY = iCenterY;
		// True when the swipe runs up-right or down-left (y grows downward).
		p.bCutFlip = (iDirX > 0) != (iDirY > 0);
		addSplash(p.iType, iCenterX, iCenterY);
		// Particle frame: the ingredient's own, frame 0 for other types.
		int iFrame = p.iType < INGREDIENTS ? p.iType : 0;
		for (int i = 0; i < 8; i++)
		{
			Particles.createParticle(iCenterX, iCenterY, 0, RandomNum.getRandomInt(18), -RandomNum.getRandomUInt(20), 0, 3, 0,
					RandomNum.getRandomUInt(Resources.sprParticles.length), 10 + RandomNum.getRandomUInt(10), Particles.PARTICLE_TYPE_NORMAL_LIFE, iFrame);
		}
		playSound(RandomNum.getRandomUInt(2) == 0 ? Sounds.SOUND_OBJECT : Sounds.SOUND_OBJECT_2);

		switch (Resources.iGameType)
		{
			case Resources.GT_MEMORY:
				sliceRecipe(p);
				break;
			case Resources.GT_CHALLENGE:
				// every round type counts its target alike
				sliceChallenge(p);
				break;
			default:
				sliceArcade(p);
				break;
		}
		DebugOutput.traceOut(100, "Game", "sliceObject()");
	}

	/**
	 * An object came down unsliced.
	 */
	void objectFell(GameObject p)
	{
		// No penalty after the end, or for a bomb left alone.
		if (bGameOverBomb || bGameWin || p.iType == Resources.TYPE_BOMB)
		{
			return;
		}
		switch (Resources.iGameType)
		{
			case Resources.GT_MEMORY:
				if (isNeeded(p.iType))
				{
					loseLife();
				}
				break;
			case Resources.GT_CHALLENGE:
				// a miss costs nothing in a challenge round: its clock is the pressure
				break;
			default:
				// A miss spoils the "perfect" of its throw.
				bWaveMiss[p.iWave] = true;
				iWaveLeft[p.iWave]--;
				loseLife();
				break;
		}
	}

	/**
	 * A point (more in the swipe's combo), the bonus of a glowing one, and "perfect" when this was
	 * the last of a throw of at least PERFECT_MIN ingredients all sliced.
	 */
	void sliceArcade(GameObject p)
	{
		// Only arcade cuts count, so combos exist only in arcade play.
		iSwipeCount++;
		addScore(SLICE_POINTS);
		if (p.iBonus != BONUS_NONE)
		{
			takeBonus(p.iBonus);
			p.iBonus = BONUS_NONE;
		}
		// A throw of 3 all cut gives "perfect" on the third; a throw of 2 never does.
		iWaveLeft[p.iWave]--;
		if (iWaveLeft[p.iWave] == 0 && !bWaveMiss[p.iWave] && iWaveCount[p.iWave] >= PERFECT_MIN)
		{
			DebugOutput.trace(100, "Game", "perfect");
			iPerfectDelay = CAPTION_TIME;
			addScore(PERFECT_POINTS);
			playSound(Sounds.SOUND_PERFECT);
		}
	}

	/**
	 * A needed ingredient counts once per need; any other is a mistake that costs a life. All
	 * needs met wins with one star per life left.
	 */
	void sliceRecipe(GameObject p)
	{
		// After the win nothing counts.
		if (bGameWin)
		{
			return;
		}
		if (isNeeded(p.iType))
		{
			Levels.levelProgress[p.iType]++;
			if (isRecipeDone())
			{
				DebugOutput.trace(100, "Game", "recipe done");
				bGameWin = true;
				// Stars: the lives left when done.
				score = Resources.iPlayerLife;
				iPerfectDelay = CAPTION_TIME;
				playSound(Sounds.SOUND_PERFECT);
			}
		}
		else
		{
			playSound(Sounds.SOUND_OBJECT_BAD);
			loseLife();
		}
	}

	static boolean isNeeded(int iType)
	{
		// Types from Levels.MAX_INGREDIENTS up, and ingredients already done, are never needed.
		return iType < Levels.MAX_INGREDIENTS && Levels.levelProgress[iType] < Levels.levelTask[iType];
	}

	static boolean isRecipeDone()
	{
		// A task of all zeros counts as done.
		for (int i = 0; i < Levels.MAX_INGREDIENTS; i++)
		{
			if (Levels.levelProgress[i] < Levels.levelTask[i])
			{
				return false;
			}
		}
		return true;
	}

	void takeBonus(int iBonus)
	{
		DebugOutput.traceIn(100, "Game", "takeBonus() " + iBonus);
		switch (iBonus)
		{
			case BONUS_LIFE:
				// With all lives the bonus gives nothing.
				if (Resources.iPlayerLife < MAX_LIVES)
				{
					Resources.iPlayerLife++;
					iNewLifeDelay = CAPTION_TIME;
					playSound(Sounds.SOUND_UP);
				}
				break;
			case BONUS_SLOWDOWN:
			case BONUS_SPEEDUP:
				iPaceBonus = iBonus == BONUS_SLOWDOWN ? PACE_SLOW : PACE_FAST;
				// A new bonus restarts the 6 s and replaces the other effect.
				bonusDelay = BONUS_TIME;
				break;
			case BONUS_SCORE:
				addScore(SCORE_BONUS_POINTS);
				break;
		}
		// The 1up has its own caption (iNewLifeDelay).
		if (iBonus != BONUS_LIFE)
		{
			iBonusCaption = iBonus;
			iBonusDelay = CAPTION_TIME;
			playSound(Sounds.SOUND_BONUS);
		}
		DebugOutput.traceOut(100, "Game", "takeBonus()");
	}

	void addScore(int iPoints)
	{
		score += iPoints;
		// The text is kept in step with score.
		Resources.sScore = Integer.toString(score);
	}

	/**
	 * A life goes: the heart falls from its place; with none left the game ends.
	 */
	void loseLife()
	{
		DebugOutput.traceIn(100, "Game", "loseLife() " + Resources.iPlayerLife);
		// Lives drop below zero only if loseLife runs again after the end.
		Resources.iPlayerLife--;
		ScreenGame.setGameLoseLife();
		playSound(Sounds.SOUND_ERR);
		if (Resources.iPlayerLife <= 0)
		{
			setGameOver(false, 0, 0);
		}
		DebugOutput.traceOut(100, "Game", "loseLife()");
	}

	void addSplash(int iType, int iCenterX, int iCenterY)
	{
		// Overwrites the oldest splash when all 12 show.
		iSplashType[iSplashNext] = iType;
		iSplashX[iSplashNext] = iCenterX;
		iSplashY[iSplashNext] = iCenterY;
		iSplashTime[iSplashNext] = SPLASH_TIME;
		iSplashNext = (iSplashNext + 1) % MAX_SPLASHES;
	}

	/**
	 * The swipe's path from the last point to (x, y) cuts every whole object it crosses (within
	 * half its width of its centre) above the table.
	 */
	void sliceAlong(int x, int y)
	{
		// The direction is taken before the last point moves on.
		int iDirX = x - iSwipeX;
		int iDirY = y - iSwipeY;
		// The final round cuts the pizza, not objects.
		if (isChallenge(ScreenGame.CHALLENGE_TYPE_FINAL))
		{
			hitPizzaAlong(x, y);
			return;
		}
		for (int i = 0; i < MAX_OBJECTS; i++)
		{
			GameObject p = pObjects[i];
			// a challenge round goes on after its count is met
			if (!p.bActive || p.bSliced || bGameOverBomb || bGameWin && Resources.iGameType != Resources.GT_CHALLENGE)
			{
				continue;
			}
			// what a balloon carries is cut only once the balloon is popped
			if (p.iBaloon >= 0)
			{
				// The balloon takes the hit; its object waits for the next segment.
				popBaloonAlong(p, x, y);
				continue;
			}
			int iCenterY = p.getCenterY();
			// Objects behind the table cannot be cut.
			if (iCenterY >= Resources.iClipForObjectsH)
			{
				continue;
			}
			// Hit radius is half the sprite width, squared in long so it cannot overflow.
			int iRadius = p.getSprite().getWidth() >> 1;
			if (distanceSquared(p.getCenterX(), iCenterY, iSwipeX, iSwipeY, x, y) <= (long) iRadius * iRadius
					&& (p.iType != Resources.TYPE_FROZEN_PINAPPLE || breakIce(p)))
			{
				// One segment may cut several objects.
				sliceObject(p, iDirX, iDirY);
			}
		}
	}

	/** Squared distance of point (px, py) from the segment (x0, y0)-(x1, y1). */
	static long distanceSquared(int px, int py, int x0, int y0, int x1, int y1)
	{
		// The point is projected on the segment, clamped to its ends.
		long dx = x1 - x0;
		long dy = y1 - y0;
		long lLength = dx * dx + dy * dy;
		long lX = x0;
		long lY = y0;
		// A zero-length segment measures from its point (tapAt relies on that).
		if (lLength > 0)
		{
			// Dot product of the point's offset with the segment: (5, 3) against (0,0)-(10,0)
			// gives 50 of 100, nearest point (5, 0), squared distance 9.
			long t = (px - x0) * dx + (py - y0) * dy;
			if (t > lLength)
			{
				t = lLength;
			}
			if (t > 0)
			{
				lX = x0 + dx * t / lLength;
				lY = y0 + dy * t / lLength;
			}
		}
		return (px - lX) * (px - lX) + (py - lY) * (py - lY);
	}

	//
	// INPUT
	//

	public void keyPressed(Key pKey)
	{
		// Keys do nothing in play.
		DebugOutput.traceIn(100, "Game", "keyPressed iValue:" + pKey.iValue);
		DebugOutput.traceOut(100, "Game", "keyPressed");
	}

	public void keyReleased(Key pKey)
	{
		DebugOutput.traceIn(100, "Game", "keyReleased iValue:" + pKey.iValue);
		DebugOutput.traceOut(100, "Game", "keyReleased");
	}

	/** A swipe starts. */
	public void pointerPressed(int x, int y)
	{
		bSwipe = true;
		bSwipeSound = false;
		iSwipeX = x;
		iSwipeY = y;
		iSwipeCount = 0;
		// Each press is a new swipe for the frozen pineapple's one-hit rule.
		iSwipeNumber++;
		// Only a press in the click round can become a tap.
		bClick = isChallenge(ScreenGame.CHALLENGE_TYPE_CLICK);
	}

	/** The swipe goes on: it leaves a short trail and cuts what it crosses. */
	public void pointerDragged(int x, int y)
	{
		// Without a press, or with no movement, nothing happens.
		if (!bSwipe || (x == iSwipeX && y == iSwipeY))
		{
			return;
		}
		// the click round cuts by taps only: moving away from the press makes it no tap
		if (isChallenge(ScreenGame.CHALLENGE_TYPE_CLICK))
		{
			// iSwipeX/Y stay at the press point in this round, so this is the distance from the
			// press.
			if (Math.abs(x - iSwipeX) + Math.abs(y - iSwipeY) > TAP_MOVE)
			{
				bClick = false;
			}
			return;
		}
		// The swipe sound plays on the first movement only.
		if (!bSwipeSound)
		{
			bSwipeSound = true;
			playSound(Sounds.SOUND_OUT);
		}
		for (int i = 0; i < 4; i++)
		{
			// Four trail particles a quarter of the segment apart.
			Particles.createSquareParticle(iSwipeX + (x - iSwipeX) * i / 4, iSwipeY + (y - iSwipeY) * i / 4, 0, 0, 0, 0, 4, 3, 0xffffff);
		}
		// Cut along the segment first, then move its start.
		sliceAlong(x, y);
		iSwipeX = x;
		iSwipeY = y;
	}

	/** The swipe ends; several ingredients cut in it make a combo worth their count in points. */
	public void pointerReleased(int x, int y)
	{
		if (!bSwipe)
		{
			return;
		}
		// The release point counts as the swipe's last point.
		pointerDragged(x, y);
		bSwipe = false;
		if (bClick)
		{
			bClick = false;
			// A press that stayed within TAP_MOVE cuts at the release point.
			tapAt(x, y);
		}
		// 3 or more cuts: 4 cuts add 4 more points on top of their own.
		if (iSwipeCount >= COMBO_MIN && !bGameOverBomb)
		{
			DebugOutput.trace(100, "Game", "combo " + iSwipeCount);
			iComboCount = iSwipeCount;
			comboDelay = CAPTION_TIME;
			addScore(iSwipeCount);
			playSound(Sounds.SOUND_COMBO);
		}
		iSwipeCount = 0;
	}

	//
	// MENU BACKGROUND
	//

	/**
	 * The menus' background: now and then an ingredient floats up and back down, turning a frame
	 * every ROTATION_SPEED_SLOW updates.
	 */
	public void updateMenu(long lTick)
	{
		iMenuThrowTime -= (int) lTick;
		if (iMenuThrowTime <= 0)
		{
			// The next one in 1.5 to 3 s.
			iMenuThrowTime = MENU_THROW_TIME + RandomNum.getRandomUInt(MENU_THROW_TIME);
			GameObject p = getFreeObject(pMenuObjects);
			if (p != null)
			{
				int iType = RandomNum.getRandomUInt(INGREDIENTS);
				int iRange = Resources.iScreenW - Resources.sprGameObject[iType].getWidth();
				// Tops between an eighth and three eighths of the screen height, at menu pace.
				launch(p, iType, RandomNum.getRandomUInt(iRange), (Resources.iScreenH >> 3) + RandomNum.getRandomUInt(Resources.iScreenH >> 2),
						RandomNum.getRandomUInt(iRange), PACE_MENU);
			}
		}
		iMenuRunCounter++;
		// A frame every 4 updates, on all menu objects at once.
		boolean bTurn = iMenuRunCounter % ROTATION_SPEED_SLOW == 0;
		for (int i = 0; i < MAX_MENU_OBJECTS; i++)
		{
			GameObject p = pMenuObjects[i];
			if (p.bActive)
			{
				p.move();
				if (bTurn)
				{
					// Adding OBJECT_FRAMES keeps the modulo from going negative on a -1 turn.
					p.iFrame = (p.iFrame + p.iTurn + OBJECT_FRAMES) % OBJECT_FRAMES;
				}
				// Menu objects go only by falling.
				if (p.isFallen())
				{
					p.bActive = false;
				}
			}
		}
	}

	public void paintGameObject(Graphics g)
	{
		// Objects are clipped at the table line; the full screen clip is set back after.
		g.setClipRegion(0, 0, Resources.iScreenW, Resources.iClipForObjectsH);
		for (int i = 0; i < MAX_MENU_OBJECTS; i++)
		{
			if (pMenuObjects[i].bActive)
			{
				paintObject(g, pMenuObjects[i], 0, 0);
			}
		}
		g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
	}

	//
	// PAINT
	//

	/**
	 * Play: splashes, the objects above the table, slice effects, particles, captions and, in
	 * recipe play, the ingredients still needed. Also paints the pause snapshot, so it changes
	 * nothing. After a game over the finish animation is painted over the background.
	 */
	public void paint(Graphics g)
	{
		// After the end only the finish animation paints, shaken, over the background.
		if (bGameOverBomb)
		{
			Resources.paintBackground(g);
			paintGameOverBomb(g);
			return;
		}
		paintSplashes(g, 0, 0);
		paintObjects(g, 0, 0);
		for (int i = 0; i < MAX_OBJECTS; i++)
		{
			GameObject p = pObjects[i];
			// The slice effect shows CUT_TIME ms after a cut.
			if (p.bActive && p.iCutTime > 0)
			{
				Resources.paintSpriteFlipped(g, Resources.sprSliceEffect, 0, p.iCutX - (Resources.iSliceEffW >> 1),
						p.iCutY - (Resources.iSliceEffH >> 1), false, p.bCutFlip);
			}
		}
		Particles.paintParticles(g);
		paintCaptions(g);
		if (Resources.iGameType == Resources.GT_MEMORY)
		{
			paintRecipe(g);
		}
	}

	/**
	 * The finish animation: everything shaken, and the bomb's explosion.
	 */
	public void paintGameOverBomb(Graphics g)
	{
		paintSplashes(g, iShakeX, iShakeY);
		paintObjects(g, iShakeX, iShakeY);
		if (bExplosion)
		{
			Resources.paintSprite(g, getExplosionSprite(), pExplosion.getFrame(), iExplosionX + iShakeX, iExplosionY + iShakeY);
		}
		Particles.paintParticles(g);
	}

	void paintSplashes(Graphics g, int iShiftX, int iShiftY)
	{
		for (int i = 0; i < MAX_SPLASHES; i++)
		{
			if (iSplashTime[i] > 0)
			{
				int iType = iSplashType[i];
				// SPLASH_SHEET picks the sheet, SPLASH_FRAME the frame; the splash is centred on
				// the cut.
				Sprite pSprite = SPLASH_SHEET[iType] == 0 ? Resources.sprSplash : Resources.sprSplash2;
				Resources.paintSprite(g, pSprite, SPLASH_FRAME[iType], iSplashX[i] - (pSprite.getWidth() >> 1) + iShiftX,
						iSplashY[i] - (pSprite.getHeight() >> 1) + iShiftY);
			}
		}
	}

	void paintObjects(Graphics g, int iShiftX, int iShiftY)
	{
		g.setClipRegion(0, 0, Resources.iScreenW, Resources.iClipForObjectsH);
		// Windows are painted first, so their objects show over them.
		if (isChallenge(ScreenGame.CHALLENGE_TYPE_WINDOWS))
		{
			paintWindows(g, iShiftX, iShiftY);
		}
		for (int i = 0; i < MAX_OBJECTS; i++)
		{
			if (pObjects[i].bActive)
			{
				// The balloon and its line go under the object.
				paintBaloon(g, pObjects[i], iShiftX, iShiftY);
				paintObject(g, pObjects[i], iShiftX, iShiftY);
			}
		}
		g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
	}

	/**
	 * A whole object (a bonus one over its glow), or its two halves moving apart.
	 */
	void paintObject(Graphics g, GameObject p, int iShiftX, int iShiftY)
	{
		int x = p.iX + iShiftX;
		int y = p.iY + iShiftY;
		if (!p.bSliced)
		{
			Sprite pSprite = p.getSprite();
			if (p.iBonus != BONUS_NONE)
			{
				// The glow is centred on the object.
				Sprite pGlow = Resources.pSprBonus[p.iBonus];
				Resources.paintSprite(g, pGlow, pBonusGlow.getFrame(), x + ((pSprite.getWidth() - pGlow.getWidth()) >> 1),
						y + ((pSprite.getHeight() - pGlow.getHeight()) >> 1));
			}
			Resources.paintSprite(g, pSprite, p.iFrame, x, y);
		}
		// no halves on packages without them
		else if (Resources.sprGameObjectPart != null)
		{
			// The halves sheets hold two per type, left at 2 * type, right after it.
			Resources.paintSprite(g, Resources.sprGameObjectPart[p.iType << 1], p.iFrame, x - p.iHalfShift, y);
			Resources.paintSprite(g, Resources.sprGameObjectPart[(p.iType << 1) + 1], p.iFrame, x + p.iHalfShift, y);
		}
	}

	/**
	 * Combo, perfect, 1up and bonus captions, one under another below the status bar.
	 */
	void paintCaptions(Graphics g)
	{
		int y = Resources.iKeySlice;
		if (comboDelay > 0)
		{
			Sprite pDigit = Resources.pSprComboValue;
			// Two digit cells (count and "X") and the combo image, centred.
			int iW = (pDigit.getWidth() << 1) + Resources.pImgCombo.getWidth();
			int x = (Resources.iScreenW - iW) >> 1;
			// Counts over 9 show 9.
			Resources.paintSprite(g, pDigit, iComboCount > 9 ? 9 : iComboCount, x, y);
			Resources.paintSprite(g, pDigit, FRAME_X, x + pDigit.getWidth(), y);
			Resources.pImgCombo.drawAtPoint(g, x + (pDigit.getWidth() << 1), y + ((pDigit.getHeight() - Resources.pImgCombo.getHeight()) >> 1));
			y += pDigit.getHeight();
		}
		if (iPerfectDelay > 0)
		{
			// Each caption returns the y below it, so they stack.
			y = paintCaption(g, BONUS_NONE, Resources.pImgPerfect, null, y);
		}
		if (iNewLifeDelay > 0)
		{
			y = paintCaption(g, BONUS_LIFE, Resources.pImgNewLife, null, y);
		}
		if (iBonusDelay > 0)
		{
			// The bonus caption is last; the y it returns is not needed.
			switch (iBonusCaption)
			{
				case BONUS_SLOWDOWN:
					paintCaption(g, iBonusCaption, Resources.pImgSlowdown, null, y);
					break;
				case BONUS_SPEEDUP:
					paintCaption(g, iBonusCaption, Resources.pImgSpeedup, null, y);
					break;
				case BONUS_SCORE:
					paintCaption(g, iBonusCaption, Resources.pImgScore, Resources.pImgBonus, y);
					break;
			}
		}
	}

	/** A centred caption: the bonus icon (if any) and one or two images; returns the next y. */
	int paintCaption(Graphics g, int iIcon, Image pImg, Image pImg2, int y)
	{
		// No icon takes no width.
		int iIconW = iIcon == BONUS_NONE ? 0 : Resources.pSprBonusIcons.getWidth();
		int iW = iIconW + pImg.getWidth() + (pImg2 == null ? 0 : pImg2.getWidth());
		int iH = pImg.getHeight();
		// The line is as high as the taller of icon and image; both are centred in it.
		if (iIcon != BONUS_NONE && Resources.pSprBonusIcons.getHeight() > iH)
		{
			iH = Resources.pSprBonusIcons.getHeight();
		}
		int x = (Resources.iScreenW - iW) >> 1;
		if (iIcon != BONUS_NONE)
		{
			Resources.paintSprite(g, Resources.pSprBonusIcons, iIcon, x, y + ((iH - Resources.pSprBonusIcons.getHeight()) >> 1));
		}
		x += iIconW;
		pImg.drawAtPoint(g, x, y + ((iH - pImg.getHeight()) >> 1));
		if (pImg2 != null)
		{
			pImg2.drawAtPoint(g, x + pImg.getWidth(), y + ((iH - pImg2.getHeight()) >> 1));
		}
		return y + iH;
	}

	/**
	 * Recipe play: along the top, each ingredient of the recipe with the count still needed ("2X").
	 */
	void paintRecipe(Graphics g)
	{
		int x = Resources.BUTTON_OFFSET;
		int y = Resources.BUTTON_OFFSET;
		for (int i = 0; i < Levels.MAX_INGREDIENTS; i++)
		{
			// Only ingredients the recipe asks for; done ones show "0X".
			if (Levels.levelTask[i] > 0)
			{
				// Small icons when the package has them.
				Sprite pSprite = Resources.sprGameObjectMin != null ? Resources.sprGameObjectMin[i] : Resources.sprGameObject[i];
				Resources.paintSprite(g, pSprite, 0, x, y);
				x += pSprite.getWidth();
				String sText = (Levels.levelTask[i] - Levels.levelProgress[i]) + "X";
				TextsDescription.drawTextAtPos(g, x, y + ((pSprite.getHeight() - TextsDescription.getFontHeight()) >> 1), sText);
				// A quarter of the icon width between entries.
				x += TextsDescription.getTextWidth(sText) + (pSprite.getWidth() >> 2);
			}
		}
	}

	//
	// CHALLENGE
	//

	static boolean isChallenge(int iChallengeType)
	{
		return Resources.iGameType == Resources.GT_CHALLENGE && ScreenGame.iChallengeType == iChallengeType;
	}

	/** The round's target by CHALLENGE_TARGET_CHANCE, now and then a bomb, else another ingredient. */
	static int chooseChallengeType()
	{
		int iChance = RandomNum.getRandomUInt(100);
		if (iChance < CHALLENGE_BOMB_CHANCE)
		{
			// Values 0-9: a bomb.
			return Resources.TYPE_BOMB;
		}
		if (iChance < CHALLENGE_BOMB_CHANCE + CHALLENGE_TARGET_CHANCE)
		{
			return ScreenGame.iChallengeRoundType;
		}
		// Adds 1 to 12 to the target modulo 13, so never the target.
		return (ScreenGame.iChallengeRoundType + 1 + RandomNum.getRandomUInt(INGREDIENTS - 1)) % INGREDIENTS;
	}

	/** A random x for an object iWidth wide, an eighth of the screen clear of each side. */
	static int getRandomX(int iWidth)
	{
		int iLeft = Resources.iScreenW >> 3;
		// On a 320 wide screen: 40 clear each side, x from 40 up to 240 less the width.
		return iLeft + RandomNum.getRandomUInt(Resources.iScreenW - (iLeft << 1) - iWidth);
	}

	/**
	 * An object of iType at (x, y) moving by iVelX and iSpeedY (fixed point) under iGravity, turning
	 * as a thrown one. Null when every slot is taken.
	 */
	GameObject spawn(int iType, int iX, int iY, int iVelX, int iSpeedY, int iGravity)
	{
		// throwObject takes the slot, wave count and rotation; its flight is then overwritten, so
		// the top and pace given here do not matter.
		GameObject p = throwObject(iType, iX, Resources.iKeySlice, iX, 1000);
		if (p != null)
		{
			p.iY = iY;
			p.iVelX = iVelX;
			// No speed cap on these flights.
			p.pSpeedY.setMaxSpeed(Integer.MAX_VALUE);
			p.pSpeedY.setIncrement(iGravity);
			p.pSpeedY.setActualSpeed(iSpeedY);
		}
		return p;
	}

	/** Fall down: 1 to 3 objects let go above the top edge, falling under a third of the gravity (about 2 s down). */
	void dropObjects()
	{
		int iRoundType = ScreenGame.iChallengeType;
		// The wait and size of throws are indexed by the round type.
		generateCounter = CHALLENGE_THROW_TIME[iRoundType];
		int iCount = 1 + RandomNum.getRandomUInt(CHALLENGE_WAVE[iRoundType]);
		for (int i = 0; i < iCount; i++)
		{
			int iType = chooseChallengeType();
			Sprite pSprite = Resources.sprGameObject[iType];
			// Starts just above the top at speedUpdate * 4 downward; gravity a third: with 45 that
			// is 1.8 px an update, growing by 0.15.
			spawn(iType, getRandomX(pSprite.getWidth()), -pSprite.getHeight(), 0, speedUpdate << 2, speedUpdate / 3);
		}
	}

	/** Click and frozen pineapple: objects thrown up as in arcade play, at the pace given. */
	void throwChallenge(int iPace)
	{
		int iRoundType = ScreenGame.iChallengeType;
		generateCounter = CHALLENGE_THROW_TIME[iRoundType];
		int iCount = 1 + RandomNum.getRandomUInt(CHALLENGE_WAVE[iRoundType]);
		int iTop = Resources.iKeySlice >> 1;
		boolean bBomb = false;
		for (int i = 0; i < iCount; i++)
		{
			int iType = chooseChallengeType();
			int iW = Resources.sprGameObject[iType].getWidth();
			if (throwObject(iType, getRandomX(iW), iTop + RandomNum.getRandomUInt(Resources.iKeySlice + 1), getRandomX(iW), iPace) == null)
			{
				break;
			}
			bBomb |= iType == Resources.TYPE_BOMB;
		}
		playSound(bBomb ? Sounds.SOUND_THROW_B : Sounds.SOUND_THROW_V);
	}

	/**
	 * Flying rounds: an object crosses the screen at a steady speed (FLY_TIME by gameSpeed),
	 * sideways from either edge (flying cross) or up from behind the table or down from the top
	 * (flying up-down).
	 */
	void flyObject()
	{
		generateCounter = CHALLENGE_THROW_TIME[ScreenGame.iChallengeType];
		int iType = chooseChallengeType();
		Sprite pSprite = Resources.sprGameObject[iType];
		int iW = pSprite.getWidth();
		int iH = pSprite.getHeight();
		// 2400 ms at 30 ms a step is 80 updates.
		int iSteps = FLY_TIME[gameSpeed] / UPDATE_TIME;
		boolean bBack = RandomNum.getRandomUInt(2) == 0;
		if (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_FLYING_CROSS)
		{
			// Across the screen and the object: (320 + 40) * 100 / 80 = 450, 4.5 px an update.
			int iSpeed = (Resources.iScreenW + iW) * bufferRatio / iSteps;
			// Anywhere between the status bar and the table, the whole object fitting.
			int iY = Resources.iKeySlice + RandomNum.getRandomUInt(Resources.iClipForObjectsH - Resources.iKeySlice - iH);
			spawn(iType, bBack ? Resources.iScreenW : -iW, iY, bBack ? -iSpeed : iSpeed, 0, 0);
		}
		else
		{
			int iSpeed = (Resources.iScreenH + iH) * bufferRatio / iSteps;
			// Up from the bottom edge or down from above the top, by bBack.
			spawn(iType, getRandomX(iW), bBack ? -iH : Resources.iScreenH, 0, bBack ? iSpeed : -iSpeed, 0);
		}
	}

	/**
	 * Balloons: a row of them, one a lane in the lane's colour (iBaloonColor), each carrying an
	 * object on its line from iPosYBaloon (all above the top edge) down to the table in
	 * BALOON_TIME (by gameSpeed); a new row every half of it.
	 */
	void sendBaloons()
	{
		int iTime = BALOON_TIME[gameSpeed];
		// A new row every half of the way.
		generateCounter = iTime >> 1;
		int iCount = ScreenGame.iBaloonColor.length;
		// Steady speed, no gravity: (400 - (-100)) * 100 / 133 = 375 fixed point.
		int iSpeed = (Resources.iClipForObjectsH - ScreenGame.iPosYBaloon) * bufferRatio / (iTime / UPDATE_TIME);
		// The object hangs below its balloon and line.
		int iY = ScreenGame.iPosYBaloon + Resources.iHBaloons + ScreenGame.iBaloonLineH;
		for (int i = 0; i < iCount; i++)
		{
			int iType = chooseChallengeType();
			// Lane centres at W * (2i + 1) / (2n): with 4 lanes on 320, at 40, 120, 200 and 280.
			int iX = Resources.iScreenW * ((i << 1) + 1) / (iCount << 1) - (Resources.sprGameObject[iType].getWidth() >> 1);
			GameObject p = spawn(iType, iX, iY, 0, iSpeed, 0);
			if (p != null)
			{
				// A full row is asked each time; a slot shortage leaves lanes empty.
				p.iBaloon = ScreenGame.iBaloonColor[i];
			}
		}
	}

	/**
	 * The swipe from the last point to (x, y) pops p's balloon if it crosses it above the table:
	 * the balloon bursts and p falls free.
	 */
	void popBaloonAlong(GameObject p, int x, int y)
	{
		int iRadius = Resources.iWBaloons >> 1;
		int iCenterY = p.getBaloonY() + (Resources.iHBaloons >> 1);
		// A balloon behind the table cannot be popped.
		if (iCenterY < Resources.iClipForObjectsH
				&& distanceSquared(p.getCenterX(), iCenterY, iSwipeX, iSwipeY, x, y) <= (long) iRadius * iRadius)
		{
			DebugOutput.trace(100, "Game", "balloon popped");
			// The burst sheet is centred on the line above the object.
			p.iPopX = p.getCenterX() - (Resources.iWBaloonsOff >> 1);
			p.iPopY = p.getBaloonY();
			p.iPopTime = BALOON_POP_TIME;
			p.iBaloon = -1;
			// The object falls under full gravity once free.
			p.pSpeedY.setIncrement(speedUpdate);
			playSound(Sounds.SOUND_BALOON);
		}
	}

	/**
	 * Windows: when an open period starts every window shows an object; when they close, what was
	 * not cut goes. Checked every update.
	 */
	void updateWindows()
	{
		// 0 makes generateObjects call this every update.
		generateCounter = 0;
		long lTime = System.currentTimeMillis() - ScreenGame.iWindowsTimeStart;
		// The period number: windows fill once, on the first update of each open part.
		int iCycle = (int) (lTime / ScreenGame.iOpenWinTime);
		boolean bOpen = lTime % ScreenGame.iOpenWinTime < ScreenGame.iOpenWinTimeDuration;
		if (bOpen && iCycle != iWindowCycle)
		{
			iWindowCycle = iCycle;
			for (int iRow = 0; iRow < ScreenGame.iHWindowsCount; iRow++)
			{
				for (int iColumn = 0; iColumn < ScreenGame.iWWindowsCount; iColumn++)
				{
					int iType = chooseChallengeType();
					Sprite pSprite = Resources.sprGameObject[iType];
					GameObject p = spawn(iType, getWindowX(iColumn) + ((Resources.iWWindows - pSprite.getWidth()) >> 1),
							getWindowY(iRow) + ((Resources.iHWindows - pSprite.getHeight()) >> 1), 0, 0, 0);
					if (p != null)
					{
						// Row-major index of its window.
						p.iWindow = iRow * ScreenGame.iWWindowsCount + iColumn;
					}
				}
			}
		}
		else if (!bOpen)
		{
			// At the close the uncut objects go without objectFell, so a miss costs nothing; cut
			// halves fall on.
			for (int i = 0; i < MAX_OBJECTS; i++)
			{
				GameObject p = pObjects[i];
				if (p.bActive && !p.bSliced && p.iWindow >= 0)
				{
					p.bActive = false;
				}
			}
		}
	}

	/**
	 * The click round: a tap cuts the object under it.
	 */
	void tapAt(int x, int y)
	{
		for (int i = 0; i < MAX_OBJECTS; i++)
		{
			GameObject p = pObjects[i];
			if (!p.bActive || p.bSliced || bGameOverBomb || p.getCenterY() >= Resources.iClipForObjectsH)
			{
				continue;
			}
			int iRadius = p.getSprite().getWidth() >> 1;
			// A zero-length segment: the distance to the tap point.
			if (distanceSquared(p.getCenterX(), p.getCenterY(), x, y, x, y) <= (long) iRadius * iRadius)
			{
				sliceObject(p, 1, 1);
				// One tap cuts one object, the first slot that fits.
				return;
			}
		}
	}

	/**
	 * A hit on a frozen pineapple, one a swipe: the first two crack the ice, the third lets it be
	 * cut.
	 */
	boolean breakIce(GameObject p)
	{
		// Only the first contact of a swipe counts as a hit.
		if (p.iHitSwipe == iSwipeNumber)
		{
			return false;
		}
		p.iHitSwipe = iSwipeNumber;
		p.iHits++;
		DebugOutput.trace(100, "Game", "ice hit " + p.iHits);
		playSound(p.iHits == 1 ? Sounds.SOUND_ICE_1 : p.iHits == 2 ? Sounds.SOUND_ICE_2 : Sounds.SOUND_ICE_3);
		// Hits 1 and 2 only chip ice; the third returns true so the caller cuts it.
		if (p.iHits < FROZEN_HITS)
		{
			for (int i = 0; i < 6; i++)
			{
				Particles.createSquareParticle(p.getCenterX(), p.getCenterY(), RandomNum.getRandomInt(6), RandomNum.getRandomInt(6), 0, 0, 4,
						6 + RandomNum.getRandomUInt(6), ICE_COLOR);
			}
			return false;
		}
		return true;
	}

	/**
	 * A challenge object cut: its halves drop. A target counts: points in the round score and the
	 * count left in the status bar; the count met wins the round ("perfect"), and every target
	 * past it is round bonus.
	 */
	void sliceChallenge(GameObject p)
	{
		// The halves fall under full gravity, even from flights without it.
		p.pSpeedY.setIncrement(speedUpdate);
		// Other ingredients cut count nothing.
		if (p.iType != ScreenGame.iChallengeRoundType)
		{
			return;
		}
		iCountCount++;
		ScreenGame.iRoundScore += CHALLENGE_POINTS;
		// Past the count each target is bonus and the status bar stays at 0.
		if (iCountCount > ScreenGame.iChallengeRoundCount)
		{
			ScreenGame.iChallengeRoundBonus += CHALLENGE_POINTS;
			return;
		}
		// The status bar shows the targets still needed.
		Resources.sSliceCount = Integer.toString(ScreenGame.iChallengeRoundCount - iCountCount);
		if (iCountCount == ScreenGame.iChallengeRoundCount)
		{
			DebugOutput.trace(100, "Game", "challenge count met");
			bGameWin = true;
			iPerfectDelay = CAPTION_TIME;
			playSound(Sounds.SOUND_PERFECT);
		}
	}

	/** The windows, each row in its own frames, closed or opening. */
	void paintWindows(Graphics g, int iShiftX, int iShiftY)
	{
		int iStage = getWindowStage();
		for (int iRow = 0; iRow < ScreenGame.iHWindowsCount; iRow++)
		{
			for (int iColumn = 0; iColumn < ScreenGame.iWWindowsCount; iColumn++)
			{
				// Frame row * WINDOW_STAGES + stage: each row has its own 4 frames.
				Resources.paintSprite(g, Resources.pSprWindows, iRow * WINDOW_STAGES + iStage, getWindowX(iColumn) + iShiftX, getWindowY(iRow) + iShiftY);
			}
		}
	}

	/** The balloon carrying p, on its line down to p's middle, or the balloon bursting. */
	void paintBaloon(Graphics g, GameObject p, int iShiftX, int iShiftY)
	{
		if (p.iBaloon >= 0)
		{
			int x = p.getCenterX() + iShiftX;
			int y = p.getBaloonY() + iShiftY;
			g.setColor(BALOON_LINE_COLOR);
			// A 2 px line from the balloon's bottom down to the object's middle.
			g.fillRect(x - 1, y + Resources.iHBaloons, 2, ScreenGame.iBaloonLineH + (p.getSprite().getHeight() >> 1));
			Resources.paintSprite(g, Resources.pSprBaloons, p.iBaloon, x - (Resources.iWBaloons >> 1), y);
		}
		if (p.iPopTime > 0)
		{
			// Elapsed share of the pop time over the sheet: with 5 frames, 100 ms gone of 250
			// shows frame 2.
			int iFrame = (BALOON_POP_TIME - p.iPopTime) * Resources.pSprBaloonsOff.getFramesCount() / BALOON_POP_TIME;
			Resources.paintSprite(g, Resources.pSprBaloonsOff, iFrame, p.iPopX + iShiftX, p.iPopY + iShiftY);
		}
	}

	//
	// CHALLENGE: THE FINAL PIZZA
	// ScreenGame moves it (iPosXPizzaLeft, iPosYPizzaUp, shaken by iPosX/YShiftPizza) and paints
	// it: slices 0,1 in the top-left cell, 2,3 bottom-left, 4,5 bottom-right, 6,7 top-right.
	//

	static int getPizzaPartX(int iPart)
	{
		// Slices 4-7 sit in the right column.
		return ScreenGame.iPosXPizzaLeft + (iPart >= 4 ? Resources.iWPizzaSlice : 0);
	}

	static int getPizzaPartY(int iPart)
	{
		// Slices 2-5 sit in the bottom row.
		return ScreenGame.iPosYPizzaUp + (iPart >= 2 && iPart <= 5 ? Resources.iHPizzaSlice : 0);
	}

	/** A swipe across the current slice's cell is a hit, counted at the next update. */
	void hitPizzaAlong(int x, int y)
	{
		int iPart = ScreenGame.iStartSlice;
		int iRadius = Resources.iWPizzaSlice >> 1;
		// A circle of half the slice width at the current slice's cell centre.
		if (!bGameWin && distanceSquared(getPizzaPartX(iPart) + iRadius, getPizzaPartY(iPart) + (Resources.iHPizzaSlice >> 1), iSwipeX, iSwipeY, x, y)
				<= (long) iRadius * iRadius)
		{
			// Only flagged: any number of drags in one update make one hit.
			bPizzaHit = true;
		}
	}

	/**
	 * Each update after ScreenGame moved the pizza: one hit at most counts (ScreenGame shakes the
	 * pizza on bObjectSliced), and the slices cut off fly out and fall.
	 */
	public void updatePizzaSlicePos()
	{
		if (bPizzaHit)
		{
			// Cleared first, so a hit counts once.
			bPizzaHit = false;
			hitPizza();
		}
		for (int i = 0; i < PIZZA_SLICES; i++)
		{
			if (ScreenGame.bSlicedPizzaPart[i])
			{
				// Pixels per update, falling under PIZZA_PART_GRAVITY.
				objectX[i] += iPizzaVelX[i];
				objectY[i] += iPizzaVelY[i];
				iPizzaVelY[i] += PIZZA_PART_GRAVITY;
			}
		}
		// No tick is passed here, so the splashes run down by one update's ms.
		updateSplashes(UPDATE_TIME);
		Particles.updateParticles();
	}

	/**
	 * A hit on the current slice: iOneSliceCounts of them cut it off and the next slice round the
	 * pizza is due; the seventh slice cut frees the last one too and wins. The status bar shows
	 * the hits still needed.
	 */
	void hitPizza()
	{
		// ScreenGame shakes the pizza and clears this flag.
		bObjectSliced = true;
		ScreenGame.iActualSliceCounts++;
		// Slices already cut, before this hit.
		int iCut = 0;
		for (int i = 0; i < PIZZA_SLICES; i++)
		{
			if (ScreenGame.bSlicedPizzaPart[i])
			{
				iCut++;
			}
		}
		// Enough hits: the slice comes off and its hit count restarts.
		if (ScreenGame.iActualSliceCounts >= ScreenGame.iOneSliceCounts)
		{
			ScreenGame.iActualSliceCounts = 0;
			cutPizzaPart(ScreenGame.iStartSlice);
			iCut++;
			ScreenGame.iRoundScore += PIZZA_SLICE_POINTS;
			// With 7 cut the eighth falls too and the round is won.
			if (iCut >= PIZZA_SLICES - 1)
			{
				DebugOutput.trace(100, "Game", "pizza cut");
				for (int i = 0; i < PIZZA_SLICES; i++)
				{
					if (!ScreenGame.bSlicedPizzaPart[i])
					{
						cutPizzaPart(i);
					}
				}
				bGameWin = true;
				playSound(Sounds.SOUND_PERFECT);
			}
			else
			{
				// The next slice round the pizza becomes the target.
				ScreenGame.iStartSlice = (ScreenGame.iStartSlice + 1) % PIZZA_SLICES;
			}
		}
		// Hits still needed: e.g. 3 a slice, 2 cut and 1 hit gives the total less 7.
		Resources.sSliceCount = Integer.toString(ScreenGame.iTotalSlicesCounts - iCut * ScreenGame.iOneSliceCounts - ScreenGame.iActualSliceCounts);
	}

	/** Slice iPart comes off where it is, with a splash, and flies out of the pizza. */
	void cutPizzaPart(int iPart)
	{
		ScreenGame.bSlicedPizzaPart[iPart] = true;
		// ScreenGame paints a cut slice at objectX/Y plus its cell's offset
		objectX[iPart] = ScreenGame.iPosXPizzaLeft + ScreenGame.iPosXShiftPizza;
		// The offsets are taken as they are at the cut, the shake included.
		objectY[iPart] = ScreenGame.iPosYPizzaUp + ScreenGame.iPosYShiftPizza;
		// Slices 0-3 fly left, 4-7 right.
		iPizzaVelX[iPart] = iPart < 4 ? -PIZZA_PART_SPEED : PIZZA_PART_SPEED;
		// Top slices fly up, bottom ones start level, then all fall.
		iPizzaVelY[iPart] = iPart >= 2 && iPart <= 5 ? 0 : -PIZZA_PART_SPEED;
		addSplash(PIZZA_SPLASH, getPizzaPartX(iPart) + (Resources.iWPizzaSlice >> 1), getPizzaPartY(iPart) + (Resources.iHPizzaSlice >> 1));
		playSound(Sounds.SOUND_OBJECT);
	}

	/** Under the pizza's slices: the splashes where slices came off. */
	public void paintPizzaSlice1(Graphics g)
	{
		paintSplashes(g, 0, 0);
	}

	/** Over the pizza's slices: the current slice in its cut look. */
	public void paintPizzaSlice2(Graphics g)
	{
		int iPart = ScreenGame.iStartSlice;
		if (ScreenGame.bSlicedPizzaPart[iPart])
		{
			return;
		}
		Sprite pSprite = Resources.pSprPizzaSlice;
		// The one sprite is flipped to fit each cell and set back after, as others paint it too.
		pSprite.setVerticalFlip(iPart >= 2 && iPart <= 5);
		pSprite.setHorizontalFlip(iPart >= 4);
		Resources.paintSprite(g, pSprite, PIZZA_FRAME[iPart] + 2, getPizzaPartX(iPart) + ScreenGame.iPosXShiftPizza,
				getPizzaPartY(iPart) + ScreenGame.iPosYShiftPizza);
		pSprite.setVerticalFlip(false);
		pSprite.setHorizontalFlip(false);
	}

	/** Over the pizza while the round's time runs: the swipe's trail. */
	public void paintSlice3(Graphics g)
	{
		Particles.paintParticles(g);
	}
}
