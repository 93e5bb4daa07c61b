/*
 * Covers how a Game reaches a server and leaves it: starting through main, role choice when the
 * asked role is absent, the connect dialog and its input checks, a refused connection, role
 * rejection at the ServerAmbassador level, disconnect and window close, About, and a server that
 * goes away. Dialogs are found by polling the open windows for their title and answered with
 * clicks queued by invokeLater, so the test thread keeps polling meanwhile. Constructors that open
 * dialogs run on an async thread, joined once the dialogs are answered.
 */
package talderix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import talderix.ExitStatus;
import talderix.communication.client.ServerAmbassador;
import talderix.util.CommandLineProperties;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.net.ServerSocket;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Starting, connecting, disconnecting, quitting, About, a lost connection. */
class GameConnectionTest extends GameTestBase {

    @Test
    void startsFromTheCommandLineAndJoinsTheRole() throws Exception {
        // main does not hand back the Game, so the test takes the showing Game frame from
        // Frame.getFrames.
        logFile = nextLogFile();
        Game.main(args("Blue"));
        for (Frame f : Frame.getFrames())
            if (f instanceof Game && f.isShowing())
                game = (Game) f;
        joined();
        assertEquals("DKE - Blue", game.getTitle());
        assertEquals(640, game.map.getSize().width);
        assertEquals(480, game.map.getSize().height);
        assertTrue(logFile.exists());
        assertEquals("Blue tank", piece(1).getName());
        // Splitting with limit -1 gives one more piece than there are matches, so one start game
        // gives two pieces and a count of 1.
        assertEquals(1, serverOut.toString().split("start game", -1).length - 1, "the game is started once");
    }

    @Test
    void aRoleTheServerDoesNotOfferOpensTheRoleSelection() throws Exception {
        // Green is not among the server's two roles, so the constructor waits on the role dialog,
        // where Red is picked instead.
        Thread t = async(() -> start(args("Green")));
        JDialog roles = dialog("Pick your role");
        SwingUtilities.invokeAndWait(() -> {
            JList l = all(roles, JList.class).get(0);
            assertEquals(2, l.getModel().getSize());
            l.setSelectedValue("Red", false);
        });
        click(roles, "Select");
        t.join(10000);
        assertEquals("DKE - Red", game.getTitle());
    }


    @Test
    void connectsFromTheMenu() throws Exception {
        int port = server.getPort();
        // Without options the Game opens the connect dialog, so the constructor runs on its own
        // thread.
        Thread t = async(() -> game = new Game("DKE", new CommandLineProperties(new String[0])));
        JDialog connect = dialog("Connect to game");
        List<JTextField> fields = all(connect, JTextField.class);
        // A hostname with a space, then a port of 7x, are each reported and leave the connect
        // dialog open for another try.
        SwingUtilities.invokeAndWait(() -> { fields.get(0).setText("bad host"); fields.get(1).setText("" + port); });
        click(connect, "Connect");
        JDialog error = dialog("Error");
        assertTrue(text(error).contains("Invalid hostname."));
        close(error);
        SwingUtilities.invokeAndWait(() -> { fields.get(0).setText("localhost"); fields.get(1).setText("7x"); });
        click(connect, "Connect");
        error = dialog("Error");
        assertTrue(text(error).contains("Invalid port."));
        close(error);
        SwingUtilities.invokeAndWait(() -> fields.get(1).setText("" + port));
        click(connect, "Connect");
        // Cancelling the role choice still lets the constructor return, with no role in the title.
        click(dialog("Pick your role"), "Cancel");
        t.join(10000);
        assertEquals("DKE", game.getTitle());

        SwingUtilities.invokeLater(() -> menuItem("Connect to game...").doClick());
        click(dialog("Connect to game"), "Connect");
        JDialog roles = dialog("Pick your role");
        SwingUtilities.invokeAndWait(() -> all(roles, JList.class).get(0).setSelectedValue("Blue", false));
        click(roles, "Select");
        joined();
        assertEquals("DKE - Blue", game.getTitle());
    }


    @Test
    void saysWhenNothingListens() throws Exception {
        // Binding port 0 and closing the socket yields a local port where nothing listens.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        Thread t = async(() -> game = new Game("DKE", new CommandLineProperties(
                new String[] {"-serverName", "localhost", "-serverPort", "" + port, "-roleName", "Blue"})));
        JDialog error = dialog("Error");
        assertTrue(text(error).contains("Could not connect to that server."));
        close(error);
        t.join(10000);
        assertEquals("DKE", game.getTitle());
    }

    @Test
    void theServerRejectsARoleItDoesNotHave() {
        // The server offers Red but not Green, and after disconnect joinAsRole returns false
        // rather than throwing.
        ServerAmbassador ambassador = new ServerAmbassador(null);
        assertTrue(ambassador.connect("localhost", server.getPort()));
        assertTrue(ambassador.getAvailableRoles().contains("Red"));
        assertFalse(ambassador.joinAsRole("Green"));
        ambassador.disconnect();
        assertFalse(ambassador.joinAsRole("Blue"), "disconnected");
    }

    @Test
    void disconnectsAndQuits() throws Exception {
        start(args("Blue"));
        // Disconnect clears the role from the title, the units and the map, whose width drops to
        // 0.
        SwingUtilities.invokeAndWait(() -> menuItem("Disconnect").doClick());
        assertEquals("DKE", game.getTitle());
        assertEquals(0, pieces().length);
        assertEquals(0, game.map.getSize().width);

        // Closing the window exits with status 0; ExitStatus stops the exit so the test VM keeps
        // running, and game is set to null so the after-each step does not click Disconnect on a
        // closed game.
        int[] status = new int[1];
        SwingUtilities.invokeAndWait(() -> status[0] = ExitStatus.of(
                () -> game.dispatchEvent(new WindowEvent(game, WindowEvent.WINDOW_CLOSING))));
        assertEquals(0, status[0]);
        assertNull(game.board);
        game = null;
    }

    @Test
    void showsAbout() throws Exception {
        start(args("Blue"));
        SwingUtilities.invokeLater(() -> menuItem("About...").doClick());
        JDialog about = dialog("About");
        assertTrue(text(about).contains("TALDERIX 1.0.0"));
        assertTrue(all(about, JLabel.class).stream().anyMatch(l -> l.getIcon() != null));
        close(about);
    }


    @Test
    void aLostConnectionIsReportedThenDisconnected() throws Exception {
        start(args("Blue"));
        // The sender threads are found by DataOutputExchangeHandler in their stacks before the
        // server closes; the lost connection is reported, those threads end, and after OK the
        // client disconnects as from the menu.
        List<Thread> senders = threadsIn("DataOutputExchangeHandler");
        assertFalse(senders.isEmpty());
        server.close();
        JDialog error = dialog("Error");
        assertTrue(text(error).contains("Connection to server lost."));
        waitFor(() -> senders.stream().noneMatch(Thread::isAlive), "the sender thread to end");
        close(error);
        waitFor(() -> game.getTitle().equals("DKE"), "the disconnection");
        assertEquals(0, pieces().length);
    }
}
