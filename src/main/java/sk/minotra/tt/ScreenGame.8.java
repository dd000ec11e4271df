package sk.minotra.tt;

import simple.video.Graphics;
import simple.video.Image;

import sk.minotra.game.Game;
import sk.minotra.util.RandomNum;

/**
 * Paints the in-game screens (play, pause, help, cups, challenge intro, game over); each paint
 * method draws back to front, so later calls overlay earlier ones.
 */
public class ScreenGame implements IScreen, IMenuItemActivator, IMenuItemRenderer, IMenuAnimationListener
{
    private boolean bBestScoreTwoLines;
    int iActualStars;

    public static boolean bShowValue;
    public static boolean bStartBlinking;
    public static int iCountBlink;

    public int iChallengeIconFrame;
    public static int iChallengeRoundType;
    public static int iChallengeType;

    public int iTimeFrame;
    public int iTimeFrameStart;

    public boolean bPauseMode;

    public int iRandFrame;

    private static int iPosYShiftIcon;
    private static int iPosXShiftIcon;
    public static String sUpText;
    private static int iPosXUp;
    private static int iPosYUp;

    public static int iPosXUpText;
    public static int iPosYUpText;
    public static int iPosXObject;
    public static int iPosYObject;

    public static String sLoseTextBomb;
    public static String sRoundScore;
    public static String sTotalScore;
    public static String sTotalScore2;

    public static int iPosXTotalScore;
    public static int iPosYTotalScore;
    public static int iPosXTotalScore2;

    public static String sDownText;
    public static String sDownText1;

    public static int iPosXMiddleDownText;
    public static int iPosYMiddleDownText;
    public static int iPosXMiddleDownText2;

    public static int iPosXDownText;
    public static int iPosYDownText;
    public static int iPosXDownText1;
    public static int iPosYDownText1;

    public static int iPosXRoundScore;
    public static int iPosYRoundScore;

    public static int iPosXMiddleUpText;
    public static int iPosYMiddleUpText;
    int challengeSemaphorCounter;

    public static boolean bRestart = false;
    public static Image pImgPause = null;
    public static int iHInstrLine = 0;
    public int iPosYHelpText;
    MenuSystem pMenuSystem;
    
    public void paintGameChallenge(Graphics g)
    {
        Resources.paintBackground(g);

        if (Game.bGameOverBomb)
        {
            pGame.paintGameOverBomb(g);
        }
        else if (iChallengeType == 8)
        {
            paintPizzaSlice(g);
            if (Resources.lTime > 0)
                pGame.paintSlice3(g);
        }
        else
        {
            pGame.paint(g);
        }

        // The table overlay is skipped for game type 6.
        if (Resources.iGameType != 6)
        {
            Resources.pImgTable.drawAtPoint(g, Resources.iPosOfTableX, Resources.iUpPartOfTableY);
        }

        Resources.paintStatusBar2(g);

        paintGameLoseLife(g);

        // Countdown sprites appear only when this is not the first challenge game, play is not
        // paused and the game type is 1. The large centred frame shows while lTimeBeforePlay is
        // positive.
        if (!Profile.bFirstGameChallenge && Resources.iGameType == 1 && !bPauseMode)
        {
            if (lTimeBeforePlay > 0)
            {
                Resources.paintSprite(g, Resources.pSprComboValue, iTimeFrameStart + 1, (Resources.iScreenW - Resources.pSprComboValue.getWidth()) >> 1,
                        (Resources.iScreenH - Resources.pSprComboValue.getHeight()) >> 1);
            }

            // A small timer sprite below the status board appears during the last 2000 ms.
            if (Resources.lTime <= 2000)
            {
                Resources.paintSprite(g, Resources.pSprComboValue, iTimeFrame, (Resources.iScreenW - Resources.pSprComboValue.getWidth()) >> 1,
                        Resources.iPosYStatusBoardShort + Resources.pImgBoard.getHeight() + 4);
            }
        }
    }

    public void paintGame(Graphics g)
    {
        // During the bomb game over the background is not repainted, so Game's own bomb painting
        // is what is drawn over the previous frame.
        if (!Game.bGameOverBomb)
        {
            Resources.paintBackground(g);
        }

        pGame.paint(g);

        Resources.pImgTable.drawAtPoint(g, Resources.iPosOfTableX, Resources.iUpPartOfTableY);

        Resources.paintStatusBar2(g);

        paintGameLoseLife(g);

        if (((!Profile.bFirstGameArcade && Resources.iGameType == 0) || (!Profile.bFirstGameMemory && Resources.iGameType == 2))
                && !bPauseMode)
        {
            if (lTimeBeforePlay > 0)
            {
                Resources.paintSprite(g, Resources.pSprComboValue, iTimeFrameStart + 1, (Resources.iScreenW - Resources.pSprComboValue.getWidth()) >> 1,
                        (Resources.iScreenH - Resources.pSprComboValue.getHeight()) >> 1);
            }
        }
    }

    public void paintMemoryCup(Graphics g)
    {
        Resources.paintBackground(g);

        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation2(g);

        TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sUpText);

        Particleses.paint(g);

        int frame = 0;

        // The cup frame is chosen from iMemoryTrophy: 1 gives frame 2 and 2 gives frame 1. Any
        // other value gives frame 0.
        if (Resources.iMemoryTrophy == 1)
        {
            frame = 2;
        }
        else if (Resources.iMemoryTrophy == 2)
        {
            frame = 1;
        }

        Resources.paintSprite(g, Resources.pSprCups, frame, iPosXObject, iPosYObject);

        TextsDescription.drawTextAtPos(g, iPosXDownText, iPosYDownText, sDownText);

        if (useSecondString)
            TextsDescription.drawTextAtPos(g, iPosXDownText1, iPosYDownText1, sDownText1);

        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintLeftMenuButton(g, 1);
    }

    public void paintChallengeCup(Graphics g)
    {
        Resources.paintBackground(g);

        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation2(g);

        TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sUpText);

        Particleses.paint(g);

        int frame = 0;

        // The cup frame is chosen from the difficulty: 0 gives frame 2 and 1 gives frame 1. Any
        // other difficulty gives frame 0.
        if (Resources.iDifficulty == 0)
        {
            frame = 2;
        }
        else if (Resources.iDifficulty == 1)
        {
            frame = 1;
        }

        Resources.paintSprite(g, Resources.pSprCups, frame, iPosXObject, iPosYObject);

        TextsDescription.drawTextAtPos(g, iPosXDownText, iPosYDownText, sDownText);

        if (useSecondString)
            TextsDescription.drawTextAtPos(g, iPosXDownText1, iPosYDownText1, sDownText1);

        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintLeftMenuButton(g, 1);
    }

    public void paintChooseChallenge(Graphics g)
    {
        Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp);

        // An out-of-range frame is re-rolled at once, so the sprite is never painted with an
        // invalid index.
        if (iRandFrame < 0 || iRandFrame >= Resources.pSprChalengeIcons.getFramesCount())
        {
            iRandFrame = RandomNum.getRandomUInt(Resources.pSprChalengeIcons.getFramesCount());
        }
        else
        {
            // pick a new random icon every sixth frame
            challengeSemaphorCounter++;
            if (challengeSemaphorCounter % 6 == 0)
                iRandFrame = RandomNum.getRandomUInt(Resources.pSprChalengeIcons.getFramesCount());
        }

        Resources.paintSprite(g, Resources.pSprChalengeIcons, iRandFrame, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
    }

    public static boolean useSecondString = false;

    public void paintBeforeChallengePlay(Graphics g)
    {
        Resources.paintBackground(g);

        if (iChallengeType != 8)
        {
            // For the first 1500 ms the icon keeps cycling at random, and the rest of the screen
            // is not painted. After that the chosen iChallengeIconFrame is shown. The pizza
            // challenge (type 8) skips the icon entirely.
            if (lTimeChoseChallenge < 1500L)
            {
                paintChooseChallenge(g);
                return;
            }
            Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp);
            Resources.paintSprite(g, Resources.pSprChalengeIcons, iChallengeIconFrame, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
        }

        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation2(g);

        paintRoundChallenge(g);

        Resources.paintLifes(g);

        // The clip is reset to the full screen so the lives and the soft button are not cut off by
        // a clip left over from the menu.
        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintLifes(g);
        Resources.paintLeftMenuButton(g, 11);
    }

    public void paintHelp(Graphics g)
    {
        pImgPause.drawAtPoint(g, 0, 0);

        Resources.paintListAnimation2(g);

        int iPosYText = iPosYHelpText;

        // Each help line is centred on its own, and the lines are stacked iHInstrLine apart
        // starting at iPosYHelpText. Resources.iPosXInstr ends up holding the x of the last line.
        for (int i = 0; i < Resources.vecMultipleLinesDescription.size(); i++)
        {
            String strText = (String) Resources.vecMultipleLinesDescription.elementAt(i);

            int iItemW = TextsDescription.getTextWidth(strText);
            Resources.iPosXInstr = (Resources.iScreenW - iItemW) >> 1;

            TextsDescription.drawTextAtPos(g, Resources.iPosXInstr, iPosYText, strText);
            iPosYText += iHInstrLine;
        }

        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintLeftMenuButton(g, 1);
    }

    // after choose and before gamePlay

    public void paintRoundChallenge(Graphics g)
    {
        TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sUpText);

        if (iChallengeType != 8)
        {
            Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp);
            Resources.paintSprite(g, Resources.pSprChalengeIcons, iChallengeIconFrame, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
        }

        if (iChallengeType == 8)
        {
            paintPizzaSlice(g);
        }
        else
        {
            // iChallengeRoundType indexes sprGameObject, so it must be within that array.
            Resources.paintSprite(g, Resources.sprGameObject[iChallengeRoundType], 0, iPosXObject, iPosYObject);
        }

        TextsDescription.drawTextAtPos(g, iPosXDownText, iPosYDownText, sDownText);
    }

    public void paintBeforePlay(Graphics g)
    {
        Resources.paintBackground(g);
        pMenuSystem.paintMenu2(g);
    }

    public static long lTimeBeforePlay = 0;
    public long lTimeChoseChallenge;

    public static int iBestScore = 0;

    public void paintFinishMemoryWin(Graphics g)
    {
        Resources.paintBackground(g);

        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation2(g);

        TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);

        int iBestSc = 0;

        if (ScreenGame.iBestScore > pGame.score)
        {
            iBestSc = ScreenGame.iBestScore;
        }
        else
        {
            iBestSc = pGame.score;
        }

        // Centres three stars separated by gaps of iScreenW/64. Example: width 240 and star width
        // 20 give a gap of 3, and x = 120 - (20 + 10 + 3) = 87; the middle star then starts at 110
        // and spans 110 to 130, centred on 120.
        int x = Resources.iScreenW >> 6;

        x = (Resources.iScreenW >> 1) - (Resources.pSprScoreStars.getWidth() + (Resources.pSprScoreStars.getWidth() >> 1) + x);

        for (int i = 0; i < 3; i++)
        {
            // Stars up to iActualStars are drawn lit (frame 0); the rest use frame 1.
            if (i < iActualStars)
                Resources.pSprScoreStars.setFrame(0);
            else
                Resources.pSprScoreStars.setFrame(1);
            Resources.pSprScoreStars.setPosition(x, iPosYMiddleDownText);
            Resources.pSprScoreStars.paint(g);
            x += Resources.pSprScoreStars.getWidth() + (Resources.iScreenW >> 6);
        }
        // A new best, with the round score above iBestScore, is shown only on the phases where
        // bShowValue is true, which makes it blink, and it gets particles.
        if (pGame.score > ScreenGame.iBestScore)
        {
            if (bShowValue)
            {
                TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, sTotalScore);
                if (bBestScoreTwoLines)
                    TextsDescription.drawTextAtPos(g, iPosXTotalScore2, iPosYTotalScore + TextsDescription.getFontHeight(), sTotalScore2);
            }
            Particleses.paint(g);
        }

        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintLifes(g);

        // Luigi is drawn only when the score is at least 3.
        if (pGame.score >= 3)
        {
            paintLuigi(g);
        }

        Resources.paintLeftMenuButton(g, 1);
    }

    public static boolean bSlicedPizzaPart[] = new boolean[8];
    public static int iSliceRound = 0;

    public static int iPosXPizzaLeft;
    public static int iPosYPizzaUp;

    public static int iPosYPizzaDown;

    public static int iPosXPizzaRight;
    public static int iPosXShiftPizza;
    public static int iPosYShiftPizza;

    public static void paintPizzaSlice(Graphics g)
    {
        int iFrame0 = 0;
        int iFrame1 = 1;

        if (Game.bObjectSliced)
            iSliceRound++;

        // Each call while Game.bObjectSliced is set advances iSliceRound; rounds 1 to 5 show
        // frames 2 and 3 and alternate the offset between +3 and -3, which shakes the whole pizza.
        if (Game.bObjectSliced && iSliceRound < 6)
        {
            iFrame0 = 2;
            iFrame1 = 3;

            if (iSliceRound % 2 == 0)
            {
                iPosXShiftPizza = 3;
                iPosYShiftPizza = 3;
            }
            else
            {
                iPosXShiftPizza = -3;
                iPosYShiftPizza = -3;
            }
        }

        // On the sixth round the flag and counter reset, so the shake lasts five calls; the offset
        // keeps its last value of -3 from round 5 until the next slice.
        if (iSliceRound == 6)
        {
            Game.bObjectSliced = false;
            iSliceRound = 0;
        }

        pGame.paintPizzaSlice1(g);

        // Per-slice frame and offsets for slices already cut loose. Slices 4 to 7 are shifted
        // right by one slice width, and slices 2 to 5 and 7 are shifted down by one slice height,
        // measured from Game.objectX and objectY.
        int[] pomFrame =
        { 3, 2, 2, 3, 3, 2, 2, 3 };
        int[] pomX = new int[8];
        pomX[4] = Resources.iWPizzaSlice;
        pomX[5] = Resources.iWPizzaSlice;
        pomX[6] = Resources.iWPizzaSlice;
        pomX[7] = Resources.iWPizzaSlice;
        int[] pomY = new int[8];
        pomY[2] = Resources.iHPizzaSlice;
        pomY[3] = Resources.iHPizzaSlice;
        pomY[4] = Resources.iHPizzaSlice;
        pomY[5] = Resources.iHPizzaSlice;
        pomY[7] = Resources.iHPizzaSlice;
        for (int i = 0; i < 8; i++)
        {
            if (bSlicedPizzaPart[i])
            {
                // Flip pairs match the quadrants used for the intact pizza below: 0 and 1
                // unflipped, 2 and 3 vertical, 4 and 5 both, 6 and 7 horizontal.
                switch (i)
                {
                case 0:
                case 1:
                    Resources.pSprPizzaSlice.setVerticalFlip(false);
                    Resources.pSprPizzaSlice.setHorizontalFlip(false);
                    break;
                case 2:
                case 3:
                    Resources.pSprPizzaSlice.setVerticalFlip(true);
                    Resources.pSprPizzaSlice.setHorizontalFlip(false);
                    break;
                case 4:
                case 5:
                    Resources.pSprPizzaSlice.setVerticalFlip(true);
                    Resources.pSprPizzaSlice.setHorizontalFlip(true);
                    break;
                case 6:
                case 7:
                    Resources.pSprPizzaSlice.setVerticalFlip(false);
                    Resources.pSprPizzaSlice.setHorizontalFlip(true);
                    break;
                }
                Resources.paintSprite(g, Resources.pSprPizzaSlice, pomFrame[i], Game.objectX[i] + pomX[i], Game.objectY[i] + pomY[i]);
            }
        }

        // Flips are reset before the intact slices because the loop above leaves them set for the
        // last cut slice. The flip state then builds up cumulatively, so the order of these blocks
        // matters.
        Resources.pSprPizzaSlice.setVerticalFlip(false);
        Resources.pSprPizzaSlice.setHorizontalFlip(false);
        if (!bSlicedPizzaPart[0])

            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame1, iPosXPizzaLeft + iPosXShiftPizza, iPosYPizzaUp + iPosYShiftPizza);

        if (!bSlicedPizzaPart[1])
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame0, iPosXPizzaLeft + iPosXShiftPizza, iPosYPizzaUp + iPosYShiftPizza);

        // Vertical flip stays on for slices 2 to 5; the horizontal flip added next covers 4 to 7.
        Resources.pSprPizzaSlice.setVerticalFlip(true);

        if (!bSlicedPizzaPart[2])

            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame0, iPosXPizzaLeft + iPosXShiftPizza, iPosYPizzaDown + iPosYShiftPizza);

        if (!bSlicedPizzaPart[3])
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame1, iPosXPizzaLeft + iPosXShiftPizza, iPosYPizzaDown + iPosYShiftPizza);

        Resources.pSprPizzaSlice.setHorizontalFlip(true);

        if (!bSlicedPizzaPart[4])

            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame1, iPosXPizzaRight + iPosXShiftPizza, iPosYPizzaDown + iPosYShiftPizza);

        if (!bSlicedPizzaPart[5])
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame0, iPosXPizzaRight + iPosXShiftPizza, iPosYPizzaDown + iPosYShiftPizza);

        Resources.pSprPizzaSlice.setVerticalFlip(false);

        if (!bSlicedPizzaPart[6])

            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame0, iPosXPizzaRight + iPosXShiftPizza, iPosYPizzaUp + iPosYShiftPizza);

        if (!bSlicedPizzaPart[7])
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame1, iPosXPizzaRight + iPosXShiftPizza, iPosYPizzaUp + iPosYShiftPizza);

        // Drawn after all slices, so this layer sits above the pizza.
        pGame.paintPizzaSlice2(g);
    }

    public void paintPause(Graphics g)
    {
        // The null checks allow pause to be painted before its snapshot image or menu exists.
        if (pImgPause != null)
            pImgPause.drawAtPoint(g, 0, 0);

        if (pMenuSystem != null)
            pMenuSystem.paintMenu(g);
        Resources.paintRightMenuButton(g, 9);
    }

    public void paintCloseScreen(Graphics g)
    {
        paintGame(g);
    }

    public void paintGameOver(Graphics g)
    {
        // The screen is cleared to black before the background, so areas the background leaves
        // uncovered stay black.
        g.setColor(0x000000);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintBackground(g);
        // While the bomb finish animation is still turning (the angle is above zero), the
        // animation is shown instead of the results menu.
        if (Game.angleFinishMovement > 0)
        {
            pGame.paintGameOverBomb(g);
            Resources.paintStatusBar2(g);
            if (Resources.iGameType != 2)
                Resources.paintLeftMenuButton(g, 0);

            Resources.paintRightMenuButton(g, 9);
            paintGameLoseLife(g);
        }
        else
        {
            pMenuSystem.paintMenu(g);

            if (!bRestart)
            {
                Resources.paintListAnimation2(g);

                if (Resources.iGameType == 0)
                {
                    TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sLoseTextBomb);

                    TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);

                    // While blinking runs, for the first three counts, the round score shows only
                    // when bShowValue is set; at other times it is drawn steadily.
                    if (bStartBlinking && iCountBlink < 3)
                    {
                        if (bShowValue)
                            TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(pGame.score));
                    }
                    else
                        TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(pGame.score));

                    // After more than three blinks, the best-score text blinks with particles.
                    // Until then the text is drawn steady together with the stored best score. At
                    // exactly 3, the else branch is taken.
                    if (iCountBlink > 3)
                    {
                        if (bShowValue)
                        {
                            TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                            if (bBestScoreTwoLines)
                                TextsDescription.drawTextAtPos(g, iPosXMiddleDownText2, iPosYMiddleDownText + TextsDescription.getFontHeight(), sTotalScore2);
                        }
                        Particleses.paint(g);
                    }
                    else
                    {
                        TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                        if (bBestScoreTwoLines)
                            TextsDescription
                                    .drawTextAtPos(g, iPosXMiddleDownText2, iPosYMiddleDownText + TextsDescription.getFontHeight(), sTotalScore2);
                        TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(iBestScore));
                    }
                }
                else if (Resources.iGameType == 2)
                {

                    TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);

                    int x = Resources.iScreenW >> 6;

                    x = (Resources.iScreenW >> 1) - (Resources.pSprScoreStars.getWidth() + (Resources.pSprScoreStars.getWidth() >> 1) + x);

                    for (int i = 0; i < 3; i++)
                    {
                        // On the memory game over screen, iBestScore is used as the number of lit
                        // stars, from 0 to 3.
                        if (iBestScore > i)
                            Resources.pSprScoreStars.setFrame(0);
                        else
                            Resources.pSprScoreStars.setFrame(1);
                        Resources.pSprScoreStars.setPosition(x, iPosYMiddleDownText);
                        Resources.pSprScoreStars.paint(g);
                        x += Resources.pSprScoreStars.getWidth() + (Resources.iScreenW >> 6);
                    }
                    TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, sTotalScore);
                    if (bBestScoreTwoLines)
                        TextsDescription.drawTextAtPos(g, iPosXTotalScore2, iPosYTotalScore + TextsDescription.getFontHeight(), sTotalScore2);
                }
            }

            g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
            Resources.paintLeftMenuButton(g, 0);

            Resources.paintRightMenuButton(g, 9);
        }
    }

    /**
     * One shared Game instance is used by all static and instance paint paths.
     */
    public static Game pGame = new Game();
}
