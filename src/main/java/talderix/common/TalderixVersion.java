package talderix.common;

import talderix.util.VersionNumber;

/** The version of Talderix. */
public class TalderixVersion extends VersionNumber {
	public TalderixVersion() {
		super(1, 0, 0);
	}
}
