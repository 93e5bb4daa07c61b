package talderix.client;

import talderix.client.dialogs.LoadingInfo;

class GameClosure14 extends Thread {
	private final Game game;
	
	GameClosure14(Game game) {
		this.game = game;
	}
    public void run() {
        game.map.loadMap(game.server.getMap());
    	LoadingInfo.hide();
    }
}
