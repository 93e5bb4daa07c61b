/*
 * Carries a winner name as one UTF string after the GameOver tag. writeUTF throws if that name is
 * null or encodes to more than 65535 bytes.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class GameOverMessage extends Message {

	private String winner;

	public GameOverMessage(String winner){
		this.winner = winner;
	}
	
	public String getWinner(){
		return winner;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeInt(MessageType.GameOver);
		out.writeUTF(winner);
	}
	
	public static Message read(DataInput in) throws java.io.IOException {
		String winner = in.readUTF();
		return new GameOverMessage(winner);
	}

}
