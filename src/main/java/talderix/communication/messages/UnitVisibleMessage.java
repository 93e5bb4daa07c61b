/*
 * Carries what a receiver needs to show a unit: its handle, name, type, position, two sets of
 * actions and a property map. The constructor turns both action sets into new TreeSets of Action,
 * converting any server-side ActionDefinition on the way. write puts the type tag, then fixed
 * fields, then each collection as a count followed by its entries. read picks up after the tag and
 * rebuilds the message through the same constructor.
 */
package talderix.communication.messages;

import talderix.client.Action;
import talderix.server.core.ActionDefinition;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class UnitVisibleMessage extends Message {
	public int handle;
	public String name, type;
	public Set unblockedActions, blockedActions;
	public Map properties;
	public double x, y;
	public UnitVisibleMessage(int handle, String name, String type, double x, double y, Set unblockedActions, Set blockedActions, Map properties) {
		this.handle = handle;
		this.name = name;
		this.type = type;
		this.x = x;
		this.y = y;
		this.properties = properties;
		// Each set is copied element by element into a fresh TreeSet, and a null argument gives an
		// empty set. properties, by contrast, is kept by reference and may stay null.
		this.unblockedActions = new TreeSet();
		if(unblockedActions != null)
			for(Iterator i = unblockedActions.iterator(); i.hasNext();)
				this.unblockedActions.add(actionDefToAction(i.next()));
		this.blockedActions = new TreeSet();
		if(blockedActions != null)
			for(Iterator i = blockedActions.iterator(); i.hasNext();)
				this.blockedActions.add(actionDefToAction(i.next()));
	}
	
	private Action actionDefToAction(Object a) {
		if(a instanceof ActionDefinition) {
			ActionDefinition actionD = (ActionDefinition) a;
			String name = actionD.getName();
			String description = actionD.getDescription();
			boolean instant = actionD.isInstantaneous();
			// parameter type: 2 = unit, 1 = point, 0 = none
			int paramType;
			// The INSTANT_ variants map to the same parameter type as the plain ones, because
			// instantaneity is taken from isInstantaneous instead. Any other argument type throws
			// IllegalArgumentException.
			if(actionD.getArgumentType().equals("UNIT") || actionD.getArgumentType().equals("INSTANT_UNIT"))
				paramType = Action.PIECE;
			else if(actionD.getArgumentType().equals("POINT") || actionD.getArgumentType().equals("INSTANT_POINT"))
				paramType = Action.POSITION;
			else if(actionD.getArgumentType().equals("VOID") || actionD.getArgumentType().equals("INSTANT_VOID"))
				paramType = Action.VOID;
			else
				throw new IllegalArgumentException("Broken ActionDefinition!");
			return new Action(name, description, paramType, instant);
		}
		// Anything that is not an ActionDefinition is cast straight to Action, so a foreign
		// element throws ClassCastException here.
		return (Action) a;
	}
	
	public void write(DataOutput output) throws IOException {
		output.writeInt(MessageType.UnitVisible);
		output.writeInt(handle);
		// A null name goes out as an empty string, so read returns "" rather than null.
		if(name == null)
			output.writeUTF(new String());
		else
			output.writeUTF(name);
		output.writeUTF(type);
		output.writeDouble(x);
		output.writeDouble(y);
		// A null set is written as a count of 0, which read turns back into an empty set. Each
		// action is written as two strings, an int and a boolean, matching read's order.
		if(unblockedActions != null) {
			output.writeInt(unblockedActions.size());
			for(Iterator i = unblockedActions.iterator(); i.hasNext();) {
				Action a = (Action) i.next();
				output.writeUTF(a.getType());
				output.writeUTF(a.getName());
				output.writeInt(a.getParameterType());
				output.writeBoolean(a.isInstantaneous());
			}
		} else
			output.writeInt(0);
		if(blockedActions != null) {
			output.writeInt(blockedActions.size());
			for(Iterator i = blockedActions.iterator(); i.hasNext();) {
				Action a = (Action) i.next();
				output.writeUTF(a.getType());
				output.writeUTF(a.getName());
				output.writeInt(a.getParameterType());
				output.writeBoolean(a.isInstantaneous());
			}
		} else
			output.writeInt(0);
		if(properties != null) {
			// Every value is sent through toString, so after read the map holds only String
			// values, in a TreeMap sorted by key.
			output.writeInt(properties.keySet().size());
			for(Iterator i = properties.keySet().iterator(); i.hasNext();) {
				String key = (String) i.next();
				output.writeUTF(key);
				output.writeUTF(properties.get(key).toString());
			}
		} else
			output.writeInt(0);
	}
	public static Message read(DataInput input) throws IOException {
		int handle = input.readInt();
		String name = input.readUTF();
		String type = input.readUTF();
		double x = input.readDouble();
		double y = input.readDouble();
		// The three counts come in the order write produced them: unblocked actions, blocked
		// actions, then properties. A count of 0 leaves that collection empty.
		int items = input.readInt();
		Set unblockedActions = new HashSet();
		for(int i = 0; i < items; i++) {
			String actionType = input.readUTF();
			String actionName = input.readUTF();
			int paramType = input.readInt();
			boolean instant = input.readBoolean();
			unblockedActions.add(new Action(actionType, actionName, paramType, instant));
		}
		items = input.readInt();
		Set blockedActions = new HashSet();
		for(int i = 0; i < items; i++) {
			String actionType = input.readUTF();
			String actionName = input.readUTF();
			int paramType = input.readInt();
			boolean instant = input.readBoolean();
			blockedActions.add(new Action(actionType, actionName, paramType, instant));
		}
		items = input.readInt();
		Map properties = new TreeMap();
		for(int i = 0; i < items; i++)
			properties.put(input.readUTF(), input.readUTF());
		// The Action objects read back take the cast branch of actionDefToAction and are copied
		// again from the HashSets into TreeSets.
		return new UnitVisibleMessage(handle, name, type, x, y, unblockedActions, blockedActions, properties);
	}
}
