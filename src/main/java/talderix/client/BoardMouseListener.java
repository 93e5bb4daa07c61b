package talderix.client;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

/**
 * Left press selects pieces or sends the selected action to them; a middle or right press opens an
 * action menu.
 */
class BoardMouseListener extends MouseAdapter {
    private final Game game;

    BoardMouseListener(Game game) {
	this.game = game;
    }

    public void mousePressed(MouseEvent e) {
	Piece p;

	// Every press moves focus to the board, so keys pressed after a click reach it.
	game.board.requestFocusInWindow();
	game.board.repaintBoard();

	if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
	    // Left mouse button.
	    //   If we have an action selected, then we want to send it
	    //   to whatever piece we click on. If not, then it just
	    //   selects the piece.
	    if (game.selectedAction == null) {
		// No action selected.
		p = game.getPieceAt(e.getPoint());

		game.selectPieceLog(e, p);

		// Just select the piece.
		if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) != 0) {
		    // Ctrl is down.  Add this piece to the selected
		    //   pieces.
		    if (game.selectedPiece != null) {
			if (game.selectedPieces.contains(p)) {
			    // Deselect it
			    game.selectedPieces.remove(p);
			    p.setSelected(false);
			    game.selectedPiece = null;

			    // The list is only used for two or more pieces. With one left it is cleared, and
			    // selectPiece below makes that piece the single selection again.
			    if (!game.selectedPieces.isEmpty()) {
				// Now set selectedPiece to whatever remains.
				p =
				(Piece) (game.selectedPieces.iterator().next
					 ());
				if (game.selectedPieces.size() == 1) {
				    // There is only one left.  Space
				    //   at our disposal, you go use
				    //   the selectedPiece variable.
				    game.selectedPieces.clear();
				}
			    } else {
				// Deleted them all.
				p = null;
			    }
			} else {
			    // piece wasn't already selected
			    // if we have a piece ...
			    if (p != null) {
				// The first Ctrl-add moves the current single piece into the list as well, so the
				// list starts with two pieces.
				if (game.selectedPieces.isEmpty()) {
				    // Need to add selectedPiece as well.
				    game.selectedPieces.add(game.
							    selectedPiece);
				}
				// Add this piece.
				game.selectedPieces.add(p);

				// Set selectedPiece to null so we know
				//   to use the selectedPieces list.
				game.selectedPiece = null;
			    } else {
				// null piece -- stays old selectedPiece
				p = game.selectedPiece;
			    }
			}
		    }
		} else {
		    // Ctrl isn't down.  If we have selected
		    //   multiple pieces, then deselect those.
		    if (!game.selectedPieces.isEmpty()) {
			// A plain click first clears the selected flag of every piece in the group.
			for (Iterator i = game.selectedPieces.iterator();
			     i.hasNext();) {
			    ((Piece) i.next()).setSelected(false);
			}
			game.selectedPieces.clear();
		    }
		}

		game.selectPiece(p);

	    } else {
		// Action selected, so send to appropriate piece.

		// If it's a position type, then get the position.
		if (game.selectedAction.getParameterType() == Action.POSITION) {
		    Position pos = game.board.getPositionAt(e.getPoint());
		    game.selectedAction.setParameter(pos);
		}

		// If it's a piece type, then get the piece.
		if (game.selectedAction.getParameterType() == Action.PIECE) {
		    Piece newp = game.getPieceAt(e.getPoint());

		    // Make sure it's a real piece.
		    if ((newp == null) ||
			(newp.getHandle() < 0)) {
			// Abort.  We don't have an acceptable piece to send
			// the action to.
			game.unselectAction();
			return;
		    }

		    game.selectedAction.setParameter(newp);
		}

		// Every selected piece gets the same Action. An instantaneous one goes straight to the
		// server; any other is queued and started if the piece is idle.
		if (!game.selectedPieces.isEmpty()) {
		    // Multiple selected pieces.
		    for (Iterator i = game.selectedPieces.iterator();
			 i.hasNext();) {
			Piece tmp = (Piece) i.next();

			if (game.selectedAction.isInstantaneous()) {
			    game.server.doAction(tmp.getHandle(),
					    game.selectedAction);
			} else {
			    tmp.queue(game.selectedAction);
			    if (tmp.getExecutingAction() == null) {
				game.executeNextAction(tmp);
			    }
			}

			game.actionLog(e, tmp, game.selectedAction);
		    }

		    // Needed to update all the pieces' actions just executed.
		    game.pieceInfoPanel.updateActionDisplay();
		} else {
		    // If it's instantaneous then execute immediately, rather
		    //   than queueing it up.
		    if (game.selectedAction.isInstantaneous()) {
			// With no group selected, this path needs selectedPiece to be set.
			game.server.doAction(game.selectedPiece.getHandle(),
					game.selectedAction);
		    } else {
			game.selectedPiece.queue(game.selectedAction);

			// Refresh display.
			game.pieceInfoPanel.updateActionDisplay();

			// If there's no action currently executing,
			//   start executing one.
			if (game.selectedPiece.getExecutingAction() == null) {
			    game.executeNextAction(game.selectedPiece);
			}
		    }

		    game.actionLog(e, game.selectedPiece, game.selectedAction);
		}

		// Deselect the action now that it's on its way.
		game.unselectAction();
	    }
	} else if ((e.getModifiers() & (MouseEvent.BUTTON2_MASK | MouseEvent.BUTTON3_MASK)) != 0) {

	    // Hide any previously shown menu.
	    if (game.actionMenu != null) {
		// Only one menu is shown at a time.
		game.actionMenu.setVisible(false);
		game.actionMenu = null;
	    }

	    // Is there a piece under the mouse?
	    if (game.selectedPiece != null) {
		// If it's a ghost, then make a ghost menu instead.
		if (game.selectedPiece instanceof Ghost) {
		    game.actionMenu = game.getGhostActionMenu();
		} else {
		    game.actionMenu =
			game.createActionMenu(game.selectedPiece);
		}
	    } else {
		// With no piece and no ghosts, actionMenu stays null: no menu shows, but the click is
		// still logged.
		if (game.useGhosts) {
		    // Put menu at this place
		    game.ghostMenuClick = new Point(e.getPoint());
		    game.actionMenu = game.getGhostMenu();
		}
	    }

	    if (game.actionMenu != null) {
		game.actionMenu.show(game.board,
			    e.getX(), e.getY());
	    }

	    // Log the right click.
	    game.rightClickLog(e, game.actionMenu);
	}
    }

}
