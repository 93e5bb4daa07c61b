/*
 * Runs on its own thread: fetches the map from the server, loads it, then hides the loading
 * dialog.
 */
package talderix.client;

import talderix.client.dialogs.LoadingInfo;

class MapLoader extends Thread {
	private final Game game;
	
	MapLoader(Game game) {
		this.game = game;
	}
    public void run() {
        game.map.loadMap(game.server.getMap());
    	LoadingInfo.hide();
    }
}
