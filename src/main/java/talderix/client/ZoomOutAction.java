package talderix.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * ZoomOutAction actually is a simple wrapper taking care of the ZoomOut action
 * of Board.
 */
class ZoomOutAction extends AbstractAction {
	private final Game game; 
	
	ZoomOutAction(Game game) {
		this.game = game;
	}
    public void actionPerformed(ActionEvent e) {
    	game.board.zoomOut();
    }
}
