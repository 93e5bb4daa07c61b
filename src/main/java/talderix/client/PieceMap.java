/*
 * HashMap whose values() returns a new HashSet copy, so duplicate values collapse into one.
 */
package talderix.client;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

class PieceMap extends HashMap {
	private final Game game;

	PieceMap(Game game) {
		this.game = game;
	}

    public Collection values() {
	return new HashSet(super.values());
    }

}
