package talderix.communication.client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;

/**
 * This class represents the connection of a client to a server. It allows
 * connecting to a server.
 * 
 */
public class ServerConnection {
	/** The socket. */
	private Socket socket;

	/** The out. */
	private BufferedOutputStream out;

	/** The in. */
	private BufferedInputStream in;

	private BufferedReader inString;

	private DataInputStream data_in;

	private DataOutputStream data_out;

	/**
	 * Null until connectToServer succeeds.
	 */
	public DataOutputStream getDataOutputStream() {
		return data_out;
	}

	public DataInputStream getDataInputStream() {
		return data_in;
	}

	/**
	 * This method provides a connection to the server with the given address
	 * through the given port.
	 * 
	 * @param address
	 *            the address of the server
	 * @param port
	 *            the port number of the server
	 */
	public void connectToServer(String address, int port) throws Exception {
		// Any failure is rethrown to the caller. Fields assigned before the failure keep their
		// values.
		try {
			InetAddress host = InetAddress.getByName(address);
			socket = new Socket(host, port);

			in = new BufferedInputStream(socket.getInputStream(), 16384);
			// 16 KiB buffer: written data reaches the socket only when it fills or on flush, which
			// is why every sender flushes after each message.
			out = new BufferedOutputStream(socket.getOutputStream(), 16384);
			data_in = new DataInputStream(in);
			data_out = new DataOutputStream(out);
			inString = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
		} catch (Exception e) {
			throw e;
		}

	}
}
