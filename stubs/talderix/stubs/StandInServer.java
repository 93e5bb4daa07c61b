/*
 * A STAND-IN for the DKE game server, which is not part of this repository.
 * It speaks the client's own protocol (talderix.communication.messages) with
 * one client at a time: it offers the roles Blue and Red, sends a plain map
 * and a few units, then the game time each second and a ping every five
 * seconds. The game's start and the actions that the client orders are
 * printed on standard output; lines typed on standard input send the
 * server's messages (see USAGE).
 */
package talderix.stubs;

import talderix.communication.messages.AbortActionMessage;
import talderix.communication.messages.AbortAllClientActionsMessage;
import talderix.communication.messages.AbortGameMessage;
import talderix.communication.messages.AcceptConnectionMessage;
import talderix.communication.messages.ActionBlockedMessage;
import talderix.communication.messages.ActionCompletedMessage;
import talderix.communication.messages.ActionFailedMessage;
import talderix.communication.messages.ActionMessage;
import talderix.communication.messages.ActionOnPositionMessage;
import talderix.communication.messages.ActionOnUnitMessage;
import talderix.communication.messages.AvailableRolesMessage;
import talderix.communication.messages.CoffeeBreakMessage;
import talderix.communication.messages.DisconnectMessage;
import talderix.communication.messages.GameOverMessage;
import talderix.communication.messages.GetAvailableRolesMessage;
import talderix.communication.messages.GetMapMessage;
import talderix.communication.messages.JoinAsRoleMessage;
import talderix.communication.messages.MapMessage;
import talderix.communication.messages.MapPointInvisibleMessage;
import talderix.communication.messages.MapPointsInvisibleMessage;
import talderix.communication.messages.MapUpdateMessage;
import talderix.communication.messages.MapUpdatesMessage;
import talderix.communication.messages.Message;
import talderix.communication.messages.PingMessage;
import talderix.communication.messages.PingReplyMessage;
import talderix.communication.messages.RejectConnectionMessage;
import talderix.communication.messages.StartGameMessage;
import talderix.communication.messages.TimeUpdateMessage;
import talderix.communication.messages.UnitDeletedMessage;
import talderix.communication.messages.UnitDestroyedMessage;
import talderix.communication.messages.UnitMessageMessage;
import talderix.communication.messages.UnitPositionUpdateMessage;
import talderix.communication.messages.UnitPropertyDeletedMessage;
import talderix.communication.messages.UnitPropertyUpdateMessage;
import talderix.communication.messages.UnitVisibleMessage;
import talderix.game.dke.Def;
import talderix.server.core.ActionDefinition;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.imageio.ImageIO;

public class StandInServer implements Runnable {
	public static final String USAGE = "commands: complete ID | fail ID | move H X Y | prop H KEY VALUE | unprop H KEY"
			+ " | msg H TEXT | block H TYPE | unblock H TYPE | delete H | destroy H | abortall H"
			+ " | map X Y RRGGBB | maps X Y W H RRGGBB | hide X Y | hides X Y W H | gameover TEXT | coffee TEXT";

	static final int MAP_WIDTH = 640, MAP_HEIGHT = 480;
	static final Color LAND = new Color(0x6b8e23);

	private ServerSocket serverSocket;
	private PrintStream log;
	private Socket socket;
	private DataOutputStream out;
	private boolean started;
	private int seconds;
	private int pingReplies;
	/** The unit types' actions, by unit handle. */
	private Hashtable unitActions = new Hashtable();

	public StandInServer(int port, PrintStream log) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.log = log;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public synchronized int getPingReplies() {
		return pingReplies;
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 7000, System.out);
		new Thread(server).start();
		System.out.println("Stand-in DKE server on port " + server.getPort() + "; " + USAGE);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
			server.command(line);
	}

	/** Serves one client at a time until close(). */
	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				Socket s = serverSocket.accept();
				synchronized (this) {
					socket = s;
					out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
				}
				serve(new DataInputStream(new BufferedInputStream(s.getInputStream())));
			} catch (IOException e) {
				// the client went away, or the server was closed
			}
			dropClient();
		}
	}

	private void serve(DataInputStream in) throws IOException {
		while (true) {
			Message m = Message.read(in);
			if (m instanceof GetAvailableRolesMessage) {
				Set roles = new HashSet();
				roles.add(Def.BLUE_FORCE_NAME);
				roles.add(Def.RED_FORCE_NAME);
				send(new AvailableRolesMessage(roles));
			} else if (m instanceof JoinAsRoleMessage) {
				String role = ((JoinAsRoleMessage) m).role;
				boolean ok = role.equals(Def.BLUE_FORCE_NAME) || role.equals(Def.RED_FORCE_NAME);
				send(ok ? (Message) new AcceptConnectionMessage() : new RejectConnectionMessage());
			} else if (m instanceof GetMapMessage) {
				send(mapMessage());
			} else if (m instanceof StartGameMessage) {
				log.println("start game");
				startGame();
			} else if (m instanceof PingReplyMessage) {
				synchronized (this) {
					pingReplies++;
				}
			} else if (m instanceof AbortActionMessage) {
				log.println("abort action " + ((AbortActionMessage) m).getId());
			} else if (m instanceof ActionMessage) {
				ActionMessage a = (ActionMessage) m;
				String param = "";
				if (m instanceof ActionOnPositionMessage)
					param = " " + ((ActionOnPositionMessage) m).getX() + " " + ((ActionOnPositionMessage) m).getY();
				else if (m instanceof ActionOnUnitMessage)
					param = " " + ((ActionOnUnitMessage) m).getTargetHandle();
				log.println("action " + a.getId() + " unit " + a.getHandle() + " " + a.getActionHandle() + param);
			} else if (m instanceof DisconnectMessage || m instanceof AbortGameMessage) {
				return;
			} else {
				log.println("unknown message from the client; closing");
				return;
			}
		}
	}

	private synchronized void dropClient() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
		socket = null;
		out = null;
		started = false;
	}

	/** Stops serving and drops the client. */
	public void close() throws IOException {
		serverSocket.close();
		dropClient();
	}

	private synchronized void send(Message m) throws IOException {
		if (out == null)
			throw new IOException("No client.");
		m.write(out);
		out.flush();
	}

	private MapMessage mapMessage() throws IOException {
		byte[] rgb = new byte[MAP_WIDTH * MAP_HEIGHT * 3];
		for (int i = 0; i < rgb.length; i += 3) {
			rgb[i] = (byte) LAND.getRed();
			rgb[i + 1] = (byte) LAND.getGreen();
			rgb[i + 2] = (byte) LAND.getBlue();
		}
		Map icons = new HashMap();
		icons.put("Tank", icon(Color.blue));
		icons.put("Artillery", icon(Color.red));
		return new MapMessage(new Dimension(MAP_WIDTH, MAP_HEIGHT), rgb, icons);
	}

	private static byte[] icon(Color c) throws IOException {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 16, 16);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bytes);
		return bytes.toByteArray();
	}

	/** Sends the units, then starts the game clock; a repeated start is ignored. */
	private void startGame() throws IOException {
		synchronized (this) {
			if (started)
				return;
			started = true;
			seconds = 0;
		}
		unit(1, "Blue tank", "Tank", 100, 100, false);
		unit(2, "Blue artillery", "Artillery", 160, 120, true);
		unit(3, "Red tank", "Tank", 400, 300, false);
		final Socket client = socket;
		new Thread() {
			public void run() {
				try {
					while (client == socket) {
						int s;
						synchronized (StandInServer.this) {
							s = ++seconds;
						}
						send(new TimeUpdateMessage("Time:0y0d" + s / 3600 + "h" + s / 60 % 60 + "m" + s % 60 + "s"));
						if (s % 5 == 0)
							send(new PingMessage());
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					// the client is gone
				}
			}
		}.start();
	}

	private void unit(int handle, String name, String type, double x, double y, boolean artillery) throws IOException {
		Vector actions = new Vector();
		actions.add(new ActionDefinition("move", "Move", "POINT"));
		actions.add(new ActionDefinition("attack", "Attack", "UNIT"));
		actions.add(new ActionDefinition("recover", "Recover", "VOID"));
		actions.add(new ActionDefinition("halt", "Halt", "INSTANT_VOID"));
		if (artillery)
			actions.add(new ActionDefinition("fire", "Indirect fire", "INSTANT_POINT"));
		unitActions.put(new Integer(handle), actions);
		Map props = new TreeMap();
		props.put(Def.HEALTH_PROPERTY_STRING, "100");
		props.put(Def.FUEL_PROPERTY_STRING, "100");
		props.put(Def.AMMUNITION_PROPERTY_STRING, "100");
		props.put(Def.STATUS_PROPERTY_STRING, "Ready");
		send(new UnitVisibleMessage(handle, name, type, x, y, new HashSet(actions), null, props));
	}

	/** Sends the message that a typed line names; a line it cannot read prints the usage. */
	public void command(String line) {
		StringTokenizer t = new StringTokenizer(line);
		if (!t.hasMoreTokens())
			return;
		String c = t.nextToken();
		try {
			Message m;
			if (c.equals("complete"))
				m = new ActionCompletedMessage(Long.parseLong(t.nextToken()));
			else if (c.equals("fail"))
				m = new ActionFailedMessage(Long.parseLong(t.nextToken()));
			else if (c.equals("move"))
				m = new UnitPositionUpdateMessage(Integer.parseInt(t.nextToken()),
						Double.parseDouble(t.nextToken()), Double.parseDouble(t.nextToken()));
			else if (c.equals("prop"))
				m = new UnitPropertyUpdateMessage(Integer.parseInt(t.nextToken()), t.nextToken(), rest(t));
			else if (c.equals("unprop"))
				m = new UnitPropertyDeletedMessage(Integer.parseInt(t.nextToken()), t.nextToken());
			else if (c.equals("msg"))
				m = new UnitMessageMessage(Integer.parseInt(t.nextToken()), rest(t));
			else if (c.equals("block") || c.equals("unblock"))
				m = blocked(Integer.parseInt(t.nextToken()), t.nextToken(), c.equals("block"));
			else if (c.equals("delete"))
				m = new UnitDeletedMessage(Integer.parseInt(t.nextToken()));
			else if (c.equals("destroy"))
				m = new UnitDestroyedMessage(Integer.parseInt(t.nextToken()));
			else if (c.equals("abortall"))
				m = new AbortAllClientActionsMessage(Integer.parseInt(t.nextToken()));
			else if (c.equals("map"))
				m = new MapUpdateMessage(Integer.parseInt(t.nextToken()), Integer.parseInt(t.nextToken()),
						new Color(Integer.parseInt(t.nextToken(), 16)));
			else if (c.equals("maps") || c.equals("hides"))
				m = rectangle(c.equals("maps"), t);
			else if (c.equals("hide"))
				m = new MapPointInvisibleMessage(Integer.parseInt(t.nextToken()), Integer.parseInt(t.nextToken()));
			else if (c.equals("gameover"))
				m = new GameOverMessage(rest(t));
			else if (c.equals("coffee"))
				m = new CoffeeBreakMessage(rest(t));
			else
				throw new IllegalArgumentException();
			if (t.hasMoreTokens())
				throw new IllegalArgumentException();
			send(m);
		} catch (IOException e) {
			log.println("No client is joined.");
		} catch (RuntimeException e) {
			log.println(USAGE);
		}
	}

	private static String rest(StringTokenizer t) {
		String s = t.nextToken("").trim();
		if (s.length() == 0)
			throw new IllegalArgumentException();
		return s;
	}

	private Message blocked(int handle, String type, boolean isBlocked) {
		Vector actions = (Vector) unitActions.get(new Integer(handle));
		for (int i = 0; actions != null && i < actions.size(); i++) {
			ActionDefinition a = (ActionDefinition) actions.get(i);
			if (a.getName().equals(type))
				return new ActionBlockedMessage(handle, a.getName(), a.getDescription(), a.getArgumentType(), isBlocked);
		}
		throw new IllegalArgumentException();
	}

	/** MapUpdates (11 bytes a point) or MapPointsInvisible (8 bytes a point) for a rectangle. */
	private static Message rectangle(boolean update, StringTokenizer t) {
		int x0 = Integer.parseInt(t.nextToken()), y0 = Integer.parseInt(t.nextToken());
		int w = Integer.parseInt(t.nextToken()), h = Integer.parseInt(t.nextToken());
		int rgb = update ? Integer.parseInt(t.nextToken(), 16) : 0;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		try {
			for (int x = x0; x < x0 + w; x++)
				for (int y = y0; y < y0 + h; y++) {
					data.writeInt(x);
					data.writeInt(y);
					if (update) {
						data.writeByte(rgb >> 16);
						data.writeByte(rgb >> 8);
						data.writeByte(rgb);
					}
				}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return update ? (Message) new MapUpdatesMessage(bytes.toByteArray()) : new MapPointsInvisibleMessage(bytes.toByteArray());
	}
}
