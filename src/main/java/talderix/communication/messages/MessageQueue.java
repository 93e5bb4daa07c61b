package talderix.communication.messages;

import java.util.Vector;

/** A FIFO queue of messages waiting to be sent. */
public class MessageQueue {
	private Vector messages = new Vector();

	public synchronized void add(Message m) {
		messages.addElement(m);
	}

	/** Removes and returns the first message, or null when empty. */
	public synchronized Message get() {
		if (messages.isEmpty())
			return null;
		Message m = (Message) messages.firstElement();
		messages.removeElementAt(0);
		return m;
	}

	public synchronized boolean isEmpty() {
		return messages.isEmpty();
	}
}
