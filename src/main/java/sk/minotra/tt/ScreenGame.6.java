package sk.minotra.tt;

import simple.debug.DebugOutput;
import simple.video.Graphics;

import sk.minotra.game.Game;
import sk.minotra.game.Levels;
import sk.minotra.util.RandomNum;

public class ScreenGame implements IScreen, IMenuItemActivator, IMenuItemRenderer,  IMenuAnimationListener{
	
	public static int iChallengeType;//pomocna premenna na typ challengu
	
	// common variables
	private int iNextMode;
	public static int iRoundScore = 0;	//aktualny score hry, zaokruhlujeme na 100
	public static int iTotalScore = 0;	//celkovy score - sucet vsetkych score z levelov
	public static int iBestScore = 0;
	public static boolean bFinishCountingRoundScore = false;
	public static boolean bFinishCounting = false;
	
	
	//LUIGI
	public int iDspXLuigiMax;
	public int iDspXLuigi;
	public int iPosXLuigi;
	public int iPosYLuigi;
	public int iMoveLuigiSpeed;
	public int iDistance;
	public boolean bXWayLeft;
	public boolean bXLuigiMoveEnd;
	public long lLastTime;
	public long lNewTime;

	//HYPERTRAINING
	public static int tableMove = 0;
	public static int moveTableAcc = 0;
	public static int tableAccDec = 2;
	private static int iTableHeight;
	private static int cFontH;
	
	//INLO
	public static int startX;
	public int startY;
	public static int iPosXPizzaDest;
	public int iPosYPizzaDest;
	public int iPosXPizzaDestLast, iPosYPizzaDestLast;
	public static int iPosXPizzaLeft, iPosYPizzaUp, iPosXPizzaRight, iPosYPizzaDown;
	public static int iSliceRound = 0;
	
	// GAME OVER
	public static int iLifeX;
	public static int iLifeY;
	public static int lifeSpeedX;
	public static int lifeSpeedY;
	public static int lifeSpeedBuffer;
	public boolean bLose;
	public static int iScoreInc;
	public long lTimeDecrement;
	public boolean bTimeUp;
	public static boolean bStartBlinking;
	public static boolean bShowValue;
	public static int iCountBlink;
	public static String sTotalScore, sTotalScore2;
	public static int iPosXTotalScore;
	public static int iPosXMiddleDownText, iPosXMiddleDownText2;
	public static int iUpdateRoundScore;
	public static boolean bStartLifePaint = false;
	public static long lTimeBeforePlay = 0l;
	public static long lTimeBeforeChallengePlay = 0l;
	public static Game pGame = new Game();
	public static long lTickCount = 0;
	
	
	void updatePlayChallenge(long lTick) {
		if(Profile.bFirstGameChallenge && Resources.iGameType == 1){
			iNextMode = 26;
			changeMode(); 				
		}
		else{
			// challenge game type, challenge 8 is the pizza slice
			if(lTimeBeforePlay > 0 || (Resources.iGameType == 1 && iChallengeType == 8) ) {
				lNewTime = System.currentTimeMillis();
				lTick = lNewTime - lLastTime;
				// A gap over 10 s, such as a debugger pause, is replaced by one frame's worth, so
				// timers do not jump.
				if(lTick > 10000)	//pre breakpoint a tak
					lTick = MyApplication.FRAMES_PER_SECOND;
				lLastTime = lNewTime;			
			}
			lTimeBeforePlay -=lTick;
			if(lTimeBeforePlay>0){
				setTimeFrameStart(lTimeBeforePlay);
			}
			else{
				if(Resources.lTime<=2000)
					setTimeFrame(Resources.lTime, true);	//na 2 sekundach nastavime zaver

				if(Game.bGameOverBomb){
					pGame.shakeWithBomb();
					iNextMode = 21;
					changeMode();
					}				
				if(iChallengeType ==  8)
					updatePizzaSlice(lTick);
				else{
					if(Resources.lTime > 0l)
						pGame.update(lTick);
				}
				// The clock starts counting down only after lTimeBeforeChallengePlay has run out.
				// One second is taken off per accumulated 1000 ms.
				lTimeBeforeChallengePlay -=lTick;
				if(lTimeBeforeChallengePlay<=0) {
					lTimeDecrement +=lTick;
					if(lTimeDecrement>1000 && !bTimeUp) {
						if(Resources.decrementTime())
							bTimeUp = true;
						lTimeDecrement = 0;
					}
				}
				// A pizza win waits until the perfect delay has fully elapsed.
				if(iChallengeType ==  8 && Game.bGameWin && pGame.iPerfectDelay == 0 ){
					iNextMode = 24;
					changeMode();
					}
				else { 
					// Requires lTimeDecrement over 1000 after time is up, which gives roughly one
					// extra second before the result mode is chosen.
					if(Resources.lTime == 0 && bTimeUp && lTimeDecrement >1000){// ak vyprsal cas
						if(iChallengeType ==  8){
							bLose = true;
							iNextMode = 22;
							changeMode();
						}
						else {						// zacina animacia dokoncovania hry
							if(Game.bGameWin){
								iNextMode = 20;
								changeMode();
								}			
							else {
								Game.angleFinishMovement = 0;		
								iNextMode = 21;
								changeMode();
								}					
						}
					}
				}
			}
		}
	}	

	public void updatePizzaSlice(long lTick){
		
		// After the fourth slice round, the path restarts from the current slice position.
		if(Game.bObjectSliced && iSliceRound == 4){
			DebugOutput.trace(100, "ScreenGame", "change way of move");
			startX = iPosXPizzaLeft;
			startY = iPosYPizzaUp;
			setPizzaDestination();	
		}			
		// Difficulties 0 and 1 use the same step shift. Difficulty 2 moves about twice as fast.
		// Any other difficulty value does not move the slice.
		if(Resources.iDifficulty == 0)
			dda(iPosXPizzaDest, iPosYPizzaDest, 2 );
		else if(Resources.iDifficulty == 1)
			dda(iPosXPizzaDest, iPosYPizzaDest, 2 );
		else if(Resources.iDifficulty == 2)
			dda(iPosXPizzaDest, iPosYPizzaDest, 3 );
		
		setupPizzaPosition(startX, startY);	// update pozicie pizza slice;
		// A new destination is chosen as soon as either coordinate reaches its target, matching
		// the stop condition in dda.
		if(iPosXPizzaDest == startX || iPosYPizzaDest == startY)
			continuePizzaMovement();
		pGame.updatePizzaSlizePos();					// prepocitanie coliziii
	}

	public void setupPizzaPosition(int iPosX, int iPosY) {
		iPosXPizzaLeft = iPosX;
		iPosXPizzaRight =  iPosXPizzaLeft + Resources.iWPizzaSlice; 
		iPosYPizzaUp = iPosY;
		iPosYPizzaDown = iPosYPizzaUp + Resources.iHPizzaSlice;
	}

	
	// navrati nove iPosXPizzaDest, iPosYPizzaDest a posunie val na uhle posunutia
	public void continuePizzaMovement() {
		DebugOutput.traceIn(100, "ScreenGame", "continuePizzaMovement() ");

		startX = iPosXPizzaLeft;
		startY = iPosYPizzaUp;

		DebugOutput.trace(100, "ScreenGame", "iPosXPizzaDest:" + iPosXPizzaDest +  " iPosYPizzaDest:" + iPosYPizzaDest);
		DebugOutput.trace(100, "ScreenGame", "iPosXPizzaDestLast:" + iPosXPizzaDest +  " iPosYPizzaDestLast:" + iPosYPizzaDestLast);
		// Edge limits use twice the slice size, not the single size used by setupPizzaPosition.
		int iHPizza = Resources.iHPizzaSlice << 1;
		int iWPizza = Resources.iWPizzaSlice << 1;
		// Destination lies on the left or right edge, so the next target goes to the opposite
		// horizontal edge. The new Y is the difference between the last and current Y, or random
		// when they are equal.
		if(iPosXPizzaDest == 0 || iPosXPizzaDest == Resources.iScreenW - iWPizza){
			if(iPosYPizzaDestLast > iPosYPizzaDest)
				iPosYPizzaDest = iPosYPizzaDestLast - iPosYPizzaDest;
			else if(iPosYPizzaDestLast == iPosYPizzaDest)
				iPosYPizzaDest = RandomNum.getRandomUInt(Resources.iScreenH - iHPizza);
			else
				iPosYPizzaDest = iPosYPizzaDest - iPosYPizzaDestLast;
			if(iPosXPizzaDest == 0)
				iPosXPizzaDest = Resources.iScreenW - iWPizza;
			else
				iPosXPizzaDest = 0; 
		}
		// Same rule for the top and bottom edges. This check runs after the horizontal one, so a
		// corner destination is reflected on both axes in the same call.
		if(iPosYPizzaDest == 0 || iPosYPizzaDest == Resources.iScreenH - iHPizza){
			if(iPosXPizzaDestLast > iPosXPizzaDest)
				iPosXPizzaDest = iPosXPizzaDestLast - iPosXPizzaDest;
			else if(iPosXPizzaDestLast == iPosXPizzaDest)
				iPosXPizzaDest = RandomNum.getRandomUInt(Resources.iScreenW - iWPizza);
			else
				iPosXPizzaDest = iPosXPizzaDest - iPosXPizzaDestLast;
			if(iPosYPizzaDest == 0)
				iPosYPizzaDest = Resources.iScreenH - iHPizza;
			else
				iPosYPizzaDest = 0; 
		}
		// The start of this leg becomes the "last" destination used by the next reflection.
		iPosXPizzaDestLast = startX;
		iPosYPizzaDestLast = startY;
		DebugOutput.trace(100, "ScreenGame", "iPosXPizzaDest:" + iPosXPizzaDest +  " iPosYPizzaDest:" + iPosYPizzaDest);
		DebugOutput.traceOut(100, "ScreenGame", "continuePizzaMovement()");

	}

	public void setPizzaDestination(){
		DebugOutput.traceIn(100, "ScreenGame", "setPizzaDestination()");
		iPosXPizzaDestLast = startX;
		iPosYPizzaDestLast = startY;
		// When startY is exactly half the screen height, the first branch wins, so the second
		// branch only covers the upper half.
		if(iPosYPizzaDestLast >= Resources.iScreenH >> 1 )
			iPosYPizzaDest = Resources.iScreenH - (Resources.iHPizzaSlice << 1);
		else if(iPosYPizzaDestLast <= Resources.iScreenH >> 1)
			iPosYPizzaDest = 0;
		// Swaps the edge just chosen, so the slice heads to the half of the screen opposite its
		// start.
		if(iPosYPizzaDest == 0)
			iPosYPizzaDest = Resources.iScreenH - (Resources.iHPizzaSlice << 1);
		else if(iPosYPizzaDest == Resources.iScreenH - (Resources.iHPizzaSlice << 1))
			iPosYPizzaDest = 0;

		iPosXPizzaDest = RandomNum.getRandomUInt(Resources.iScreenW - (Resources.iWPizzaSlice << 1));
		DebugOutput.trace(100, "ScreenGame", "startX:" + startX +  " startY:" + startY);
		DebugOutput.traceOut(100, "ScreenGame", "setPizzaDestination iPosXPizzaDest:" + iPosXPizzaDest +  " iPosYPizzaDest:" + iPosYPizzaDest);
	}
	
    public void dda( int destX, int destY, int shift ) {
    	int deltaX = destX - startX;
    	int deltaY = destY - startY;
    	int xAdd = 0;
    	int yAdd = 0;
    	int count;
    	// step
    	if(Math.abs(deltaX) > Math.abs(deltaY))
    		count  = Math.abs(deltaX) ;
    		else
    			count  = Math.abs(deltaY);
    	// When either axis is already at its destination, no step is taken on either axis, so
    	// movement stops until continuePizzaMovement picks a new destination.
    	if(startX == destX || startY == destY){	//moze nastat tak ze bude delta x 1 a y 0 
    		xAdd = 0;
    		yAdd = 0; 
    	}
    	else{
    		// next step
    		xAdd = (deltaX << shift << shift) / (count << shift);
    		yAdd = (deltaY << shift << shift) / (count << shift);
    	}
    	
    	startX = startX + xAdd;
    	startY = startY +yAdd;
    	
    	// Snaps to the destination only when both remaining deltas are smaller than the step on
    	// that axis, so the slice cannot overshoot past the target.
    	if(Math.abs(deltaX) < Math.abs(xAdd)  && Math.abs(deltaY) < Math.abs(yAdd)) {
    		startX = destX;
    		startY = destY;
		}

    }
    
    public static void createParticles(int x, int y) 
	{ 
		int iParticleCount = 60;
		int pom = Resources.iScreenH * 5;
		for(int i=0; i < iParticleCount; i++) 
			Particleses.createParticle(x, y, 
				RandomNum.getRandomInt(pom),	
				RandomNum.getRandomInt(pom),
				0, 64,
				Resources.pSprStars, 
				RandomNum.getRandomInt(Resources.pSprStars.getFramesCount()),
				RandomNum.getRandomUInt(10) + 15);
	}

	public void updateScore(long lTick) {
		if (MenuAnimation.iState == 0 && !bFinishCounting) {
			lTickCount +=lTick;
			if(lTickCount>100) {
				lTickCount = 0;
				if(!bFinishCountingRoundScore){ 
					// The displayed score rises by iScoreInc every 100 ms until the next step
					// would reach the target. Then it is set to total plus round exactly, and
					// counting ends.
					if(iUpdateRoundScore + iScoreInc < iTotalScore+iRoundScore)
						iUpdateRoundScore +=  iScoreInc;
					else {
						iUpdateRoundScore = iTotalScore;
						iUpdateRoundScore += iRoundScore;
						iTotalScore = iUpdateRoundScore;
						bFinishCountingRoundScore = true;
						bFinishCounting = true;
					}
				}
			}
		}

		// every game type except memory (2)
		if(Resources.iGameType != 2) {
			// Apart from the pizza challenge, the best-score blink only runs once all lives are
			// gone.
			if(Resources.iPlayerLife != 0 && iChallengeType != 8)
				return;
			if(bFinishCountingRoundScore && iTotalScore > iBestScore)
				bStartBlinking = true;
			if(bStartBlinking)	{
				lTickCount+=lTick;
				if(lTickCount>500){
					iCountBlink+=1;
					lTickCount = 0;
					bShowValue = bShowValue?false:true;
				}
			}
			// On the fourth blink toggle the new record is celebrated and saved once. Incrementing
			// to 5 keeps this block from running again.
			if(iCountBlink == 4) {
				iCountBlink+=1;
				createParticles(Resources.iScreenW >> 1, Resources.iScreenH >> 1);
				if(Profile.bMusic)
					Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);

				sTotalScore = Texts.getString(47);
				if(bIsWideTotalText()){
					iPosXMiddleDownText =  (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
					iPosXMiddleDownText2 =  (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore2)) >> 1;
				}
				else
					iPosXMiddleDownText =  (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
				iBestScore = iTotalScore;
				iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore))) >> 1;

				if(Resources.iGameType == 0)
					Profile.iBestScoreArcade = iBestScore;
				else if(Resources.iGameType == 1)
					Profile.iBestScoreChallenge = iBestScore;
				else if(Resources.iGameType == 2)
					Profile.iBestScoreMemory[Levels.selectedLevel] = iBestScore;
				Profile.save();
			}
		}
		else {
			if(pGame.score> iBestScore) 
				bStartBlinking = true;
			if(bStartBlinking)	{
				lTickCount+=lTick;
					if(lTickCount>500){
						iCountBlink+=1;
						lTickCount = 0;
						bShowValue = bShowValue?false:true;
					}
			}
		}
		Particleses.update();
	}

	public void updateScoreArcade(long lTick) {
		if (MenuAnimation.iState == 0 ) {
			if(pGame.score> iBestScore) 
				bStartBlinking = true;
			if(bStartBlinking)	{
				lTickCount+=lTick;
				if(lTickCount>500){
					iCountBlink+=1;
					lTickCount = 0;
					bShowValue = bShowValue?false:true;
					}
				}
				if(iCountBlink == 4) {
					iCountBlink+=1;
					createParticles(Resources.iScreenW >> 1, Resources.iScreenH >> 1);
					if(Profile.bMusic)
						Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);
					sTotalScore = Texts.getString(47);
					if(bIsWideTotalText()){
						iPosXMiddleDownText =  (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
						iPosXMiddleDownText2 =  (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore2)) >> 1;
					}
					else
						iPosXMiddleDownText =  (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
					iBestScore = pGame.score;
					iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore))) >> 1;

					
					Profile.iBestScoreArcade = iBestScore;
					Profile.save();
					}
			Particleses.update();
		}
	}
	
	public void updateFinishWin(long lTick) {
		updateEndingAnimations((int) lTick);
		Resources.update();
		updateScore(lTick);
		updateLuigi(lTick);
	}
	public void updateLuigi(long lTick){
		if(!bXLuigiMoveEnd) {
			int iObjShift = iMoveLuigiSpeed * (int) lTick;	
			if(bXWayLeft){
				iDistance -= iObjShift;
				if(iDistance  <= 0) 
					bXWayLeft = false;
			}
			else{
				iDistance += iObjShift;				
				// iDistance is in 8.8 fixed point. Shifting right by 8 gives pixels, so a speed of
				// 256 moves one pixel per millisecond of tick.
				if(iDistance>>8 >= iDspXLuigiMax) 
					bXLuigiMoveEnd = true;
			}
			iDspXLuigi = iDistance >> 8;
		}
	}
	
	public static void resetLoseLife(){
		bStartLifePaint = false;
	}
	
	public static void setGameLoseLife() {
		// A negative life count is clamped to index 0 of the icon positions.
		iLifeX = Resources.iGameLiveX[Resources.iPlayerLife>=0?Resources.iPlayerLife:0];
		iLifeY = Resources.iGameLiveY;
		lifeSpeedY = -(pGame.startSpeed>>1);
		lifeSpeedX = 3;
		// In the challenge mode, losing the last life sends the icon to the left instead of the
		// right.
		if(Resources.iGameType == 1 && Resources.iPlayerLife <= 0)
			lifeSpeedX = lifeSpeedX * -1;
		lifeSpeedBuffer = 0;
		bStartLifePaint = true;
	}
	
	public static void updateGameLoseLife() {
		if(bStartLifePaint){
			// Vertical speed builds up in a buffer. Only whole multiples of bufferRatio move the
			// icon, and the remainder carries over, so small speeds still add up.
			lifeSpeedBuffer += lifeSpeedY;
			iLifeY += lifeSpeedBuffer / Game.bufferRatio;
			lifeSpeedBuffer %= Game.bufferRatio; 
			// Speed increases every frame, acting like gravity. The initial upward speed is half
			// of startSpeed.
			lifeSpeedY += Game.speedUpdate + 5;
			iLifeX += lifeSpeedX;
		}
	}
	
	public static void paintGameLoseLife(Graphics g) {
		// Painting stops for good once the icon falls below the screen.
		if(bStartLifePaint && iLifeY <= Resources.iScreenH)
			Resources.paintSprite(g, Resources.pSprLives, 0,  iLifeX, iLifeY );
		else
			bStartLifePaint = false;
	}

	public void updateFinishChallengeLose(long lTick) {

		// A non-negative angle means the fall animation is running. The menu opens once the angle
		// is exactly 0.
		if(Game.angleFinishMovement >= 0 ) {
			pGame.updateGameOver(lTick);		// falling
			if(Game.angleFinishMovement == 0)  {
				MenuAnimation.openMenu(this);
				}
		}
		else {
			updateGameLoseLife();
			updateScore(lTick);
			Resources.update();
		}
	}

	public void updatePlayGame(long lTick) {
			// arcade (0) and memory (2) game types
			if(Profile.bFirstGameArcade && Resources.iGameType == 0 || Profile.bFirstGameMemory && Resources.iGameType == 2){
				iNextMode = 26;
				changeMode(); 				
			}
			else {
				lNewTime = System.currentTimeMillis();
				lTick = lNewTime - lLastTime;
				if(lTick > 10000)	//pre breakpoint a tak
					lTick = MyApplication.FRAMES_PER_SECOND;
				lLastTime = lNewTime;		
			
				Game.lTimeArcade = Game.lTimeArcade+lTick;
				if(Resources.iGameType == 2 && Game.bGameWin && pGame.iPerfectDelay == 0 ){
					iPosXLuigi = Resources.iScreenW;
					iPosYLuigi = Resources.iScreenH - Resources.pImgLuigi.getHeight();
					iNextMode = 29;
					changeMode();
					}
				else{						
				if(Game.bGameOverBomb){
					iNextMode = 7;
					changeMode();
					}
				else {				
					lTimeBeforePlay -=lTick;
					if(lTimeBeforePlay>0){
						setTimeFrameStart(lTimeBeforePlay);
					}
					else{
						pGame.update(lTick);
					}
					}
				}
			}
	}

	  public void updateGameOver(long lTick){		
		  if(Game.angleFinishMovement >= 0 ) {	// falling
			updateGameLoseLife();
			pGame.updateGameOver(lTick);
			if(Game.angleFinishMovement == 0 )
				MenuAnimation.openMenu(this);
			 }
		  else {	// before falling 
			if(Resources.iGameType == 0)
				updateScoreArcade(lTick);
			Resources.update();
		 }

	 }

	 private void updateModeInstrucion(){
				runInstruction();
	 }
	
	 public void runInstruction() {			
		// Scrolling only applies when the content height cFontH is at least the table height. The
		// offset stays between -(cFontH - iTableHeight) and 0.
		if(cFontH - iTableHeight >= 0) {
			if (moveTableAcc > 0) {
				tableMove += moveTableAcc;
				// Momentum decays by tableAccDec per call and is clamped at zero, so the table
				// never reverses on its own.
				moveTableAcc -= tableAccDec;

				if (moveTableAcc < 0)
					moveTableAcc = 0;

				if (tableMove > 0) {
					tableMove = 0;
					moveTableAcc = 0;
				}
			}
			else if (moveTableAcc < 0) {
				tableMove += moveTableAcc;
				moveTableAcc += tableAccDec;

				if (moveTableAcc > 0) {
					moveTableAcc = 0;
				}
				if (tableMove < -(cFontH - iTableHeight)) {
					tableMove = -(cFontH - iTableHeight);
					moveTableAcc = 0;
				}
			}
		}
		
	}
	

}
