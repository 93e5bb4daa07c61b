package talderix.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GameClosure9 extends WindowAdapter {
	private final Game game; 
	
	GameClosure9(Game game) {
		this.game = game;
	}
    public void windowClosing(WindowEvent e) {
    	game.quit();
    }
}
