// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package inlogic.android.app;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import simple.core.Application;
import simple.events.Event;
import simple.input.Key;
import simple.input.Keys;
import simple.input.Pointer;
import simple.input.Pointers;
import simple.video.Screen;

/**
 * Hosts the game's Application: picks the logical resolution, shows the Screen scaled in a View,
 * turns touches and the BACK key into events and runs update + paint every 33 ms on the main looper.
 */
public abstract class InlogicSimpleActivity extends Activity {
	public static InlogicSimpleActivity DEFAULT_ACTIVITY;
	public static boolean bAppStoppedBefore;

	public boolean bScreenLocked = false;
	public boolean bUserPresent = true;
	public boolean bAppStopped = false;

	/** {w, h} supported, and {w, h, useW, useH} replacements. */
	static final ArrayList<int[]> pSupported = new ArrayList<int[]>();
	static final ArrayList<int[]> pReplacements = new ArrayList<int[]>();

	Application pApplication;
	Screen pScreen;
	View pView;
	final Handler pHandler = new Handler(Looper.getMainLooper());
	final Runnable pLoop = new Runnable() {
		public void run() {
			pApplication.update();
			pApplication.paintScreen(pScreen);
			pView.invalidate();
			pHandler.postDelayed(this, 33);
		}
	};

	public static void addSupportedResolution(int iW, int iH) {
		pSupported.add(new int[] { iW, iH });
	}

	public static void addReplacementResolution(int iW, int iH, int iUseW, int iUseH) {
		pReplacements.add(new int[] { iW, iH, iUseW, iUseH });
	}

	/** The game's application; called in onCreate once DEFAULT_ACTIVITY is set. */
	protected abstract Application createApplication();

	public Screen getScreen() {
		return pScreen;
	}

	public View getView() {
		return pView;
	}

	@Override
	protected void onCreate(Bundle pSavedState) {
		super.onCreate(pSavedState);
		DEFAULT_ACTIVITY = this;
		pSupported.clear();
		pReplacements.clear();
		pApplication = createApplication();

		DisplayMetrics pMetrics = getResources().getDisplayMetrics();
		int[] aiSize = chooseResolution(Math.max(pMetrics.widthPixels, pMetrics.heightPixels),
				Math.min(pMetrics.widthPixels, pMetrics.heightPixels));
		pScreen = new Screen(aiSize[0], aiSize[1]);

		pView = new View(this) {
			final Paint pPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
			final Rect pDst = new Rect();

			@Override
			protected void onDraw(Canvas pCanvas) {
				pDst.set(0, 0, getWidth(), getHeight());
				pCanvas.drawBitmap(pScreen.getBitmap(), null, pDst, pPaint);
			}

			@Override
			public boolean onTouchEvent(MotionEvent pMotion) {
				Pointer pPointer = new Pointer();
				switch (pMotion.getActionMasked()) {
					case MotionEvent.ACTION_DOWN: pPointer.iAction = 2; break;
					case MotionEvent.ACTION_UP: pPointer.iAction = 3; break;
					case MotionEvent.ACTION_MOVE: pPointer.iAction = 4; break;
					default: return true;
				}
				pPointer.iPositionX = (int)(pMotion.getX() * pScreen.getWidth() / getWidth());
				pPointer.iPositionY = (int)(pMotion.getY() * pScreen.getHeight() / getHeight());
				pApplication.onEventFired(new Event(Pointers.class, pPointer));
				return true;
			}
		};
		setContentView(pView);
	}

	/** The display size if supported, a replacement's size, else the largest supported that fits (or the smallest). */
	static int[] chooseResolution(int iW, int iH) {
		for (int[] ai : pSupported) {
			if (ai[0] == iW && ai[1] == iH) return ai;
		}
		for (int[] ai : pReplacements) {
			if (ai[0] == iW && ai[1] == iH) return new int[] { ai[2], ai[3] };
		}
		int[] aiBest = null, aiSmallest = null;
		for (int[] ai : pSupported) {
			if (ai[0] <= iW && ai[1] <= iH && (aiBest == null || ai[0] * ai[1] > aiBest[0] * aiBest[1])) aiBest = ai;
			if (aiSmallest == null || ai[0] * ai[1] < aiSmallest[0] * aiSmallest[1]) aiSmallest = ai;
		}
		return aiBest != null ? aiBest : aiSmallest;
	}

	void fireBackKey() {
		Key pKey = new Key();
		pKey.iAction = 1;
		pKey.iValue = Keys.KEY_FNRIGHT;
		pApplication.onEventFired(new Event(Keys.class, pKey));
	}

	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent pKeyEvent) {
		if (iKeyCode == KeyEvent.KEYCODE_BACK) {
			fireBackKey();
			return true;
		}
		return super.onKeyDown(iKeyCode, pKeyEvent);
	}

	@Override
	public void onBackPressed() {
		fireBackKey();
	}

	@Override
	protected void onStart() {
		super.onStart();
		bAppStopped = false;
		pApplication.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		pApplication.onResume();
		pHandler.removeCallbacks(pLoop);
		pHandler.post(pLoop);
	}

	@Override
	protected void onPause() {
		pHandler.removeCallbacks(pLoop);
		pApplication.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		bAppStopped = true;
		pApplication.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		pHandler.removeCallbacks(pLoop);
		super.onDestroy();
	}
}
