/*
 * Supplies the game's on-screen text: fixed strings looked up by numeric ID in the language held
 * in the shared iLanguage field, the native names of five languages, recipe names, and a version
 * line built from application properties. It also owns one menu bitmap font, built when the class
 * initializes from Resources and FontDef, and passes its measuring and drawing calls through to
 * callers. separateText uses those width measurements to wrap a string into lines that fit a pixel
 * width. Setting iLanguage changes what later getString and getRecipe calls return, and no reload
 * step is needed.
 */
package sk.minotra.tt;

import java.util.Vector;

import simple.core.Device;
import simple.video.BitmapFont;
import simple.video.Graphics;

public class Texts {
    /**
     * Language codes 0 to 4 are the values iLanguage is compared against in getString and
     * getRecipe. They are a separate numbering from the ID_ENGLISH..ID_PORTUGAL string IDs, so
     * passing a LANG_ value to getLang returns "NAN".
     */
    public static final int LANG_ENGLISH = 0;
    public static final int LANG_FRANCAIS = 1;
    public static final int LANG_DEUTSCH = 2;
    public static final int LANG_ESPANOL = 3;
    public static final int LANG_PORTUGUES = 4;
    /**
     * String IDs for getString and getLang. The numbering has gaps: 22 to 26, 45, 55, 57 and 59
     * have no constant and no text, so they return "NAN". getString's case labels are numeric
     * literals rather than these constants, so renumbering a constant here without editing every
     * language block breaks the lookup.
     */
    public static final int ID_LOADING = 0;
    public static final int ID_ENABLE_SOUNDS = 1;
    public static final int ID_PLAY = 2;
    public static final int ID_INSTRUCTIONS = 3;
    public static final int ID_QUIT = 4;
    public static final int ID_MENU = 5;
    public static final int ID_ABOUT = 6;
    public static final int ID_LEVEL = 7;
    public static final int ID_GAME_OVER = 8;
    public static final int ID_GRATULATIONS = 9;
    public static final int ID_MAIN_MENU_QUESTION = 10;
    public static final int ID_RESTART = 11;
    /**
     * IDs 12 to 16 are read only by getLang. getString has no case for them in any language and
     * returns "NAN".
     */
    public static final int ID_ENGLISH = 12;
    public static final int ID_FRENCH = 13;
    public static final int ID_GERMAN = 14;
    public static final int ID_SPANISH = 15;
    public static final int ID_PORTUGAL = 16;
    public static final int ID_ROUND = 17;
    public static final int ID_SCORE = 18;
    public static final int ID_TIME = 19;
    public static final int ID_RESTART_QUESTION = 20;
    public static final int ID_MORE_GAMES = 21;
    /**
     * ID_SOUND's text ends in a space in every language, so it can be joined directly with the
     * ID_SOUND_OFF or ID_SOUND_ON text.
     */
    public static final int ID_SOUND = 27;
    public static final int ID_SOUND_OFF = 28;
    public static final int ID_SOUND_ON = 29;
    public static final int ID_ARCADE = 30;
    public static final int ID_CHALLENGE = 31;
    /**
     * Despite its name, this ID maps to the recipes label ("RECIPES" in English), which matches
     * the RECIPES_* arrays read by getRecipe.
     */
    public static final int ID_MEMORY = 32;
    public static final int ID_LOSE_LIFE = 33;
    /**
     * Declared out of numeric order. Its value 61 is the highest ID, and getString handles it as
     * the last case in every language.
     */
    public static final int ID_FINAL_CHALLENGE_2 = 61;
    public static final int ID_LIVES = 34;
    public static final int ID_FINAL_CHALLENGE = 35;
    public static final int ID_BEST_SCORE = 36;
    public static final int ID_BONUS = 37;
    public static final int ID_CAN_BETTER = 38;
    public static final int ID_FAIL_ARCADE_1 = 39;
    public static final int ID_FAIL_ARCADE_2 = 40;
    public static final int ID_LOSE_TIME = 41;
    /**
     * ID_CHOP and ID_IN end with a space and ID_SECONDS starts with one, so they can be
     * concatenated around a name and a number without adding spacing.
     */
    public static final int ID_CHOP = 42;
    public static final int ID_IN = 43;
    public static final int ID_SECONDS = 44;
    public static final int ID_GET_READY = 46;
    public static final int ID_NEW_SCORE = 47;
    public static final int ID_CONTINUE = 48;
    public static final int ID_CHALLENGE_CUP_1_UP = 49;
    public static final int ID_CHALLENGE_CUP_1_DOWN = 50;
    public static final int ID_CHALLENGE_CUP_2_UP = 51;
    public static final int ID_CHALLENGE_CUP_2_DOWN = 52;
    public static final int ID_CHALLENGE_CUP_3_UP = 53;
    public static final int ID_CHALLENGE_CUP_3_DOWN = 54;
    public static final int ID_MEMORY_CUP_1_DOWN = 56;
    public static final int ID_MEMORY_CUP_2_DOWN = 58;
    public static final int ID_MEMORY_CUP_3_DOWN = 60;
    /**
     * Shared, mutable and unsynchronized. Any value other than 0 to 4 makes getString return "NAN"
     * for every ID, while getRecipe falls back to English.
     */
    public static int iLanguage;
    /**
     * One font instance is used for all measuring and drawing in this class. It is assigned in the
     * static block below, which runs after this null initializer because static initializers run
     * in textual order.
     */
    public static BitmapFont pBitmapFont = null;

    static {
        // 0 selects English, matching LANG_ENGLISH. getString and getRecipe both read this field
        // directly on every call, so changing it takes effect on the next lookup.
        iLanguage = LANG_ENGLISH;
        // Read while the class initializes, so Resources.pImgMenuFont and the FontDef tables must
        // already hold their values before Texts is first touched. Otherwise the font is built
        // from whatever they hold at that moment.
        pBitmapFont = new BitmapFont(Resources.pImgMenuFont, FontDef.caFontMenuChar, FontDef.iaFontMenuCharWidth, FontDef.iCharGap);
    }

    /**
     * Reads the MIDlet-Name and MIDlet-Version application properties through the Device
     * singleton, upper-cases both, and joins them as "NAME, V VERSION". A new string is built on
     * each call, and nothing is cached.
     */
    public static String getVersion() {
        return new StringBuffer().append(Device.getSingleton().getPropertyAsString("MIDlet-Name").toUpperCase()).append(", V ").append(Device.getSingleton().getPropertyAsString("MIDlet-Version").toUpperCase()).toString();
    }

    /**
     * Returns a language's own name for IDs 12 to 16, whatever the current iLanguage is, so a
     * language menu shows each entry in its own language. Any other ID, including the LANG_ codes
     * 0 to 4, yields "NAN".
     */
    public static String getLang(int iStrID) {
        String strLang;
        switch(iStrID) {
            case ID_ENGLISH:
                strLang = "ENGLISH";
                break;
            case ID_FRENCH:
                strLang = "FRANÇAIS";
                break;
            case ID_GERMAN:
                strLang = "DEUTSCH";
                break;
            case ID_SPANISH:
                strLang = "ESPAÑOL";
                break;
            case ID_PORTUGAL:
                strLang = "PORTUGUÊS";
                break;
            default:
                strLang = "NAN";
                break;
        }
        return strLang;
    }

    /**
     * The language blocks are tested one after another. When the current language's switch has no
     * case for iStrID, control falls out of that block, none of the later blocks match because
     * iLanguage differs, and the method ends at the final "NAN". Adding a string therefore means
     * adding a case to all five blocks.
     */
    public static String getString(int iStrID) {
        // Each block returns directly from its switch, so no break statements are needed and the
        // first matching case ends the method.
        if(iLanguage == LANG_ENGLISH) {
            switch(iStrID) {
                case 0:
                    return "LOADING...";
                case 1:
                    return "ENABLE SOUNDS?";
                case 2:
                    return "PLAY";
                case 3:
                    return "INSTRUCTIONS";
                case 4:
                    return "QUIT?";
                case 5:
                    return "MENU";
                case 6:
                    return "ABOUT";
                case 7:
                    return "LEVEL";
                case 8:
                    return "GAME OVER!";
                case 9:
                    return "CONGRATULATIONS!";
                case 10:
                    return "MAIN MENU?";
                case 11:
                    return "RESTART";
                case 17:
                    return "ROUND";
                case 18:
                    return "SCORE:";
                case 19:
                    return "TIME:";
                case 20:
                    return "RESTART?";
                case 21:
                    return "MORE GAMES";
                // Cases 27, 28 and 29 are meant to be joined: "SOUND " followed by "OFF" or "ON"
                // gives "SOUND OFF" or "SOUND ON".
                case 27:
                    return "SOUND ";
                case 28:
                    return "OFF";
                case 29:
                    return "ON";
                case 30:
                    return "ARCADE";
                case 31:
                    return "CHALLENGE";
                case 32:
                    return "RECIPES";
                case 33:
                    return "LIFE LOST!";
                case 34:
                    return "LIVES";
                case 35:
                    return "FINAL CHALLENGE";
                case 36:
                    return "BEST SCORE:";
                case 37:
                    return "BONUS:";
                case 38:
                    return "BETTER LUCK NEXT TIME!";
                case 39:
                    return "FIASCO!";
                case 40:
                    return "TRY AGAIN!";
                case 41:
                    return "OUT OF TIME!";
                case 42:
                    return "CHOP ";
                case 43:
                    return "IN ";
                case 44:
                    return " SECONDS!";
                case 46:
                    return "CHOP NINJA HARD PIZZA!";
                case 47:
                    return "NEW BEST SCORE!";
                case 48:
                    return "CONTINUE?";
                // IDs 49 and 51 have the same text in every language. Only the follow-up messages
                // at 50 and 52 differ.
                case 49:
                    return "WELL DONE!";
                case 50:
                    return "NOW GO FOR THE SILVER CUP!";
                case 51:
                    return "WELL DONE!";
                case 52:
                    return "NOW GO FOR THE GOLDEN CUP!";
                case 53:
                    return "GREAT JOB!";
                case 54:
                    return "THE GOLDEN TROPHY IS YOURS!";
                case 56:
                    return "GET 2 STARS IN EACH LEVEL!";
                case 58:
                    return "GET 3 STARS IN EACH LEVEL!";
                case 60:
                    return "ALL STARS! NINJA MEMORY!";
                case 61:
                    return "FINAL CHALLENGE!";
            }
        }
        // French and German are checked in the order of their LANG_ codes, but only the value of
        // iLanguage matters. At most one block can match.
        if(iLanguage == LANG_FRANCAIS) {
            switch(iStrID) {
                case 0:
                    return "CHARGEMENT...";
                case 1:
                    return "ALLUMER LA MUSIQUE?";
                case 2:
                    return "JOUER";
                case 3:
                    return "INSTRUCTIONS";
                case 4:
                    return "ARRÊTER?";
                case 5:
                    return "MENU";
                case 6:
                    return "A PROPOS";
                case 7:
                    return "NIVEAU";
                case 8:
                    return "FIN DU JEU!";
                case 9:
                    return "FÉLICITATIONS!";
                case 10:
                    return "MENU PRINCIPAL?";
                case 11:
                    return "RECOMMENCER";
                case 17:
                    return "ÉTAPE";
                case 18:
                    return "SCORE:";
                case 19:
                    return "TEMPS:";
                case 20:
                    return "RECOMMENCER?";
                case 21:
                    return "PLUS DE JEUX";
                case 27:
                    return "SON ";
                case 28:
                    return "NON";
                case 29:
                    return "OUI";
                case 30:
                    return "ARCADE";
                case 31:
                    return "DÉFI";
                case 32:
                    return "RECETTES";
                case 33:
                    return "VIE PERDUE!";
                case 34:
                    return "VIES";
                case 35:
                    return "LE DERNIER DÉFI";
                case 36:
                    return "MEILLEUR SCORE:";
                case 37:
                    return "BONUS:";
                case 38:
                    return "BONNE CHANCE LA PROCHAIN FOIS!";
                case 39:
                    return "PERDU!";
                case 40:
                    return "ESSAYEZ DE NOUVEAU!";
                case 41:
                    return "TEMPS ÉCOULÉ!";
                case 42:
                    return "TRANCHEZ ";
                case 43:
                    return "EN ";
                case 44:
                    return " SECONDS!";
                case 46:
                    return "DONNEZ TOUT CE QUE VOUS AVEZ!";
                case 47:
                    return "NOUVEAU MEILLEUR SCORE!";
                case 48:
                    return "CONTINUER?";
                case 49:
                    return "BON TRAVAIL!";
                case 50:
                    return "LA COUPE D`ARGENT VOUS ATTEND!";
                case 51:
                    return "BON TRAVAIL!";
                case 52:
                    return "LA COUPE D`OR VOUS ATTEND!";
                case 53:
                    return "BIEN JOUÉ!";
                case 54:
                    return "VOUS OBTENEZ LE TROPHÉE D`OR!";
                case 56:
                    return "GAGNEZ 2 ÉTOILES DANS CHAQUE ÉTAPE!";
                case 58:
                    return "GAGNEZ 3 ÉTOILES DANS CHAQUE ÉTAPE!";
                case 60:
                    return "TOUTES LES ÉTOILES! MÉMOIRE D`UN NINJA!";
                case 61:
                    return "LE DERNIER DÉFI!";
            }
        }
        if(iLanguage == LANG_DEUTSCH) {
            switch(iStrID) {
                case 0:
                    return "LADEN...";
                case 1:
                    return "MUSIK EINSCHALTEN?";
                case 2:
                    return "SPIEL";
                case 3:
                    return "ANLEITUNG";
                case 4:
                    return "ENDE?";
                case 5:
                    return "MENÜ";
                case 6:
                    return "ÜBER SPIEL";
                case 7:
                    return "LEVEL";
                case 8:
                    return "SPIELENDE!";
                case 9:
                    return "GRATULATION!";
                case 10:
                    return "HAUPTMENÜ?";
                case 11:
                    return "NEUSTART";
                case 17:
                    return "RUNDE";
                case 18:
                    return "SCORE:";
                case 19:
                    return "ZEIT:";
                case 20:
                    return "NEUSTART?";
                case 21:
                    return "MEHR SPIELE";
                case 27:
                    return "TON ";
                case 28:
                    return "AUS";
                case 29:
                    return "AN";
                case 30:
                    return "ARKADE";
                case 31:
                    return "AUFGABE";
                case 32:
                    return "REZEPTE";
                case 33:
                    return "LEBEN VERLOREN!";
                case 34:
                    return "LEBEN";
                case 35:
                    return "LETZTE AUFGABE";
                case 36:
                    return "HÖCHSTLEISTUNG:";
                case 37:
                    return "BONUS:";
                case 38:
                    return "VIEL GLÜCK BEIM NÄCHSTEN MAL!";
                case 39:
                    return "FIASKO!";
                case 40:
                    return "VERSUCHE ES NOCH MAL!";
                case 41:
                    return "ZEIT AUS!";
                case 42:
                    return "SCHNEIDE ";
                case 43:
                    return "IN ";
                case 44:
                    return " SEKUNDEN!";
                case 46:
                    return "SCHNEIDE NINJAHARTE PIZZA!";
                case 47:
                    return "NEUE HÖCHSTLEISTUNG!";
                case 48:
                    return "WEITER?";
                case 49:
                    return "WUNDERBAR!";
                case 50:
                    return "HOL DIR JETZT DEN SILBERPOKAL!";
                case 51:
                    return "WUNDERBAR!";
                case 52:
                    return "HOL DIR JETZT DEN GOLDPOKAL!";
                case 53:
                    return "GUTE ARBEIT!";
                case 54:
                    return "DER GOLDPOKAL GEHÖRT DIR!";
                case 56:
                    return "SAMMLE 2 STERNE IN JEDER STUFE!";
                case 58:
                    return "SAMMLE 3 STERNE IN JEDER STUFE!";
                case 60:
                    return "ALLE STERNE! NINJA-GEDÄCHTNIS!";
                case 61:
                    return "LETZTE AUFGABE!";
            }
        }
        if(iLanguage == LANG_ESPANOL) {
            switch(iStrID) {
                case 0:
                    return "CARGANDO...";
                case 1:
                    return "¿ENCENDER LA MÚSICA?";
                case 2:
                    return "JUEGO";
                case 3:
                    return "INSTRUCCIONES";
                case 4:
                    return "¿FIN?";
                case 5:
                    return "MENÚ";
                case 6:
                    return "ACERCA DE";
                case 7:
                    return "NIVEL";
                case 8:
                    return "¡FIN DEL JUEGO!";
                case 9:
                    return "¡ENHORABUENA!";
                case 10:
                    return "¿MENÚ PRINCIPAL?";
                case 11:
                    return "REINICIAR";
                case 17:
                    return "RONDA";
                case 18:
                    return "PUNTOS:";
                case 19:
                    return "TIEMPO:";
                case 20:
                    return "¿REINICIAR?";
                case 21:
                    return "MÁS JUEGOS";
                case 27:
                    return "SONIDO ";
                case 28:
                    return "NO";
                case 29:
                    return "SI";
                case 30:
                    return "ARCADE";
                case 31:
                    return "DESAFÍO";
                case 32:
                    return "RECETAS";
                case 33:
                    return "¡HAS PERDIDO LA VIDA!";
                case 34:
                    return "VIDAS";
                case 35:
                    return "DESAFÍO FINAL";
                case 36:
                    return "LA MEJOR PUNTUACIÓN:";
                case 37:
                    return "BONIFICACIÓN:";
                case 38:
                    return "¡MÁS SUERTE LA PRÓXIMA VEZ!";
                case 39:
                    return "¡FIASCO!";
                case 40:
                    return "¡INTÉNTALO DE NUEVO!";
                case 41:
                    return "¡SE HA ACABADO EL TIEMPO!";
                case 42:
                    return "¡CORTA ";
                case 43:
                    return "POR ";
                case 44:
                    return " SEGUNDOS!";
                case 46:
                    return "¡CORTA DURA NINJA PIZZA!";
                case 47:
                    return "¡LA MEJOR PUNTUACIÓN NUEVA!";
                case 48:
                    return "¿CONTINUAR?";
                case 49:
                    return "¡EXCELENTE!";
                case 50:
                    return "¡AHORA CONSIGUE EL TROFEO DE PLATA!";
                case 51:
                    return "¡EXCELENTE!";
                case 52:
                    return "¡AHORA CONSIGUE EL TROFEO DE ORO!";
                case 53:
                    return "¡BUEN TRABAJO!";
                case 54:
                    return "¡EL TROFEO DE ORO ES TUYO!";
                case 56:
                    return "¡CONSIGUE 2 ESTRELLAS EN CADA RONDA!";
                case 58:
                    return "¡CONSIGUE 3 ESTRELLAS EN CADA RONDA!";
                case 60:
                    return "¡TODAS ESTRELLAS! ¡MEMORIA DEL NINJA!";
                case 61:
                    return "¡DESAFÍO FINAL!";
            }
        }
        if(iLanguage == LANG_PORTUGUES) {
            switch(iStrID) {
                case 0:
                    return "A CARREGAR...";
                case 1:
                    return "LIGAR SONS?";
                case 2:
                    return "JOGA";
                case 3:
                    return "INSTRUÇÕES";
                case 4:
                    return "FIM?";
                case 5:
                    return "MENU";
                case 6:
                    return "SOBRE";
                case 7:
                    return "NÍVEL";
                case 8:
                    return "FIM DE JOGO!";
                case 9:
                    return "PARABÉNS!";
                case 10:
                    return "MENU PRINCIPAL?";
                case 11:
                    return "REINICIE";
                case 17:
                    return "RODADA";
                case 18:
                    return "ESCORE:";
                case 19:
                    return "TEMPO:";
                case 20:
                    return "REINICIE?";
                case 21:
                    return "MAIS JOGOS";
                case 27:
                    return "SOM ";
                case 28:
                    return "DESLIGAR";
                case 29:
                    return "LIGAR";
                case 30:
                    return "ARCADE";
                case 31:
                    return "DESAFIO";
                case 32:
                    return "RECEITAS";
                case 33:
                    return "VOCÊ PERDEU A VIDA!";
                case 34:
                    return "VIDAS";
                case 35:
                    return "DESAFIO FINAL";
                case 36:
                    return "A MELHOR PONTUAÇÃO:";
                case 37:
                    return "BÔNUS:";
                case 38:
                    return "MELHOR SORTE NA PRÓXIMA VEZ!";
                case 39:
                    return "FIASCO!";
                case 40:
                    return "TENTE OUTRA VEZ!";
                case 41:
                    return "FICOU SEM TEMPO!";
                case 42:
                    return "PIQUE ";
                case 43:
                    return "DENTRO DE ";
                case 44:
                    return " SEGUNDOS!";
                case 46:
                    return "PIQUE UMA NINJA PIZZA DURA!";
                case 47:
                    return "NOVA MELHOR PONTUAÇÃO!";
                case 48:
                    return "CONTINUAR?";
                case 49:
                    return "ÓTIMO!";
                case 50:
                    return "AGORA GANHE O COPO DE PRATA!";
                case 51:
                    return "ÓTIMO!";
                case 52:
                    return "AGORA GANHE O COPO DE OURO!";
                case 53:
                    return "BOM TRABALHO!";
                case 54:
                    return "O TROFÉU DE OURO É SEU!";
                case 56:
                    return "GANHE 2 ESTRELAS EM CADA RODADA!";
                case 58:
                    return "GANHE 3 ESTRELAS EM CADA RODADA!";
                case 60:
                    return "TODAS AS ESTRELAS! MEMÓRIA DE NINJA!";
                case 61:
                    return "DESAFIO FINAL!";
            }
        }
        // Reached for an unknown iLanguage, for an ID with no case in the selected language, and
        // for the language-name IDs 12 to 16.
        return "NAN";
    }

    /**
     * Delegates to the shared font. The result is in the font's pixel units and depends on the
     * FontDef widths and character gap it was built with.
     */
    public static final int getTextWidth(String sText) {
        return pBitmapFont.getTextWidth(sText);
    }

    /**
     * Measures iLength characters starting at iOffset without building a String. separateText
     * relies on this to measure line candidates straight from its char array.
     */
    public static final int getCharsWidth(char[] acText, int iOffset, int iLength) {
        return pBitmapFont.getCharsWidth(acText, iOffset, iLength);
    }

    /**
     * Height of the shared font, which is the same for every string. Callers can use it as a line
     * step when drawing the lines returned by separateText.
     */
    public static final int getFontHeight() {
        return pBitmapFont.getHeight();
    }

    /**
     * Draws through the shared font at the given position. This class does not clip or wrap, so
     * long text should go through separateText first.
     */
    public static void drawTextAtPos(Graphics pGraphics, int iPosX, int iPosY, String sText) {
        pBitmapFont.drawTextAtPos(pGraphics, iPosX, iPosY, sText);
    }

    // Splits text into lines narrower than iWidth, breaking at spaces and newlines.
    public static final Vector separateText(String strText, int iWidth) {
        // Only spaces and newlines are break points. A string with neither goes straight to the
        // tail handling below as a single piece.
        char[] acText = strText.toCharArray();
        Vector vecResult = new Vector();
        int iLen = acText.length;
        // iStartIndex is the first character of the line being built. iLastOkIndex is the end of
        // the longest prefix known to fit, which is the index of the last space that passed the
        // width test.
        int iStartIndex = 0;
        int iLastOkIndex = 0;
        for(int i = 0; i < iLen; i++) {
            if(acText[i] == ' ' || acText[i] == '\n') {
                // The test is strictly less than, so a segment exactly iWidth wide counts as too
                // wide. The separator itself is never included in the measured span.
                if(getCharsWidth(acText, iStartIndex, i - iStartIndex) < iWidth) {
                    if(acText[i] == '\n') {
                        // A newline whose preceding segment fits ends the line there. The newline
                        // character is dropped, and the next line starts just after it.
                        vecResult.addElement(new String(acText, iStartIndex, i - iStartIndex));
                        iStartIndex = i + 1;
                        iLastOkIndex = iStartIndex;
                    } else {
                        // The segment up to this space fits, so the space is remembered as a
                        // possible break and the line keeps growing.
                        iLastOkIndex = i;
                    }
                } else if(iLastOkIndex > iStartIndex) {
                    // The segment no longer fits, but an earlier space did, so the line is emitted
                    // up to that space and the current word moves to the next line.
                    vecResult.addElement(new String(acText, iStartIndex, iLastOkIndex - iStartIndex));
                    if(acText[i] == '\n') {
                        // For a newline, the index is stepped back so the loop's i++ returns to
                        // the same newline. It is then tested again against the shortened line and
                        // can end that line normally.
                        i--;
                    }
                    // The new line begins at the remembered space, so that space is its first
                    // character.
                    iStartIndex = iLastOkIndex;
                    iLastOkIndex = i + 1;
                } else {
                    // No earlier break fits, so the whole segment is emitted even though it is at
                    // least iWidth wide. A single word wider than the limit gets a line of its
                    // own.
                    vecResult.addElement(new String(acText, iStartIndex, i - iStartIndex));
                    iStartIndex = i + 1;
                    iLastOkIndex = iStartIndex;
                }
            }
        }
        // Handles text after the last separator. Assuming a width of 10 per character and iWidth
        // 70, the text "AAA BB CC" records spaces at 3 (width 30) and 6 (width 60), so the loop
        // emits nothing. The remainder [0,9) measures 90, which is not below 70, so the split
        // below emits "AAA BB" and " CC".
        if(iStartIndex < iLen) {
            if(getCharsWidth(acText, iStartIndex, acText.length - iStartIndex) < iWidth) {
                vecResult.addElement(new String(acText, iStartIndex, iLen - iStartIndex));
            } else {
                // The remainder is split once at the last recorded space, and neither piece is
                // measured again. When no space was recorded since iStartIndex, the first piece is
                // empty and the second holds the whole remainder.
                vecResult.addElement(new String(acText, iStartIndex, iLastOkIndex - iStartIndex));
                vecResult.addElement(new String(acText, iLastOkIndex, acText.length - iLastOkIndex));
            }
        }
        // Asks the virtual machine for a garbage collection on every call, so each wrap adds that
        // pause for the caller.
        System.gc();
        return vecResult;
    }

    /**
     * idx must be 0 to 19, the length of each recipe array, or an ArrayIndexOutOfBoundsException
     * is thrown. Any iLanguage outside the five codes falls back to the English array. Each call
     * upper-cases the stored name into a new string, so the arrays can stay in mixed case.
     */
    public static String getRecipe(int idx) {
        return iLanguage == LANG_ENGLISH ? RECIPES_EN[idx].toUpperCase()
                : iLanguage == LANG_DEUTSCH ? RECIPES_DE[idx].toUpperCase()
                : iLanguage == LANG_ESPANOL ? RECIPES_ES[idx].toUpperCase()
                : iLanguage == LANG_FRANCAIS ? RECIPES_FR[idx].toUpperCase()
                : iLanguage == LANG_PORTUGUES ? RECIPES_PT[idx].toUpperCase() : RECIPES_EN[idx].toUpperCase();
    }

    /**
     * The five RECIPES_ arrays are parallel: entry i is the same recipe in each language, and all
     * end with the same "1 - 2 - 3 - 4" entry at index 19. Adding, removing or reordering an entry
     * in one array without the others makes getRecipe return mismatched names across languages.
     */
    static String[] RECIPES_EN = new String[]{
            "pineapple juice", "scrambled eggs", "pineapple pie",
            "halászlé soup", "corn cake", "tomato cocktail", "vegetarian lecho",
            "mushroom spread with cheese", "broccoli soup", "fish spread with garlic and cheese",
            "salami rose", "scrambled eggs with mushrooms and cheese", "onion quiché",
            "pizza", "baked broccoli", "vegetable salad", "baked fish",
            "skewered vegetables with salami", "baked pineaple with cheese",
            "1 - 2 - 3 - 4"};

    static String[] RECIPES_DE = new String[]{"Ananassaft",
            "R\u00fchrei",
            "Ananaskuchen",
            "Fischsuppe",
            "Maiskuchen",
            "Tomaten-Cocktail",
            "Vegetarisches Letscho",
            "Pilzaufstrich mit K\u00e4se",
            "Brokkolisuppe",
            "Fischaufstrich mit Knoblauch und K\u00e4se",
            "Salami-Rosen",
            "R\u00fchrei mit Pilzen und K\u00e4se",
            "Knoblauch-Quiche",
            "Pizza",
            "Gebratener Brokkoli",
            "Gem\u00fcsesalat",
            "Gebratener Fisch",
            "Gem\u00fcsespiess mit Salami",
            "Gebratene Ananas mit K\u00e4se",
            "1 - 2 - 3 - 4"
    };

    static String[] RECIPES_ES = new String[]{"zumo de piña",
            "huevos revueltos",
            "pastel de piña",
            "sopa de pescado",
            "pastel de maíz",
            "batido de tomate",
            "revuelto de verdura",
            "pasta de setas y queso para untar",
            "sopa de brócoli",
            "pasta de pescado, ajo y queso para untar",
            "rosa de salami",
            "huevos revueltos con setas y queso",
            "quiche con cebolla",
            "pizza",
            "gratinado de brócoli",
            "ensalada mixta",
            "pescado al horno",
            "brocheta de verduras con salami",
            "gratinado de piña con queso",
            "1 - 2 - 3 - 4"
    };

    /**
     * Entry 2 uses a typographic apostrophe escape, while the other French entries use a plain
     * ASCII apostrophe. Both pass through toUpperCase unchanged, and only characters the menu font
     * defines can be drawn.
     */
    static String[] RECIPES_FR = new String[]{
            "jus d'ananas",
            "oeufs brouillés",
            "tarte d\u2019ananas",
            "soupe halászlé",
            "gâteau de maïs",
            "cocktail de tomate",
            "lecho végétarien",
            "crème de champignon et de fromage",
            "soupe aux brocolis",
            "pâté de poisson à l'ail et au fromage",
            "salami",
            "oeufs brouillés avec champignons et fromage",
            "quiche à l'oignon",
            "pizza",
            "gratin de brocolis",
            "salade de légumes",
            "gratin de poisson",
            "brochettes de légumes avec salami",
            "gratin d'ananas avec du fromage",
            "1 - 2 - 3 - 4"
    };

    /**
     * Entry 3 is a single word, unlike the two-word soup names at the same index in the English
     * and French arrays. The index stays aligned with the other arrays, so getRecipe still picks
     * the same recipe.
     */
    static String[] RECIPES_PT = new String[]{"suco de abacaxi",
            "ovos mexidos",
            "bolo de abacaxi",
            "halászlé",
            "torta de milho",
            "tomate cocktail",
            "lecsó vegetariano",
            "patê de cogumelos com queijo",
            "sopa de brócolis",
            "patê de alho, queijo e peixe",
            "rosa de linguiça",
            "ovos mexidos com queijo e cogumelos",
            "torta de cebola (quiche)",
            "pizza",
            "brócolis assado",
            "salada de legumes",
            "peixe assado",
            "espeto de legumes com linguiça",
            "abacaxi assado com queijo",
            "1 - 2 - 3 - 4"
    };

}
