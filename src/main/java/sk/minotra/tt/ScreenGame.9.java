package sk.minotra.tt;

import simple.debug.DebugOutput;
import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;
import simple.video.Image;

import sk.minotra.game.Game;

/*
 * The game screen.
 */
public class ScreenGame implements IScreen, IMenuItemActivator, IMenuItemRenderer, IMenuAnimationListener
{
    public static Game pGame = new Game();
    Key pMyKey;

    MenuSystem pMenuSystem;

    public void paintFinishChallengeLose(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintBackground(g);

        // While the finish animation angle is positive only the bomb animation is shown; menu,
        // texts and buttons wait until it reaches zero.
        if (Game.angleFinishMovement > 0)
        {
            pGame.paintGameOverBomb(g);
        }
        else
        {
            pMenuSystem.paintMenu(g);

            if (!bRestart)
            {
                Resources.paintListAnimation2(g);
                paintFinishGameLose(g);
            }
            g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);

            Resources.paintLifes(g);

            if (Game.angleFinishMovement <= 0)
            {
                paintGameLoseLife(g);
            }

            // With no lives left the screen offers both soft buttons; otherwise only the left one
            // to continue.
            if (Resources.iPlayerLife <= 0)
            {
                Resources.paintLeftMenuButton(g, 0);
                Resources.paintRightMenuButton(g, 9);
            }
            else
            {
                Resources.paintLeftMenuButton(g, 11);
            }
        }
    }

    public void paintFinishChallengeFinalWin(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintBackground(g);

        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation2(g);

        paintFinishGameWin(g);
        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintLifes(g);

        paintLuigi(g);

        Resources.paintLeftMenuButton(g, 1);
    }

    public void paintLuigi(Graphics g)
    {
        if (!bLose)
        {
            Resources.pImgLuigi.drawAtPoint(g, iPosXLuigi + iDspXLuigi, iPosYLuigi);
        }
    }

    public void paintFinishChallengeWin(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintBackground(g);

        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation2(g);

        paintFinishGameWin(g);
        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintLifes(g);

        // Challenge type 8 uses the right soft key to go on; other types use the left one.
        if (iChallengeType != 8)
        {
            Resources.paintLeftMenuButton(g, 11);
        }
        else
        {
            Resources.paintRightMenuButton(g, 9);
        }
    }

    public void paintFinishGameWin(Graphics g)
    {

        if (iChallengeType != 8)
        {
            TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
            if (bBestScoreTwoLines)
            {
                TextsDescription.drawTextAtPos(g, iPosXMiddleDownText2, iPosYMiddleDownText
                        + TextsDescription.getFontHeight(), sTotalScore2);
            }
            TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
            TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(iBestScore));
            TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sBonusesCount);
            // The bonus count is drawn right after the label, offset by the label width plus one
            // space.
            TextsDescription.drawTextAtPos(g, iPosXUpText + TextsDescription.getTextWidth(sBonusesCount + " "), iPosYUpText, Integer
                    .toString(iChallengeRoundBonus));
            TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);
        }
        else
        {

            if (Resources.lTime == 0 && !Game.bGameWin)
            {
                TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sLoseTextBomb);
            }
            TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);

            // During the first three blinks the round score flashes with bShowValue; after that it
            // stays on.
            if (bStartBlinking && iCountBlink < 3)
            {
                if (bShowValue)
                {
                    TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
                }
            }
            else
            {
                TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
            }
            // After the fourth blink the total score flashes, particles are drawn and the best
            // score is hidden.
            if (iCountBlink > 3)
            {
                if (bShowValue)
                {
                    TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                    if (bBestScoreTwoLines)
                    {
                        TextsDescription.drawTextAtPos(g, iPosXMiddleDownText2, iPosYMiddleDownText
                                + TextsDescription.getFontHeight(), sTotalScore2);
                    }
                }
            	Particleses.paint(g);
            }
            else
            {
                TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                if (bBestScoreTwoLines)
                {
                    TextsDescription.drawTextAtPos(g, iPosXMiddleDownText2, iPosYMiddleDownText
                            + TextsDescription.getFontHeight(), sTotalScore2);
                }
                TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(iBestScore));
            }
        }
    }

    public void paintFinishGameLose(Graphics g)
    {
        TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sLoseTextBomb);

        if (Resources.iPlayerLife <= 0)
        {
            TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);

            if (bStartBlinking && iCountBlink < 3)
            {
                if (bShowValue)
                {
                    TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
                }
            }
            else
            {
                TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
            }
            if (iCountBlink > 3)
            {
                if (bShowValue)
                {
                    TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                    if (bBestScoreTwoLines)
                    {
                        TextsDescription.drawTextAtPos(g, iPosXMiddleDownText2, iPosYMiddleDownText
                                + TextsDescription.getFontHeight(), sTotalScore2);
                    }
                }
                Particleses.paint(g);
            }
            else
            {
                TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                if (bBestScoreTwoLines)
                {
                    TextsDescription.drawTextAtPos(g, iPosXMiddleDownText2, iPosYMiddleDownText
                            + TextsDescription.getFontHeight(), sTotalScore2);
                }
                TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(iBestScore));
            }
        }
        else
        {
            // When time ran out the sprite of the round's object is shown; otherwise sprite 14 is
            // used.
            if (Resources.lTime == 0)
            {
                Resources.paintSprite(g, Resources.sprGameObject[iChallengeRoundType], 0, iPosXObject, iPosYObject);
            }
            else
            {
                Resources.paintSprite(g, Resources.sprGameObject[14], 0, iPosXObject, iPosYObject);
            }
            TextsDescription.drawTextAtPos(g, iPosXDownText, iPosYDownText, sLoseTextTime);
            if (useSecondString)
            {
                TextsDescription.drawTextAtPos(g, iPosXDownText1, iPosYDownText1, sDownText1);
            }
        }
    }

    public int iDspXLuigi;
    public int iPosXLuigi;
    public int iPosYLuigi;

    public boolean bLose;

    private int iNextMode;

    public void paintModeNextLevel(Graphics g)
    {
        paintGame(g);

        Resources.paintFlashScreen(g, true);

        pMenuSystem.paintMenu(g);
    }

    public void paintModeWelcomeLevel(Graphics g)
    {
        paintGame(g);

        Resources.paintFlashScreen(g, true);

        pMenuSystem.paintMenu(g);
    }

    public void paintInstr(Graphics g)
    {
        if (Resources.animationRun)
        {
            pImgPause.drawAtPoint(g, 0, 0);
        }
        else
        {
            g.setColor(0x000000);
            g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        }

        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation2(g);

        paintInstructionsText(g);

        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintRightMenuButton(g, 9);
    }

    private static int cFontH;

    private static int iPosXUp;
    private static int iPosYUp;
    private static int iPosXDown;
    private static int iPosYDown;

    private static int iTableHeight;

    public void paintInstructionsText(Graphics g)
    {
        // The visible instruction window starts one pixel below the up-arrow button and ends one
        // pixel above the down-arrow button; both the clip and the per-line visibility test use
        // these bounds.
        int upY = iPosYUp + Resources.pImgScreenButtons.getHeight() + 1;
        int downY = iPosYDown - 1;

        int height = downY - upY;
        g.setClipRegion(0, upY, Resources.iScreenW, height);

        // tableMove is zero at the top and negative when scrolled down, so adding it moves every
        // line upward by the scrolled distance.
        int iPosYInstrShift = upY + tableMove;
        String strText;
        int iItemW;
        for (int i = 0; i < Resources.vecMultipleLinesDescription.size(); i++)
        {
            // Only lines that fit entirely inside the window are drawn; a line partly above or
            // below is skipped rather than clipped, but its height is still added so later lines
            // keep their place.
            if (iPosYInstrShift >= upY && (iHInstrLine + iPosYInstrShift) <= downY)
            {
                strText = (String) Resources.vecMultipleLinesDescription.elementAt(i);
                iItemW = TextsDescription.getTextWidth(strText);
                // The shift binds looser than the subtraction, so this centres the line: (screen
                // width - text width) / 2, e.g. (240 - 100) >> 1 = 70.
                Resources.iPosXInstr = Resources.iScreenW - iItemW >> 1;
                TextsDescription.drawTextAtPos(g, Resources.iPosXInstr, iPosYInstrShift, strText);
            }
            iPosYInstrShift += iHInstrLine;
        }

        // The clip must be restored before the arrows are drawn, or they would be cut off by the
        // text window.
        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        paintNavigArrow(g, 0);
    }

    public static int iHInstrLine = 0;

    public void paintModeMainMenuQuestion(Graphics g)
    {
        DebugOutput.traceIn(100, "ScreenGame", "paintModeMainMenuQuestion()");

        if (Resources.animationRun)
        {
            // Without a saved pause image the game is redrawn behind the flash overlay, challenge
            // or normal by game type.
            if (pImgPause != null)
            {
                pImgPause.drawAtPoint(g, 0, 0);
            }
            else
            {
                g.setColor(0, 120, 156);
                g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
                g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);

                if (Resources.iGameType == 1)
                {
                    paintGameChallenge(g);
                }
                else
                {
                    paintGame(g);
                }

                Resources.paintFlashScreen(g, true);
            }
        }
        else
        {
            g.setColor(0x000000);
            g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        }

        pMenuSystem.paintMenu(g);
        Resources.paintLeftMenuButton(g, 1);
        Resources.paintRightMenuButton(g, 2);

        DebugOutput.traceOut(100, "ScreenGame", "paintModeMainMenuQuestion()");
    }

    public static boolean bPressed = false;

    public static boolean useSecondString = false;
    public static String sDownText1;

    @Override
    public void pointerPressed(int x, int y)
    {
        switch (iMode)
        {
            case 2:
            case 19:
            case 28:
                // The pause button is mapped to the right soft key so touch and key input share
                // the same handling in keyPressed.
                if (Resources.pressedPauseButton(x, y))
                {
                    pMyKey.iValue = Keys.KEY_FNRIGHT;
                    keyPressed(pMyKey);
                }
                else if (lTimeBeforePlay <= 0 && !bPressed)
                {
                    bPressed = true;
                    // In challenge type 8 the board stops taking touches once the time is up;
                    // other modes always pass the touch on.
                    if (Resources.iGameType == 1 && iChallengeType == 8)
                    {
                        if (!bTimeUp)
                        {
                            pGame.pointerPressed(x, y);
                        }
                    }
                    else
                    {
                        pGame.pointerPressed(x, y);
                    }
                }
                break;
            case 3:
                if (Resources.pressedRightButton(x, y))
                {
                    pMyKey.iValue = Keys.KEY_FNRIGHT;
                    keyPressed(pMyKey);
                }
                else
                {
                    pMenuSystem.pointerPressed(x, y);
                }
                break;
            case 4:
                if (pressedInstructionDown(x, y))
                {
                    shiftInstructionTextDown();
                }
                else if (pressedInstructionUp(x, y))
                {
                    shiftInstructionTextUp();
                }
                else if (Resources.pressedRightButton(x, y))
                {
                    pMyKey.iValue = Keys.KEY_FNRIGHT;
                    keyPressed(pMyKey);
                }
                else if (pressedInstructionText(x, y))
                {
                    // Starts a drag: remembers the touch row as the anchor for later
                    // pointerDragged deltas.
                    moveTableY = y;
                    instructionReleased = false;
                }
                break;
            case 7:
            case 9:
            case 11:
            case 22:
                if (Resources.pressedRightButton(x, y))
                {
                    pMyKey.iValue = Keys.KEY_FNRIGHT;
                    keyPressed(pMyKey);
                }
                else if (Resources.pressedLeftButton(x, y))
                {
                    pMyKey.iValue = Keys.KEY_FNLEFT;
                    keyPressed(pMyKey);
                }
                break;
            case 18:
            case 20:
            case 26:
            case 29:
                // In these modes any tap anywhere counts as the left soft key.
                pMyKey.iValue = Keys.KEY_FNLEFT;
                keyPressed(pMyKey);
                break;
            case 21:
            case 24:
            case 25:
            case 30:
                if (Resources.pressedRightButton(x, y))
                {
                    pMyKey.iValue = Keys.KEY_FNRIGHT;
                    keyPressed(pMyKey);
                }
                else if (Resources.iGameType == 1 && iMode == 21 && Resources.iPlayerLife <= 0)
                {
                    if (Resources.pressedLeftButton(x, y))
                    {
                        pMyKey.iValue = Keys.KEY_FNLEFT;
                        keyPressed(pMyKey);
                    }
                }
                else
                {
                    pMyKey.iValue = Keys.KEY_FNLEFT;
                    keyPressed(pMyKey);
                }
                break;
            default:
                break;
        }
    }

    public static int moveTableY = 0;
    public static boolean instructionReleased = true;
    public static int moveTableAcc = 0;
    public static int tableMove = 0;

    public void shiftInstructionTextUp()
    {
        this.tableMove += TextsDescription.getFontHeight();

        // Zero is the top limit; scrolling past it snaps back and clears the drag speed.
        if (tableMove > 0)
        {
            tableMove = 0;
            moveTableAcc = 0;
        }
    }

    public void shiftInstructionTextDown()
    {
        this.tableMove -= TextsDescription.getFontHeight();
        // The lowest allowed offset is -(cFontH - iTableHeight), which is the full text height
        // less the window height; e.g. 400 and 250 give -150, so the last line just reaches the
        // bottom.
        if (tableMove < -(cFontH - iTableHeight))
        {
            tableMove = -(cFontH - iTableHeight);
            moveTableAcc = 0;
        }
    }

    public static int iPosXUpText;
    public static int iPosYUpText;

    public boolean pressedInstructionText(int x, int y)
    {

        return x > ((Resources.iScreenW >> 1) - (Resources.getTextInTableWidth() >> 1))
                && x < ((Resources.iScreenW >> 1) + (Resources.getTextInTableWidth() >> 1))
                && y > (iPosYUp + Resources.pImgScreenButtons.getHeight()) && y < iPosYDown;
    }

    public boolean pressedInstructionDown(int x, int y)
    {
        int iW = Resources.pImgScreenButtons.getWidth();
        int iH = Resources.pImgScreenButtons.getHeight();
        return ((x >= iPosXDown) && (x <= iPosXDown + iW) && (y >= iPosYDown) && (y <= iPosYDown + iH));
    }

    public boolean pressedInstructionUp(int x, int y)
    {
        int iW = Resources.pImgScreenButtons.getWidth();
        int iH = Resources.pImgScreenButtons.getHeight();
        return ((x >= iPosXUp) && (x <= iPosXUp + iW) && (y >= iPosYUp) && (y <= iPosYUp + iH));
    }

    @Override
    public void pointerReleased(int x, int y)
    {
        // bPressed is set only when a press reached the game in play modes, so only those presses
        // get a matching release.
        if (bPressed)
        {
            switch (iMode)
            {
                case 2:
                case 19:
                case 28:
                    pGame.pointerReleased(x, y);
                    break;
            }
            bPressed = false;
        }
        if (iMode == 4)
        {
            DebugOutput.trace(100, "ScreenMenu", "pointer released, set table move");
            // Dragging may push tableMove past either limit; it is clamped only on release, with
            // the same bounds used by the arrow buttons.
            if (tableMove < -(cFontH - iTableHeight))
            {
                tableMove = -(cFontH - iTableHeight);
                moveTableAcc = 0;
            }
            if (tableMove > 0)
            {
                tableMove = 0;
                moveTableAcc = 0;
            }
        }
        // The shared key object is reset so a key value set by a pointer press does not stay
        // active after release.
        pMyKey.iValue = 0;
        pMyKey.iGameAction = 0;
    }

    @Override
    public void pointerDragged(int x, int y)
    {

        if (iMode == 4)
        {
            if (pressedInstructionText(x, y))
            {
                // When the text is shorter than the window there is nothing to scroll, so dragging
                // is ignored.
                if ((cFontH - iTableHeight) < 0)
                {
                    return;
                }

                // moveTableAcc holds the signed distance since the last drag event: negative when
                // dragging up, which scrolls the text up.
                if (y < moveTableY)
                {
                    moveTableAcc = -(moveTableY - y);
                }
                else
                {
                    moveTableAcc = y - moveTableY;
                }

                tableMove += moveTableAcc;
                // The anchor is moved to the current point so each event adds only its own delta.
                moveTableY = y;
                instructionReleased = false;
            }
        }
        if (bPressed && (iMode == 2 || iMode == 19 || iMode == 28))
        {
            pGame.pointerDragged(x, y);
        }
    }

    @Override
    public void onMenuItemActivated(int iIndex)
    {
        switch (iMode)
        {
            case 3:
                if (Profile.bMusic)
                {
                    Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);
                }
                onMenuPauseItemActivated(iIndex);
                break;
            default:
                break;
        }
    }

    public static boolean bSetSelectedMenuItem;

    private void onMenuPauseItemActivated(int iIndex)
    {
        // Cleared before any item runs so the next menu build can choose its own selected item.
        bSetSelectedMenuItem = false;
        switch (iIndex)
        {
            case 0:
                iNextMode = 9;
                Resources.bButtonOut = true;
                // Leaving items set iNextMode and start the close animation; the mode is switched
                // when the animation ends, not here.
                MenuAnimation.closeMenu(this);
                break;
            case 1: //Instructions
                Resources.prepareInstruction();
                Resources.bButtonOut = true;
                iNextMode = 4;
                MenuAnimation.closeMenu(this);
                break;
            case 2: //Music
                if (Profile.bMusic)
                {
                    Profile.bMusic = false;
                    Sounds.stopMusic();
                    // The caption is rebuilt from the shared prefix and the new on or off text so
                    // the item shows the state just set.
                    CMenuItem x = (CMenuItem) (pMenuSystem.vecMenuItems.elementAt(iIndex));
                    x.strCaption = Texts.getString(27) + Texts.getString(28);
                } else
                {
                    Profile.bMusic = true;
                    Sounds.playMenuMusic();
                    CMenuItem x = (CMenuItem) (pMenuSystem.vecMenuItems.elementAt(iIndex));
                    x.strCaption = Texts.getString(27) + Texts.getString(29);
                }
                break;
            case 3:
                Resources.bButtonOut = true;
                iNextMode = 11;
                MenuAnimation.closeMenu(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause()
    {
        // Mode 26 is paused here but not in onResume, so resuming from it keeps its mode.
        if (iMode == 2 || iMode == 19 || iMode == 28 || iMode == 26)
        {
            iMode = 3;
            preparePauseMenuItems();
            // The pause image is taken when pausing so the pause and instruction screens can draw
            // the frozen game behind them.
            createPauseImage();
            Profile.save();
        }
    }

    @Override
    public void onResume()
    {
        DebugOutput.traceNoIndent(100, "ScreenGame", "onResume");
        if (Profile.bMusic)
        {
            Sounds.playMenuMusic();
        }

        if (iMode == 2 || iMode == 19 || iMode == 28)
        {
            iMode = 3;
            preparePauseMenuItems();
            Profile.save();
        }
    }

    public static int iPosYMiddleUpText;

    public static long lTimeBeforePlay = 0L;

    public static int iUpdateRoundScore;

    public static int iPosXRoundScore;
    public static int iPosYRoundScore;

    public static int iPosYTotalScore;


    public static String sRoundScore;

    public static String sTotalScore;
    public static String sTotalScore2;


    public static int iPosYMiddleDownText;
    public static int iPosXMiddleDownText;

    public static int iPosXMiddleDownText2;

    private boolean bBestScoreTwoLines;

    public static boolean bRestart = false;

    public static int iPosXTotalScore;

    public static String sBonusesCount;
    public static String sLoseTextTime;
    public static String sLoseTextBomb;
    public static int iPosXDownText;
    public static int iPosYDownText;

    public static int iPosYDownText1;
    public static int iPosXDownText1;
    public static int iPosYObject;
    public static int iPosXObject;
    public static int iChallengeType;
    public static int iChallengeRoundType;


    public static boolean bShowValue;
    public static int iCountBlink;
    public static boolean bStartBlinking;
    public static int iMode;
    public static int iChallengeRoundBonus;

    public static int iPosXMiddleUpText;
    public static int iBestScore = 0;
    public static Image pImgPause = null;

    public boolean bTimeUp;
}
