/*
 * Stores one named value for a game piece, copying strings on each set and get, and orders
 * properties by name ignoring case.
 */
package talderix.client;

/**
 * A class representing a game piece property.
 * 
 */
public class Property implements Comparable {
    String name;
    String value;

    // No argument constructor.
    public Property() {
	this("", "");
    }

    // Simple constructor.
    public Property(String n, String v) {
	setName(n);
	setValue(v);
    }

    public Property(Property b) {
	this(b.getName(), b.getValue());
    }

    public void setName(String n) {
	name = new String(n);
    }

    public void setValue(String v) {
	// A null value is kept as null, unlike the name, which must not be null.
	value = (v == null) ? null : new String(v);
    }

    public String getName() {
	return new String(name);
    }

    public String getValue() {
	return (value == null) ? null : new String(value);
    }

    public int compareTo(Object o) {
	Property p = (Property) o;
	// The value is ignored, so "Armor" and "armor" compare equal (0).
	return name.toLowerCase().compareTo(p.getName().toLowerCase());
    }

    public String toString() {
	return (getName() + ": " + getValue());
    }
}
