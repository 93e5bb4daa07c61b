package talderix.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * ZoomInAction actually is a simple wrapper taking care of the ZoomIn action
 * of Board.
 */
class ZoomInAction extends AbstractAction {
	private final Game game; 
	
	ZoomInAction(Game game) {
		this.game = game;
	}
    public void actionPerformed(ActionEvent e) {
    	game.board.zoomIn();
    }
}
