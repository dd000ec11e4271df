/*
 * Saves and loads the player's progress as a fixed-order sequence of values in one file, kept in
 * static fields so every part of the game reads the same profile. save writes flags, best scores,
 * difficulty and trophy state. load reads them back in exactly that order or, when no file exists,
 * fills in first-run defaults. A field added to one method has to be added at the same position in
 * the other, or every value after it is read into the wrong field.
 */
package sk.minotra.tt;

import simple.debug.DebugOutput;
import simple.output.File;
import simple.output.FileSystem;

import sk.minotra.game.Levels;

public class Profile {
	
	/**
	 * Path used by both save and load.
	 */
	static final String FILENAME = "pn_profile";
	
	public static boolean bInformationSended = false;
	/** je uz koniec hry */
	public static boolean bGameOver = false;
	
	
	/**
	 * Not stored in the file; only load sets it, to true when no file exists.
	 */
	public static boolean bFirstGame = false;
	public static boolean bFirstGameArcade = true;
	public static boolean bFirstGameChallenge = true;
	public static boolean bFirstGameMemory = true;

	public static boolean bMusic;
	
	public static int iShowRanks = 0;
	public static int iTypeOneWay = 0;
	public static boolean bGameComplete = false;
	
	public static int iBestScoreArcade = 0;
	public static int iBestScoreChallenge = 0;
	/**
	 * One best score per level; a load without a file puts -1 in every level except the first.
	 */
	public static int iBestScoreMemory[] = new int[Levels.MAX_LEVELS];
	
	static Profile pInstance = new Profile();

	public static void save() {		
		DebugOutput.traceIn(100, "Profile", "save()");		
		FileSystem pFileSystem = FileSystem.getSingleton();
		
		// The old file is removed first so the new one is written from scratch.
		pFileSystem.deleteFileAtPath(FILENAME);
		File pFile = pFileSystem.createFileAtPath(FILENAME);
		
		if(pFile != null)
		{
			pFile.writeBool(bFirstGameArcade);
			pFile.writeBool(bFirstGameChallenge);
			pFile.writeBool(bFirstGameMemory);
			pFile.writeBool(bGameComplete);
			pFile.writeBool(bMusic);
			
			pFile.writeInt(iBestScoreArcade);
			pFile.writeInt(iBestScoreChallenge);
			// Writes exactly MAX_LEVELS entries, so load can read the same count back.
			for (int i =0; i < Levels.MAX_LEVELS; ++i) {
				pFile.writeInt(iBestScoreMemory[i]);
			}
			
			pFile.writeInt(Resources.iDifficulty);
			
			pFile.writeInt(Resources.iMemoryTrophy);
			
			
			pFile.close();
			DebugOutput.traceOut(100, "Profile", "save()");
		}
		else
		{
			DebugOutput.trace(100, "Profile", "pFile is NULL");
		}
	}
	
	
	public static boolean load() {
		DebugOutput.traceIn(100, "Profile", "load()");
		FileSystem pFileSystem = FileSystem.getSingleton();
		File pFile = pFileSystem.openFileAtPathForReadingOnly(FILENAME);
		
		// No file means a first run: defaults are set and false is returned, while bMusic keeps
		// its current value.
		if(pFile == null)
		{
			DebugOutput.trace(100, "Profile", "load game = first game true");
			DebugOutput.traceOut(100, "Profile", "load() - false");
			
			bFirstGame = true;
			bFirstGameArcade = true;
			bFirstGameChallenge = true;
			bFirstGameMemory = true;
			bGameComplete = false;
			
			
			iBestScoreArcade = 0;
			iBestScoreChallenge = 0;
			iBestScoreMemory[0] = 0;
			// -1 znamena este neodomknuty level
			for (int i =1; i < Levels.MAX_LEVELS; ++i) {
				iBestScoreMemory[i] = -1;
			}
			Resources.iDifficulty = Resources.EASY;
			Resources.iMemoryTrophy = -1;
			
			return false;
		}
		else
		{
			// Same order as save: five booleans, two scores, the per-level scores, then difficulty
			// and trophy.
			bFirstGameArcade = pFile.readBool();
			bFirstGameChallenge = pFile.readBool();
			bFirstGameMemory = pFile.readBool();
			bGameComplete  = pFile.readBool();
			bMusic = pFile.readBool();
			
			iBestScoreArcade = pFile.readInt();
			iBestScoreChallenge = pFile.readInt();			
			for (int i =0; i < Levels.MAX_LEVELS; ++i) {
				iBestScoreMemory[i] = pFile.readInt();
			}
			Resources.iDifficulty = pFile.readInt();
			Resources.iMemoryTrophy = pFile.readInt();
			
			
			pFile.close();
			DebugOutput.trace(100, "Profile", "Resources.iDifficulty:" + Resources.iDifficulty);
			DebugOutput.traceOut(100, "Profile", "load() - true");
			return true;
		}
	}
}
