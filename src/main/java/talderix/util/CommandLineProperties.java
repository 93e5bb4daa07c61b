package talderix.util;

import java.util.Properties;

/** <p>
 *   A simple command-line argument parsing class
 * </p>
 * <p>
 *   Takes things that start with a "-" and follow that with a key for a value.  Also
 *   take such arguments without values (default to "true").
 * </p>
 */
public class CommandLineProperties extends Properties {
	public CommandLineProperties() {
		super();
	}
	
	public CommandLineProperties(String[] args) {
		this();
		loadCommandLine(args);
	}
	public double getDoubleProperty(String name, double defaultVal) {
		try {
			return Double.parseDouble(getProperty(name));
		} catch(Exception e) {
			return defaultVal;
		}
	}
	public int getIntProperty(String name, int defaultVal) {
		try {
			return Integer.parseInt(getProperty(name));
		} catch(Exception e) {
			return defaultVal;
		}
	}
	public String getStringProperty(String name, String defaultVal) {
		return getProperty(name, defaultVal);
	}
	public boolean getBooleanProperty(String name) {
		return getProperty(name, Boolean.FALSE.toString()).equals(Boolean.TRUE.toString());
	}
	public void loadCommandLine(String[] args) {
		int i;
		for(i = 0; i < args.length; i++) {
			String name = args[i];
			String val = null;
			if(i+1 < args.length && !args[i+1].startsWith("-"))
				val = args[++i];
			else
				val = Boolean.TRUE.toString();
			val = val.trim();
			this.setProperty(name, val);
		}
	}
}
