package talderix.util;

/** The version of the running Java VM, read from <code>java.version</code>. */
public class JavaVersion extends VersionNumber {
	public JavaVersion() {
		super(System.getProperty("java.version"));
	}
}
