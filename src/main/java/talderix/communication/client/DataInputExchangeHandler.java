/*
 * Runs on its own thread and turns the server's incoming message stream into calls on the Client.
 * The run loop reads one message at a time from the connection's data stream and passes it to
 * handleMessage, which dispatches on the message's class. The two bulk map messages carry packed
 * byte arrays, which are unpacked into Point arrays first. Ping messages are answered by queuing a
 * reply on the shared output handler rather than by writing to the stream here. Any read or
 * dispatch failure, including an unknown message type, reports a lost connection to the ambassador
 * and ends the thread.
 */
package talderix.communication.client;

import talderix.client.Action;
import talderix.client.Client;
import talderix.client.Position;
import talderix.client.Property;
import talderix.communication.messages.AbortAllClientActionsMessage;
import talderix.communication.messages.ActionBlockedMessage;
import talderix.communication.messages.ActionCompletedMessage;
import talderix.communication.messages.ActionFailedMessage;
import talderix.communication.messages.CoffeeBreakMessage;
import talderix.communication.messages.GameOverMessage;
import talderix.communication.messages.MapPointInvisibleMessage;
import talderix.communication.messages.MapPointsInvisibleMessage;
import talderix.communication.messages.MapUpdateMessage;
import talderix.communication.messages.MapUpdatesMessage;
import talderix.communication.messages.Message;
import talderix.communication.messages.PingMessage;
import talderix.communication.messages.PingReplyMessage;
import talderix.communication.messages.TimeUpdateMessage;
import talderix.communication.messages.UnitDeletedMessage;
import talderix.communication.messages.UnitDestroyedMessage;
import talderix.communication.messages.UnitMessageMessage;
import talderix.communication.messages.UnitPositionUpdateMessage;
import talderix.communication.messages.UnitPropertyDeletedMessage;
import talderix.communication.messages.UnitPropertyUpdateMessage;
import talderix.communication.messages.UnitVisibleMessage;

import java.awt.Point;
import java.io.DataInputStream;

/**
 * The DataInputExchangeHandler deals with retrieving the data from the server.
 * It interprets the received data and calls the correct methods on the
 * Client.
 * 
 */
public class DataInputExchangeHandler implements Runnable {
	private ServerConnection connection;

	private Client client;

	/**
	 * Told about a lost connection whenever reading or handling a message fails.
	 */
	private ServerAmbassador i_am_working_for;

	/**
	 * Volatile because kill is called from other threads; it is only checked between messages, so
	 * a read already blocked on the stream is not interrupted by it.
	 */
	private volatile boolean die;

	/**
	 * Outgoing handler shared with the ambassador; used here only to queue ping replies.
	 */
	private DataOutputExchangeHandler DEHOutput;

	/**
	 * Construct a DataInputExchangeHandler with a given ServerConnection of the
	 * Client for recieving data
	 * 
	 * @param connection
	 * @param client
	 * @param i_am_working_for
	 * @param DEHOutput
	 */
	public DataInputExchangeHandler(ServerConnection connection, Client client,
			ServerAmbassador i_am_working_for, DataOutputExchangeHandler DEHOutput) {
		this.connection = connection;
		this.client = client;
		this.i_am_working_for = i_am_working_for;
		die = false;
		this.DEHOutput = DEHOutput;
	}

	/**
	 * This method reads data from the ServerConnection. It calls a
	 * corresponding method to interpret the read message.
	 * 
	 */
	public void run() {
		Message message;
		while (!die) {
			try {
				DataInputStream in = connection.getDataInputStream();
				// Exceptions from Message.read and from handleMessage both end up in the same
				// catch below.
				message = Message.read(in);
				handleMessage(message);
			} catch (Exception e) {
				// Any exception ends the thread after a single connectionLost report; nothing is
				// retried.
				i_am_working_for.connectionLost();
				return;
			}
			// Yields after each message so other threads get a turn between reads.
			Thread.yield();
		}
	}

	public void kill() {
		die = true;
	}

	/**
	 * Reads a byte as unsigned, mapping -128..-1 to 128..255; for example, byte 0xF0 is read as
	 * -16 and becomes 240.
	 */
	private int getInt(byte[] data, int index) {
		int a = data[index];
		if (a < 0) {
			a += 256;
		}
		return a;
	}

	/**
	 * Each point takes 8 bytes: big-endian x in bytes 0-3 and y in bytes 4-7. Trailing bytes that
	 * don't fill a whole 8-byte record are ignored because of the integer division.
	 */
	private void makeMapPointsInvisible(byte[] data) {
		Point[] points = new Point[data.length / 8];
		for (int i = 0; i < data.length / 8; i++) {
			// Example: bytes 00 00 01 02 give x = (1 << 8) + 2 = 258. A first byte of 0x80 or more
			// lands in the sign bit and yields a negative coordinate, as in a signed 32-bit int.
			int x = (getInt(data, i * 8) << 24) + (getInt(data, i * 8 + 1) << 16)
					+ (getInt(data, i * 8 + 2) << 8) + (getInt(data, i * 8 + 3));
			int y = (getInt(data, i * 8 + 4) << 24) + (getInt(data, i * 8 + 5) << 16)
					+ (getInt(data, i * 8 + 6) << 8) + (getInt(data, i * 8 + 7));

			points[i] = new Point(x, y);
		}
		client.hideMapPoints(points);
	}

	/**
	 * Records are 11 bytes: a 4-byte x, a 4-byte y, then a 3-byte value, all big-endian; bytes
	 * beyond the last full record are dropped. The points and values arrays stay index-aligned for
	 * the single mapUpdate call.
	 */
	private void makeMapUpdates(byte[] data) {
		Point[] points = new Point[data.length / 11];
		int[] values = new int[data.length / 11];
		for (int i = 0; i < data.length / 11; i++) {
			int x = (getInt(data, i * 11) << 24) + (getInt(data, i * 11 + 1) << 16)
					+ (getInt(data, i * 11 + 2) << 8) + (getInt(data, i * 11 + 3));
			int y = (getInt(data, i * 11 + 4) << 24) + (getInt(data, i * 11 + 5) << 16)
					+ (getInt(data, i * 11 + 6) << 8) + (getInt(data, i * 11 + 7));

			// The 3-byte value is always in 0..0xFFFFFF; for example, 12 34 56 gives 0x123456 =
			// 1193046.
			int value = (getInt(data, i * 11 + 8) << 16) + (getInt(data, i * 11 + 9) << 8)
					+ (getInt(data, i * 11 + 10));

			points[i] = new Point(x, y);
			values[i] = value;
		}
		client.mapUpdate(points, values);
	}

	/**
	 * This method turns a message from the server into a method call on the
	 * client.
	 * 
	 * @param message
	 *            the message from the server
	 */
	private void handleMessage(Message message) throws Exception {
		// A message read just before kill is dropped instead of reaching the client.
		if (die)
			return;
		if (message instanceof PingMessage) {
			// The reply is only queued; the output handler's thread writes it, so this thread
			// never writes to the socket.
			DEHOutput.addMessageToQueue(new PingReplyMessage());
		} else if (message instanceof UnitPositionUpdateMessage) {
			UnitPositionUpdateMessage msg = (UnitPositionUpdateMessage) message;
			client.updatePiece(msg.handle, new Position(msg.x, msg.y));
		} else if (message instanceof UnitPropertyUpdateMessage) {
			UnitPropertyUpdateMessage msg = (UnitPropertyUpdateMessage) message;
			Property[] props = new Property[1];
			props[0] = new Property(msg.key, msg.newValue);

			client.updatePiece(msg.handle, props);
		} else if (message instanceof UnitMessageMessage) {
			UnitMessageMessage msg = (UnitMessageMessage) message;
			client.unitMessage(msg.handle, msg.message);
		} else if (message instanceof TimeUpdateMessage) {
			TimeUpdateMessage msg = (TimeUpdateMessage) message;
			client.timeUpdate(msg.time);
		} else if (message instanceof UnitVisibleMessage) {
			UnitVisibleMessage msg = (UnitVisibleMessage) message;
			client.addPiece(msg.handle, msg.name, new Position(msg.x, msg.y), msg.unblockedActions,
					msg.properties, msg.type);
		} else if (message instanceof ActionBlockedMessage) {
			ActionBlockedMessage msg = (ActionBlockedMessage) message;
			// isBlocked true removes the action from the piece and false adds it back; both
			// branches build the Action from the same four fields.
			if (msg.isBlocked) {
				client.removePieceAction(msg.handle, new Action(msg.name, msg.description,
						msg.paramType, msg.instant));
			} else {
				client.addPieceAction(msg.handle, new Action(msg.name, msg.description,
						msg.paramType, msg.instant));
			}
		} else if (message instanceof MapUpdateMessage) {
			MapUpdateMessage msg = (MapUpdateMessage) message;
			// A single-point update passes the color's packed RGB int, whereas the bulk path
			// passes decoded 3-byte values.
			client.mapUpdate(new Point(msg.x, msg.y), msg.color.getRGB());
		} else if (message instanceof UnitDeletedMessage) {
			UnitDeletedMessage msg = (UnitDeletedMessage) message;
			client.removePiece(msg.handle);
		} else if (message instanceof UnitDestroyedMessage) {
			UnitDestroyedMessage msg = (UnitDestroyedMessage) message;
			client.destroyPiece(msg.handle);
		} else if (message instanceof MapPointInvisibleMessage) {
			MapPointInvisibleMessage msg = (MapPointInvisibleMessage) message;
			client.hideMapPoint(new Point(msg.x, msg.y));
		} else if (message instanceof ActionCompletedMessage) {
			ActionCompletedMessage msg = (ActionCompletedMessage) message;
			client.actionReply(msg.handle, true);
		} else if (message instanceof ActionFailedMessage) {
			ActionFailedMessage msg = (ActionFailedMessage) message;
			client.actionReply(msg.handle, false);
		} else if (message instanceof MapPointsInvisibleMessage) {
			MapPointsInvisibleMessage msg = (MapPointsInvisibleMessage) message;
			makeMapPointsInvisible(msg.invisible);
		} else if (message instanceof MapUpdatesMessage) {
			MapUpdatesMessage msg = (MapUpdatesMessage) message;
			makeMapUpdates(msg.changes);
		} else if (message instanceof AbortAllClientActionsMessage) {
			AbortAllClientActionsMessage msg = (AbortAllClientActionsMessage) message;
			client.abortAllActions(msg.getPieceHandle());
		} else if (message instanceof GameOverMessage) {
			GameOverMessage msg = (GameOverMessage) message;
			client.gameOver(msg.getWinner());
		}
		else if (message instanceof CoffeeBreakMessage) {
			CoffeeBreakMessage msg = (CoffeeBreakMessage) message;
			client.coffeeBreak(msg.getMessage());
		}
		else if (message instanceof UnitPropertyDeletedMessage) {
			// A deleted property is reported through the same updatePiece call as an update,
			// carrying the key and the message's newValue.
			UnitPropertyDeletedMessage msg = (UnitPropertyDeletedMessage) message;
			Property[] props = new Property[1];
			props[0] = new Property(msg.key, msg.newValue);

			client.updatePiece(msg.handle, props);
		} else {
			// An unrecognized type throws, and run turns that into connectionLost, so reading
			// stops instead of going on out of step with the stream.
			throw new Exception("Wrong message!");
		}
	}
}
