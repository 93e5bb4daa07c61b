/*
 * Stands for an unrecognised type tag and has no wire form, so both write and read throw
 * UnsupportedOperationException.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;

public class InvalidMessage extends Message {

	public void write(DataOutput out) {
		throw new UnsupportedOperationException("Cannot use InvalidMessage.write()!");
	}

	public static Message read(DataInput in){
		throw new UnsupportedOperationException("Cannot use InvalidMessage.read()!");
	}

}
