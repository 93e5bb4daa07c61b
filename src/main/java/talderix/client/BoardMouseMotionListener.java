/*
 * Moves a selected ghost piece as the mouse is dragged: each drag event puts the ghost at the
 * board position under the pointer and repaints the board.
 */
package talderix.client;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class BoardMouseMotionListener extends MouseMotionAdapter {
    private final Game game; 
	
	BoardMouseMotionListener(Game game) {
		this.game = game;
	}
    public void mouseDragged(MouseEvent e) {
	// Only acts once an action menu exists but is hidden, so dragging while a popup menu is
	// showing does nothing.
	if (game.selectedPiece != null &&
	    game.actionMenu != null && !game.actionMenu.isVisible()) {
	    // Is it a ghost?
	    if (game.selectedPiece instanceof Ghost) {
		Position pos = game.board.getPositionAt(e.getPoint());
		game.selectedPiece.setPosition(pos);
		game.board.repaintBoard();
	    }
	}
    }
}
