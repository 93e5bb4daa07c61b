/*
 * Quits the game through Game.quit when the user closes the window.
 */
package talderix.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GameWindowListener extends WindowAdapter {
	private final Game game; 
	
	GameWindowListener(Game game) {
		this.game = game;
	}
    public void windowClosing(WindowEvent e) {
    	game.quit();
    }
}
