// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.video;

/** A font drawn from one row of glyphs in table order; characters not in the table are skipped. */
public class BitmapFont {
	final Image pImage;
	final short[] asChars;
	final byte[] abWidths;
	final int[] aiGlyphX;
	final int iCharGap;

	public BitmapFont(Image pImage, short[] asChars, byte[] abWidths, int iCharGap) {
		this.pImage = pImage;
		this.asChars = asChars;
		this.abWidths = abWidths;
		this.iCharGap = iCharGap;
		aiGlyphX = new int[asChars.length];
		int iX = 0;
		for (int i = 0; i < asChars.length; ++i) {
			aiGlyphX[i] = iX;
			iX += abWidths[i];
		}
	}

	/** Index of c in the table, or -1. */
	int indexOf(char c) {
		for (int i = 0; i < asChars.length; ++i) {
			if (asChars[i] == c) return i;
		}
		return -1;
	}

	public int getHeight() {
		return pImage.getHeight();
	}

	public int getTextWidth(String sText) {
		return getCharsWidth(sText.toCharArray(), 0, sText.length());
	}

	/** Sum of the glyph widths plus one gap per glyph: the advance drawTextAtPos uses. */
	public int getCharsWidth(char[] acText, int iOffset, int iLength) {
		int iWidth = 0;
		for (int i = iOffset; i < iOffset + iLength; ++i) {
			int iIndex = indexOf(acText[i]);
			if (iIndex >= 0) iWidth += abWidths[iIndex] + iCharGap;
		}
		return iWidth;
	}

	public void drawTextAtPos(Graphics g, int iX, int iY, String sText) {
		int iH = getHeight();
		for (int i = 0; i < sText.length(); ++i) {
			int iIndex = indexOf(sText.charAt(i));
			if (iIndex < 0) continue;
			int iW = abWidths[iIndex];
			pImage.drawRegion(g, aiGlyphX[iIndex], 0, iW, iH, iX, iY, iW, iH, false, false);
			iX += iW + iCharGap;
		}
	}
}
