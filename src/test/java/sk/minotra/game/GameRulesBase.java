package sk.minotra.game;

import simple.scene.Sprite;
import simple.video.Image;

import sk.minotra.tt.Profile;
import sk.minotra.tt.Resources;

/** What the rule tests share: an 800x480 layout with blank sprites of the shipped sizes, throws and swipes. */
abstract class GameRulesBase {

	Game pGame;

	static void setUpLayout() {
		Profile.bMusic = false;
		Resources.iScreenW = 800;
		Resources.iScreenH = 480;
		Resources.iClipForObjectsH = 380;
		Resources.iKeySlice = 120;
		// Each test starts with music off, so no sound is played.
		Resources.iGameLiveX = new int[] { 70, 105, 140 };
		Resources.iGameLiveY = 445;
		Resources.sprGameObject = new Sprite[Resources.TYPE_COUNT];
		for (int i = 0; i < Resources.TYPE_COUNT; i++) {
			// 320x192 in 5 by 3 frames gives 64x64 objects.
			Resources.sprGameObject[i] = new Sprite(new Image(320, 192), 5, 3);
		}
		Resources.sprParticles = new Sprite[] { new Sprite(new Image(208, 16), 13, 1) };
		Resources.sprExplosion = new Sprite(new Image(384, 192), 4, 2);
	}

	/** Throws an object up at x and plays until it turns at the top. */
	Game.GameObject throwUp(int iType, int x) {
		Game.GameObject p = pGame.throwObject(iType, x, 150, x, 1000);
		// The loop ends when the vertical speed is no longer negative, at the top of the arc,
		// where the object hardly moves.
		while (p.pSpeedY.getActualSpeed() < 0) {
			pGame.update(30);
		}
		return p;
	}

	void swipe(int x0, int y0, int x1, int y1) {
		pGame.pointerPressed(x0, y0);
		// The midpoint drag gives the swipe a drawn segment that passes through the middle.
		pGame.pointerDragged((x0 + x1) / 2, (y0 + y1) / 2);
		pGame.pointerReleased(x1, y1);
	}

	void slice(Game.GameObject p) {
		// A 100 px horizontal stroke through the object's centre.
		swipe(p.getCenterX() - 50, p.getCenterY(), p.getCenterX() + 50, p.getCenterY());
	}
}
