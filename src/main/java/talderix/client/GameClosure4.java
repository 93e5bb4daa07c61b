package talderix.client;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

class GameClosure4 extends HashMap {
	private final Game game;

	GameClosure4(Game game) {
		this.game = game;
	}

    public Collection values() {
	return new HashSet(super.values());
    }

}
