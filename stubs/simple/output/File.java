// Stands in for the game's outside framework: a small working replacement written from the game's calls.
package simple.output;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** An open file: values are read back in the order they were written. */
public class File {
	final DataOutputStream pOut;
	final DataInputStream pIn;

	File(DataOutputStream pOut) {
		this.pOut = pOut;
		this.pIn = null;
	}

	File(DataInputStream pIn) {
		this.pOut = null;
		this.pIn = pIn;
	}

	public void writeBool(boolean bValue) {
		try {
			pOut.writeBoolean(bValue);
		} catch (IOException e) {
		}
	}

	public void writeInt(int iValue) {
		try {
			pOut.writeInt(iValue);
		} catch (IOException e) {
		}
	}

	public boolean readBool() {
		try {
			return pIn.readBoolean();
		} catch (IOException e) {
			return false;
		}
	}

	public int readInt() {
		try {
			return pIn.readInt();
		} catch (IOException e) {
			return 0;
		}
	}

	public void close() {
		try {
			(pOut != null ? pOut : pIn).close();
		} catch (IOException e) {
		}
	}
}
