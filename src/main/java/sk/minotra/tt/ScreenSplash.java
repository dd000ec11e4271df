/*
 * Runs the startup screen as a small state machine whose current step is held in the static iMode.
 * The first update loads every resource group and the profile. A splash image then shows for three
 * seconds, or until a key or a touch skips it. nextMode picks what follows. On the first run it
 * clears the first-game flag and builds a one-item menu that asks about sounds, then waits for the
 * left or right soft button. Otherwise it makes a new ScreenMenu the active screen and drops this
 * one. The sounds step closes through MenuAnimation, whose onMenuClosed callback calls nextMode,
 * so the mode only changes after the close animation.
 */
package sk.minotra.tt;

import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;

public class ScreenSplash implements IScreen, IMenuItemActivator, IMenuItemRenderer, IMenuAnimationListener {

    /**
     * The field is static, so every ScreenSplash instance shares one step. MODE_VOID marks a
     * screen that has handed over to the menu; update, paintScreen and keyPressed then do no
     * mode-specific work.
     */
    public static int iMode;
    final int MODE_VOID = 0;
    final int MODE_LOADINGRES = 1;
    final int MODE_SOUNDS = 2;
    final int MODE_SPLASH = 3;
    /**
     * Splash display time in milliseconds, counted down in update by each tick.
     */
    final int TIME_DELAY = 3000;
    int iModeDelay;
    private int iPosXSounds, iPosYSounds;
    /**
     * These are set in prepareEnableSounds and read in renderMenuItem: the board's centred x, and
     * the upward shift that centres the caption's font height on the board.
     */
    public static int iPosXBoard, iPosYBoardShift;
    private String soundText;
    /**
     * Largest stretch of the selected-item animation in renderMenuItem; bFinishMove tells whether
     * the stretch is growing toward it or shrinking back to zero.
     */
    int iStretchMenu = 4;
    boolean bFinishMove = false;
    MenuSystem pMenuSystem;
    MyApplication pMyApplication;

    public ScreenSplash() {
        System.out.println("* ScreenSplash() *");
        pMyApplication = MyApplication.getInstance();
        iMode = MODE_LOADINGRES;
    }

    /**
     * Builds the single sounds menu item. It registers this screen as activator and renderer,
     * centres the caption across the screen and in the space above the right button, then starts
     * the open animation. It must run after updateModeLoadingRes, since it reads the board image
     * and screen size from Resources.
     */
    private void prepareEnableSounds() {
        pMenuSystem = MenuSystem.getInstance();

        pMenuSystem.setMenuItemActivator(this);
        pMenuSystem.setMenuItemRenderer(this);
        pMenuSystem.reset();

        soundText = Texts.getString(Texts.ID_ENABLE_SOUNDS);

        // Halving with >> 1 centres the board; for example, a 240-wide screen and a 200-wide board
        // give x = 20.
        iPosXBoard = ((Resources.iScreenW - Resources.pImgBoard.getWidth()) >> 1);
        iPosYBoardShift = ((Resources.pImgBoard.getHeight() - Texts.getFontHeight()) >> 1);

        // The button geometry has to exist before iPosYSounds reads iRightButtonY below.
        Resources.prepareRightAndLeftButtons();

        iPosYSounds = ((Resources.iRightButtonY - Texts.getFontHeight()) >> 1);
        iPosXSounds = (Resources.iScreenW - Texts.getTextWidth(soundText)) >> 1;
        pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_ENABLE_SOUNDS), iPosXSounds, iPosYSounds, Texts.getTextWidth(soundText), Texts.getFontHeight()));
        // The item only becomes interactive once the open animation finishes, since keyPressed
        // ignores keys while MenuAnimation.iState is not MSTATE_IDLE.
        MenuAnimation.openMenu(this);
        pMyApplication.repaintScreen();
    }

    /**
     * In MODE_SPLASH the delay drops by each elapsed tick, and the countdown only runs while it is
     * positive, so nextMode fires once. For example, 3000 with 40 ms ticks reaches zero on the
     * 75th update.
     */
    public void update(long lTick) {
        switch (iMode) {
            case MODE_LOADINGRES:
                updateModeLoadingRes();
                break;
            case MODE_SOUNDS:
                Resources.update();
                MenuAnimation.update();
                break;
            case MODE_SPLASH: {
                if (iModeDelay > 0) {
                    iModeDelay = (int) (iModeDelay - lTick);
                    if (iModeDelay <= 0) {
                        nextMode();
                    }
                }
            }
            break;
            default:
                break;
        }
        MenuAnimation.update();
        // Exceptions from the repaint are swallowed, so a failed repaint does not stop the update
        // loop.
        try {
            pMyApplication.repaintScreen();
        } catch (Exception ex) {
        }
    }

    /**
     * Loads everything in one blocking step on the first update, then moves to the splash with a
     * fresh delay. The profile has to be loaded here because nextMode reads Profile.bFirstGame.
     */
    private void updateModeLoadingRes() {
        pMenuSystem = MenuSystem.getInstance();
        pMenuSystem.setMenuItemActivator(this);
        pMenuSystem.setMenuItemRenderer(this);
        Resources.loadInitialResources();
        Resources.loadSplashResources();
        Resources.loadMenuResources();
        Resources.loadGameResources();
        Resources.loadStatusBarResources();
        Profile.load();

        iMode = MODE_SPLASH;
        iModeDelay = TIME_DELAY;
    }

    /**
     * In MODE_LOADINGRES and MODE_VOID nothing is drawn.
     */
    public void paintScreen(Graphics g) {
        switch (iMode) {
            case MODE_SOUNDS:
                paintModeSounds(g);
                break;
            case MODE_SPLASH:
                paintModeSplash(g);
                break;
            default:
                break;
        }

    }

    private void paintModeSounds(Graphics g) {
        g.setColor(255);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintBackground(g);

        pMenuSystem.paintMenu(g);

        Resources.paintLeftMenuButton(g, 3);
        Resources.paintRightMenuButton(g, 4);
    }

    private void paintModeSplash(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        // The splash image is centred only if it loaded; otherwise just the black fill shows.
        if (Resources.pImgSplash != null) {
            Resources.pImgSplash.drawAtPoint(g, (Resources.iScreenW >> 1) - (Resources.pImgSplash.getWidth() >> 1), (Resources.iScreenH >> 1) - (Resources.pImgSplash.getHeight() >> 1));
        }
    }

    /**
     * Keys are dropped while a menu animation runs, so a second closeMenu cannot start during the
     * open or close animation.
     */
    public void keyPressed(Key pKey) {
        if (MenuAnimation.iState != MenuAnimation.MSTATE_IDLE) {
            return;
        }
        switch (iMode) {
            case MODE_SOUNDS:
                keyPressedModeSounds(pKey);
                break;
            case MODE_SPLASH:
                keyPressedModeSplash(pKey);
                break;
            default:
                break;
        }
    }

    /**
     * Both buttons save the chosen music setting and start the close animation; the switch to the
     * menu happens later, in onMenuClosed.
     */
    void keyPressedModeSounds(Key pKey) {
        if (pKey.iValue == Keys.KEY_FNLEFT) {
            Profile.bMusic = true;
            Profile.save();
            Resources.bButtonOut = true;
            MenuAnimation.closeMenu(this);
        } else if (pKey.iValue == Keys.KEY_FNRIGHT) {
            Profile.bMusic = false;
            Profile.save();
            Resources.bButtonOut = true;
            MenuAnimation.closeMenu(this);
        }
    }

    void keyPressedModeSplash(Key pKey) {
        // Any other key leaves the splash on screen; keyReleased can feed a key back in with
        // iGameAction 8 so that it matches here.
        if (pKey.iValue == Keys.KEY_FNLEFT || pKey.iGameAction == 8 || pKey.iValue == 53 || pKey.iValue == 100) {
            nextMode();
        }
    }

    /**
     * Resets the delay, then leaves the current step. The sounds step always goes to the main
     * menu. The splash goes to the sounds step only while Profile.bFirstGame is set, and it clears
     * and saves that flag first so the question is asked once. Going to the menu replaces the
     * active screen and clears MyApplication's reference to this splash.
     */
    void nextMode() {
        iModeDelay = TIME_DELAY;
        switch (iMode) {
            case MODE_SOUNDS:
                MyApplication.pScrMenu = new ScreenMenu();
                MyApplication.pActiveScreen = MyApplication.pScrMenu;
                MyApplication.pScrSplash = null;
                iMode = MODE_VOID;
                System.gc();
                break;
            case MODE_SPLASH:
                if (Profile.bFirstGame) {
                    Profile.bFirstGame = false;
                    Profile.save();
                    // This runs before iMode becomes MODE_SOUNDS, so the menu system and its item
                    // exist before any paint or key in that mode.
                    prepareEnableSounds();
                    iMode = MODE_SOUNDS;
                } else {
                    MyApplication.pScrMenu = new ScreenMenu();
                    MyApplication.pActiveScreen = MyApplication.pScrMenu;
                    MyApplication.pScrSplash = null;
                    iMode = MODE_VOID;
                }
                break;
            default:
                break;
        }
    }

    public void keyReleased(Key pKey) {
        // On the splash, a release with value 4 is turned into a press with game action 8, which
        // keyPressedModeSplash accepts.
        if (pKey.iValue == 4 && iMode == MODE_SPLASH) {
            pKey.iGameAction = 8;
            keyPressed(pKey);
        }
    }

    /**
     * In the sounds step, a touch on a soft button is sent through keyPressed as the matching key,
     * so touches pass the same animation guard. On the splash, any touch skips ahead.
     */
    public void pointerPressed(int x, int y) {
        Resources.bTouchActivated = true;
        if (iMode == MODE_SOUNDS) {
            final Key pKey = new Key();

            if (Resources.pressedLeftButton(x, y)) {
                pKey.iValue = Keys.KEY_FNLEFT;
                keyPressed(pKey);
                return;
            } else if (Resources.pressedRightButton(x, y)) {
                pKey.iValue = Keys.KEY_FNRIGHT;
                keyPressed(pKey);
                return;
            }
        }

        if (iMode == MODE_SPLASH) {
            nextMode();
        }
    }

    public void pointerReleased(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    /**
     * Only starts the close; nextMode runs when the close animation ends.
     */
    public void onMenuItemActivated(int iIdx) {
        MenuAnimation.closeMenu(this);
    }

    /**
     * While the menu animates, iDspY moves the item from its top to a position that
     * Common.barValue derives from the animation's current and target offsets; when idle, the
     * offset is 0. Outside MODE_SOUNDS, the selected item's stretch grows to iStretchMenu and then
     * shrinks to zero, and the menu system's offset is reset at each end. The board is drawn
     * shifted up by iPosYBoardShift so the caption sits centred on it.
     */
    public void renderMenuItem(Graphics g, CMenuItem pMenuItem, boolean isSelected) {
        pMenuItem.iDspY = 0;
        if (MenuAnimation.iState != MenuAnimation.MSTATE_IDLE) {
            pMenuItem.iDspY = -pMenuItem.getTop() + Common.barValue(MenuAnimation.iStateOffsetActual, MenuAnimation.iStateOffsetDest, pMenuItem.getTop());
        }
        if (iMode != MODE_SOUNDS && isSelected) {
            int iStretch;
            if (bFinishMove) {
                iStretch = iStretchMenu - Common.barValue(pMenuSystem.iMenuChangingSelectedItemOffset, MenuSystem.CHANGING_SELECTED_ITEM_TICKS, iStretchMenu);
            } else {
                iStretch = Common.barValue(pMenuSystem.iMenuChangingSelectedItemOffset, MenuSystem.CHANGING_SELECTED_ITEM_TICKS, iStretchMenu);
            }

            if (iStretch == iStretchMenu && !bFinishMove) {
                bFinishMove = true;
                pMenuSystem.iMenuChangingSelectedItemOffset = 0;
            } else if (iStretch == 0 && bFinishMove) {
                bFinishMove = false;
                pMenuSystem.iMenuChangingSelectedItemOffset = 0;
            }
        }
        Resources.pImgBoard.drawAtPoint(g, iPosXBoard, pMenuItem.getTop() - iPosYBoardShift);
        Texts.drawTextAtPos(g, pMenuItem.getLeft(), pMenuItem.getTop(), pMenuItem.getCaption());
    }

    public void onMenuShiftedUp() {
    }

    public void onMenuOpened() {
    }

    /**
     * The close animation ends here, which is what moves the sounds step on to the menu.
     */
    public void onMenuClosed() {
        nextMode();
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
