package talderix.server.core;

/**
 * An action that a unit can take, as the server defines it. The argument
 * type is UNIT, POINT or VOID, or one of them with INSTANT_ before it for an
 * action that is done at once.
 */
public class ActionDefinition {
	private String name;
	private String description;
	private String argumentType;

	public ActionDefinition(String name, String description, String argumentType) {
		this.name = name;
		this.description = description;
		this.argumentType = argumentType;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getArgumentType() {
		return argumentType;
	}

	public boolean isInstantaneous() {
		return argumentType.startsWith("INSTANT_");
	}
}
