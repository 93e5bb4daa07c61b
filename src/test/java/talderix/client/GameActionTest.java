/*
 * Drives a joined Blue game through board clicks and the action menu, then checks the panel's
 * actions list and the action lines the server prints. Completing, failing and aborting on the
 * server side take ids read with actionId, which consumes the server's output in order, so each id
 * must be read before the next action line is expected.
 */
package talderix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Ordering and stopping actions. */
class GameActionTest extends GameTestBase {

    /**
     * Only JMenuItem children count, so separators and other components are skipped.
     */
    List<String> menu() {
        List<String> items = new ArrayList<>();
        for (Component c : game.actionMenu.getComponents())
            if (c instanceof JMenuItem)
                items.add(((JMenuItem) c).getText());
        return items;
    }

    /** Selects unit h, then orders its action from the menu, aimed at target when given. */
    void order(int h, String action, Point target) throws Exception {
        // The left click selects unit h, and the right click opens its action menu, which
        // chooseAction needs to be open.
        leftClick(at(h));
        rightClick(at(h));
        chooseAction(action);
        if (target != null)
            leftClick(target);
    }

    @Test
    void ordersActions() throws Exception {
        start(args("Blue"));
        leftClick(at(2));
        rightClick(at(2));
        assertEquals(Arrays.asList("Stop ongoing action", "Attack", "Indirect fire", "Halt", "Move", "Recover"), menu());
        assertFalse(((JMenuItem) game.actionMenu.getComponent(0)).isEnabled());

        // Recover runs at once and Move then waits in the queue, while Halt is sent straight away
        // and never listed, so the next action line is the halt.
        order(1, "Recover", null);
        long recover = actionId(1, "recover");
        assertEquals("Recover", piece(1).getExecutingAction().getName());
        Point target = game.board.getScreenPoint(new Position(300, 200));
        order(1, "Move", target);
        order(1, "Halt", null);
        actionId(1, "halt");
        assertEquals(Arrays.asList("Recover", "Move (300,200)"), shown("actions"));

        // Completing each action makes the client send the next queued one, so the move and then
        // attack 3 follow in that order.
        Point enemy = at(3);
        order(1, "Attack", enemy);
        server.command("complete " + recover);
        long move = actionId(1, "move 300.0 200.0");
        server.command("complete " + move);
        actionId(1, "attack 3");

        // For units 2 and 3 together the menu lacks Indirect fire, and the one Halt choice is sent
        // for each selected unit.
        leftClick(at(2));
        ctrlClick(at(3));
        rightClick(at(3));
        assertEquals(Arrays.asList("Stop ongoing action", "Attack", "Halt", "Move", "Recover"), menu());
        chooseAction("Halt");
        waitFor(() -> serverOut.toString().contains("unit 2 halt") && serverOut.toString().contains("unit 3 halt"),
                "a halt for each unit");
    }

    /** Unit 1 recovers, with a move to (10,10) queued; returns the recover's id. */
    long recoverThenMove() throws Exception {
        order(1, "Recover", null);
        long recover = actionId(1, "recover");
        order(1, "Move", game.board.getScreenPoint(new Position(10, 10)));
        return recover;
    }

    @Test
    void aFailedActionEmptiesTheQueue() throws Exception {
        start(args("Blue"));
        long recover = recoverThenMove();
        // A failed running action clears the whole queue, so the queued move is never sent.
        server.command("fail " + recover);
        waitFor(() -> shown("actions").isEmpty(), "the failure");
        assertNull(piece(1).getExecutingAction());
        assertTrue(piece(1).getAllQueuedActions().isEmpty());
    }

    /**
     * Index 0 is the executing action and later indexes are queued ones; aborting index 0 sends an
     * abort with that action's id.
     */
    void abortInPanel(int index) throws Exception {
        JList list = (JList) named(game.pieceInfoPanel, "actions");
        SwingUtilities.invokeAndWait(() -> {
            list.setSelectedIndex(index);
            button(game.pieceInfoPanel, "Abort action").doClick();
        });
    }

    @Test
    void stopsActions() throws Exception {
        start(args("Blue"));
        long recover = recoverThenMove();
        rightClick(at(1));
        chooseAction("Stop ongoing action");
        assertEquals("abort action " + recover, serverLine("abort"));
        long move = actionId(1, "move");

        order(1, "Recover", null);
        abortInPanel(1);
        assertEquals(Arrays.asList("Move (10,10)"), shown("actions"));
        assertTrue(piece(1).getAllQueuedActions().isEmpty());
        abortInPanel(0);
        assertEquals("abort action " + move, serverLine("abort"));
        assertNull(piece(1).getExecutingAction());

        recover = recoverThenMove();
        // abortall from the server aborts the running action and empties the queue.
        server.command("abortall 1");
        assertEquals("abort action " + recover, serverLine("abort"));
        waitFor(() -> piece(1).getExecutingAction() == null, "the abort");
        assertTrue(piece(1).getAllQueuedActions().isEmpty());
    }
}
