package talderix.server.core;

import java.io.PrintStream;

/** Holds references shared by the game's code. */
public class ReferenceHolder {
	/** Where errors in the game's rules are reported. */
	public static PrintStream err = System.err;
}
