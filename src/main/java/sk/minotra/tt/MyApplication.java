/*
 * Sets up the application once and then drives the game loop. While the device is locked, the user
 * is absent or the app is stopped, update pauses sounds. Otherwise it advances the active screen
 * and sleeps to hold about 30 ticks per second. Pointer and key events arrive through onEventFired
 * and go to whichever screen is active. paintScreen draws either a loading screen or that screen.
 * The active screen lives in a static field: a splash screen is created on the first running tick,
 * and the lifecycle callbacks forward pause and resume to the active screen.
 */
package sk.minotra.tt;

import inlogic.android.app.InlogicSimpleActivity;

import simple.core.Application;
import simple.debug.DebugOutput;
import simple.events.Event;
import simple.input.Key;
import simple.input.Keys;
import simple.input.Pointer;
import simple.input.Pointers;
import simple.video.Graphics;
import simple.video.Screen;

public class MyApplication extends Application {
	/**
	 * Assigned at the end of the constructor, so getInstance returns null until construction
	 * finishes.
	 */
	static  MyApplication pInstance;

	/**
	 * Screen that receives update, paint, input and lifecycle calls; the screen fields below hold
	 * the instances.
	 */
	public static IScreen pActiveScreen = null;

	public static ScreenSplash pScrSplash = null;
	public static ScreenMenu pScrMenu = null;
	public static ScreenGame pScrGame = null;

	/**
	 * Set to true on any pointer press.
	 */
	public static boolean bTouchScreen = false;
	
	/**
	 * While true, paintScreen draws the loading text instead of the active screen.
	 */
	public static boolean bLoading = false;
	public static int ikey = 0;
	boolean bPausedSounds = false;
	
	static int FRAMES_PER_SECOND = 30;
	/**
	 * Integer division gives 33 ms per tick, so the real rate is slightly above 30 per second.
	 */
	static int SKIP_TICKS = 1000 / FRAMES_PER_SECOND;
	
	public static boolean bChangeSize = false;
	
	public MyApplication() {	
		System.out.println("* MyApplication() *");
		
		DebugOutput.setDebugLevel(0);
		
		// Registers the screen sizes the activity can use; 1024x768 is registered as a replacement
		// paired with 640x480 rather than as a supported size.
		InlogicSimpleActivity.addSupportedResolution(320, 240);
		InlogicSimpleActivity.addSupportedResolution(400, 240);
		InlogicSimpleActivity.addSupportedResolution(480, 320);
		InlogicSimpleActivity.addSupportedResolution(640, 360);
		InlogicSimpleActivity.addSupportedResolution(640, 480);
		InlogicSimpleActivity.addSupportedResolution(800, 480);
		InlogicSimpleActivity.addSupportedResolution(854, 480);
		InlogicSimpleActivity.addSupportedResolution(960, 540);
		InlogicSimpleActivity.addSupportedResolution(1024, 640);
		InlogicSimpleActivity.addReplacementResolution(1024, 768,640, 480);
		InlogicSimpleActivity.addSupportedResolution(1280, 720);
		InlogicSimpleActivity.addSupportedResolution(1280, 768);
		InlogicSimpleActivity.addSupportedResolution(1280, 800);
		InlogicSimpleActivity.addSupportedResolution(1366, 768);
		InlogicSimpleActivity.addSupportedResolution(1440, 900);
		InlogicSimpleActivity.addSupportedResolution(1920, 1080);
		InlogicSimpleActivity.addSupportedResolution(1920, 1200);
		InlogicSimpleActivity.addSupportedResolution(1920, 1280);
		
		// Music and sound lists are loaded here, before any update runs.
		Sounds.LoadPlayList(Sounds.GAME_MUSIC_FILES);
		Sounds.LoadSfxList(Sounds.GAME_SOUND_FILES);
		
		pInstance = this;
	}		

	/** get application */
	public static MyApplication getInstance() {
		return pInstance;
	}

	/** update */
	long lLastRun;
	/**
	 * Timing of the current tick; lLastRun keeps the start time of the last tick.
	 */
	long sleep_time, start_time;
	/**
	 * Synchronized on the instance, like paintScreen, so a paint never overlaps an update of the
	 * same application.
	 */
	@Override
	public synchronized void update() {
		if (InlogicSimpleActivity.DEFAULT_ACTIVITY.bScreenLocked || !InlogicSimpleActivity.DEFAULT_ACTIVITY.bUserPresent || InlogicSimpleActivity.DEFAULT_ACTIVITY.bAppStopped){
			// The flag makes pauseAll run once per inactive stretch instead of on every tick.
			if (!bPausedSounds){
				bPausedSounds = true;
				Sounds.pauseAll(); 
			}
		} else {
			if (bPausedSounds){
				// The first tick after becoming active again only resumes and does no game work;
				// screen updates continue from the next tick.
				onResume();
			} else {
				
				start_time = System.currentTimeMillis();
				// The splash screen is created here, so nothing has to be active before the first
				// running tick.
				if(pActiveScreen == null){
					pScrSplash = new ScreenSplash();
					pActiveScreen = pScrSplash;
				}
				if(pActiveScreen != null) pActiveScreen.update(FRAMES_PER_SECOND);
				
				//-- sleep
				lLastRun = start_time;
				// Target end of the tick: if the update took 10 ms, start + 33 minus now gives a
				// 23 ms sleep; an update longer than 33 ms gives a negative value and no sleep.
				start_time += SKIP_TICKS;
				sleep_time = start_time - System.currentTimeMillis();
					
				if (sleep_time >= 0) {
					try {
						Thread.sleep(sleep_time);
					} catch (Exception e) {}
				} 
			}
		}
	}
	
	public static void sizeChanged() {
		// Toggles the flag, so two calls leave it as it was.
		if (bChangeSize) {
			bChangeSize = false;
		} else {
			bChangeSize = true;
		}
	}
	
	@Override
	public void onEventFired(Event pEvent) {
		
		// The pointer and key checks are separate ifs, so every event is tested against both
		// senders.
		if(Pointers.isEventSender(pEvent)) {
			Pointer pPointer = (Pointer)pEvent.getData();

			// Only actions 2, 3 and 4 are handled; any other pointer action is ignored.
			switch(pPointer.iAction) {
				case 2:
					pointerPressed(pPointer.iPositionX, pPointer.iPositionY);
					break;
				case 3:
					pointerReleased(pPointer.iPositionX, pPointer.iPositionY);
					break;
				case 4:
					pointerDragged(pPointer.iPositionX, pPointer.iPositionY);
					break;
				default:
					break;
			}
		}
		
		if(Keys.isEventSender(pEvent)) {
			Key pKey = (Key)pEvent.getData();
			
			// Action 1 goes to keyPressed and action 2 to keyReleased; others are ignored.
			switch(pKey.iAction) {
				case 1:
					DebugOutput.trace(100, "MyApplication", "onEventFired - pressed");
					keyPressed(pKey);
					break;
				case 2:
					DebugOutput.trace(100, "MyApplication", "onEventFired - released");
					keyReleased(pKey);
					break;
				default:
					break;
			}
		}
	}
	
	private void pointerPressed(int iX, int iY) {
		DebugOutput.traceIn(100, "MyApplication", "pointerPressed(" + iX + ", " + iY + ")");
		
		bTouchScreen = true;
		if(pActiveScreen != null) pActiveScreen.pointerPressed(iX,  iY);
		
		DebugOutput.traceOut(100, "MyApplication", "pointerPressed()");
	}
	
	private void pointerDragged(int iX, int iY) {
		DebugOutput.traceIn(100, "MyApplication", "pointerDragged(" + iX + ", " + iY + ")");
		
		if(pActiveScreen != null) pActiveScreen.pointerDragged(iX, iY);
		
		DebugOutput.traceOut(100, "MyApplication", "pointerDragged()");
	}
	
	private void pointerReleased(int iX, int iY) {
		DebugOutput.traceIn(100, "MyApplication", "pointerReleased(" + iX + ", " + iY + ")");
		
		if(pActiveScreen != null) pActiveScreen.pointerReleased(iX, iY);
		
		DebugOutput.traceOut(100, "MyApplication", "pointerReleased()");
	}
	
	private void keyPressed(Key pKey) {
		// Only KEY_FNRIGHT is passed on, and it reaches the screen through the screen's
		// keyReleased method on the press event.
		if ( pKey.iValue == Keys.KEY_FNRIGHT) {
			if(pActiveScreen != null)pActiveScreen.keyReleased(pKey);
		}
	}
	
	/**
	 * Empty, so key releases go no further than this method.
	 */
	private void keyReleased(Key pKey) {
	}
	
	private void paintLoading(Graphics g) {
		final int iScreenW = g.getWidth();
		final int iScreenH = g.getHeight();
		
		final String sText;
		
		g.setColor(9263395);
		g.fillRect(0, 0, iScreenW, iScreenH);
		
		sText = Texts.getString(Texts.ID_LOADING);
		// Centres the text: on a 480x320 screen with a 100-pixel-wide string, x = (480 - 100) >> 1
		// = 190.
		Texts.drawTextAtPos(g, (iScreenW - Texts.getTextWidth(sText)) >> 1, (iScreenH - Texts.getFontHeight()) >> 1, sText);
	}
	
	/** vykreslenie screenu */
	@Override
	public synchronized void paintScreen(Screen pScreen) {
		Graphics g = pScreen.getGraphics();
		// Loading has priority; the active screen is not drawn while bLoading is set.
		if(bLoading) {
			paintLoading(g);
		}
		else if(pActiveScreen != null)
		{
			pActiveScreen.paintScreen(g);
		}
	}
	
	@Override
	public void onPause() {
		DebugOutput.traceIn(100, "MyApplication", "onPause()");
		
		System.out.println("pauza aplikacie");
		// Sounds are paused here only if music is enabled in the profile.
		if(Profile.bMusic)Sounds.pauseAll();

		System.out.println("hudba pauznuta");
		if(pActiveScreen != null)pActiveScreen.onPause();
		
		System.out.println("hra pauznuta");
		DebugOutput.traceOut(100, "MyApplication", "onPause()");
	}
	
	@Override
	public void onStart() {
		DebugOutput.traceIn(100, "MyApplication", "onStart()");
		
		System.out.println("startujeme hru");
		// Start does the same work as resume.
		onResume();
		
		DebugOutput.traceOut(100, "MyApplication", "onStart()");
	}

	@Override
	public void onResume() {
		DebugOutput.traceIn(100, "MyApplication", "onResume()");

		System.out.println("on resume 1");

		// Clearing the flag lets update run game ticks again, and lets the next inactive stretch
		// pause sounds once more.
		bPausedSounds = false;
		System.out.println("on resume 2");
			
		if (pActiveScreen != null)pActiveScreen.onResume();
		System.out.println("on resume 3");
		
		DebugOutput.traceOut(100, "MyApplication", "onResume()");
	}
	
	@Override
	public void onStop() {
		DebugOutput.trace(100, "MyApplication", "onStop()");
		// The stopped-before flag is cleared unless the package name contains ".nook"; in that
		// case it keeps its value.
		if(!InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook")){
			InlogicSimpleActivity.bAppStoppedBefore = false;
		}
		// Stopping pauses sounds and the active screen the same way onPause does, without the
		// trace prints.
		if(Profile.bMusic) Sounds.pauseAll();
		if(pActiveScreen != null)pActiveScreen.onPause();
		
	}
	
}
