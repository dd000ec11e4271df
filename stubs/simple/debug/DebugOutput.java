// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.debug;

/** Traces to System.out, only those with a level up to the one set. */
public class DebugOutput {
	static int iDebugLevel = 0;
	static int iIndent = 0;

	public static void setDebugLevel(int iLevel) {
		iDebugLevel = iLevel;
	}

	static void print(int iLevel, int iDepth, String strTag, String strMsg) {
		if (iLevel <= iDebugLevel) {
			StringBuilder pLine = new StringBuilder();
			for (int i = 0; i < iDepth; ++i) pLine.append("  ");
			System.out.println(pLine.append(strTag).append(": ").append(strMsg));
		}
	}

	public static void trace(int iLevel, String strTag, String strMsg) {
		print(iLevel, iIndent, strTag, strMsg);
	}

	public static void traceNoIndent(int iLevel, String strTag, String strMsg) {
		print(iLevel, 0, strTag, strMsg);
	}

	public static void traceIn(int iLevel, String strTag, String strMsg) {
		print(iLevel, iIndent, strTag, "> " + strMsg);
		if (iLevel <= iDebugLevel) ++iIndent;
	}

	public static void traceOut(int iLevel, String strTag, String strMsg) {
		if (iLevel <= iDebugLevel && iIndent > 0) --iIndent;
		print(iLevel, iIndent, strTag, "< " + strMsg);
	}
}
