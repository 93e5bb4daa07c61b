package talderix.communication.client;

import talderix.communication.messages.AbortGameMessage;
import talderix.communication.messages.Message;
import talderix.communication.messages.MessageQueue;

/**
 * The DataOutputExchangeHandler deals with sending data to the server.
 * 
 */
public class DataOutputExchangeHandler implements Runnable {
	private MessageQueue messages_to_send;

	private ServerConnection connection;

	private ServerAmbassador i_am_working_for;

	/**
	 * Read by the run thread and written by kill() from others, hence volatile.
	 */
	private volatile boolean die;

	/**
	 * Construct a DataOutputExchangeHandler with the provided MessageQueue to
	 * handle the messages.
	 * 
	 * @param messages_to_send
	 *            the messages to send
	 * @param connection
	 *            the ServerConnection
	 * @param i_am_working_for
	 *            the ServerAmbassador
	 */
	public DataOutputExchangeHandler(MessageQueue messages_to_send,
			ServerConnection connection, ServerAmbassador i_am_working_for) {
		this.messages_to_send = messages_to_send;
		this.connection = connection;
		this.i_am_working_for = i_am_working_for;
		die = false;
	}

	/**
	 * The add and the notify happen under the queue's lock, so a run thread waiting on the queue
	 * is woken for the new message.
	 */
	public void addMessageToQueue(Message mess) {
		synchronized(messages_to_send) {
			messages_to_send.add(mess);
			messages_to_send.notifyAll();
		}
	}
	
	/**
	 * This method first checkes if there are any messages to be send.
	 * Afterwards, they will be sent.
	 * 
	 */
	public void run() {
		while (!die) {
			try {
				Message s = null;
				synchronized(messages_to_send) {
					// A single wait, not a loop. It is released by addMessageToQueue or by kill(),
					// and after kill() the while condition ends the thread.
					if(messages_to_send.isEmpty())
						messages_to_send.wait();
					s = messages_to_send.get();
				}
				if (s != null) {
					sendMessage(s);
					Thread.yield();
				}
			} catch (Exception e) {
				e.printStackTrace(System.out);
				i_am_working_for.connectionLost();
				return;
			}
		}
	}

	/**
	 * die is set before the notify, so a run thread woken from wait sees it on its next loop
	 * check.
	 */
	public void kill() {
		die = true;
		synchronized(messages_to_send) {
			messages_to_send.notifyAll();
		}
	}

	/**
	 * This method sends a message to the server.
	 * 
	 * @param mess
	 *            the message to send
	 */
	private void sendMessage(Message mess) throws Exception {
			// A write failure propagates to run(), which reports the loss and stops. A flush
			// failure is reported here, and the method carries on.
			mess.write(connection.getDataOutputStream());
		try {
			connection.getDataOutputStream().flush();
		} catch (Exception e) {
			i_am_working_for.connectionLost();
		}
		// The output thread stops after sending an abort, so the abort is the last message
		// written.
		if (mess instanceof AbortGameMessage) {
			kill();
		}
	}
}
