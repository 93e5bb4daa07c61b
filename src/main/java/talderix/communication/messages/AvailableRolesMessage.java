/*
 * Lists role names as a count followed by one UTF string per role.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AvailableRolesMessage extends Message {
	public Set roles;

	public AvailableRolesMessage(Set roles) {
		this.roles = roles;
	}

	public void write(DataOutput out) throws java.io.IOException {
		out.writeInt(MessageType.AvailableRoles);
		out.writeInt(roles.size());
		Iterator rs = roles.iterator();
		while (rs.hasNext()) {
			// Each element is cast to String, so any other element type throws ClassCastException.
			String r = (String) rs.next();
			out.writeUTF(r);
		}
	}

	public static Message read(DataInput in) throws java.io.IOException {
		int numberOfRoles = in.readInt();
		// A negative count is rejected, and a count of zero yields an empty set.
		if (numberOfRoles < 0)
			throw new java.io.IOException("Invalid role count: " + numberOfRoles);
		Set roles = new HashSet();
		for (int i = 0; i < numberOfRoles; i++) {
			// Repeated names in the stream collapse into one set entry, so the set can end up
			// smaller than the count.
			roles.add(in.readUTF());
		}
		return new AvailableRolesMessage(roles);
	}

}
