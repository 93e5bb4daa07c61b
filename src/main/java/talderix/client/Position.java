package talderix.client;

/** A position on the game map, in map coordinates. */
public class Position {
    public double x;
    public double y;

    public Position() {
	this(0.0, 0.0);
    }

    public Position(double x, double y) {
	this.x = x;
	this.y = y;
    }

    public Position(Position p) {
	this(p.x, p.y);
    }

    public double getX() {
	return x;
    }

    public double getY() {
	return y;
    }

    /** Moves this position by (dx, dy). */
    public void translate(double dx, double dy) {
	x += dx;
	y += dy;
    }

    public boolean equals(Object o) {
	if (!(o instanceof Position))
	    return false;
	Position p = (Position) o;
	return p.x == x && p.y == y;
    }

    public int hashCode() {
	return new Double(x).hashCode() * 31 + new Double(y).hashCode();
    }
}
