/*
 * Sends server commands to a joined Blue game and polls until the client shows them: unit
 * properties, messages and warnings, blocked actions, map points shown and hidden, game time,
 * pings, and the game over and coffee break dialogs. Every check waits, because each update
 * reaches the client some time after command returns.
 */
package talderix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Collections;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** What the server sends during the game. */
class GameUpdatesTest extends GameTestBase {

    /**
     * Masks off alpha so colours compare as 0xRRGGBB.
     */
    int mapRGB(int x, int y) {
        return ((BufferedImage) game.map.getImage()).getRGB(x, y) & 0xffffff;
    }

    /**
     * Compares with a newly made Action, so this relies on Action's equals.
     */
    boolean hasMove() {
        return Collections.list(piece(1).getActions()).contains(new Action("move", "Move", Action.POSITION, false));
    }

    @Test
    void followsTheServersUpdates() throws Exception {
        start(args("Blue"));
        leftClick(at(1));
        server.command("prop 1 Fuel 50");
        waitFor(() -> shown("properties").contains("Fuel: 50"), "the property");
        server.command("msg 1 Destination reached");
        waitFor(() -> shown("messages").contains("Destination reached"), "the message");
        // A message starting with WARNING: goes to the warnings list instead, without that prefix
        // and with the unit's name in front.
        server.command("msg 3 WARNING: Under attack");
        waitFor(() -> shown("warnings").contains("Red tank: Under attack"), "the warning");

        // A blocked action leaves both the unit's actions and the right-click menu until it is
        // unblocked.
        server.command("block 1 move");
        waitFor(() -> !hasMove(), "the action to be blocked");
        rightClick(at(1));
        assertNull(button(game.actionMenu, "Move"));
        server.command("unblock 1 move");
        waitFor(() -> hasMove(), "the action to be unblocked");
        rightClick(at(1));
        assertNotNull(button(game.actionMenu, "Move"));

        // maps colours a 2 by 2 block from 10,10, so 10,10 and 11,11 both turn blue.
        server.command("map 5 5 FF0000");
        waitFor(() -> mapRGB(5, 5) == 0xff0000, "the map point");
        server.command("maps 10 10 2 2 0000FF");
        waitFor(() -> mapRGB(11, 11) == 0x0000ff, "the map points");
        assertEquals(0x0000ff, mapRGB(10, 10));
        // Hiding darkens a point in its own channel, FF to BE, for single points and blocks alike.
        server.command("hide 5 5");
        waitFor(() -> mapRGB(5, 5) == 0xbe0000, "the hidden point");
        server.command("hides 10 10 2 2");
        waitFor(() -> mapRGB(11, 10) == 0x0000be, "the hidden points");

        // The next time must still read zero minutes, followed by a count of seconds.
        String time = game.timeString;
        waitFor(() -> !game.timeString.equals(time), "the next game time");
        assertTrue(game.timeString.matches("Time:0y0d0h0m\\d+s"));
        waitFor(() -> server.getPingReplies() > 0, "a ping to be answered");
    }

    @Test
    void aDeletedPropertyDisappearsAndTheGameGoesOn() throws Exception {
        start(args("Blue"));
        leftClick(at(1));
        server.command("unprop 1 Fuel");
        waitFor(() -> !shown("properties").contains("Fuel: 100"), "the property to go");
        // unprop removes the property itself, and later updates still reach the panel.
        assertNull(piece(1).getProperty("Fuel"));
        server.command("prop 1 Status Moving");
        waitFor(() -> shown("properties").contains("Status: Moving"), "the next update");
    }

    @Test
    void showsGameOverAndCoffeeBreak() throws Exception {
        start(args("Blue"));
        server.command("gameover The winner is Blue");
        JDialog over = dialog("GAME OVER!");
        assertTrue(text(over).contains("The winner is Blue"));
        close(over);
        server.command("coffee Time for coffee");
        JDialog coffee = dialog("Coffee Break");
        assertTrue(text(coffee).contains("Time for coffee"));
        // The board is hidden while the coffee break dialog shows and comes back after OK.
        assertFalse(game.board.isVisible());
        close(coffee);
        waitFor(() -> game.board.isVisible(), "the board to show again");
    }
}
