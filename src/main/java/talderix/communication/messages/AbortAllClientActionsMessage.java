/*
 * A message carrying one int piece handle, written to the stream after its AbortAllClientActions
 * type code.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AbortAllClientActionsMessage extends Message{
	
	private int pieceHandle;

	public AbortAllClientActionsMessage(int pieceHandle){
		this.pieceHandle = pieceHandle;
	}
	
	public int getPieceHandle(){
		return pieceHandle;
	}
	
	public void write(DataOutput out) throws IOException {
		out.writeInt(MessageType.AbortAllClientActions);
		out.writeInt(pieceHandle);
	}
	
	/**
	 * The caller must already have consumed the type code, so only the handle int is read here.
	 */
	public static Message read(DataInput in) throws IOException {
		int pieceHandle = in.readInt();
		return new AbortAllClientActionsMessage(pieceHandle);
	}

}
