package talderix.client;

import java.awt.Image;

/**
 * Ghosts provide a (partly) transparent linked copy of pieces, that is used 
 * for drawing selections or commands. They are only to be used by Game.
 * 
 */
public class Ghost extends Piece {
    public Ghost(int handle) {
	super(handle);
    }

    public Ghost(int handle, Position pos, String n, String t) {
	super(handle, pos, n, t);
    }

    public Image getSymbol() {
	return Symbols.getGhostSymbol(getType());
    }
}
