/*
 * Each subclass's write sends its type int first and then its body. The static read here reads
 * that int and hands the rest of the stream to the matching subclass's read, which parses only the
 * body. Adding a message kind needs a new MessageType constant, a write that emits it first, and a
 * case in this switch.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class Message {

	public abstract void write(DataOutput out) throws IOException;
	
	/**
	 * An unknown tag returns an InvalidMessage instead of throwing. Any bytes that follow that tag
	 * stay unread, so the next read starts among them.
	 */
	public static Message read(DataInput in) throws IOException {
		int type;
		// readInt throws EOFException if the stream ends before four bytes arrive.
		type = in.readInt();
		switch (type) {
		case MessageType.ActionOnVoid:
			return ActionOnVoidMessage.read(in);
		case MessageType.ActionOnUnit:
			return ActionOnUnitMessage.read(in);
		case MessageType.ActionOnPosition:
			return ActionOnPositionMessage.read(in);
		case MessageType.AbortAllClientActions:
			return AbortAllClientActionsMessage.read(in);	
		case MessageType.GetMap:
			return GetMapMessage.read(in);
		case MessageType.StartGame:
			return StartGameMessage.read(in);
		case MessageType.AbortGame:
			return AbortGameMessage.read(in);
		case MessageType.AbortAction:
			return AbortActionMessage.read(in);
		case MessageType.JoinAsRole:
			return JoinAsRoleMessage.read(in);
		case MessageType.Disconnect:
			return DisconnectMessage.read(in);
		case MessageType.GetAvailableRoles:
			return GetAvailableRolesMessage.read(in);
		case MessageType.Ping:
			return PingMessage.read(in);
		case MessageType.UnitPositionUpdate:
			return UnitPositionUpdateMessage.read(in);
		case MessageType.UnitVisible:
			return UnitVisibleMessage.read(in);
		case MessageType.UnitDeleted:
			return UnitDeletedMessage.read(in);
		case MessageType.ActionBlocked:
			return ActionBlockedMessage.read(in);
		case MessageType.MapUpdate:
			return MapUpdateMessage.read(in);
		case MessageType.MapPointInvisible:
			return MapPointInvisibleMessage.read(in);
		case MessageType.ActionCompleted:
			return ActionCompletedMessage.read(in);
		case MessageType.ActionFailed:
			return ActionFailedMessage.read(in);
		case MessageType.MapUpdates:
			return MapUpdatesMessage.read(in);
		case MessageType.MapPointsInvisible:
			return MapPointsInvisibleMessage.read(in);
		case MessageType.RejectConnection:
			return RejectConnectionMessage.read(in);
		case MessageType.Map:
			return MapMessage.read(in);
		case MessageType.AcceptConnection:
			return AcceptConnectionMessage.read(in);
		case MessageType.UnitPropertyUpdate:
			return UnitPropertyUpdateMessage.read(in);
		case MessageType.AvailableRoles:
			return AvailableRolesMessage.read(in);
		case MessageType.UnitDestroyed:
			return UnitDestroyedMessage.read(in);
		case MessageType.UnitMessage:
			return UnitMessageMessage.read(in);
		case MessageType.TimeUpdate:
			return TimeUpdateMessage.read(in);
		case MessageType.PingReply:
			return PingReplyMessage.read(in);
		case MessageType.GameOver:
			return GameOverMessage.read(in);
		case MessageType.CoffeeBreak:
			return CoffeeBreakMessage.read(in);
		case MessageType.UnitPropertyDeleted:
			return UnitPropertyDeletedMessage.read(in);
		// Tag values that MessageType does not assign, such as 3 or 7, also land here.
		default:
			return new InvalidMessage();
		}
	}

}
