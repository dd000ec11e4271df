package sk.minotra.tt;

import simple.debug.DebugOutput;
import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;

import sk.minotra.game.Game;
import sk.minotra.game.Levels;

public class ScreenGame implements IScreen, IMenuItemActivator, IMenuItemRenderer, IMenuAnimationListener
{
	public static boolean	bFinishCounting = false;
	public static boolean	bFinishCountingRoundScore = false;

	public boolean bTimeUp;
	public boolean bLose;
	
	public long lTimeChoseChallenge;
	
	public static int		iRoundScore = 0;
	public static int		iTotalScore = 0;
	public static int		iBestScore = 0;
	public static int		iMenuItemValue;
	public static int		iChallengeType;	
	public static int		iLevelType;

	//animacia pri zobrazeni skore
	public static int		iCountBlink;
	public static int		iPosXTotalScore;
	public static int		iPosXMiddleDownText;
	public static int		iPosXMiddleDownText2;
	public static String	sTotalScore;
	public static String	sTotalScore2;
	public static Game pGame = new Game();
	public static boolean bRestart = false;		
	public static int iMode;
	private int		iNextMode;
	
	public static boolean	bChangeDifficult;	
	public static long lTimeBeforePlay = 0;
	public static long lTimeBeforeChallengePlay = 0;
	
	public static boolean	bSetSelectedMenuItem = false;	
		
	MenuSystem		pMenuSystem;
	
	boolean bBackToGameMode;
	public boolean bPauseMode;

	@Override
	public void keyPressed(Key pKey)
	{
		// Keys are dropped while a menu animation is running. iMode changes only through iNextMode
		// after closeMenu or through direct assignments, so this keeps input from reaching a half
		// closed screen.
		if(MenuAnimation.iState == 0)
		{
			if(Profile.bMusic)
			{
				if(pKey.iValue == Keys.KEY_FNLEFT) Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);
				else if(pKey.iValue == Keys.KEY_FNRIGHT) Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_BACK]);
			}
			
			switch (iMode)
			{
				case 2:
				case 19:
				case 28:
					keyPressedModePlay(pKey);
					break;
				case 3:
					keyPressedModePause(pKey);
					break;
				case 4:
					keyPressedModeInstructions(pKey);
					break;
				case 7:
					keyPressedGameOver(pKey);
					break;
				case 9:
					// The outer check already needs iState to be 0, so this guard never breaks
					// here.
					if(Resources.animationRun && MenuAnimation.iState != 0) break;
					keyPressedModeRestart(pKey);
					break;
				case 11:
					keyPressedMainMenuQuestion(pKey);
					break;
				case 18:
					keyPressedBeforeChallengePlay(pKey);
					break;
				case 20:
				case 21:
					keyPressedFinishChallenge(pKey);
					break;
				case 22:
				case 24:
					keyPressedFinishChallengeFinalWin(pKey);
					break;
				case 25:
					keyPressedChallengeCup(pKey);
					break;
				case 26:
					keyPressedHelp(pKey);
					break;
				case 29:
					keyPressedFinishMemory(pKey);
					break;
				case 30:
					keyPressedMemoryCup(pKey);
					break;
			}
		}
	}

	/**
	 * Confirming here is two-staged: the first press only adds the round score to the total and
	 * marks counting as finished, and a later press acts on the result.
	 */
	public void keyPressedFinishChallengeFinalWin(Key pKey)
	{
		if(pKey.iValue == Keys.KEY_FNLEFT || pKey.iGameAction == 8)
		{
			if(bFinishCounting && bFinishCountingRoundScore)
			{
				// A new record first plays a blink and particle celebration and stays on this
				// screen. Since iBestScore now equals iTotalScore, the next press takes the else
				// branch and leaves.
				if(iBestScore < iTotalScore)
				{
					iCountBlink = 5;
					createParticles(Resources.iScreenW >> 1, Resources.iScreenH >> 1);
					
					iBestScore = iTotalScore;
					sTotalScore = Texts.getString(47);
					
					if(bIsWideTotalText())
					{
						// Centring divides the leftover width by two. For example, a 240 wide
						// screen and a 100 wide text give an x of 70.
						iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
						iPosXMiddleDownText2 = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore2)) >> 1;
					}else
						iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
					
					iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore))) >> 1;
				}
				else
				{
					Resources.resetListAnimation();
					Resources.bButtonOut = true;

					// When Resources.lTime is zero or less the player goes back to the menu (mode
					// 17) and the record is saved. Otherwise the cup screen (mode 25) comes next,
					// and the save happens there.
					if (Resources.lTime <= 0)
					{
						bRestart = true; 
						iNextMode = 17;
						
						if(iBestScore <= iTotalScore)
						{
							iBestScore = iTotalScore;
							Profile.iBestScoreChallenge = iBestScore;
							Profile.save();
						}
					}
					else
					{						
						iNextMode = 25;
					}
										
					MenuAnimation.closeMenu(this);
				}
			}
			else
			{
				iTotalScore += iRoundScore;
				bFinishCountingRoundScore = true;
				bFinishCounting = true;
			}
		}		
	}

	public void keyPressedMemoryCup(Key pKey)
	{
		if(pKey.iValue == Keys.KEY_FNLEFT || pKey.iGameAction == 8)
		{
			Resources.resetListAnimation();
			Resources.bButtonOut = true;
			bRestart = true; 
			iNextMode = 17;
			MenuAnimation.closeMenu(this);
		}	
	}
	
	public void keyPressedChallengeCup(Key pKey)
	{
		if(pKey.iValue == Keys.KEY_FNLEFT || pKey.iGameAction == 8)
		{
			Resources.resetListAnimation();
			Resources.bButtonOut = true;
			bRestart = true; 
			iNextMode = 17;
			bChangeDifficult = true;
			
			if(iBestScore <= iTotalScore)
			{
				iBestScore = iTotalScore;
				Profile.iBestScoreChallenge = iBestScore;
				Profile.save();
			}
			MenuAnimation.closeMenu(this);
		}	
	}

	public void keyPressedFinishMemory(Key pKey)
	{
		if(pKey.iValue == Keys.KEY_FNLEFT || pKey.iGameAction == 8 )
		{
			// On a new record, the next level is unlocked by turning its -1 into 0. The bound
			// check keeps the last level from writing past the array.
			if(pGame.score > iBestScore)
			{
				iBestScore = pGame.score;
				Profile.iBestScoreMemory[Levels.selectedLevel] = iBestScore;
				if( Levels.selectedLevel < Levels.MAX_LEVELS -1 )
				{
					if(Profile.iBestScoreMemory[Levels.selectedLevel + 1] == -1) Profile.iBestScoreMemory[Levels.selectedLevel + 1] = 0;
				}
				Profile.save();
			}	
			
			// This is read after the save above, so a record just set counts toward the trophy.
			int newTrophy = getNewMemoryTrophy();
			
			if(newTrophy > 0)
			{
				 Resources.iMemoryTrophy = newTrophy;
				 Profile.save();
				 
				 Resources.resetListAnimation();
				 Resources.bButtonOut = true;
				 
				 iNextMode = 30;
				 MenuAnimation.closeMenu(this);
			}
			else
			{
				 Resources.resetListAnimation();
				 Resources.bButtonOut = true;
				 
				 iNextMode = 17;					 
				 MenuAnimation.closeMenu(this);
				
			}
			 
			
		}
		
	}
	
 
	/**
	 * Returns the lowest best score over all levels, but only when every level has a score (none
	 * is -1) and every one beats the stored trophy value. Otherwise it returns -1, so a trophy
	 * appears only once all levels are above the previous threshold.
	 */
	public int getNewMemoryTrophy()
	{
		int newTrophy = -1;
		int[] pProfileBestScore = Profile.iBestScoreMemory;
		 
		 for(int i =0 ; i < Levels.MAX_LEVELS; i++)
		 {
			 // Any level still at -1 cancels the trophy, so finding one stops the scan at once.
			 if(pProfileBestScore[i] == -1 || (Resources.iMemoryTrophy != -1 && pProfileBestScore[i] <= Resources.iMemoryTrophy) )
			 {
				 newTrophy = -1;
				 break;
			 }
			 else if(newTrophy == -1 || newTrophy > pProfileBestScore[i]) 
			 {
				 newTrophy = pProfileBestScore[i];
			 }
		 }
		 
		 return newTrophy;
	}

	public void keyPressedFinishChallenge(Key pKey)
	{
		// While lives remain and the challenge type is not 8, the player goes on to the next
		// round. Otherwise the run has ended, and only the menu or a retry (mode 21) are offered.
		if(Resources.iPlayerLife > 0 && iChallengeType != 8)
		{
			if(pKey.iValue == Keys.KEY_FNLEFT	|| pKey.iGameAction == 8)			
			{
				if(bFinishCounting && bFinishCountingRoundScore)
				{    	
					playGameMusic(1);
					Resources.resetListAnimation();			
					Resources.bButtonOut = true;
												
					iNextMode = 18;
					MenuAnimation.closeMenu(this);
				}
				else
				{
					iTotalScore += iRoundScore;
					bFinishCountingRoundScore = true;
					bFinishCounting = true;
				}
			}
		}
		else
		{
			if(pKey.iValue == Keys.KEY_FNRIGHT)
			{
				Resources.resetListAnimation();
				Resources.bButtonOut = true;
				bRestart = true; 
				iNextMode = 17;					 
				MenuAnimation.closeMenu(this);
				
				// closeMenu is called before the score is saved. This does not matter here,
				// because the values it reads were set before the call.
				if(iBestScore <= iTotalScore)
				{
					iBestScore = iTotalScore;
					Profile.iBestScoreChallenge = iBestScore;
					Profile.save();
				}
			}
			if(iMode == 21 && pKey.iValue == Keys.KEY_FNLEFT )
			{
				Resources.resetListAnimation();
				Resources.bButtonOut = true;
				
				bRestart = true; 										
				// A retry resets lives, the round, and both scores. The best score has to be
				// stored before iTotalScore becomes 0, or it is lost.
				Resources.iPlayerLife = 3;
				Resources.iRoundNum = 0;

				// keep the best score before the total is reset
				if(iBestScore < iTotalScore)
				{
					iBestScore = iTotalScore;
					Profile.iBestScoreChallenge = iBestScore;
					Profile.save();
				}

				iRoundScore = 0;
				iTotalScore = 0;
				bLose = false;
				
				iNextMode = 18;
				MenuAnimation.closeMenu(this);
				
				playGameMusic(0);
			}
		}
	}
	
	public void keyPressedBeforeChallengePlay(Key pKey)
	{
		// The confirm key is ignored until lTimeChoseChallenge reaches 1500, so a key held over
		// from the previous screen cannot skip this one.
		if(lTimeChoseChallenge >= 1500 && (pKey.iValue == Keys.KEY_FNLEFT || pKey.iGameAction == 8))
		{
			Resources.resetListAnimation();
			Resources.bButtonOut = true;
	
			iNextMode = 19;
			MenuAnimation.closeMenu(this);
		}
	}
	public void keyPressedModeRestart(Key pKey)
	{	
		if(pKey.iValue == Keys.KEY_FNLEFT)
		{
			if(Resources.iGameType != 2)
			{
				Resources.bButtonOut = true;	

				bRestart = true; 										
				Resources.iPlayerLife = 3;				

				if(Resources.iGameType == 1)
				{
					Resources.iRoundNum = 0;
					iRoundScore = 0;
					iTotalScore = 0;
					bLose = false;
					iNextMode = 18;
				}
				else if(Resources.iGameType == 0)
				{
					iNextMode = 2;	
				}							
				MenuAnimation.closeMenu(this);
				playGameMusic(0);
				
			}else   // memory restart
			{
				Resources.bButtonOut = true;
				pGame.bRecipe = true; 
				iNextMode = 17;					 
				MenuAnimation.closeMenu(this);
			}
			
		}	
		
		if(pKey.iValue == Keys.KEY_FNRIGHT)
		{
			Resources.bButtonOut = true;	
			
			iNextMode = 3;
			MenuAnimation.closeMenu(this);
		}
	}
	
	public void playGameMusic(int inc)
	{
		if(Profile.bMusic)
		{
			Sounds.stopMusic();
			
			if(Resources.iGameType == 0) Sounds.playGameArcadeMusic();
			else if(Resources.iGameType == 2) Sounds.playGameMemoryMusic();
			else
			{
				if(Resources.iRoundNum == 0) Sounds.playGameChallengeMusic(0);
				else
				{
					// inc picks the track for the coming level. The index is capped at 2, for
					// example level type 2 plus inc 1 still gives 2. Round 0 always uses track 0.
					int pom = iLevelType + inc;
					if(pom > 2) pom = 2;
					Sounds.playGameChallengeMusic(pom);
				}
			}
		}
	}
	
	public void playMenuMusic()
	{
		if(Profile.bMusic)
		{
			Sounds.stopMusic();
			Sounds.playMenuMusic();		
		}	
	}
	
	/**
	 * Returns to a new menu screen and drops the reference to this one. iMode is reset last, so
	 * the static mode does not carry into the next game screen.
	 */
	public void endGameStartMenu()
	{	
		pGame.resetGame();
		
		Profile.bGameOver = false;
		Game.save();
		
		MyApplication.pScrMenu = new ScreenMenu();
		MyApplication.pActiveScreen = MyApplication.pScrMenu;
		
		if (bBackToGameMode) ScreenMenu.bStartGame = true;
		
		MyApplication.pScrGame = null;
		System.gc();
		
		iMode = 0;
	}
	
	public void keyPressedGameOver(Key pKey)
	{		
		if(Resources.iGameType == 0)
		{
			// The arcade best score is saved on any key press in this mode, before the key is
			// checked.
			if(pGame.score > iBestScore)
			{
				iBestScore = pGame.score;
				Profile.iBestScoreArcade = iBestScore;
				Profile.save();
			}	
				
			if(pKey.iValue == Keys.KEY_FNLEFT)
			{
				Resources.resetListAnimation();
				pGame.setDefaultVariables();
				
				Resources.bButtonOut = true;
				Resources.iPlayerLife = 3;
				bRestart = true;
				iNextMode = 2;
				MenuAnimation.closeMenu(this);
				playGameMusic(0);
			}	
			if(pKey.iValue == Keys.KEY_FNRIGHT)
			{							
				Resources.resetListAnimation();
				Resources.bButtonOut = true;
				
				iNextMode = 17;
				MenuAnimation.closeMenu(this);
			}
			}else if(Resources.iGameType == 2)
			{
				 
			if(pKey.iValue == Keys.KEY_FNLEFT)
			{
				Resources.bButtonOut = true;
				pGame.bRecipe = true; 
				iNextMode = 17;					 
				MenuAnimation.closeMenu(this);
			}	
			if(pKey.iValue == Keys.KEY_FNRIGHT)
			{							
				Resources.resetListAnimation();
				Resources.bButtonOut = true;
 
				pGame.bRecipe = false; 
				iNextMode = 17;					 
				MenuAnimation.closeMenu(this);
			}
		}
	}
	
	private void keyPressedModePlay(Key pKey)
	{			
		if(!bTimeUp)
		{
			// The right soft key switches to the pause mode directly instead of through closeMenu.
			// The pause items and image are built right away, and the profile is saved.
			if(pKey.iValue == Keys.KEY_FNRIGHT)
			{
				playMenuMusic();
						
				bSetSelectedMenuItem = true;
				iMenuItemValue = 0;
				iMode = 3;
				preparePauseMenuItems();
				createPauseImage();
				
				Profile.save();
			}			
			
			// Game input is ignored during the lTimeBeforePlay countdown that comes before play or
			// resumes play.
			if(lTimeBeforePlay <= 0)
			{
				if(Resources.iGameType == 1 
						&& iChallengeType == 8)
				{
					if(!bTimeUp) pGame.keyPressed(pKey);
				}else pGame.keyPressed(pKey);
				 
				keyPressedTutorialFirstLevel(pKey);
			}
		}
	}
	
	private void keyPressedTutorialFirstLevel(Key pKey)
	{
		if(ScreenMenu.iLevelActive == 1)
		{
			if(pKey.iGameAction != 2 && pKey.iValue != '4' && pKey.iValue != 's' && pKey.iValue != 'S'
					&& pKey.iGameAction != 5 && pKey.iValue != '6' && pKey.iValue != 'f' && pKey.iValue != 'F'
					&& pKey.iValue != '2' && pKey.iGameAction != 1 && pKey.iValue != 'e' && pKey.iValue != 't'
					&& pKey.iValue != '8' && pKey.iGameAction != 6 && pKey.iValue != 'x')
			{
				int iValue = pKey.iValue;
			}
			if(pKey.iGameAction != 8 && pKey.iValue != '5' && pKey.iValue != 'd')
			{
				int iValue = pKey.iValue;
			}
		}
	}
	
	private void keyPressedMainMenuQuestion(Key pKey)
	{
		if(pKey.iValue == Keys.KEY_FNLEFT)
		{			
			Resources.bButtonOut = true;
			
			bBackToGameMode = false;
			iNextMode = 17;
			MenuAnimation.closeMenu(this);			
		}
		else if(pKey.iValue == Keys.KEY_FNRIGHT)
		{	
			Resources.bButtonOut = true;
			bSetSelectedMenuItem = true;			
			iMenuItemValue = 3;			
			iNextMode = 3;
			MenuAnimation.closeMenu(this);
		}
	}
	
	public void keyPressedHelp(Key pKey)
	{
		if(pKey.iValue == Keys.KEY_FNLEFT || pKey.iGameAction == 8) 
		{
			Resources.bButtonOut = true;
			Resources.resetListAnimation();
			bPauseMode = true;
			// Leaving help or pause starts the countdowns again, 2000 before play and 1000 before
			// challenge play. This gives the player a delay before input is taken.
			lTimeBeforePlay = 2000;
			lTimeBeforeChallengePlay = 1000;
			if(Resources.iGameType == 1)
			{
				Profile.bFirstGameChallenge = false;
				iNextMode = 19;
			}
			else if(Resources.iGameType == 0)
			{
				Profile.bFirstGameArcade = false;
				iNextMode = 2;
			}
			else if(Resources.iGameType == 2)
			{
				Profile.bFirstGameMemory = false;
				iNextMode = 28;
			}	
			Profile.save();
			MenuAnimation.closeMenu(this);	
		}
	}
	
	private void keyPressedModePause(Key pKey)
	{				
		DebugOutput.traceIn(100,"ScreenGame","keyPressedModePause()");
		
		if(pKey.iValue == Keys.KEY_FNRIGHT)
		{			
			playGameMusic(0);
			
			Resources.bButtonOut = true;

			bPauseMode = true;			
			lTimeBeforePlay = 2000;
			lTimeBeforeChallengePlay = 1000;
			
			if(Resources.iGameType == 0) iNextMode = 2;
			else if(Resources.iGameType == 2) iNextMode = 28;
			else iNextMode = 19;
			
			MenuAnimation.closeMenu(this);
		}
		else
		{
			pMenuSystem.keyPressed(pKey);	
			DebugOutput.traceOut(100, "ScreenGame", "keyPressedModePause()");
		}	
	}
		
	private void keyPressedModeInstructions(Key pKey)
	{
		DebugOutput.traceIn(100,"ScreenGame","keyPressedModeInstructions()");	
		
		if(pKey.iValue == Keys.KEY_FNRIGHT)
		{			
			Resources.bButtonOut = true;
			Resources.resetListAnimation();
			
			bSetSelectedMenuItem = true;
			iMenuItemValue = 1;
						
			iNextMode = 3;
			MenuAnimation.closeMenu(this);
		}
		
		DebugOutput.traceOut(100, "ScreenGame", "keyPressedModeInstructions()");
	}
		
	public void activateMenuItem(int iSelectedMenuItem)
	{
		DebugOutput.traceIn(100,"ScreenGame","activateMenuItem():"+iMode);
		
		switch (iMode)
		{
			case 3:
				activatePauseMenuItem(iSelectedMenuItem);
				break;
		}	
		DebugOutput.traceIn(100,"ScreenGame","activateMenuItem()");
	}
	
	private void activatePauseMenuItem(int iSelectedMenuItem)
	{
		DebugOutput.traceIn(100,"ScreenGame","activatePauseMenuItem:"+iSelectedMenuItem);
		
		switch (iSelectedMenuItem)
		{
			case 1:
				iMode = 4;
				break;
			
			case 3:
				endGameStartMenu();
				break;			
		}
		DebugOutput.traceOut(100,"ScreenGame","activatePauseMenuItem mode:"+iMode);;
	}
	
	@Override
	public void keyReleased(Key pKey)
	{
		if (pKey.iValue == Keys.KEY_FNRIGHT)
		{
			// on result, help and cup screens the right soft key acts as fire
			if(iMode == 29 || iMode == 18 || iMode == 26 ||
					iMode == 24 || iMode == 22
					|| iMode == 25 || iMode == 30) pKey.iGameAction = 8;
			else if((iMode == 21 || iMode == 20))
			{
				// After a challenge round, the right key acts as fire only when the run goes on.
				// At the end of the run it keeps its own meaning, which is going to the menu.
				if(Resources.iPlayerLife > 0 && iChallengeType != 8)
				{
					pKey.iGameAction = 8;
				}
			}
			
			keyPressed(pKey);	
		}
		else
		{
			pGame.keyReleased(pKey);
		}		
	}
	
	@Override
	public synchronized void  paintScreen(Graphics g)
	{			
 		// Modes 13, 14, 15 and 27 are only painted here and take no key input.
 		switch ( iMode )
		{ 
			case 28:
			case 2:
				paintGame(g);
				break ;
	        case 3:
		        paintPause(g);
		        break ;			        
			case 4:
				paintInstr(g);
				break ;
			case 7:
				paintGameOver(g);
				break ;
			case 11:
			case 9:
				paintModeMainMenuQuestion(g);
				break ;
			case 13:
				paintGame(g);
				break ;
			case 19:
				paintGameChallenge(g);
				break ;
			case 20:				
				paintFinishChallengeWin(g);
				break ;
			case 21:				
				paintFinishChallengeLose(g);
				break ;
			case 24:
			case 22:
				paintFinishChallengeFinalWin(g);
				break ;
			case 25:
				paintChallengeCup(g);
				break ;
			case 18:
				paintBeforeChallengePlay(g);
				break ;
			
			case 15:
			case 27:
				paintBeforePlay(g);
				break ;
				
			case 14:
				paintCloseScreen(g);
				break ;
			case 26:
				paintHelp(g);
				break ;
			case 29:
				paintFinishMemoryWin(g);
				break;
				
			case 30:
				paintMemoryCup(g);
				break;
		}
	}
	
	
}
