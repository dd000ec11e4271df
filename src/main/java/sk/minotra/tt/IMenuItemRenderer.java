package sk.minotra.tt;

import simple.video.Graphics;

/** renderMenuItem - volane na renderovenie polozky v menu */
public interface IMenuItemRenderer {
	void renderMenuItem(Graphics g, CMenuItem pMenuItem, boolean bSelected);
}
