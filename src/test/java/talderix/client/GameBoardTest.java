/*
 * Checks the map view of a joined Blue game: zoom, scrolling and resizing, units that the server
 * moves, deletes or destroys, click selection, the unit panel and the session log file. Key and
 * mouse events are dispatched to the board component on the event thread, and unit positions are
 * turned into screen points through the board, so each check follows the current zoom and scroll.
 */
package talderix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The map view, the units, selection, the unit panel and the session log. */
class GameBoardTest extends GameTestBase {

    /**
     * Screen gap on x between units 1 and 2, used as the zoom gauge: 60 at start, doubled by each
     * zoom in and halved by each zoom out.
     */
    int distance() {
        return at(2).x - at(1).x;
    }

    void key(int code) throws Exception {
        SwingUtilities.invokeAndWait(() -> boardComponent().dispatchEvent(new KeyEvent(boardComponent(),
                KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    JScrollBar horizontalScrollbar() {
        for (JScrollBar b : all(game.board, JScrollBar.class))
            if (b.getOrientation() == JScrollBar.HORIZONTAL)
                return b;
        return null;
    }

    @Test
    void zoomsScrollsAndResizes() throws Exception {
        start(args("Blue"));
        // At 60 the map fits and the scroll bar is off; A zooms in to 120 and it turns on.
        assertEquals(60, distance());
        assertFalse(horizontalScrollbar().isEnabled());
        key(KeyEvent.VK_A);
        assertEquals(120, distance());
        assertTrue(horizontalScrollbar().isEnabled());
        Point before = at(1);
        // A scroll of 50 shifts unit 1 by 100 screen pixels at this zoom.
        SwingUtilities.invokeAndWait(() -> horizontalScrollbar().setValue(horizontalScrollbar().getValue() + 50));
        assertEquals(before.x - 100, at(1).x);
        // The zoom-out button and the minus key each halve the gap: 120, then 60, then 30.
        SwingUtilities.invokeAndWait(() -> all(game.board, ZoomOutButton.class).get(0).doClick());
        assertEquals(60, distance());
        key(KeyEvent.VK_MINUS);
        assertEquals(30, distance());
        SwingUtilities.invokeAndWait(() -> all(game.board, ZoomInButton.class).get(0).doClick());
        SwingUtilities.invokeAndWait(() -> { game.setSize(500, 400); game.validate(); });
        assertTrue(horizontalScrollbar().isEnabled());

        // Ten alternating zooms 150 ms apart may add at most one thread running
        // java.util.TimerThread, counted from live stack traces.
        int timers = threadsIn("java.util.TimerThread").size();
        for (int i = 0; i < 10; i++) {
            key(i % 2 == 0 ? KeyEvent.VK_A : KeyEvent.VK_Z);
            Thread.sleep(150);
        }
        assertTrue(threadsIn("java.util.TimerThread").size() <= timers + 1, "the repaints share one timer thread");
    }

    @Test
    void showsMovesAndRemovesUnits() throws Exception {
        start(args("Blue"));
        assertSame(Symbols.getPieceSymbol("Tank"), piece(1).getSymbol());
        assertEquals(16, piece(2).getSymbol().getWidth(null));
        server.command("move 1 200 200");
        waitFor(() -> piece(1).getPosition().equals(new Position(200, 200)), "the move");
        // Unit 3 is not put on top of unit 1: it must leave x 400 and end at least 3 map units
        // away, with 1e-9 allowed for rounding.
        server.command("move 3 201 200");
        waitFor(() -> piece(3).getPosition().getX() != 400, "the second move");
        Position p1 = piece(1).getPosition(), p3 = piece(3).getPosition();
        assertTrue(Math.hypot(p1.x - p3.x, p1.y - p3.y) >= 3.0 - 1e-9);
        // delete removes unit 2 outright, while destroy replaces unit 3 by a piece with a negative
        // handle, which later goes away and leaves unit 1 alone.
        server.command("delete 2");
        waitFor(() -> piece(2) == null, "the deleted unit to go");
        server.command("destroy 3");
        waitFor(() -> piece(3) == null && pieces().length == 2, "the explosion");
        assertTrue(pieces()[0].getHandle() < 0 || pieces()[1].getHandle() < 0);
        waitFor(() -> pieces().length == 1, "the explosion to end");
    }

    /** Whether the board paints that colour within two pixels of p. */
    boolean paintedNear(Point p, Color c) throws Exception {
        // Repaints the offscreen buffer at the board's size on the event thread, then scans the 5
        // by 5 square centred on p.
        boolean[] found = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            game.board.repaintOffscreenBuffer(boardComponent().getSize());
            for (int x = p.x - 2; x <= p.x + 2; x++)
                for (int y = p.y - 2; y <= p.y + 2; y++)
                    found[0] |= ((BufferedImage) game.board.offscreenBuffer).getRGB(x, y) == c.getRGB();
        });
        return found[0];
    }

    @Test
    void selectsUnits() throws Exception {
        start(args("Blue"));
        leftClick(at(1));
        assertSame(piece(1), game.selectedPiece);
        // Red marks the top-left corner of the selected unit's bounds; green is found
        // Def.getAttackRadius(), rounded, pixels straight above its centre.
        assertTrue(paintedNear(game.board.getPieceBounds(piece(1)).getLocation(), Color.red));
        Point center = at(1);
        int radius = (int) Math.round(talderix.game.dke.Def.getAttackRadius());
        assertTrue(paintedNear(new Point(center.x, center.y - radius), Color.green));

        // Ctrl-click toggles units: adding 2 gives two, adding 3 and removing 2 leaves 1 and 3,
        // and removing 1 empties the set while unit 3 stays the single selection.
        ctrlClick(at(2));
        assertEquals(2, game.selectedPieces.size());
        assertTrue(piece(1).isSelected() && piece(2).isSelected());
        ctrlClick(at(3));
        ctrlClick(at(2));
        assertFalse(piece(2).isSelected());
        assertEquals(2, game.selectedPieces.size());
        ctrlClick(at(1));
        assertTrue(game.selectedPieces.isEmpty());
        assertSame(piece(3), game.selectedPiece);

        leftClick(new Point(5, 5));
        assertNull(game.selectedPiece);
        assertFalse(piece(3).isSelected());
    }

    JLabel label(String name) {
        return (JLabel) named(game.pieceInfoPanel, name);
    }

    @Test
    void thePanelShowsTheSelectedUnit() throws Exception {
        start(args("Blue"));
        leftClick(at(3));
        assertEquals("Red tank", label("name").getText());
        assertEquals("Tank", label("type").getText());
        assertEquals(Arrays.asList("Ammunition: 100", "Endurance: 100", "Fuel: 100", "Status: Ready"), shown("properties"));
        // The time label is polled, since it is filled only once the game time arrives.
        waitFor(() -> label("time").getText().startsWith("Time:0y0d0h0m"), "the game time");
        JList properties = (JList) named(game.pieceInfoPanel, "properties");
        // A click on the properties list is logged with the unit's name and handle.
        SwingUtilities.invokeAndWait(() -> properties.dispatchEvent(new MouseEvent(properties, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        List<String> lines = Files.readAllLines(logFile.toPath());
        assertTrue(lines.get(lines.size() - 1).matches("\\d+:Piece info selected:Red tank:3:"));
    }

    @Test
    void blockedPropertiesAreHidden() throws Exception {
        // Arrays.copyOf pads the six usual arguments to seven with null, and the seventh becomes
        // the bare -blockedProperties flag; unit 1 then shows only Status.
        String[] args = Arrays.copyOf(args("Blue"), 7);
        args[6] = "-blockedProperties";
        start(args);
        leftClick(at(1));
        assertEquals(Arrays.asList("Status: Ready"), shown("properties"));
    }

    @Test
    void logsTheSession() throws Exception {
        start(args("Blue"));
        Point p = at(1);
        leftClick(p);
        rightClick(p);
        chooseAction("Recover");
        key(KeyEvent.VK_A);
        // Exactly four lines are logged, one for each press, the chosen action and the zoom, each
        // starting with digits and ending in a colon.
        List<String> lines = Files.readAllLines(logFile.toPath());
        assertEquals(4, lines.size());
        assertTrue(lines.get(0).matches("\\d+:MousePressed:Left :" + p.x + "," + p.y + ":no:Piece Selected:Blue tank:1:"), lines.get(0));
        assertTrue(lines.get(1).matches("\\d+:MousePressed:Right:" + p.x + "," + p.y + ":no:yes:"), lines.get(1));
        assertTrue(lines.get(2).matches("\\d+:VOID action selected:Blue tank:1:Recover:VOID:"), lines.get(2));
        assertTrue(lines.get(3).matches("\\d+:Zoom:in:"), lines.get(3));
    }
}
