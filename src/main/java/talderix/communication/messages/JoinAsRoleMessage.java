/*
 * Carries a role name as one UTF string after the JoinAsRole tag. The name must be non-null for
 * writeUTF.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;

@SuppressWarnings("serial")
public class JoinAsRoleMessage extends Message {
	public String role;

	public JoinAsRoleMessage(String role) {
		this.role = role;
	}

	public void write(DataOutput out) throws java.io.IOException {
		out.writeInt(MessageType.JoinAsRole);
		out.writeUTF(role);
	}

	public static Message read(DataInput in) throws java.io.IOException {
		String r = in.readUTF();
		return new JoinAsRoleMessage(r);
	}

}
