package sk.minotra.tt;

import simple.debug.DebugOutput;
import simple.video.Graphics;
import simple.video.Image;

import sk.minotra.game.Game;

/**
 * Game screen that drives play, pause, instructions and challenge/cup result boards from one
 * integer mode; each menu item is drawn according to the current mode.
 */
public class ScreenGame 
		implements IScreen, IMenuItemActivator, IMenuItemRenderer, IMenuAnimationListener
{
	
	public static Game pGame = new Game();
	
	public static boolean bRestart = false, bGameOver = false;
	
	private int iNextMode;
	
	public long lLastTime;
	
	MenuSystem pMenuSystem;
	int iStrechMenu;
	boolean bFinishMove;
	public static int iActualIndex;	
	private long lTimeSpend;
	public static int iSpeedCloseScreen, iDspYCloseScreen;
	public static int iDistanceCloseScreen;
	private static int iPosXShiftIcon, iPosYShiftIcon, iPosXUp, iPosYUp, iPosXDown, iPosYDown;
	private static int iPosXQuestText;
	private static int iTableHeight;
	public static boolean bSemaphor = false;//sweet congrat
	public static long lTimeSh = 0;//sweet congrat
	public boolean bFinal;
	MyApplication pMyApplication;
	
// instructions
	public static int iHInstrLine = 0;
	public static int tableMove = 0;
	private static int cFontH;
	public static boolean bIncrement;
	
//	congratulation
	public static int iHCongMove = 0;
	public static int iWCongMove = 0;
	
	public static int iMode;
	
	public boolean bPauseMode;

	public static int iChallengeType;

	public static Image pImgPause = null;

	public static long lTimeBeforePlay = 0;
	public static boolean bChangeDifficult;

	/**
	 * Runs once the menu close animation ends, so the mode only switches after the previous board
	 * has left the screen; iNextMode must be set before the menu is closed.
	 */
	public void onMenuClosed()
	{
		DebugOutput.traceIn( 100 , "ScreenGame" , "onMenuClosed()");
		iMode = iNextMode;
		DebugOutput.trace( 100 , "ScreenGame" , "change mode to:"+iMode);
		
		switch ( iMode )
		{
			case 3:				
				preparePauseMenuItems();				
				
				break;
			case 9:
			case 11:
				prepareMenuQuestionItem();
				break;
			case 4:
				prepareInstructions();	
				break;
			case 2:
				// Resetting the clock here keeps the pre-play countdown from counting the time the
				// menu was on screen.
				if ( lTimeBeforePlay > 0 ) lLastTime = System.currentTimeMillis();
				// Returning from pause resumes the running game; only a fresh entry prepares a new
				// arcade round.
				if ( bPauseMode )
				{
					bPauseMode = false;
					
				}
				else
					preparePlayArcade();
								
				break;
			case 15:
			case 27:				
				pImgPause = null;
				// A restart reuses the current game through restartGame, while any other entry
				// rebuilds it with setupGame, which also saves the profile.
				if ( bRestart )
				{
					setDefaultVariables();
					pGame.restartGame();
				}
				else
					setupGame();
				break;
			case 17:
				if ( bChangeDifficult )
				{
					// Difficulty steps up after a win and is capped at 2; passing the cap marks
					// the game complete, so later wins no longer change difficulty.
					if ( !Profile.bGameComplete )
					{
						Resources.iDifficulty++;
						if ( Resources.iDifficulty > 2 )
						{
							Resources.iDifficulty = 2;
							Profile.bGameComplete = true;
						}
					}
					// Cleared so the same win cannot raise difficulty twice.
					bChangeDifficult = false;
				}
				endGameStartMenu();
				break;
			case 18:
				prepareBeforeChallengePlay();
				break;
				
			case 20:
				prepareFinishChallengeWin();
				break;
			case 21:
				prepareFinishChallengeLose();
				break;  
			case 19:
				if ( lTimeBeforePlay > 0 ) lLastTime = System.currentTimeMillis();
				if ( bPauseMode )
				{
					bPauseMode = false;
					
				}
				else
					preparePlayChallenge();
					
				break;
			case 25:
				prepareChallengeCup();
				break;
			case 30:
				prepareMemoryCup();
				break;
			case 28:
				if ( lTimeBeforePlay > 0 ) lLastTime = System.currentTimeMillis();
				// Unlike modes 2 and 19, a resume here skips the restart check entirely.
				if ( bPauseMode )
				{
					bPauseMode = false;
					break;
				}
				pImgPause = null;
				if ( bRestart )
				{
					setDefaultVariables();
					pGame.restartGame();
				}
				break;
		}
		DebugOutput.traceOut( 100 , "ScreenGame" , "onMenuClosed()");
	}

	/**
	 * Mode switch without waiting for a menu animation; it mirrors onMenuClosed for modes that
	 * have no closing menu.
	 */
	public void changeMode()
	{
		iMode = iNextMode;
		
		switch ( iMode )
		{
			case 2:
			case 15:
				pImgPause = null;
				if ( bRestart )
				{
					setDefaultVariables();
					pGame.restartGame();
				}
				else
					setupGame();
				break;
			case 7:
				DebugOutput.trace( 100 , "Game" , "Game over");
				prepareGameOver();
				// The lost jingle replaces the music only when music is enabled in the profile.
				if ( Profile.bMusic )
				{
					Sounds.stopMusic();
					Sounds.playSfx( Sounds.GAME_MUSIC_FILES[Sounds.SOUND_LOST_MP3] );
				}
				break;
			case 11:
				prepareMenuQuestionItem();
				break;
			case 13:
				setupGame();
				break;
			case 14:
				prepareCloseScreen();
				break;
			case 20:
				prepareFinishChallengeWin();
				break;
			case 21:
				prepareFinishChallengeLose();
				break;
			case 22:
				prepareFinishChallengeFinalLose();
				break;
			case 24:
				prepareFinishChallengeFinalWin();
				break;
			case 25:
				prepareChallengeCup();
				break;
			case 26:
				prepareHelp01();
				break;
			case 27:
			case 28:
				pImgPause = null;
				if ( bRestart )
				{
					setDefaultVariables();
					pGame.restartGame();
				}
				else
					setupGame();
				break;
			case 29:
				prepareFinishMemoryWin();
				break;
			case 30:
				prepareMemoryCup();
				break;
		}
	}
	
	public void renderMenuItem( Graphics g , CMenuItem pMenuItem , boolean bSelect )
	{
		// Offset is reset every frame, so items sit at their place unless the open/close animation
		// is running.
		pMenuItem.iDspY = 0;
		
		if ( Resources.animationRun  )
		if ( MenuAnimation.iState != 0 )
		{
			
			// Slides the item from off-screen toward its top as the animation offset goes from
			// actual to destination.
			pMenuItem.iDspY = -pMenuItem.getTop() + Common.barValue( MenuAnimation.iStateOffsetActual , MenuAnimation.iStateOffsetDest , pMenuItem.getTop() );
		}
		
		// the selected pause menu item slides out and back, then selection moves to the next item
		int iStretch = 0;
		if ( iMode == 3 )
		{
			if (  iActualIndex == pMenuItem.iIndex )
			{
				if ( bFinishMove )
				{	
					// Return phase: the stretch shrinks from iStrechMenu back to 0 as the changing
					// offset grows to 15.
					int iTmp = iStrechMenu - Common.barValue( pMenuSystem.iMenuChangingSelectedItemOffset, 15, iStrechMenu );
					iStretch += iTmp;
				}
				else
				{
					int iTmp = Common.barValue( pMenuSystem.iMenuChangingSelectedItemOffset, 15, iStrechMenu );
					iStretch += iTmp;
					
				}
				// Reaching full stretch switches to the return phase; reaching 0 again moves the
				// highlight one item on.
				if ( iStretch == iStrechMenu && !bFinishMove)
				{
					bFinishMove = true;
					pMenuSystem.iMenuChangingSelectedItemOffset = 0;
				}
				else if ( iStretch == 0 && bFinishMove )
				{
					bFinishMove = false;
					pMenuSystem.iMenuChangingSelectedItemOffset = 0;
					// The highlight bounces between items 0 and 3 instead of wrapping, reversing
					// direction at each end.
					if ( iActualIndex == 3 )
						bIncrement = false;
					else if ( iActualIndex == 0 )
						bIncrement = true;
					
					if ( bIncrement)
						iActualIndex++;
					else
						iActualIndex--;
				}
			}
		}
		
		int iTextH = Texts.getFontHeight();
		// Vertical offset that centres the text inside the item; the shift halves the leftover
		// height.
		int iDspH = ( ( (pMenuItem.getHeight()  - iTextH) >> 1 ));

			if ( iMode == 15 )
			{								
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );
				Resources.paintSprite( g, Resources.pSprStatusIcons, 2 , Resources.iPosXStatusLeftIcon, pMenuItem.getTop() );
				Resources.paintSprite( g, Resources.pSprStatusIcons, 1 , Resources.iPosXStatusRightIcon, pMenuItem.getTop() );
				Texts.drawTextAtPos( g , Resources.iPosXStatusTimeText , pMenuItem.getTop() , pMenuItem.getCaption() );
				
			}
			else if (  iMode == 29 )
			{				
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );		
				Texts.drawTextAtPos( g , pMenuItem.getLeft() , pMenuItem.getTop() , pMenuItem.getCaption() );
				Resources.paintSprite( g, Resources.pSprMenuIcons, 2 , Resources.iPosXBoardIcon, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift + Resources.iRelativePosOfIcon );
				
			}
			else if ( iMode == 30 || iMode == 25 )
			{				
			
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift + Resources.iRelativePosOfIcon );		
				Texts.drawTextAtPos( g , pMenuItem.getLeft() , pMenuItem.getTop()  , pMenuItem.getCaption() );
			}
			else if (iMode == 18)
			{				
			
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );		
				Texts.drawTextAtPos( g , pMenuItem.getLeft() , pMenuItem.getTop() , pMenuItem.getCaption() );
				if (!bFinal)
				Resources.paintSprite( g, Resources.pSprMenuIcons, 4 , Resources.iPosXBoardIcon + Resources.iRelativePosOfIcon, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift + Resources.iRelativePosOfIcon);
			}
			else if ( iMode == 21 )
			{
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );		
				Texts.drawTextAtPos( g , pMenuItem.getLeft() , pMenuItem.getTop() , pMenuItem.getCaption() );
				Resources.paintSprite( g, Resources.pSprMenuIcons, 4 , Resources.iPosXBoardIcon + Resources.iRelativePosOfIcon, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift + Resources.iRelativePosOfIcon);
			}
			else if ( iMode == 20 )
			{
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );		
				Texts.drawTextAtPos( g , pMenuItem.getLeft() , pMenuItem.getTop() , pMenuItem.getCaption() );
				Resources.paintSprite( g, Resources.pSprMenuIcons, 4 , Resources.iPosXBoardIcon + Resources.iRelativePosOfIcon, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift + Resources.iRelativePosOfIcon);
			}
			else if (  iMode == 22 || iMode == 24 )
			{				
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );
				Texts.drawTextAtPos( g , pMenuItem.getLeft() , pMenuItem.getTop() , pMenuItem.getCaption() );
			}
			else if (  iMode == 11 )
			{				
				Resources.pImgBoard.drawAtPoint( g , pMenuItem.getLeft() , pMenuItem.getTop() );
				Texts.drawTextAtPos( g , iPosXQuestText   , pMenuItem.getTop() + iDspH , pMenuItem.getCaption() );
			}
			else if (  iMode == 9 )
			{				
				Resources.pImgBoard.drawAtPoint( g , pMenuItem.getLeft() , pMenuItem.getTop() );						
				Texts.drawTextAtPos( g ,iPosXQuestText   , pMenuItem.getTop() + iDspH , pMenuItem.getCaption() );
			}
			else if (  iMode == 7 )
			{				
				Resources.pImgBoard.drawAtPoint( g , Resources.iPosXStatusBoard , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );		
				Texts.drawTextAtPos( g , pMenuItem.getLeft() , pMenuItem.getTop() , pMenuItem.getCaption() );
			}
			else 
			{
			
				// The default board is drawn shifted by iStretch, so only the highlighted pause
				// item moves.
				Resources.pImgBoard.drawAtPoint( g , ScreenSplash.iPosXBoard + iStretch , pMenuItem.getTop() - ScreenSplash.iPosYBoardShift );
				Texts.drawTextAtPos( g , pMenuItem.getLeft() +iStretch , pMenuItem.getTop() , pMenuItem.getCaption() );
				
	
				int iPosOfIConY = ( pMenuItem.getTop() - Resources.iPosYBoardShift + Resources.iRelativePosOfIcon );							
				
	
				if ( iMode == 4 )
				{				
					paintIcon( g , pMenuItem , 2 );						
				}
				else
				{
								
					// Each item index gets its own icon frame; the music item uses frame 1 whether
					// music is on or off.
					switch ( pMenuItem.iIndex )	
					{
						case 0:
							Resources.paintSprite( g, Resources.pSprMenuIcons, 6 , Resources.iPosXBoardIcon + iStretch + Resources.iRelativePosOfIcon, iPosOfIConY );
						break;
						case 1:
							Resources.paintSprite( g, Resources.pSprMenuIcons, 2 , Resources.iPosXBoardIcon + iStretch + Resources.iRelativePosOfIcon, iPosOfIConY );
						break;
						case 2:
							if ( !Profile.bMusic )
								Resources.paintSprite( g, Resources.pSprMenuIcons, 1 , Resources.iPosXBoardIcon + iStretch + Resources.iRelativePosOfIcon, iPosOfIConY );
							else
								Resources.paintSprite( g, Resources.pSprMenuIcons, 1 , Resources.iPosXBoardIcon + iStretch + Resources.iRelativePosOfIcon, iPosOfIConY );
						break;
						case 3:
							Resources.paintSprite( g, Resources.pSprMenuIcons, 5 , Resources.iPosXBoardIcon + iStretch + Resources.iRelativePosOfIcon, iPosOfIConY );
						break;
	
					}
				}
				
				
				
			}
	}
	
	public void paintIcon( Graphics g , CMenuItem pMenuItem , int iIconFrame)
	{
		int iPosOfIConY = ( pMenuItem.getTop() - Resources.iPosYBoardShift + Resources.iRelativePosOfIcon );
		Resources.paintSprite( g, Resources.pSprMenuIcons,iIconFrame , Resources.iPosXBoardIcon + Resources.iRelativePosOfIcon, iPosOfIConY );
	}
	
	/**
	 * Renders one instruction menu item centred in its box and then the scroll arrows.
	 */
	public void renderInstrMenu( Graphics g , CMenuItem pMenuItem , boolean bSelect )
	{
		
		int iDspY = 0;
		
		// Table height is the board image stacked hCountMenuTable times plus 5 pixels, used as the
		// slide distance of the opening animation.
		int tableHeight = ( Resources.hCountMenuTable * Resources.pImgBoard.getHeight() + 5 );
		if ( Resources.animationRun )
			if ( MenuAnimation.iState != 0 )
				iDspY = -tableHeight + Common.barValue( MenuAnimation.iStateOffsetActual , MenuAnimation.iStateOffsetDest , tableHeight );

			int iTextW = Texts.getTextWidth( pMenuItem.getCaption() );
			int iDspX = ( ( (pMenuItem.getWidth() - iTextW) >> 1 ) );
		
		

			
			int iTextH = Texts.getFontHeight();
			int iDspH = ( ( (pMenuItem.getHeight()  - iTextH) >> 1 ));
			Texts.drawTextAtPos( g , pMenuItem.getLeft() + iDspX , pMenuItem.getTop() + iDspY + iDspH , pMenuItem.getCaption() );
				
		int iPosYInstrShift = iDspY + tableMove + Resources.iPosYInstr;
		

		
		// Only the centring x and the running y are computed for each description line; no line
		// text is drawn in this loop.
		for ( int i = 0; i < Resources.vecMultipleLinesDescription.size(); i++ )
		{
			String strText = (String)Resources.vecMultipleLinesDescription.elementAt( i );
			int iItemW = TextsDescription.getTextWidth( strText );
			Resources.iPosXInstr = ( (Resources.iScreenW - iItemW) >> 1 );

			iPosYInstrShift += iHInstrLine;
		}
		
		
		
		
		
		// Clip is restored to the full screen so the arrows are not cut off by an earlier clip.
		g.setClipRegion( 0, 0, Resources.iScreenW, Resources.iScreenH );
		
		paintNavigArrow( g , iDspY);
	}
	
	public static void paintNavigArrow( Graphics g , int shiftY )
	{
		// Arrows appear only when cFontH is at least iTableHeight; tableMove runs from 0 down to
		// -(cFontH - iTableHeight).
		if ( ( cFontH - iTableHeight ) >= 0 )
		{				
				if ( tableMove != 0 )
					if ( tableMove != -( cFontH - iTableHeight) )
					{
						Resources.pImgScreenButtons.drawAtPoint( g , iPosXUp , iPosYUp );		
						Resources.paintSprite( g, Resources.pSprButtonIcons, 7 , iPosXUp + iPosXShiftIcon , iPosYUp + iPosYShiftIcon  );
					}
					else
					{
						Resources.pImgScreenButtons.drawAtPoint( g , iPosXUp , iPosYUp );		
						Resources.paintSprite( g, Resources.pSprButtonIcons, 7 , iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon  );
					}
				if ( tableMove != -( cFontH - iTableHeight) )
					if ( tableMove != 0 )
					{
						Resources.pImgScreenButtons.drawAtPoint( g , iPosXDown , iPosYDown );
						Resources.paintSprite( g, Resources.pSprButtonIcons, 8 , iPosXDown + iPosXShiftIcon , iPosYDown + iPosYShiftIcon );
					}
					else
					{
						Resources.pImgScreenButtons.drawAtPoint( g , iPosXDown , iPosYDown );
						Resources.paintSprite( g, Resources.pSprButtonIcons, 8 , iPosXDown + iPosXShiftIcon , iPosYDown + iPosYShiftIcon );
					}
		}
	}
	
	/**
	 * Opening a pre-play menu already starts the game: 15 becomes arcade play (2) and 27 becomes
	 * mode 28.
	 */
	public void onMenuOpened()
	{
		if ( iMode == 15 ) 
		{
			iMode = 2;
			setupGame();
		}
		else if ( iMode == 27 )
		{
			iMode = 28;
			setupGame();
		}
	}
	
	public void setDefaultVariables()
	{
		bRestart = false;
		bGameOver = false;
		iChallengeType = -1;
		lLastTime = System.currentTimeMillis();
		
	

			// Gives a 2000 ms lead-in before play; modes 2, 19 and 28 reset lLastTime on resume
			// while this is positive.
			lTimeBeforePlay = 2000;
		
	}
	
	public void setupGame()
	{
		DebugOutput.traceIn( 100 , "ScreenGame" , "setupGame()");
		pGame.setDefaultVariables();
		setDefaultVariables();

		// Collects garbage before saving the profile and rebuilding the game, which keeps the old
		// state from adding to peak memory.
		System.gc();
		Profile.save();
		
		
		pGame.restartGame();
		DebugOutput.traceOut( 100 , "ScreenGame" , "setupGame()");
	}
	
	public void update( long tick )
	{
		switch ( iMode )
		{
			case 1:
				updateLoadingRes();
				break;
			case 19:
				updatePlayChallenge(tick);
				break;
			case 3:
			case 9:
			case 11:
			case 26:
				Resources.update();
				break;
			case 4:					
				Resources.update();							
				updateModeInstrucion();
				break;	
			case 18:
				updateBeforeChallengePlay( tick );
				break;
			case 28:
			case 2:
				updatePlayGame( tick );					
				break;
			case 15:
			case 27:
				updateBeforePlay( tick );
				break;
				
			case 21:
				updateFinishChallengeLose( tick );
				break;
			case 24:
			case 22:
			case 20:
			case 29:
				updateFinishWin( tick );
				break;	
				
			case 7:						
				updateGameOver( tick );
				break;
			case 14:								
				updateCloseScreen( tick );
				break;
			case 25:
			case 30:
				updateFinishCup( tick );
				break;
		}
		
		// Menu animation is advanced after the mode update and before repaint, so each frame draws
		// the newest offsets.
		if ( MenuAnimation.iState != 0 || pMenuSystem.isAnimating() )
			MenuAnimation.update();
		
		pMyApplication.repaintScreen();
	
			
	}
	
	public void updateCloseScreen( long tick )
	{
		lTimeSpend+=tick;
		// Moves the closing screen only about every 99 ms; the shift uses the last tick alone, not
		// all the time gathered.
		if ( lTimeSpend >= 99 )
		{
			lTimeSpend = 0;
			int iObjShift = iSpeedCloseScreen*(int)tick;
			iDistanceCloseScreen -= iObjShift;
			// distance is kept in 8-bit fixed point
			iDspYCloseScreen = (iDistanceCloseScreen) >> 8;
		}
	}
	
	public void updateCongrat( long tick )
	{		
		// Wobbles the congratulation for 300 ms after lTimeSh, trading 2 pixels between height and
		// width each call and flipping the direction every time.
		if (System.currentTimeMillis() - lTimeSh < 300)
		{
			if (bSemaphor)
			{
				iHCongMove+=2;
				iWCongMove-=2;
				bSemaphor = false;
			}
			else
			{
				iHCongMove-=2;
				iWCongMove+=2;
				bSemaphor = true;
			}
		}
	}

}
