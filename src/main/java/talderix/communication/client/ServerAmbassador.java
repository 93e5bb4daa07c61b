/*
 * Client-side Server implementation that moves the connection through three states held in
 * connectionstatus. connect moves it to HANDSHAKING, startGame to JOINED, and connectionLost or
 * disconnect back to DISCONNECTED. While handshaking, getAvailableRoles, getMap and joinAsRole
 * each write a request and read its reply synchronously on the caller's thread. startGame hands
 * the streams to a reader thread and a writer thread; after that, doAction and abortAction only
 * queue messages for the writer. Failures in either phase go through connectionLost, which
 * notifies the client.
 */
package talderix.communication.client;

import talderix.client.Action;
import talderix.client.Client;
import talderix.client.Piece;
import talderix.client.Position;
import talderix.client.Server;
import talderix.client.Symbols;
import talderix.communication.messages.AbortActionMessage;
import talderix.communication.messages.AbortGameMessage;
import talderix.communication.messages.AcceptConnectionMessage;
import talderix.communication.messages.ActionMessage;
import talderix.communication.messages.ActionOnPositionMessage;
import talderix.communication.messages.ActionOnUnitMessage;
import talderix.communication.messages.ActionOnVoidMessage;
import talderix.communication.messages.AvailableRolesMessage;
import talderix.communication.messages.DisconnectMessage;
import talderix.communication.messages.GetAvailableRolesMessage;
import talderix.communication.messages.GetMapMessage;
import talderix.communication.messages.JoinAsRoleMessage;
import talderix.communication.messages.MapMessage;
import talderix.communication.messages.Message;
import talderix.communication.messages.MessageQueue;
import talderix.communication.messages.StartGameMessage;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Set;

/**
 * This server class connects to and deconnects from a server.
 * 
 */
public class ServerAmbassador implements Server {
	private ServerConnection sc = new ServerConnection();

	private Client cl;

	private boolean joined;

	private DataInputExchangeHandler DEHInput;

	private DataOutputExchangeHandler DEHOutput;

	/**
	 * Starts at a random value in 0..999999 and is incremented after each queued action, so ids
	 * returned within a session are distinct.
	 */
	private int actionId = (int) (Math.random() * 1000000);

	/**
	 * Volatile because the handler threads call connectionLost and so change it from threads other
	 * than the caller's.
	 */
	private volatile int connectionstatus;

	private static final int DISCONNECTED = 0;

	private static final int HANDSHAKING = 1;

	private static final int JOINED = 2;

	/**
	 * This method constructs a new(not yet connected) server connection for the
	 * given client.
	 * 
	 * @param cl
	 *            the client to which this connection is created
	 */
	public ServerAmbassador(Client cl) {

		this.cl = cl;
		connectionstatus = DISCONNECTED;
	}

	/**
	 * @see talderix.client.Server#getAvailableRoles()
	 */
	public Set getAvailableRoles() {
		// Returns null in any other state, including after startGame, when the reader thread owns
		// the input stream.
		if (connectionstatus == HANDSHAKING) {
			try {
				Message mess = new GetAvailableRolesMessage();
				DataOutputStream out = sc.getDataOutputStream();
				mess.write(out);
				sc.getDataOutputStream().flush();

				DataInputStream in = sc.getDataInputStream();
				Message m = Message.read(in);
				// Any other reply counts as a broken handshake, so the connection is dropped and
				// null is returned.
				if (!(m instanceof AvailableRolesMessage)) {
					connectionLost();
					return null;
				}
				return ((AvailableRolesMessage) m).roles;
			} catch (IOException e) {
				connectionLost();
				return null;
			}
		}
		return null;
	}

	/**
	 * @see talderix.client.Server#getMap()
	 */
	public BufferedImage getMap() {
		if (connectionstatus != HANDSHAKING)
			return null;
		try {
			Message mess = new GetMapMessage();
			mess.write(sc.getDataOutputStream());
			sc.getDataOutputStream().flush();
			Message message = Message.read(sc.getDataInputStream());
			// A reply of any other type throws ClassCastException, which the catch below turns
			// into connectionLost.
			MapMessage msg = (MapMessage) message;

			int width = msg.size.width;
			int height = msg.size.height;
			BufferedImage img = new BufferedImage(width, height,
					BufferedImage.TYPE_INT_RGB);

			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					// mapRGB is row-major with 3 bytes per pixel, so pixel (x, y) starts at 3 * (x
					// + width * y); with width 10, pixel (2, 1) uses bytes 36, 37 and 38.
					int red = msg.mapRGB[x * 3 + width * y * 3];
					int green = msg.mapRGB[x * 3 + 1 + width * y * 3];
					int blue = msg.mapRGB[x * 3 + 2 + width * y * 3];
					// Bytes are signed, so negative values get 256 added to bring each channel
					// into 0..255 before packing.
					if (red < 0)
						red += 256;
					if (green < 0)
						green += 256;
					if (blue < 0)
						blue += 256;
					int color = (red << 16) + (green << 8) + blue;

					img.setRGB(x, y, color);
				}
				// Progress is reported once per column as a fraction below 1; the call after the
				// loop reports completion.
				cl.mapLoadingProgressUpdate((double) x / width);
			}
			cl.mapLoadingProgressUpdate(1.0);
			// Each icon's bytes are decoded as an image and registered under its token.
			for (String token : (Set<String>) msg.icons.keySet()) {
				byte[] data = (byte[]) msg.icons.get(token);
				Symbols.addPieceSymbol(token, Toolkit.getDefaultToolkit()
						.createImage(data));
			}
			return img;
		} catch (Exception e) {
			connectionLost();
			return null;
		}
	}

	/**
	 * @see talderix.client.Server#connect(java.lang.String, int)
	 */
	public boolean connect(String host, int port) {
		try {
			sc.connectToServer(host, port);
			connectionstatus = HANDSHAKING;
		} catch (Exception e) {
			connectionstatus = DISCONNECTED;
			return false;
		}
		return true;
	}

	/**
	 * @see talderix.client.Server#joinAsRole(java.lang.String)
	 */
	public boolean joinAsRole(String role) {
		if (connectionstatus == HANDSHAKING) {
			try {
				Message mess = new JoinAsRoleMessage(role);
				DataOutputStream out = sc.getDataOutputStream();
				mess.write(out);
				sc.getDataOutputStream().flush();

				DataInputStream in = sc.getDataInputStream();
				Message m = Message.read(in);
				if (!(m instanceof AcceptConnectionMessage))
					return false;
				return true;
			} catch (IOException e) {
				connectionLost();
				return false;
			}
		}
		return false;
	}

	/**
	 * @see talderix.client.Server#connectionLost()
	 */
	public void connectionLost() {
		// The handler threads exist only after startGame, so they are killed only in JOINED.
		if (connectionstatus == JOINED) {
			DEHInput.kill();
			DEHOutput.kill();
		}
		// The client is told only when the state changes from a connected one; a later call that
		// finds DISCONNECTED does nothing.
		if(connectionstatus != DISCONNECTED)
		  cl.connectionLost();
		connectionstatus = DISCONNECTED;
	}

	/**
	 * @see talderix.client.Server#doAction(int, talderix.client.Action)
	 */
	public long doAction(int piecehandle, Action action) {
		if (connectionstatus != JOINED)
			return -1;
		ActionMessage msg = null;
		// parameter type: 0 = none, 1 = position, 2 = piece
		switch (action.getParameterType()) {
		case Action.VOID:
			msg = new ActionOnVoidMessage(actionId, piecehandle, action
					.getType());
			break;
		case Action.POSITION:
			Position pos = (Position) action.getParameter();
			msg = new ActionOnPositionMessage(actionId, piecehandle, action
					.getType(), pos.getX(), pos.getY());
			break;
		case Action.PIECE:
			Piece pe = (Piece) action.getParameter();
			msg = new ActionOnUnitMessage(actionId, piecehandle, action
					.getType(), pe.getHandle());
			break;
		}
		// msg stays null for an unknown parameter type, and -1 is then returned without using an
		// id. Example: with actionId 500, the message carries 500, the field becomes 501 and 500
		// is returned.
		if (msg != null) {
			DEHOutput.addMessageToQueue(msg);
			actionId++;
			return actionId - 1;
		}
		return -1;
	}

	/**
	 * @see talderix.client.Server#abortAction(long)
	 */
	public void abortAction(long actionId) {
		if (connectionstatus != JOINED)
			return;
		// The id is sent as given, without checking it against ids returned by doAction.
		AbortActionMessage aam = new AbortActionMessage(actionId);
		DEHOutput.addMessageToQueue(aam);
	}

	/**
	 * @see talderix.client.Server#disconnect()
	 */
	public void disconnect() {
		if(connectionstatus == DISCONNECTED){
			return;
		}
		// Before startGame no writer thread exists, so the disconnect message is written directly
		// and write errors are ignored.
		if (connectionstatus == HANDSHAKING) {
			try {
				Message mess = new DisconnectMessage();
				mess.write(sc.getDataOutputStream());
				sc.getDataOutputStream().flush();
			} catch (Exception e) {

			}
			connectionstatus = DISCONNECTED;
			return;
		}
		try {
			// In JOINED the writer thread sends AbortGameMessage and then kills itself after
			// sending it.
			DEHOutput.addMessageToQueue(new AbortGameMessage());
		} catch (Exception e) {
			connectionLost();
		}
		// Set before the queued message is sent, so a later connectionLost from a handler thread
		// neither kills the threads nor notifies the client.
		connectionstatus = DISCONNECTED;
	}

	/**
	 * Start the game
	 * 
	 */
	public void startGame() {
		try {
			if (connectionstatus == HANDSHAKING) {
				Message mess = new StartGameMessage();
				// The writer is created and started first because the reader takes it in its
				// constructor to queue ping replies.
				DEHOutput = new DataOutputExchangeHandler(
						new MessageQueue(), sc, this);
				new Thread(DEHOutput).start();
				DEHInput = new DataInputExchangeHandler(sc, cl, this,
						DEHOutput);
				// Set to JOINED before the reader starts, so a failure on the reader thread makes
				// connectionLost kill both handlers.
				connectionstatus = JOINED;
				new Thread(DEHInput).start();
				// StartGameMessage is sent through the queue like every later outgoing message.
				DEHOutput.addMessageToQueue(mess);
			}
		} catch (Exception e) { 
			connectionLost();
		}
	}
}
