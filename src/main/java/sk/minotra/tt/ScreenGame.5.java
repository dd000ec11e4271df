package sk.minotra.tt;

import simple.debug.DebugOutput;

import sk.minotra.game.Game;
import sk.minotra.game.Levels;
import sk.minotra.util.RandomNum;

public class ScreenGame implements IScreen,IMenuItemActivator, IMenuItemRenderer,IMenuAnimationListener{

	MenuSystem pMenuSystem=null;	
	public boolean bLose=false;
	public boolean bFinal=false;
	public boolean bTimeUp=false;
	public boolean bPauseMode;
	public static Game pGame = new Game();	
	public static boolean bBeforePlay,bChangeDifficult;
	public static boolean bFinishLose,bFinishWin;
	public static boolean bRestart=false;
	public boolean bChallengeSurprise;
	
	public static int iHWindowsCount,iWWindowsCount;
	public static int iPosXWindow,iPosYWindow,iPosXShiftWindow,iPosXShiftPizza,iPosYShiftPizza;
	public static int iPosXObject,iPosYObject;
	public static int iPosXPizzaLeft,iPosYPizzaUp,iPosXPizzaRight,iPosYPizzaDown;
	public static long iWindowsTimeStart;
	public static int iOpenWinTime,iOpenWinTimeDuration;
	public static int iTotalSlicesCounts=0,iOneSliceCounts=0,iActualSliceCounts=0;
	public static long lTimeBeforePlay=0,lTimeBeforeChallengePlay=0;
	public static int iRoundScore=0,iTotalScore=0,iBestScore=0;
	public static int iChallengeType,iChallengeTypeBefore;
	public static int iLevelType,iChallengeRoundType,iChallengeRoundCount,iChallengeRoundTime,iChallengeRoundBonus;
	public static int iWBaloonCount,iBaloonLineH,iPosYBaloon,iMode ;	
	public static int[] iBaloonColor;
	public int  iChallengeIconFrame;
	public static String sUpText,sDownText;
	public static int iPosYUpText,iPosXUpText,iPosXDownText,iPosYDownText;
	private static int iPosXUp,iPosYUp,iPosXShiftIcon,iPosYShiftIcon;
	public long lTimeChoseChallenge; 
	public static int startX 	= 0;		
	public int startY 	= 0;		
	public static int iPosXPizzaDest = 0;		
	public int iPosYPizzaDest = 0;	
	public static int iStartSlice = 0;
	
	public static boolean[] bSlicedPizzaPart = new boolean[8];
	
	public int iTimeFrame,iTimeFrameStart,iTimeFrameBefore,iTimeFrameStartBefore;
	
	void updateLoadingRes() {
		DebugOutput.traceIn(100,"ScreenGame", "updateModeLoadingRes()");
	
		MyApplication.bLoading=true;
		MyApplication.getSingleton().repaintScreen();
		
		pMenuSystem=MenuSystem.getInstance();
		pMenuSystem.setMenuItemActivator(this);
		pMenuSystem.setMenuItemRenderer(this);
		
		Resources.loadStatusBarResources();
		
		MyApplication.bLoading = false;		
		
			// Every load starts the player with three lives and pause off.
			Resources.iPlayerLife=3;
			bPauseMode=false;			
			bChangeDifficult=false;
			
			pGame.resetGame();
			
				// Game type 0 and type 2 play straight away through setupGame. Type 1 goes through
				// the challenge rounds first.
				if(Resources.iGameType==0){	
				prepareBeforePlay();
				iBestScore=Profile.iBestScoreArcade;
				iMode=15;
				setupGame();
			}
			else if(Resources.iGameType==1){
				Resources.iRoundNum=0;
				iRoundScore=0;
				iTotalScore=0;
				bLose=false;
				bChallengeSurprise=false;
				DebugOutput.trace(100, "ScreenGame", "iTotalScore:"+iTotalScore);
				iBestScore=Profile.iBestScoreChallenge;
				DebugOutput.trace(100, "ScreenGame", "iBestScore:"+iBestScore);
				
				prepareBeforeChallengePlay();
				iMode=18;
			}
			else if(Resources.iGameType==2){	
				prepareBeforePlay();
				// The memory best score is looked up by the selected level, so
				// Levels.selectedLevel must be valid here.
				iBestScore=Profile.iBestScoreMemory[Levels.selectedLevel];
				iMode=27;
				setupGame();
				
			}
			playGameMusic(0);
			Resources.prepareStatusBar();
	
		DebugOutput.traceOut(100,"ScreenGame", "updateModeLoadingRes()");
	}
	public void prepareBeforeChallengePlay(){
		DebugOutput.traceIn(100, "ScreenGame", "prepareBeforeChallengePlay()");
		pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		DebugOutput.trace(100, "ScreenGame", "prepareBeforeChallengePlay()");
		lTimeBeforePlay=2000L;
		lTimeBeforeChallengePlay=1000L;
		// bRestart is consumed here, so only the first round after a restart clears the round
		// score.
		if(bRestart) {iRoundScore=0;bRestart=false;}
		// Loading sets iRoundNum to 0, so the first call makes it round 1.
		Resources.iRoundNum++;
		bFinal=false;
		// Round 7 is the final. It gets its own centred title instead of "round N".
		if(Resources.iRoundNum==7){
			bFinal=true;
		}
		String sText;
		if(bFinal){
			sText=Texts.getString(35);
		}		
		else{
		 sText=Texts.getString(17)+" "+Integer.toString(Resources.iRoundNum);	
		}
		 DebugOutput.trace(100, "ScreenGame", "prepareBeforeChallengePlay()");
			int iWText=Texts.getTextWidth(sText);
			int iPosXText;
			if(bFinal)
			iPosXText=(Resources.iScreenW-iWText)>>1;
			else
			iPosXText=Resources.iPosXMenuText;
			// The round title sits at half the board height.
			int iPosYText=Resources.iHBoard>>1;
			pMenuSystem.addMenuItem(new CMenuItem(sText,iPosXText,iPosYText,iWText,Texts.getFontHeight()));
		pGame.setDefaultGameFinish();		
		
		pGame.resetGame();
		bBeforePlay=true;
		bFinishLose=false;
		bFinishWin=false;
	
		lTimeChoseChallenge=0;
		generateChallengeType();
		int iHobj;
		int iShiftY=Resources.pImgBoard.getHeight()>>2;
		
				// pizza round shows two rows of slices instead of one game object
				if(iChallengeType==8){
					iHobj=TextsDescription.getFontHeight()*3+(Resources.iHPizzaSlice<<1);
					iShiftY+=Resources.pImgBoard.getHeight()>>3;
				}
				else{
				iHobj=(TextsDescription.getFontHeight()<<2) +Resources.sprGameObject[iChallengeRoundType].getHeight();
				iShiftY+=Resources.pImgBoard.getHeight()>>2;
				}
		// Screens taller than 240 px get one more text line of scroll height.
		if(Resources.iScreenH>240) iHobj+=TextsDescription.getFontHeight();
		Resources.countingForScrolling(iHobj, iShiftY);
		
		Resources.prepareListScrolling();
		
		iPosXUpText=(Resources.iScreenW-TextsDescription.getTextWidth(sUpText))>>1;
		iPosXDownText=(Resources.iScreenW-TextsDescription.getTextWidth(sDownText))>>1;
		if(iChallengeType==8){
			iPosYUpText=Resources.iListCenterY-TextsDescription.getFontHeight()-Resources.iHPizzaSlice;
			iPosXObject=(Resources.iScreenW>>1)-Resources.iWPizzaSlice;
			iPosYObject=iPosYUpText+TextsDescription.getFontHeight();
			iPosYDownText=iPosYObject+(Resources.iHPizzaSlice<<1);
			preparePizzaPositions();
		}
		else{
		
		iPosYUpText=Resources.iListCenterY-TextsDescription.getFontHeight()-(Resources.sprGameObject[iChallengeRoundType].getHeight()>>1)+(TextsDescription.getFontHeight()>>1);
		iPosXObject=(Resources.iScreenW-Resources.sprGameObject[iChallengeRoundType].getWidth())>>1;
		iPosYObject=iPosYUpText+TextsDescription.getFontHeight();
		iPosYDownText=iPosYObject+Resources.sprGameObject[iChallengeRoundType].getHeight();
		
		}
		iPosYUp=Resources.iPosYList-(Resources.pImgScreenButtons.getHeight()>>1);
		iPosXUp=(Resources.iScreenW-Resources.pImgScreenButtons.getWidth())>>1;
		iPosXShiftIcon=(Resources.pImgScreenButtons.getWidth()-Resources.iWChalengeIcons)>>1;
		iPosYShiftIcon=(Resources.pImgScreenButtons.getHeight()-Resources.iHChalengeIcons)>>1;
		setChallengeIconFrame();
		
		// pizza round skips the challenge choice delay
		if(iChallengeType==8 ) {lTimeChoseChallenge=1499L;MenuAnimation.openMenu(this);} 
		
		DebugOutput.traceOut(100, "ScreenGame", "prepareBeforeChallengePlay()");
	}
	public void setChallengeIconFrame(){
		// occasionally show the surprise icon, at most once per game
		if(RandomNum.getRandomUInt(6)%6==0&&!bChallengeSurprise){
		
			iChallengeIconFrame=1;	
			bChallengeSurprise=true;
		}
		else{
		switch(iChallengeType){
		case 0:
			iChallengeIconFrame=0;	
			break;
		case 1:
			iChallengeIconFrame=0;	
			break;
		case 2:
			iChallengeIconFrame=4;	
			break;
		case 3:
			iChallengeIconFrame=4;	
			break;
		case 4:
			iChallengeIconFrame=6;	
			break;
		case 5:
			iChallengeIconFrame=3;	
			break;
		case 6:
			iChallengeIconFrame=2;	
			break;
		case 8:
			iChallengeIconFrame=5;	
			break;
		}
		}
	}
	public void generateChallengeType(){
		DebugOutput.traceIn(100, "ScreenGame", "generateChallengeType()");
		iChallengeTypeBefore=iChallengeType;	
		// Rounds before 7 draw a type from getRandomUInt(7). Round 7 is always the pizza final,
		// type 8.
		if(Resources.iRoundNum<7){
			iChallengeType=RandomNum.getRandomUInt(7);
		// never repeat the previous round's challenge
		while(iChallengeType==iChallengeTypeBefore){
			iChallengeType=RandomNum.getRandomUInt(7);
		}
		}
		else{
			iChallengeType=8;	
		}
		if(Resources.iRoundNum<3){
			iLevelType=0;
		}
		else if(Resources.iRoundNum<5){
			iLevelType=1;
		}
		else
		{
			iLevelType=2;
					
		}
		// Per-round counters are cleared before resetGame and setDifficulty. setDifficulty reads
		// iChallengeType and iLevelType, so both must be set above this point.
		pGame.iBonusDelay=0;
		pGame.iNewLifeDelay=0;
		pGame.comboDelay=0;
		pGame.iPerfectDelay=0;
		pGame.generateCounter=0;
		pGame.bonusDelay=0;
		iRoundScore=0;
		iChallengeRoundBonus=0;
		bFinishWin=false;
		bFinishLose=false;
		bTimeUp=false;
		pGame.resetGame();
		
		// iChallengeRoundType is chosen only after this call, and prepareBaloonPosition below
		// needs it for sprite sizes.
		setDifficulty();
		if(iChallengeType==8 ){
			iChallengeRoundType=16;	
		}	
		
		else if( iChallengeType==4) {
			iChallengeRoundType=13;	
		}
		else{
		iChallengeRoundType=RandomNum.getRandomUInt(Resources.TYPE_COUNT-2);
		}
		
		// setTime must run before sDownText is built, because that text reads Resources.sTime.
		Resources.setTime(iChallengeRoundTime);
		Resources.sSliceCount=Integer.toString(iChallengeRoundCount);	
			if(iChallengeType==8){
				sUpText=Texts.getString(61);
				sDownText=Texts.getString(46);
			}
			else{
			sUpText=Texts.getString(42)+iChallengeRoundCount+"X";
			sDownText=Texts.getString(43)+Resources.sTime+Texts.getString(44);
			}
			switch(iChallengeType){
			case 6:
				prepareOpenWindowPosition();
				break;
			case 5:				
				prepareBaloonPosition();
				break;
			case 8:
				// The pizza round forces level type 0 after the difficulty has already been
				// applied.
				iLevelType=0;
				break;
			
			case 1:
				pGame.iCountCount=0;
				pGame.bClick=false;
			break;
		}
		DebugOutput.traceOut(100, "ScreenGame", "generateChallengeType()");
	}
	public void setDifficulty(){
		DebugOutput.traceIn(100, "ScreenGame", "setDifficulty()");
		switch(iChallengeType){
		
		case 8:				
			iChallengeRoundCount=0;
			// The index is Resources.iDifficulty, which must be 0 to 2. The tables below indexed
			// by iLevelType have the same range.
			iChallengeRoundTime=(new int[]{25000,24000,23000})[Resources.iDifficulty];
			break;	
		
		case 4:				
			iChallengeRoundCount=(new byte[]{2,3,4})[iLevelType];
			iChallengeRoundTime=12000;
			pGame.gameSpeed=Resources.iDifficulty;
			
			break;
		case 5:				
			iChallengeRoundCount=5;
			iChallengeRoundTime=12000;
			pGame.gameSpeed=Resources.iDifficulty;
			
			break;
		case 6:
			
			iOpenWinTime=(new int[]{2000,1700,1400})[Resources.iDifficulty];
			iOpenWinTimeDuration=(new int[]{1000,900,800})[Resources.iDifficulty];
			
			iWWindowsCount=(new byte[]{1,2,3})[iLevelType];
			iHWindowsCount=3;
			
			iChallengeRoundCount=(new byte[]{5,10,15})[iLevelType];
			iChallengeRoundTime=(new int[]{16000,14000,12000})[iLevelType];
		
			break;
		
		case 2:
		case 3:		
			iChallengeRoundCount=4;	
			iChallengeRoundTime=(new int[]{16000,15000,14000})[iLevelType];			
			pGame.gameSpeed=Resources.iDifficulty;
			
			break;	
		case 0:		
			iChallengeRoundCount=(new byte[]{10,7,4})[iLevelType];		
			iChallengeRoundTime=12000;
			
		break;	
		case 1:
			iChallengeRoundCount=(new byte[]{15,20,25})[iLevelType];		
			iChallengeRoundTime=12000;
			
		break;	
		
		}
		// Non-pizza rounds get extra targets and less time as difficulty rises. For example, type
		// 0 at level 0 and difficulty 1 gives 10+3=13 targets in 12000-1000=11000 ms.
		if(iChallengeType!=8){
			if(Resources.iDifficulty==0){
				iChallengeRoundCount+=4;				
			}
			else if(Resources.iDifficulty==1){
				iChallengeRoundCount+=3;
				iChallengeRoundTime-=1000;
			}
			else if(Resources.iDifficulty==2){
				iChallengeRoundCount+=2;
				iChallengeRoundTime-=2000;
			}
					}
		DebugOutput.traceOut(100, "ScreenGame", "setDifficulty()");
	}

	
	public void prepareOpenWindowPosition( ){
		Game.initWindows();
		iWindowsTimeStart=System.currentTimeMillis();

		// Free width is split into iWWindowsCount+3 gaps, and two of them go on the left. For
		// example, a 240 px screen with 40 px windows and a count of 2 gives (240-80)/5=32 px
		// gaps: the first window at x=64, then one every 72 px.
		int iSpaceW= (Resources.iScreenW-(Resources.iWWindows*iWWindowsCount))/(iWWindowsCount+3);		
		iPosXWindow=iSpaceW<<1;
		iPosXShiftWindow=Resources.iWWindows+iSpaceW;
		iPosYWindow=Resources.iKeySlice;
	}
	
	public void prepareBaloonPosition(){
			setBaloons();	
			// The balloon line height and the start position above the top edge both depend on the
			// current round's sprite, so iChallengeRoundType must already be set.
			iBaloonLineH=(Resources.sprGameObject[iChallengeRoundType].getHeight()>>1)+(Resources.iHBaloons>>2);
			iPosYBaloon=-Resources.iHBaloons-iBaloonLineH-Resources.sprGameObject[iChallengeRoundType].getHeight();
	}
	public static void setBaloons(){			
		if(iLevelType==0){
			iWBaloonCount=4;
		}
		else if(iLevelType==1){
			iWBaloonCount=3;
		}
		else if(iLevelType==2){
			if(RandomNum.getRandomUInt(2)==0){
				iWBaloonCount=2;
			}
			else{
				iWBaloonCount=3;
			}
	
		}
		 // A new colour array is made each round, sized to the balloon count just chosen.
		 iBaloonColor = new int[iWBaloonCount];		
		for(int i=0;i<iWBaloonCount;i++){			
		iBaloonColor[i]=RandomNum.getRandomUInt(4);
	}
	}
	public void preparePizzaPositions( ){
		DebugOutput.traceIn(100, "ScreenGame", "preparePizzaPositions()");
		iPosXPizzaLeft=iPosXObject;
		iPosXPizzaRight=iPosXPizzaLeft+Resources.iWPizzaSlice;
		iPosYPizzaUp=iPosYObject;
		iPosYPizzaDown=iPosYPizzaUp+Resources.iHPizzaSlice;
		
		iPosYShiftPizza=0;
		iPosXShiftPizza=0;
		startX 	= iPosXPizzaLeft;
		startY 	= iPosYPizzaUp;
		iPosXPizzaDest = startX;
		iPosYPizzaDest = startY;
		
		// A fresh array is made so the 8 slice flags always start cleared for the new pizza.
		bSlicedPizzaPart = new boolean[8];
		for(int i=0;i<8;i++) bSlicedPizzaPart[i]=false;
		
		iActualSliceCounts=0;
		
		int[] iTmp=new int[4];
		// iTmp[0] stays 0, so the start slice is always an even index taken from the first three
		// entries.
		iTmp[1]=2;
		iTmp[2]=4;
		iTmp[3]=6;
		iStartSlice=iTmp[RandomNum.getRandomUInt(3)];
		
		if(Resources.iDifficulty==0){
			iOneSliceCounts=24;
		}
		else if(Resources.iDifficulty==1){
			iOneSliceCounts=28;
		}
		else if(Resources.iDifficulty==2){
			iOneSliceCounts=30;
		}
		// The total covers seven slices. For example, difficulty 0 gives 24*7=168.
		iTotalSlicesCounts=iOneSliceCounts*7;
		Resources.sSliceCount=Integer.toString(iTotalSlicesCounts);	
		// Space is reserved for a three-digit count to the left of the right status icon.
		Resources.iPosXStatusSlicedText=Resources.iPosXStatusRightIcon-(Resources.iWStatusIcons>>2)-Texts.getTextWidth("000");
		DebugOutput.traceOut(100, "ScreenGame", "preparePizzaPositions()");
	
	}
	
	
	public void prepareBeforePlay(){
		pMenuSystem.reset();	
		String sAbout="0";	
		int iWText=Texts.getTextWidth(sAbout);			
		Game.lTimeArcade=0;
		pMenuSystem.addMenuItem(new CMenuItem(sAbout,Resources.iPosXMenuText,Resources.iPosYStatusBoard+ScreenSplash.iPosYBoardShift,iWText,Texts.getFontHeight()));		
		MenuAnimation.openMenu(this);		
	}
	
	public void releaseResources() {
		Resources.releaseGameResources();
		Resources.releaseSplashResources();
		
		System.gc();

		DebugOutput.traceOut(100,"ScreenGame", "releaseResources() ");
	}
	public void updateBeforePlay(long lTick){
		
		if(MenuAnimation.iState!=0){
			// The return value is ignored. The call is made only while the menu animation is
			// running.
			pMenuSystem.isAnimating();
		}
	}
	public void updateBeforeChallengePlay(long lTick){
		// The menu opens once, when the accumulated time first passes 1500 ms. After that, every
		// tick goes to Resources.update.
		if(lTimeChoseChallenge<1500L){
			lTimeChoseChallenge+=lTick;
			if(lTimeChoseChallenge>1500L) {
			
			MenuAnimation.openMenu(this);
			}
		}
		else{
			Resources.update();
		}
	}
	public void updateFinishCup(long lTick) {
		
		Resources.update();
	
		Particleses.update();
		// A new burst is spawned at the screen centre whenever the first particle has died.
		if (Particleses.partLife[0] <= 0) {
			createParticles(Resources.iScreenW>>1,Resources.iScreenH>>1);
		}
	}
	
	public void setTimeFrameStart(long lTime){
		
		// The cast binds before the division, so lTime is truncated to int first and then turned
		// into whole seconds. The tick sound fires only when that second value changes, and only
		// when music is on.
		iTimeFrameStart=(int)lTime/1000;
		if(Profile.bMusic)
		if(iTimeFrameStart!=iTimeFrameStartBefore) {
			iTimeFrameStartBefore=iTimeFrameStart;
			Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TIME_COUNTER]);
		}
	
	}
	public void setTimeFrame(long lTime,boolean bEndSound){
		
		// Same cast-then-divide as above. When bEndSound is set, the end sound replaces the tick
		// once the second value reaches zero or below.
		iTimeFrame=(int)lTime/1000;
	
		if(Profile.bMusic)
		if(iTimeFrame!=iTimeFrameBefore) {
			iTimeFrameBefore=iTimeFrame;
			if(iTimeFrame<=0&&bEndSound)
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TIME_COUNTER_END]);
			else{
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TIME_COUNTER]);
		}
	
	}
	}

}
