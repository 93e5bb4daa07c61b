/*
 * Tag-only GetAvailableRoles request: write emits just the type int, and read reads nothing more.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;

public class GetAvailableRolesMessage extends Message{

	public void write(DataOutput out) throws java.io.IOException {
		out.writeInt(MessageType.GetAvailableRoles);
}

	public static Message read(DataInput in) throws java.io.IOException {
		return new GetAvailableRolesMessage();
	}

}
