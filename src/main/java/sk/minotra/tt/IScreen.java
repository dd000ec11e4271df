package sk.minotra.tt;

import simple.input.Key;
import simple.video.Graphics;

/**
 * One screen of the game; MyApplication hands the frame tick, the painting and the input to the
 * active one.
 */
public interface IScreen {
	void update(long lTick);

	void paintScreen(Graphics g);

	void keyPressed(Key pKey);

	void keyReleased(Key pKey);

	void pointerPressed(int x, int y);

	void pointerReleased(int x, int y);

	void pointerDragged(int x, int y);

	void onPause();

	void onResume();
}
