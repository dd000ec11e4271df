/*
 * Returns the on-screen texts for the language chosen in Texts.iLanguage, looked up by an integer
 * ID. It also wraps one shared bitmap font, which is loaded when the class is first used, to
 * measure and draw text. separateText uses that font's character widths to word-wrap a string into
 * lines that fit a given pixel width. Every method that measures, draws or wraps text goes through
 * pBitmapFont, so it depends on the static initializer having built the font.
 */
package sk.minotra.tt;

import java.util.Vector;

import simple.video.BitmapFont;
import simple.video.Graphics;

public class TextsDescription 
{
	/**
	 * Keys passed to getString. Each language block answers the same eight values. No constant
	 * uses 3, so getString(3) falls through to the fallback.
	 */
	public static final int ID_NEXT_LEVEL		 = 0;
	public static final int ID_INSTRUCTION		 = 1;
	public static final int ID_CONTROLS			 = 2;
	public static final int ID_MENU				 = 4;
	public static final int ID_BACK				 = 5;
	public static final int ID_HELP_STRING_ARCADE = 6;
	public static final int ID_HELP_STRING_CHALLENGE = 7;
	public static final int ID_HELP_STRING_MEMORY = 8;
	
	/**
	 * One font instance serves every method here that measures, draws or wraps text. It is public
	 * and not final, so code outside this class can replace it.
	 */
	public static BitmapFont   pBitmapFont     = null;
	
	static
	{	
		// The field initializer runs before this block, so the check is true on class load and the
		// font is built once, from the instruction-font image and the FontDef tables.
		if (pBitmapFont == null)
		{
			pBitmapFont = new BitmapFont(Resources.createImage("/font_instructions.png"), 
										 FontDef.caFontInstrChar, 
										 FontDef.iaFontInstrCharWidth, 
										 FontDef.iCharGapSmall); 
		}
	}
	
	/**
	 * Returns the text for iStrID in the current language. A language whose block has no case for
	 * the ID, and any language not tested below, ends at the "NAN" fallback.
	 */
	public static String getString(int iStrID)
	{
		// english
		
		if (Texts.iLanguage == Texts.LANG_ENGLISH)
		{
			// A switch without a match falls out of this block, and the following language checks
			// cannot match, so control reaches the fallback.
			switch (iStrID)
			{
				case ID_NEXT_LEVEL			: return "LOADING...";
				// The "\n\n" pairs become paragraph breaks when this text goes through
				// separateText. The second newline of each pair yields an empty line whenever a
				// zero-length run measures under the wrap width.
				case ID_INSTRUCTION			: return "AIM:\n\n" +
											"ORDERS WHIZZ IN AND INGREDIENTS NEED CHOPPING! HELP CHEF JULY TO CHOP ALL HE NEEDS FOR " +
											"THE BEST MEALS!\n\n" +
											"IN INFINITE ARCADE MODE TRY TO SURVIVE AS LONG AS YOU CAN. DON'T MISS GLOWING BONUS " +
											"INGREDIENTS TO HELP YOU.\n\n" +
											"IN CHALLENGE MODE YOU MUST CHOP YOUR WAY AND BEAT THE MANY MINIGAMES. CAN YOU GET " +
											"THE GOLDEN CUP?\n\n" +
											"IN RECIPE MODE YOU MUST CHOP ONLY INGREDIENTS NEEDED FOR THE GIVEN RECIPE.\n\n" +
											"BUT WHATEVER YOU DO, DON'T CHOP THE RANDOM BOMBS!\n\n" +
											"IT'S CHOPTIME!";							
				case ID_CONTROLS			: return "CONTROLS:\n\n" +
											"SLICE YOUR FINGER THROUGH EACH " + 
											"INGREDIENT TO CHOP IT! NAVIGATE " + 
											"THROUGH MENU BY TAPPING MENU ITEMS.";	 
				case ID_MENU				: return "MENU";
				case ID_BACK				: return "BACK";
				case ID_HELP_STRING_ARCADE  : return "SLIDE WITH FINGER TO CHOP! DON`T LET THE GOOD STUFF FALL! DON`T HIT ANY BOMB!";
				case ID_HELP_STRING_CHALLENGE  : return "ACHIEVE THE GOAL OF EACH STAGE. DON`T HIT ANY BOMB!";
				case ID_HELP_STRING_MEMORY  : return "CHOP ONLY INGREDIENTS NEEDED FOR THE RECIPE!";
			}
		}

		// french
		
		if (Texts.iLanguage == Texts.LANG_FRANCAIS)
		{
			switch (iStrID)
			{
				case ID_NEXT_LEVEL			: return "CHARGEMENT...";
				case ID_INSTRUCTION			: return "BUT:\n\n" +
											"LES COMMANDES AFFLUENT ET IL FAUT COUPER LES INGRÉDIENTS ! AIDEZ LA CHEF JULY À " +
											"HACHER TOUT CE QU\u2019IL LUI FAUT POUR PRÉPARER LES MEILLEURS " +
											"PLATS !\n\nEN MODE ARCADE INFINI, ESSAYEZ DE SURVIVRE AUSSI LONGTEMPS QUE POSSIBLE. " +
											"N\u2019OUBLIEZ PAS LES BONS INGRÉDIENTS BONUS QUI VOUS AIDERONS " +
											"À AVANCER.\n\nEN MODE DÉFI, AFFRONTEZ LES NOMBREUX MINI JEUX AFIN D\u2019OBTENIR LA COUPE " +
											"D\u2019OR.\n\nDANS LE MODE RECETTE, IL FAUT HACHER SEULEMENT LES INGRÉDIENTS NÉCESSAIRES À " +
											"LA RECETTE PRÉPARÉE.\n\nQUEL QUE SOIT LE MODE, NE JAMAIS TRANCHER LES BOMBES!";						
				case ID_CONTROLS			: return "COMMANDES:\n\n" +
											"GLISSEZ VOTRE DOIGT SUR CHAQUE INGRÉDIENT POUR LE COUPER! NAVIGUEZ DANS LE MENU EN APPUYANT SUR LES ÉLÉMENTS.";		  
				case ID_MENU				: return "MENU";
				case ID_BACK				: return "RETOUR";
				case ID_HELP_STRING_ARCADE  : return "GLISSEZ VOTRE DOIGT SUR CHAQUE INGRÉDIENT POUR LE COUPER! NE LAISSEZ PAS TOMBER LES BONS INGRÉDIENTS! NE COUPEZ PAS LES BOMBES!";
				case ID_HELP_STRING_CHALLENGE  : return "RÉALISEZ L`OBJECTIF DE CHAQUE ÉTAPE. NE TOUCHEZ PAS LES BOMBES!";
				case ID_HELP_STRING_MEMORY  : return "TRANCHEZ UNIQUEMENT LES INGRÉDIENTS DE LA RECETTE!";
			}
		}
		
		// german
		
		if (Texts.iLanguage == Texts.LANG_DEUTSCH)
		{
			switch (iStrID)
			{
				case ID_NEXT_LEVEL			: return "LADEN...";
				case ID_INSTRUCTION			: return "ZIEL:\n\n" +
											"BESTELLUNGEN SAMMELN SICH UND ZUTATEN MÜSSEN GESCHNITTEN WERDEN! HILF CHEFKÖCHIN JULY, ALLE ZUTATEN FÜR DIE BESTEN SPEISEN ZU SCHNEIDEN!" +
											"\n\nIM UNENDLICHEN ARKADENMODUS MUSST DU VERSUCHEN, SO LANGE WIE MÖGLICH ZU ÜBERLEBEN. " +
											"VERPASSE DIE LEUCHTENDEN BONUSZUTATEN NICHT, DIE SEHR HILFSREICH SIND." +
											"\n\nIM AUFGABENMODUS MUSST DU MEHRERE ZUFÄLLIGE MINISPIELE SCHAFFEN. KANNST DU DEN " +
											"GOLDPOKAL GEWINNEN?\n\nIM REZEPTMODUS DARFST DU NUR DIE ZUTATEN SCHNEIDEN, DIE IN DAS GERICHT " +
											"GEHÖREN.\n\nWAS AUCH IMMER DU MACHST, SCHNEIDE NICHT IN DIE BOMBEN, DIE ZUFÄLLIG AUFTAUCHEN!" +
											"\n\nRAN AN DIE ZUTATEN!";																	
				case ID_CONTROLS			: return "STEUERUNG:\n\n" +
											"GLEITE MIT DEM FINGER ÜBER DAS DISPLAY, UM ZU SCHNEIDEN! NAVIGIERE DURCH DRÜCKEN DER MENÜ-ELEMENTE DURCH DAS MENÜ." ;			  
				case ID_MENU				: return "MENÜ";
				case ID_BACK				: return "ZURÜCK";
				case ID_HELP_STRING_ARCADE  : return "GLEITE MIT DEM FINGER ÜBER DAS DISPLAY, UM ZU SCHNEIDEN! LASS DIE GUTEN SACHEN NICHT RUNTERFALLEN! TRIFF DIE BOMBEN NICHT!";
				case ID_HELP_STRING_CHALLENGE  : return "ERREICHE DAS ZIEL IN JEDER STUFE! TRIFF KEINE BOMBE!";
				case ID_HELP_STRING_MEMORY  : return "SCHNEIDE NUR ZUTATEN AUS DEM REZEPT!";
			}
		}
		
		// spanish
		
		if (Texts.iLanguage == Texts.LANG_ESPANOL)
		{
			switch (iStrID)
			{
				case ID_NEXT_LEVEL			: return "CARGANDO...";
				case ID_INSTRUCTION			: return "OBJETIVO DE JUEGO:\n\n" +
											"¡LOS PEDIDOS VUELAN Y HAY QUE CORTAR LOS INGREDIENTES! "
											+ "¡AYUDA A LA CHEF JÚLIA CORTAR TODO LO NECESARIO PARA LAS "
											+  "MEJORES COMIDAS!\n\nEN EL MODO INFINITO DE ARCADE INTENTAS "
											+  "AGUANTAR EL MAYOR TIEMPO POSIBLE. NO DEJES ESCAPAR LOS "
											+  "INGREDIENTES BRILLANTES DE BONIFICACIÓN QUE TE AYUDARÁN."
											+  "\n\nEN EL MODO DE DESAFÍO DEBES PASAR CORTANDO POR "
											+  "VARIOS NIVELES DE MINIJUEGOS AL AZAR. ¿ERES CAPAZ CONSEGUIR"
											+  " LA COPA DE ORO?\n\nEN MODO RECETAS TIENES QUE PARTIR SÓLO "
											+  "LOS INGREDIENTES NECESARIOS PARA LA RECETA REQUERIDA."
											+  "\n\n¡HAGAS LO QUE HAGAS, NO CORTES NINGÚNA BOMBA!"
											+  "\n\n¡ES HORA DE CORTAR!";																			
				case ID_CONTROLS			: return "CONTROL:\n\n" +
											"¡CORTA CON DEDO LOS INGREDIENTES! NAVEGA A TRAVÉS" +
											" DE LOS ÍTEMS DEL MENÚ.";			  
				case ID_MENU				: return "MENÚ";
				case ID_BACK				: return "ATRÁS";
				case ID_HELP_STRING_ARCADE  : return "¡RESBALA CON EL DEDO PARA CORTAR! ¡NO PERMITAS QUE SE CAIGAN LAS ESPECIAS! ¡NO DES CON NINGÚNA BOMBA!";
				case ID_HELP_STRING_CHALLENGE  : return "CUMPLE CON LOS OBJETIVOS EN DIFERENTES NIVELES. ¡NO DES CON NINGÚNA BOMBA!";
				case ID_HELP_STRING_MEMORY  : return "¡CORTA SÓLO LOS INGREDIENTES NECESARIOS PARA LA RECETA!";
			}
		}
		
		// portuguese
		
		if (Texts.iLanguage == Texts.LANG_PORTUGUES)
		{
			switch (iStrID)
			{
				case ID_NEXT_LEVEL			: return "A CARREGAR...";
				case ID_INSTRUCTION			: return "OBJETIVO DO JOGO:\n\n" +
											"AS ORDENS ESTÃO VOANDO NO AR E OS INGREDIENTES DEVEM SER PICADOS!" +
											" AJUDE À COZINHEIRA CHEFE JULIA CORTAR TUDO O QUE PRECISA PARA AS " +
											"MELHORES REFEIÇÕES!\n\nTENTE RESISTIR O MAIOR TEMPO POSSÍVEL NO MODO " +
											"ARCADE INFINITO. NÃO PERCA OS BRILHANTES INGREDIENTES DE BÔNUS, QUE " +
											"VÃO AJUDÁ-LO.\n\nNO MODO DE DESAFIOS VOCÊ DEVE CORTAR O SEU CAMINHO " +
											"ATRAVÉS DE VÁRIOS NÍVEIS DE MINIJOGOS ALEATÓRIOS. CONSEGUE GANHAR O COPO " +
											"DE OURO?\n\nNO MODO DE RECEITA, VOCÊ TEM QUE CORTAR APENAS OS INGREDIENTES " +
											"NECESSÁRIOS PARA UMA DETERMINADA RECEITA.\n\nFAÇA O QUE FIZER, NÃO CORTE " +
											"A BOMBA!\n\nÉ HORA DE CORTAR!";																		
				case ID_CONTROLS			: return "CONTROLES:\n\n" +
											"CORTE COM O DEDO ATRAVÉS DOS INGREDIENTES! NAVEGUE ATRAVÉS"
											+ " DO MENU TOCANDO NOS ITENS DO MENU.";		  
				case ID_MENU				: return "MENU";
				case ID_BACK				: return "VOLTAR";
				case ID_HELP_STRING_ARCADE  : return "DESLIZE O DEDO PARA CORTAR! NÃO DEIXE OS INGREDIENTES CAIR! NÃO BATA A BOMBA!";
				case ID_HELP_STRING_CHALLENGE  : return "CUMPRA OS OBJETIVOS EM CADA NÍVEL. NÃO BATA A BOMBA!";
				case ID_HELP_STRING_MEMORY  : return "CORTE APENAS INGREDIENTES NECESSÁRIOS PARA A RECEITA!";				
			}
		}

		// Signals an unknown ID or language by returning text rather than null, so callers that
		// draw or measure the result do not need a null check.
		return "NAN";
	}
	
	/**
	 * Measures the text with the shared font, the same font that drawTextAtPos draws with, so
	 * measured widths match what appears on screen.
	 */
	public static final int getTextWidth(String sText)
	{
		return pBitmapFont.getTextWidth(sText);
	}
	
	/**
	 * Measures iLength characters starting at iOffset. separateText relies on this to measure a
	 * line candidate without building a String.
	 */
	public static final int getCharsWidth(char[] acText, int iOffset, int iLength)
	{
	   return pBitmapFont.getCharsWidth(acText, iOffset, iLength);
	}
	
	public static final int getFontHeight()
	{
	   return pBitmapFont.getHeight();
	}
	
	/**
	 * Draws with the shared font, so text wrapped by separateText to a width is drawn with the
	 * same metrics that were used to wrap it.
	 */
	public static void drawTextAtPos(Graphics pGraphics, int iPosX, int iPosY, String sText)
	{		
		pBitmapFont.drawTextAtPos(pGraphics, iPosX, iPosY, sText);
	}
	
	// Splits the text into lines narrower than iWidth, breaking at spaces and newlines.
	public static final Vector separateText(String strText, final int iWidth)
	{		
	  // A null strText throws here. An empty string skips the loop and the tail, so the result is
	  // an empty Vector.
	  char[] acText = strText.toCharArray();
	  Vector vecResult = new Vector();
	  
	  int iStartIndex = 0;
	  
	  int iLen = acText.length;
	  // This is the index of the last space at which the current line still fit. A value not
	  // past iStartIndex means no such break has been recorded yet.
	  int iLastOkIndex = 0;
	  
	  int iCurrentWidth;
	  
	  // Measuring happens only at a space or a newline, from the line start up to that separator,
	  // which is excluded. Example: if each character measured 10 and iWidth were 50, "AB CD EF"
	  // records the space at 2 (20 < 50). At the space at 5 the run is 50 and not narrower, so
	  // "AB" is emitted and the line restarts at 2. The tail " CD EF" measures 60 and is split
	  // into " CD" and "EF".
	  for (int i = 0; i < iLen; ++i)
	  {
	    if (acText[i] == ' ' || acText[i] == '\n')
	    {
	      iCurrentWidth = getCharsWidth(acText, iStartIndex, i - iStartIndex);
	  
	      // The test is strict, so a run exactly iWidth wide counts as too wide.
	      if (iCurrentWidth < iWidth)
	      {
	        if (acText[i] == '\n')
	        {
	          // A newline that fits ends the line at once. The next line starts just past it, and
	          // the recorded break is reset so it is not reused.
	          vecResult.addElement(new String(acText, iStartIndex, i - iStartIndex));
	          iStartIndex = i + 1;
	          iLastOkIndex = iStartIndex;
	        }
	        else
	          iLastOkIndex = i;
	      } 
	      else
	      {
	        // A break recorded on this line lets the text wrap there instead of at the current
	        // separator.
	        if (iLastOkIndex > iStartIndex) 
	        {
	          vecResult.addElement(new String(acText, iStartIndex, iLastOkIndex - iStartIndex));
	          // The next line begins at the recorded space itself, so that space is carried as its
	          // first character.
	          iStartIndex = iLastOkIndex;
	          // The current separator becomes the new break point without being measured against
	          // the new line start.
	          iLastOkIndex = i;
	          // Stepping back makes the loop see this newline again against the new line start, so
	          // the forced break is not lost.
	          if (acText[i] == '\n')
	            --i;
	        } 
	        else 
	        {
	          // With no break point on this line, a single word wider than iWidth is emitted whole
	          // and overflows, and the separator is consumed.
	          vecResult.addElement(new String(acText, iStartIndex, i - iStartIndex));
	          iStartIndex = i + 1;
	          iLastOkIndex = iStartIndex;
	        }
	      }
	    }
	  }
	
	  // Text after the last separator is not handled in the loop, so it is measured here as a
	  // whole.
	  if (iStartIndex < iLen) 
	  {
	    if (getCharsWidth(acText, iStartIndex, acText.length - iStartIndex) < iWidth) 
	      vecResult.addElement(new String(acText, iStartIndex, iLen - iStartIndex));
	    else 
	    {
	      // A tail that does not fit is split at the last recorded break. That space is left out
	      // of both parts, and the second part is not measured again.
	      vecResult.addElement(new String(acText, iStartIndex, iLastOkIndex - iStartIndex));
	      vecResult.addElement(new String(acText, iLastOkIndex + 1, acText.length - iLastOkIndex - 1));
	    }
	  }
	  
	  // Asks the JVM to reclaim the char array and temporary Strings. This is only a hint, and the
	  // collection may be skipped.
	  System.gc();
	
	  // The raw Vector holds only Strings, in display order from top to bottom.
	  return vecResult;
	}
}
