package sk.minotra.tt;

import android.graphics.Bitmap;

import simple.debug.DebugOutput;
import simple.video.Graphics;
import simple.video.Image;

import sk.minotra.game.Game;
import sk.minotra.util.RandomNum;

/**
 * Game screen: prepares the finish, help, cup, question and instruction screens,
 * the pause image and the play state.
 */
public class ScreenGame 
			   implements IScreen, 
			   			  IMenuItemActivator,
			   			  IMenuItemRenderer,
			   			  IMenuAnimationListener
{	

	// game
	public static int iPosXObject;
	public static int iPosYObject;
	public static int iPosXUpText;
	public static int iPosYUpText;
	public static int iPosXDownText;
	public static int iPosYDownText;
	public static int iPosXDownText1;
	public static int iPosYDownText1;
	public static String sUpText;
	public static String sDownText;
	public static String sDownText1;
	public static String sLoseTextBomb;
	public static String sLoseTextTime;

	// screen playing
	MenuSystem pMenuSystem;

	// possible modes
	public static int iMode;
	public static boolean bBeforePlay;

	public int iPosYHelpText;
	
	public static Game pGame = new Game();
	public static boolean bRestart = false;

	public static Image pImgPause = null;
	
	public static int iHInstrAll = 0;
	public static int iHInstrLine = 0;
	
	public static boolean useSecondString = false;
	public static int iRoundScore = 0;
	public static int iTotalScore = 0;
	public static int iBestScore = 0;
	
	public static boolean bFinishLose;
	public static boolean bFinishWin;
	
	//helpScreen
	private static int iPosXQuestText;
	public static int tableMove = 0;
	public static int moveTableAcc = 0;
	private static int iPosXUp;
	private static int iPosYUp;
	private static int iPosXDown;
	private static int iPosYDown;
	private static int iPosXShiftIcon;
	private static int iPosYShiftIcon;
	public static int iChallengeRoundType;
	private static int cFontH;
	private static int iTableHeight;

	private void prepareFinishChallengeLose()
	{	
		DebugOutput.traceIn(100, "ScreenGame", "prepareFinishChallengeLose()");
		if(Profile.bMusic)
		{
			Sounds.stopMusic();
			Sounds.playSfx(Sounds.GAME_MUSIC_FILES[Sounds.SOUND_LOST_MP3]);	
		}
		
		this.pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		
		String sText = Texts.getString(17)+" "+Integer.toString(Resources.iRoundNum);
		int iPosYText	= Resources.iHBoard >> 1;
		int iWText		= Texts.getTextWidth(sText);
		int iHText		= Texts.getFontHeight();
		this.pMenuSystem.addMenuItem(new CMenuItem(sText, 
												   Resources.iPosXMenuText, 
												   iPosYText,
												   iWText,
												   iHText)); 
		
		bFinishLose = true;
		useSecondString = false;
		// A life is taken only while some remain, so iPlayerLife never goes below zero, and
		// reaching zero here falls through to the game-over branch below.
		if (Resources.iPlayerLife > 0)
		{
			Resources.iPlayerLife--;
			setGameLoseLife();
		}
		
		// The scroll shift is a quarter of the board height, for example 80 px gives 20 px.
		int iShiftY = Resources.pImgBoard.getHeight() >> 2;
		if (Resources.iPlayerLife <= 0)
		{		
			// The best-score screen is prepared only when the total plus the current round beats
			// the stored best; a tie does not count.
			if (ScreenGame.iBestScore < (ScreenGame.iTotalScore+ScreenGame.iRoundScore))
			{
				DebugOutput.trace(100, "ScreenGame", "iTotalScore:"+iTotalScore);
				prepareLuigi();
			}
			int iHobj = TextsDescription.getFontHeight() * 7;
			if (Resources.iScreenH > 240)
				 iHobj += TextsDescription.getFontHeight();
			Resources.countingForScrolling(iHobj, iShiftY);
			Resources.prepareListScrolling();
			prepareFinishGameChallenge();
		} else
		{
			// An lTime of exactly zero selects text 41; any other value selects text 33.
			if (Resources.lTime == 0)
				sLoseTextBomb							= Texts.getString(41);
			else
				sLoseTextBomb							= Texts.getString(33);
			sLoseTextTime = Texts.getString(38);
			Resources.prepareMultiLineDescriptionText(sLoseTextTime, Resources.getTextInTableWidth());
			// Only the first one or two wrapped lines of text 38 are kept; any third line is not
			// shown.
			sLoseTextTime = (String)Resources.vecMultipleLinesDescription.elementAt(0);
			DebugOutput.trace(100, "ScreenGame", "sLoseTextTime:"+sLoseTextTime);
			if (Resources.vecMultipleLinesDescription.size() > 1)
			{
				useSecondString = true;
				sDownText1 = (String)Resources.vecMultipleLinesDescription.elementAt(1);
				DebugOutput.trace(100, "ScreenGame", "sDownText1:"+sDownText1);
			}
			else
			{
				useSecondString = false;
				sDownText1 = "";
			}
		
			// The block height is four font lines plus the sprite height. Screens taller than 240
			// px and a second text line each add one more font line, for example 4*12+40+12+12 =
			// 112.
			int iHobj = (TextsDescription.getFontHeight() << 2) + Resources.sprGameObject[iChallengeRoundType].getHeight();
			if (Resources.iScreenH > 240)
				 iHobj += TextsDescription.getFontHeight();
			if (useSecondString)
			{
				iHobj += TextsDescription.getFontHeight();
			}
			Resources.countingForScrolling(iHobj, iShiftY);
			Resources.prepareListScrolling();
			
			// Centres each string horizontally, for example (240-100)>>1 = 70.
			iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sLoseTextBomb)) >> 1;
			iPosYUpText = Resources.iListCenterY - TextsDescription.getFontHeight() - (Resources.sprGameObject[iChallengeRoundType].getHeight() >> 1);
			iPosXObject = (Resources.iScreenW - Resources.sprGameObject[iChallengeRoundType].getWidth()) >> 1;
			iPosYObject = iPosYUpText + TextsDescription.getFontHeight();
			iPosXDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sLoseTextTime)) >> 1;
			iPosYDownText = iPosYObject + Resources.sprGameObject[iChallengeRoundType].getHeight();
			// With a second line the whole block moves up by half a font height to stay centred,
			// for example 7 px for a 14 px font. The extra line then sits one font height below
			// the first.
			if (useSecondString)
			{
				iPosYUpText -= TextsDescription.getFontHeight() >> 1;
				iPosYObject -= TextsDescription.getFontHeight() >> 1;
				iPosYDownText -= TextsDescription.getFontHeight() >> 1;
				iPosXDownText1 = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText1)) >> 1;
				iPosYDownText1 = iPosYDownText + TextsDescription.getFontHeight();
			}
		}
		MenuAnimation.openMenu(this);
		DebugOutput.traceOut(100, "ScreenGame", "prepareFinishChallengeLose()");
	}

	public void prepareHelp01()
	{
		DebugOutput.traceIn(100, "ScreenGame", "prepareHelp01");
		
		this.pMenuSystem.reset();
		// The pause snapshot is taken before the help menu is built, so it shows the game as it
		// was.
		createPauseImage();
		Resources.prepareRightAndLeftButtons();
		
		String sHelpText = "";
		if (Resources.iGameType == 0)
			sHelpText = TextsDescription.getString(6);
		else if (Resources.iGameType == 1)
			sHelpText = TextsDescription.getString(7);
		else if (Resources.iGameType == 2)
			sHelpText = TextsDescription.getString(8);

		Resources.prepareMultiLineDescriptionText(sHelpText, Resources.getTextInTableWidth());
		iHInstrLine = TextsDescription.getFontHeight() + FontDef.iCharGapSmall;
		// The scroll area holds the wrapped help lines plus three spare lines.
		Resources.countingForScrolling(iHInstrLine * (Resources.vecMultipleLinesDescription.size() + 3), 0);
		Resources.prepareListScrolling();
		// The text position is worked out from the wrapped lines alone, without the three spare
		// lines.
		iPosYHelpText = Resources.getTextPosition(iHInstrLine * (Resources.vecMultipleLinesDescription.size()));
		DebugOutput.trace(100, "ScreenGame", "iPosYHelpText:"+iPosYHelpText);
		MenuAnimation.openMenu(this);
		DebugOutput.traceOut(100, "ScreenGame", "prepareHelp01");
	}

	private void prepareMemoryCup()
	{	
		DebugOutput.traceIn(100, "ScreenGame", "prepareMemoryCup()");
		
		this.pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		
		String sText = Texts.getString(9);
		int iPosYText	= Resources.iHBoard >> 1;
		int iWText		= Texts.getTextWidth(sText);
		int iHText		= Texts.getFontHeight();
		int iPosXText	= Resources.iPosXStatusBoard +
							((Resources.iWBoard - Texts.getTextWidth(sText)) >> 1);
		this.pMenuSystem.addMenuItem(new CMenuItem(sText, 
											  iPosXText, 
											  iPosYText,
										 	  iWText,
										 	  iHText));
		
		// Trophy levels 1 to 3 pick a pair of texts; any other value leaves both strings empty.
		if (Resources.iMemoryTrophy == 1)
		{
			sUpText		= Texts.getString(49);
			sDownText		= Texts.getString(56);
		}
		else if (Resources.iMemoryTrophy == 2)
		{
			sUpText		= Texts.getString(51);
			sDownText		= Texts.getString(58);
		}
		else if (Resources.iMemoryTrophy == 3)
		{
			sUpText		= Texts.getString(53);
			sDownText		= Texts.getString(60);
		}
		else
		{
			sUpText		= "";
			sDownText		= "";
		}
		
		Resources.prepareMultiLineDescriptionText(sDownText, Resources.getTextInTableWidth());
		// Only the first two wrapped lines of the lower text are used.
		sDownText = (String)Resources.vecMultipleLinesDescription.elementAt(0);
		DebugOutput.trace(100, "ScreenGame", "sDownText:"+sDownText);
		if (Resources.vecMultipleLinesDescription.size() > 1)
		{
			useSecondString = true;
			sDownText1 = (String)Resources.vecMultipleLinesDescription.elementAt(1);
			DebugOutput.trace(100, "ScreenGame", "sDownText1:"+sDownText1);
		}
		else
		{
			useSecondString = false;
			sDownText1 = "";
		}
		// The height is three font lines plus the cup image, with the same extra lines for tall
		// screens and for a second line as on the lose screen.
		int iHobj = (TextsDescription.getFontHeight() * 3) + Resources.iHCups;
		if (Resources.iScreenH > 240)
			 iHobj += TextsDescription.getFontHeight();
		if (useSecondString)
		{
			iHobj += TextsDescription.getFontHeight();
		}
		
		// The shift is 5/8 of the board height, a half plus an eighth, for example 80 px gives
		// 40+10 = 50.
		int iShiftY = (Resources.pImgBoard.getHeight() >> 1) + (Resources.pImgBoard.getHeight() >> 3);
		Resources.countingForScrolling(iHobj, iShiftY);
		Resources.prepareListScrolling();
	
		iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sUpText)) >> 1;
		iPosYUpText = Resources.iListCenterY - TextsDescription.getFontHeight() - (Resources.iHCups >> 1);
		iPosXObject = (Resources.iScreenW - Resources.iWCups) >> 1;
		iPosYObject = iPosYUpText + TextsDescription.getFontHeight();
		iPosXDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText)) >> 1;
		iPosYDownText = iPosYObject + Resources.iHCups;
		if (useSecondString)
		{
			iPosYUpText -= TextsDescription.getFontHeight() >> 1;
			iPosYObject -= TextsDescription.getFontHeight() >> 1;
			iPosYDownText -= TextsDescription.getFontHeight() >> 1;
			iPosXDownText1 = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText1)) >> 1;
			iPosYDownText1 = iPosYDownText + TextsDescription.getFontHeight();
		}
		Particleses.reset();
		// Particles start from the horizontal screen centre at the vertical middle of the cup
		// image.
		createParticles(Resources.iScreenW >> 1, iPosYObject + (Resources.iHCups >> 1));
		
		if (Profile.bMusic)
		{
			// Returns 0, 1 or 2, so each of the three sounds is equally likely.
			int rand = RandomNum.getRandomUInt(3);
			if(rand == 0)
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_AHA]);
			else if(rand == 1)
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_GOOD]);
			else
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_SPICY]);		
		}
		
		MenuAnimation.openMenu(this);	
		DebugOutput.traceOut(100, "ScreenGame", "prepareMemoryCup()");
	}
	
	private void prepareChallengeCup()
	{	
		DebugOutput.traceIn(100, "ScreenGame", "prepareChallengeCup()");
		
		this.pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		
		String sText = Texts.getString(9);
		int iPosYText	= Resources.iHBoard >> 1;
		int iWText		= Texts.getTextWidth(sText);
		int iHText		= Texts.getFontHeight();
		int iPosXText	= Resources.iPosXStatusBoard +
							((Resources.iWBoard - Texts.getTextWidth(sText)) >> 1);
		this.pMenuSystem.addMenuItem(new CMenuItem(sText, 
											  iPosXText, 
										  	  iPosYText,
										 	  iWText,
										 	  iHText));
		
		// Difficulty 0 to 2 picks the texts; any other value leaves both strings empty.
		if (Resources.iDifficulty == 0)
		{
			sUpText		= Texts.getString(49);
			sDownText		= Texts.getString(50);
		}
		else if (Resources.iDifficulty == 1)
		{
			sUpText		= Texts.getString(51);
			sDownText		= Texts.getString(52);
		}
		else if (Resources.iDifficulty == 2)
		{
			sUpText		= Texts.getString(53);
			sDownText		= Texts.getString(54);
		}
		else
		{
			sUpText		= "";
			sDownText		= "";
		}
	
		Resources.prepareMultiLineDescriptionText(sDownText, Resources.getTextInTableWidth());
		sDownText = (String)Resources.vecMultipleLinesDescription.elementAt(0);
		DebugOutput.trace(100, "ScreenGame", "sDownText:"+sDownText);
		if (Resources.vecMultipleLinesDescription.size() > 1)
		{
			useSecondString = true;
			sDownText1 = (String)Resources.vecMultipleLinesDescription.elementAt(1);
			DebugOutput.trace(100, "ScreenGame", "sDownText1:"+sDownText1);
		}
		else
		{
			useSecondString = false;
			sDownText1 = "";
		}
		
		int iHobj = (TextsDescription.getFontHeight() * 3) + Resources.iHCups;
		if (Resources.iScreenH > 240)
			 iHobj += TextsDescription.getFontHeight();
		if (useSecondString)
		{
			iHobj += TextsDescription.getFontHeight();
		}
		
		int iShiftY = (Resources.pImgBoard.getHeight() >> 1) + (Resources.pImgBoard.getHeight() >> 3);
		Resources.countingForScrolling(iHobj, iShiftY);
		Resources.prepareListScrolling();
		
		iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sUpText)) >> 1;
		iPosYUpText = Resources.iListCenterY - TextsDescription.getFontHeight() - (Resources.iHCups >> 1);
		iPosXObject = (Resources.iScreenW - Resources.iWCups) >> 1;
		iPosYObject = iPosYUpText + TextsDescription.getFontHeight();
		iPosXDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText)) >> 1;
		iPosYDownText = iPosYObject + Resources.iHCups;
		if (useSecondString)
		{
			iPosYUpText -= TextsDescription.getFontHeight() >> 1;
			iPosYObject -= TextsDescription.getFontHeight() >> 1;
			iPosYDownText -= TextsDescription.getFontHeight() >> 1;
			iPosXDownText1 = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText1)) >> 1;
			iPosYDownText1 = iPosYDownText + TextsDescription.getFontHeight();
		}
		
		Particleses.reset();
		createParticles(Resources.iScreenW >> 1, iPosYObject + (Resources.iHCups >> 1));
		
		if (Profile.bMusic)
		{
			int rand = RandomNum.getRandomUInt(3);
			if(rand == 0)
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_AHA]);
			else if(rand == 1)
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_GOOD]);
			else
				Sounds.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_SPICY]);		
		}

		MenuAnimation.openMenu(this);	
		DebugOutput.traceOut(100, "ScreenGame", "prepareChallengeCup()");
	}
	
	@Override
	public void onMenuShiftedUp() 
	{
	}
	
	private void createPauseImage()
	{	
		// Screens at least WSIZEBUFFER wide get the pause buffer in RGB_565, which has no alpha;
		// narrower screens keep full ARGB_8888.
		if (Resources.iScreenW >= Resources.WSIZEBUFFER)
		{
			Image.setImageConfig(Bitmap.Config.RGB_565);
		} else {
			Image.setImageConfig(Bitmap.Config.ARGB_8888);
		}
		pImgPause = new Image(Resources.iScreenW, Resources.iScreenH);
		// Restores ARGB_4444 right after the pause buffer is allocated, so only this full-screen
		// image gets the RGB_565 or ARGB_8888 config chosen above and later images do not.
		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		Graphics g = pImgPause.getGraphics();
		// Game type 1 draws the challenge view; every other type draws the normal game.
		if(Resources.iGameType == 1)
			paintGameChallenge(g);
		else
			paintGame(g);
		// The flash-screen overlay is baked into the snapshot, so the pause image already shows
		// the game with that overlay on top.
		Resources.paintFlashScreen(g, true);
		// Asks for a collection after allocating a full-screen bitmap and dropping its temporary
		// drawing work.
		System.gc();
	}	
	
	private void prepareMenuQuestionItem()
	{	
		DebugOutput.traceIn(100, "ScreenGame", "prepareMenuQuestionItem()");
		
		this.pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		
		int iWidth		= Resources.pImgBoard.getWidth();
		int iHeight		= Resources.pImgBoard.getHeight();
		int iPosX		= (Resources.iScreenW - iWidth) >> 1;
		// Centres the board vertically in the space above the right game button.
		int iPosY		= (Resources.iRightGameButtonY - iHeight) >> 1;

		String sText	= "";
		// Only modes 11 and 9 have a question text; any other mode gives an empty string centred
		// on screen.
		if (iMode == 11)
		{
			sText		= Texts.getString(10);
		} else if (iMode == 9)
		{
			sText		= Texts.getString(20);
		}
		iPosXQuestText	= (Resources.iScreenW - Texts.getTextWidth(sText)) >> 1;
		this.pMenuSystem.addMenuItem(new CMenuItem(sText, 
												   iPosX, 
												   iPosY,
												   iWidth,
												   iHeight)); 
		MenuAnimation.openMenu(this);
		DebugOutput.traceOut(100, "ScreenGame", "prepareMenuQuestionItem()");
	}

	private void prepareInstructions()
	{
		DebugOutput.traceIn(100, "ScreenGame", "prepareInstructions()");
		
		this.pMenuSystem.reset();
		Resources.prepareRightAndLeftButtons();
		
		String sInstr 			= Texts.getString(3);
		int iPosYText			= Resources.iHBoard >> 1;
		int iWText				= Texts.getTextWidth(sInstr);
		// spaceY is one and a half board heights plus one button height, for example with a 40 px
		// board and 30 px button: 80-20+30 = 90.
		int spaceY				= (Resources.pImgBoard.getHeight() << 1) - (Resources.pImgBoard.getHeight() >> 1) + Resources.pImgScreenButtons.getHeight();
		// shiftY is 11/16 of the board height, a half plus an eighth plus a sixteenth, for example
		// 48 px gives 24+6+3 = 33.
		int shiftY			= (Resources.pImgBoard.getHeight() >> 1) + (Resources.pImgBoard.getHeight() >> 3) + (Resources.pImgBoard.getHeight() >> 4);
		int iHInstr				= Resources.iScreenH - spaceY;
		int i					= Resources.pSprTable.getWidth() - (Resources.pImgScreenButtons.getWidth() >> 1);
		Resources.countingForScrolling(iHInstr, shiftY);
		Resources.prepareListScrolling();
		Resources.prepareInstruction();
		this.pMenuSystem.addMenuItem(new CMenuItem(sInstr, 
											  Resources.iPosXMenuText, 
										  	  iPosYText,
										 	  iWText,
										 	  Texts.getFontHeight()));
		
		String text = TextsDescription.getString(1)+"\n\n"+TextsDescription.getString(2);
		Resources.prepareMultiLineDescriptionText(text, Resources.getTextInTableWidth());
		iHInstrLine = TextsDescription.getFontHeight() + FontDef.iCharGapSmall;
		// The total height covers every wrapped line plus one spare line and one button height.
		iHInstrAll = iHInstrLine * (Resources.vecMultipleLinesDescription.size() + 1) + Resources.pImgScreenButtons.getHeight();
		cFontH = iHInstrAll;
		iTableHeight = Resources.iHList;
		// The up and down buttons are centred on the top and bottom edges of the list.
		iPosYUp = Resources.iPosYList - (Resources.pImgScreenButtons.getHeight() >> 1);
		iPosYDown = Resources.iPosYList + Resources.iHList - (Resources.pImgScreenButtons.getHeight() >> 1);
		iPosXUp = (Resources.iScreenW - Resources.pImgScreenButtons.getWidth()) >> 1;
		iPosXDown = iPosXUp;
		// These offsets centre the icon inside a screen button.
		iPosXShiftIcon = (Resources.pImgScreenButtons.getWidth() - Resources.pSprButtonIcons.getWidth()) >> 1;
		iPosYShiftIcon = (Resources.pImgScreenButtons.getHeight() - Resources.pSprButtonIcons.getHeight()) >> 1;
		// The table scroll offset and its accumulator restart at zero each time the instructions
		// open.
		tableMove = 0;
		moveTableAcc = 0;
		MenuAnimation.openMenu(this);
		DebugOutput.traceOut(100, "ScreenGame", "prepareInstructions()");
		
	}
	
	public void preparePlay() {
		// Clears all finish and restart flags, so a new play does not start on a finish screen.
		pGame.setDefaultVariables();
		bBeforePlay = false;
		bFinishLose = false;
		bFinishWin = false;
		bRestart = false;
		Resources.prepareStatusBar();
	}

	public void preparePlayArcade() {
		// Drops the pause snapshot when arcade play resumes.
		pImgPause = null;
		// The arcade game state is reset only when a restart was requested; otherwise play
		// continues as it was.
		if (bRestart)
		{
			setDefaultVariables();
			pGame.restartGame();
		}
		Resources.prepareStatusBar();
	}

	public void preparePlayChallenge() {
		preparePlay();
	}
	
	public void preparePlayMemory() {
		preparePlay();
	}

	
}
