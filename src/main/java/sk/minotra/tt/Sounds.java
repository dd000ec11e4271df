/*
 * Plays the game's audio through static Android players. Looping music tracks each get a prepared
 * MediaPlayer in apPlayers, at indices that follow the order of GAME_MUSIC_FILES. Short effects
 * share one SoundPool and are found by asset file name. Play and its helpers do nothing until
 * LoadPlayList has filled apPlayers; each helper first stops all music with pauseAll, then starts
 * one looping track. Music and effects are both skipped while bMusicOn is false or the activity
 * reports a locked screen.
 */
package sk.minotra.tt;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import inlogic.android.app.InlogicSimpleActivity;

import java.util.HashMap;

public class Sounds {

    // Vlajka, ktora urcuje ci su zvuky povolene pri hre
    public static boolean bMusicOn = false;
    // Priznaky pozastavenia hudby
    private static boolean[] abPaused = null;
    // Pole odkazov na Android prehravace
    private static MediaPlayer[] apPlayers = null;

    // Indexy zvukovych efektov
    public static int SOUND_FIASCO = 0;
    /**
     * The effect indices follow GAME_SOUND_FILES, whose 25 entries match the value of SOUND_ALL.
     */
    public static int SOUND_COMBO = 1;
    public static int SOUND_BONUS = 2;
    public static int SOUND_UP = 3;
    public static int SOUND_PERFECT = 4;
    public static int SOUND_ERR = 5;
    public static int SOUND_BOMB_2 = 6;
    public static int SOUND_MENU_BACK = 7;
    public static int SOUND_MENU_OK = 8;
    public static int SOUND_TIME_COUNTER = 9;
    public static int SOUND_TIME_COUNTER_END = 10;
    public static int SOUND_BALOON = 11;
    public static int SOUND_OUT = 12;

    public static int SOUND_BOMB = 13;
    public static int SOUND_OBJECT_BAD = 14;
    public static int SOUND_OBJECT = 15;
    public static int SOUND_AHA = 16;
    public static int SOUND_GOOD = 17;
    public static int SOUND_SPICY = 18;
    public static int SOUND_ICE_1 = 19;
    public static int SOUND_ICE_2 = 20;
    public static int SOUND_ICE_3 = 21;
    public static int SOUND_THROW_B = 22;
    public static int SOUND_THROW_V = 23;
    public static int SOUND_OBJECT_2 = 24;
    public static int SOUND_ALL = 25;

    // Indexy hudby v menu
    public static int SOUND_MENU = 0;
    // Indexy hudby v hre
    public static int SOUND_ARCADE = 1;
    public static int SOUND_CHALLENGE_1 = 2;
    public static int SOUND_CHALLENGE_2 = 3;
    public static int SOUND_CHALLENGE_3 = 4;
    /**
     * SOUND_MEMORY shares index 1 with SOUND_ARCADE, so the memory game plays the arcade track.
     */
    public static int SOUND_MEMORY = 1;
    // specialne sety
    public static int SOUND_LOST_MP3 = 5;
    public static int SOUND_WIN_MP3 = 6;
    public static int SOUND_CHALLENGE_WIN_MP3 = 7;
    
    /**
     * These volumes go to MediaPlayer.setVolume and SoundPool.play, which take 0.0 to 1.0 per
     * channel; game music plays quieter than menu music.
     */
    public static float SOUND_VOLUME = 0.30f;
    public static float SOUND_VOLUME_GAME= 0.20f;
    public static float SOUND_VOLUME_SFX= 0.30f;
    
    // Nazvy suborov s hudbou - je s nimi dalej pracovane, takze treba zachovat poradie
    public static final String GAME_MUSIC_FILES[] = {
        "PizzaNinja2-menu_mp3.mp3", // menu
        "PizzaNinja2-arcade_mp3.mp3", // arcade
        "PizzaNinja2-challenge1_mp3.mp3", // challenge 1
        "PizzaNinja2-challenge2_mp3.mp3", // challenge 2
        "PizzaNinja2-challenge3_mp3.mp3", // challenge 3
        "level-lost1.mp3", // stupen prehraty
        "level-win1.mp3", // stupen vyhrany
        "challengeWin111.mp3", // challenge uspesny
    };
    // Nazvy suborov zo zvukmi - je s nimi dalej pracovane, takze treba zachovat poradie
    public static final String GAME_SOUND_FILES[] = {
        "voice-fiasko2-fail.wav", // fiasko
        "jingle111-combo.wav", // kombo
        "jingle211-bonus.wav", // bonus
        "jingle311-1up.wav", // pridanie zivota
        "jingle-perfect212.wav", // dokonalost
        "belt-alarm.wav", // chyba
        "vybuch-hlasnejsie.wav", // vybuch
        "menu-cancel1.wav", // sek menu spat
        "menu-ok1.wav", // sek menu oki
        "odpocitavani-casu1.wav", // casovac chod
        "odpocitavani-casu-konec1.wav", // casovac stoj
        "sek-balonek1.wav", // sek balonek
        "palica-svih.wav", // sek swing
        "sek-plechovka1.wav", // sek plechovka
        "sek-ovoce1.wav", // sek ovocie
        "sek-fruit41.wav", // sek ovocie
        "voice-aha1.wav", // rand eng
        "voice-good2.wav", // rand eng
        "voice-spicy1-prejdenie.wav", // rand eng 
        "11_lad1.wav", // rand slo ice
        "11_lad2.wav", // rand slo ice
        "11_lad3.wav", // rand slo ice
        "throw-bomb.wav", // vrhanie bomba
        "throw-fruit.wav", // vrhanie ovocie
        "sek-fruit412.wav", // sek ovocie
    };
    
    /**
     * Maps an asset file name to its SoundPool sample ID. It is filled by LoadSfxList and by
     * playSfx on first use, so a name found here is not loaded again.
     */
    static HashMap<String, Integer> mapSfxPlayers = new HashMap<>();
    /**
     * One pool serves every effect: up to 10 streams at once on the music stream, with sample-rate
     * quality 0.
     */
    static SoundPool pSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    
    /**
     * Grows by one on each playSfx call, so a newer effect gets a higher SoundPool priority than
     * older ones when all streams are busy. LoadSfxList resets it to 0.
     */
    static int priority = 0;
    
    // Nacitanie zvukov
    public static void LoadPlayList(String[] asSoundFiles) {
        apPlayers = null;
        System.gc();

        // init
        apPlayers = new MediaPlayer[asSoundFiles.length];
        // One flag per track, parallel to apPlayers.
        abPaused = new boolean[asSoundFiles.length];

        for (int i = 0; i < asSoundFiles.length; i++) {
            abPaused[i] = false;
            // Only names ending in mid, mp3 or ogg get a player. Any other name leaves a null
            // slot, as does a load failure, and the other methods check for null before use.
            if (asSoundFiles[i].endsWith("mid") || asSoundFiles[i].endsWith("mp3") || asSoundFiles[i].endsWith("ogg")) {
                try {

                   String sAudioFile = asSoundFiles[i];

                    apPlayers[i] = new MediaPlayer();

                    // The leading slash is stripped because AssetManager.openFd takes a path
                    // relative to the assets root.
                    if (sAudioFile.startsWith("/")) {
                        sAudioFile = sAudioFile.substring(1);
                    }

                    // Assets sit inside the application package, so the descriptor's start offset
                    // and length pick out this file's bytes. The descriptor can be closed once
                    // setDataSource has taken them, and prepare then loads the player
                    // synchronously.
                    AssetFileDescriptor afd = InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets().openFd(sAudioFile);
                    apPlayers[i].reset();
                    apPlayers[i].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    apPlayers[i].prepare();
                } catch (Exception e) {
                    apPlayers[i] = null;
                    e.printStackTrace();
                }
            }
        }
    }

    // Zastavi hranu hudbu a oznaci ju ako pozastavenu
    public static void pauseAll() {
        // stop leaves a MediaPlayer unable to start, so prepare is called right away to let Play
        // start the track again. A player whose prepare fails becomes null and is skipped from
        // then on.
        if (apPlayers != null) {
            for (int i = 0; i < apPlayers.length; i++) {
                if (apPlayers[i] != null) {
                    if (apPlayers[i].isPlaying()) {
                        abPaused[i] = true;
                        apPlayers[i].stop();

                        try {
                            apPlayers[i].prepare();
                        } catch (Exception e) {
                            apPlayers[i] = null;
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    // Vypnutie urcitej hudby podla indexu
    public void stop(int ID) {
        // Any exception here is swallowed, including one from an out-of-range ID or a null slot.
        try {
            apPlayers[ID].stop();
        } catch (Exception e) {
        }
    }

    // Je zapnuta hudba
    public boolean IsMusicOn() {
        return bMusicOn;
    }

    // Zapnutie hudby
    public static void SetMusicOn(boolean musicOn) {
        bMusicOn = musicOn;
    }

    // Spustenie hudby podla indexu
    public static void Play(int iSoundID, boolean bMenu) {
        // iSoundID must be an index into the loaded list. The track loops, and its volume depends
        // on bMenu.
        if (bMusicOn && !InlogicSimpleActivity.DEFAULT_ACTIVITY.bScreenLocked) {
            if (apPlayers != null) {
                if (apPlayers[iSoundID] != null) {
                    try {
                        System.out.println("try");
                        apPlayers[iSoundID].setLooping(true);
                        // Rewinding makes each Play start from the beginning, even for a track
                        // that pauseAll stopped and prepared again.
                        apPlayers[iSoundID].seekTo(0);
                        apPlayers[iSoundID].start();
                        abPaused[iSoundID] = false;
                        
                        if (bMenu) {
                            apPlayers[iSoundID].setVolume(SOUND_VOLUME, SOUND_VOLUME);
                        } else {
                            apPlayers[iSoundID].setVolume(SOUND_VOLUME_GAME, SOUND_VOLUME_GAME);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    
    // Nacitanie SFX
    public static void LoadSfxList(String[] asSoundFiles) {
        // Resets priority and the name map, then loads each file into the shared pool.
        // SoundPool.load returns at once and decodes in the background, so a sample may not play
        // right after loading. A file that fails to open is only logged and stays out of the map.
        priority = 0;
        mapSfxPlayers.clear();
        for (int i = 0; i < asSoundFiles.length; i++) {
            try {
                AssetFileDescriptor pAFD = InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets().openFd(asSoundFiles[i]);
                Integer pID = pSoundPool.load(pAFD, 1);
                mapSfxPlayers.put(asSoundFiles[i], pID);
                pAFD.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public static void playSfx(String strFileName){
        if (bMusicOn && !InlogicSimpleActivity.DEFAULT_ACTIVITY.bScreenLocked){
            // Plays at normal speed, rate 1.
            playSfx(strFileName, 1f);
        }
    }
    
    /**
     * fRate is SoundPool's playback rate, which it accepts from 0.5 to 2.0.
     */
    public static void playSfx(String strFileName, float fRate){
        if (bMusicOn && !InlogicSimpleActivity.DEFAULT_ACTIVITY.bScreenLocked){
            
            priority++;
            
            Integer pID = null;
            if (mapSfxPlayers.containsKey(strFileName)) {
                pID = mapSfxPlayers.get(strFileName);
            } else {
                try {
                    AssetFileDescriptor pAFD = InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets().openFd(strFileName);
                    pID = pSoundPool.load(pAFD, 1);
                    mapSfxPlayers.put(strFileName, pID);
                    pAFD.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // zvuk sa nepodarilo nacitat
            if (pID == null) {
                return;
            }
            // SoundPool.play returns 0 while a sample is not ready, for example one loaded lazily
            // just above. The loop retries every 10 ms up to 1000 times, so the calling thread can
            // block for about 10 seconds before the effect is dropped.
            int waitLimit = 1000;
            int waitCounter = 0;
            int throttle = 10;
            while (pSoundPool.play(pID, SOUND_VOLUME_SFX, SOUND_VOLUME_SFX, priority, 0, fRate) == 0 && waitCounter < waitLimit){
                ++waitCounter;
                SystemClock.sleep(throttle);
            }
        }
    }
    
    // Hudba v arkadovej hre
    public static void playGameArcadeMusic() {
        pauseAll();
        // bMusicOn is forced to true here, which also lets effects play again.
        SetMusicOn(true);
        Play(SOUND_ARCADE, false);
    }

    // Hudba v Challenge stupnoch
    public static void playGameChallengeMusic(int iLevel) {
        pauseAll();
        SetMusicOn(true);
        // Levels 0 to 2 pick the three challenge tracks; any other level leaves all music stopped
        // after pauseAll.
        switch (iLevel) {
            case 0:
                Play(SOUND_CHALLENGE_1, false);
                break;
            case 1:
                Play(SOUND_CHALLENGE_2, false);
                break;
            case 2:
                Play(SOUND_CHALLENGE_3, false);
                break;
            default:
                break;
        }

    }

    // Hudba v Memory
    public static void playGameMemoryMusic() {
        pauseAll();
        SetMusicOn(true);
        Play(SOUND_MEMORY, false);
    }

    // Hudba v menu
    public static void playMenuMusic() {
        pauseAll();
        SetMusicOn(true);
        Play(SOUND_MENU, true);
    }

    // Je hrana nejaka hudba ?
    public static boolean musicPlaying() {
        // Returns true as soon as any loaded player is playing.
        if (apPlayers != null) {
            for (int i = 0; i < apPlayers.length; i++) {
                if (apPlayers[i] != null) {
                    if (apPlayers[i].isPlaying()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    // Vypnutie vsetkej hudby
    public static void stopMusic() {
        // Works like pauseAll but leaves the abPaused flags unchanged.
        if (apPlayers != null) {
            for (int i = 0; i < apPlayers.length; i++) {
                if (apPlayers[i] != null) {
                    if (apPlayers[i].isPlaying()) {
                        apPlayers[i].stop();

                        try {
                            apPlayers[i].prepare();
                        } catch (Exception e) {
                            apPlayers[i] = null;
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
