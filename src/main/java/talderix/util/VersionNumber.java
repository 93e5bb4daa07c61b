package talderix.util;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
  * <p>
  *   A VersionNumber is a comparable object representing an arbitrarily long version number.
  *   It should support any sort of versioning scheme yielding the format x_x..._x where each x is
  *   an integer.  The _ characters can be either "." or "_".
  * </p>
 **/
public class VersionNumber implements Comparable {
	private Vector numbers;

	// Constructors
	public VersionNumber() {
		numbers = new Vector();
	}
	public VersionNumber(int maj) {
		this();
		numbers.add(new Integer(maj));
	}
	public VersionNumber(int maj, int min) {
		this(maj);
		numbers.add(new Integer(min));
	}
	public VersionNumber(int maj, int min, int patch) {
		this(maj, min);
		numbers.add(new Integer(patch));
	}
	public VersionNumber(String num)
			throws NumberFormatException {
		this();
		// Empty tokens are skipped, so "1..2" gives 1.2 and "" gives an empty version. A
		// non-integer token such as "1.a" throws NumberFormatException.
		StringTokenizer numTokens = new StringTokenizer(num, "._");
		while(numTokens.hasMoreTokens()) {
			String nextTok = numTokens.nextToken();
			numbers.add(Integer.valueOf(nextTok));
		}
	}

	// Comparisons
	/**
	  * <p>
	  *   Compares this object with <code>another</code> to determine the ordering
	  *   between the two objects.  The version numbers are compared by integer value from
	  *   major to minor to patch and so forth.
	  * </p>
	 **/
	public int compareTo(Object another) {
		try {
			return compareTo((VersionNumber) another);
		} catch(ClassCastException e) {
			// Only non-VersionNumber arguments reach this. A null argument instead throws
			// NullPointerException in compareTo(VersionNumber).
			throw new ClassCastException("Cannot compare a VersonNumber with an object of a different class.");
		}
	}
	public int compareTo(VersionNumber obj) {
		int tmp;
		Iterator myNums = this.numbers.iterator();
		Iterator othrNums = obj.numbers.iterator();
		// Parts compare numerically, so 1.10 is greater than 1.9. 1.2 and 1.2.0 differ only in
		// length, so they are not equal.
		while(myNums.hasNext() && othrNums.hasNext()) {
			tmp = ((Integer) myNums.next()).compareTo((Integer) othrNums.next());
			if(tmp != 0) return tmp;
		}
		// equal common prefix: the longer version number is the greater one
		return this.numbers.size() - obj.numbers.size();
	}
	public boolean lessThan(VersionNumber obj) { return compareTo(obj) < 0; }
	public boolean greaterThan(VersionNumber obj) { return compareTo(obj) > 0; }
	public boolean atLeast(VersionNumber obj) { return compareTo(obj) >= 0; }
	
	// Standard overrides
	public boolean equals(Object another) {
		if(another instanceof VersionNumber)
			return compareTo(another) == 0;
		else
			return false;
	}
	/**
	 * Consistent with equals, since equal versions hold the same numbers in the same order.
	 */
	public int hashCode() { return numbers.hashCode(); }
	/**
	 * Parts are always joined with ".", so a version parsed from "1_2" prints as "1.2".
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		if(numbers.size() > 0) {
			buffer.append(numbers.get(0));
			for(int i = 1; i < numbers.size(); i++) {
				buffer.append(".");
				buffer.append(numbers.get(i));
			}
		}
		return buffer.toString();
	}
}
