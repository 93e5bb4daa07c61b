package talderix.client;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Piece represents a game piece (such as a tank or a structure) in the game. It
 * has a position, name, type, and also maintains all the actions of that piece.
 * 
 */
public class Piece {
    final int handle;
    Position position = new Position();
    String name;
    String type;
    boolean selected = false;
    Hashtable properties = new Hashtable();
    Vector messages = new Vector();
    Vector actions = new Vector();
    ActionQueue actionQueue = new ActionQueue();
    Action currentAction = null;

    public static final int MAX_MESSAGES = 40;

    public Piece(int h) {
	this(h, new Position(0.0, 0.0), "", "");
    }

    public Piece(int h, Position p, String n, String t) {
	handle = h;
	setPosition(p);
	setName(n);
	setType(t);
    }

    public void setPosition(Position p) {
	position = new Position(p);
    }

    public void setName(String n) {
	name = new String(n);
    }

    public void setType(String t) {
	type = new String(t);
    }

    public void setSelected(boolean b) {
	selected = b;
    }

    public void setProperty(Property p) {
	properties.put(p.getName(), p);
    }

    public void setProperty(String n, String v) {
	setProperty(new Property(n, v));
    }

    public void removeProperty(Property p) {
	properties.remove(p.getName());
    }

    public int getHandle() {
	return handle;
    }

    public Position getPosition() {
	return new Position(position);
    }

    public Image getSymbol() {
	return Symbols.getPieceSymbol(getType());
    }

    public String getName() {
	return new String(name);
    }

    public String getType() {
	return new String(type);
    }

    public boolean isSelected() {
	return selected;
    }

    public Enumeration getActions() {
	return actions.elements();
    }

    public Property getProperty(String n) {
	Property p = null;
	try {
	    p = new Property((Property) properties.get(n));
	} catch (Exception e) {
	}
	return p;
    }

    public Enumeration getMessages() {
	return messages.elements();
    }

    public int getNumberOfMessages() {
	return messages.size();
    }

    /**
     * Returns all of the piece's current properties in an array.
     * 
     * @return Array of properties.
     */
    public Property[] getProperties() {
	Property[] props = new Property[properties.size()];
	Enumeration pVals = properties.elements();
	for (int i=0; i<props.length; ++i) {
	    try {
		props[i] = new Property((Property)pVals.nextElement());
	    } catch (Exception e) {
		props[i] = null;
	    }
	}
	// Sort so that it will be in nice alphabetical order.
	Arrays.sort(props);

	return props;
    }

    /**
     * Returns all the actions currently in the action queue that are
     * waiting to be executed.
     *
     * @return Vector of Actions.
     */
    public Vector getAllQueuedActions() {
	return actionQueue.actions();
    }

    /**
     * Returns the action that is executing now. 
     * 
     * @return Returns null if no action currently executing.
     */
    public Action getExecutingAction() {
	return currentAction;
    }


    public boolean equals(Object p) {
	try {
	    return (((Piece) p).getHandle() == handle);

	} catch (Exception e) {
	    return false;
	}
    }

    public int hashCode() {
	return handle;
    }

    public void addAction(Action a) {
	if (!actions.contains(a)) {
	    actions.addElement(a);
	    Collections.sort(actions);
	}
    }

    public void removeAction(Action a) {
	actions.removeElement(a);
    }

    public void removeAllActions() {
	actions.removeAllElements();
    }

    public void removeProperty(String n) {
	properties.remove(n);
    }

    public void addMessage(String m) {
	if (m == null || m.equals(""))
	    return;

	while (messages.size() >= MAX_MESSAGES) {
	    messages.removeElementAt(0);
	}
	messages.add(m);
    }

    /**
     * Queues an action for future execution.
     * 
     * @param a The Action to queue.
     */
    public void queue(Action a) {
	actionQueue.put(a);
    }

    /**
     * Removes a queued action from the queue.
     */
    public void abortQueuedAction(Action a) {
	actionQueue.remove(a);
    }

    /**
     * Empties the action queue and aborts the currently executing action.
     */
    public void abortAllExecutingActions() {
	actionQueue.empty();

	// Also abort the current action.
	currentAction = null;
    }

    /**
     * Executes the next action in the queue. Removes action from queue.
     * 
     * @return Returns the next action.
     */
    public Action executeNextAction() {
	Action nextAction = actionQueue.get();

	currentAction = nextAction;

	return nextAction;
    }

    /**
     * Handles the actual drawing of the piece.
     * 
     * @param g Graphics object to paint.
     * @param bounds Rectangle that bounds our drawing space. (we must stay
     *            within it)
     */
    public void paint(Graphics g, Rectangle bounds) {
	Image b=getSymbol();
	if (b==null)
	    return;

	g.drawImage(b,bounds.x,bounds.y,bounds.width,bounds.height,null);

	if (isSelected()) {
	    // Draw a red border around the symbol.
	    g.setColor(Color.red);
	    g.drawRect(bounds.x,bounds.y,bounds.width-1,bounds.height-1);
	    g.drawRect(bounds.x+1,bounds.y+1,bounds.width-3,bounds.height-3);
	}
    }

    public String toString() {
	return ("Piece " + name + " of type " + type + ", handle " + handle);
    }
}
