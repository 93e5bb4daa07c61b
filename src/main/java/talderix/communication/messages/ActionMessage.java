/*
 * Abstract base for action messages: holds a long action id, an int handle and a string action
 * handle, set only by the constructor.
 */
package talderix.communication.messages;

public abstract class ActionMessage extends Message {
	private int handle;
	private String actionHandle;
	private long actionID;
	
	public ActionMessage(long actionID, int handle, String actionHandle){
		this.actionID = actionID;
		this.handle = handle;
		this.actionHandle = actionHandle;
	}
	
	public long getId(){
		return actionID;
	}

	public int getHandle(){
		return handle;
	}
	
	public String getActionHandle(){
		return actionHandle;
	}

}
