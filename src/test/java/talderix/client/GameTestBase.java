package talderix.client;

import static org.junit.jupiter.api.Assertions.fail;

import talderix.stubs.StandInServer;
import talderix.util.CommandLineProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Starts a stand-in server and a Game joined to it as Blue, as the player starts it. */
abstract class GameTestBase {
    StandInServer server;
    ByteArrayOutputStream serverOut = new ByteArrayOutputStream();
    int linesRead;
    Game game;
    File logFile;

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 picks a free port. The server's output collects in serverOut, flushed on each
        // line.
        server = new StandInServer(0, new PrintStream(serverOut, true));
        new Thread(server).start();
    }

    @AfterEach
    void stop() throws Exception {
        // The game is disconnected before the server closes, and every window is disposed so none
        // carries into the next test.
        if (game != null)
            SwingUtilities.invokeAndWait(() -> menuItem("Disconnect").doClick());
        server.close();
        for (Window w : Window.getWindows())
            w.dispose();
    }

    String[] args(String role) {
        return new String[] {"-serverName", "localhost", "-serverPort", "" + server.getPort(), "-roleName", role};
    }

    /** The Game started with these options; the game has its units and its time. */
    Game start(String... args) throws Exception {
        logFile = nextLogFile();
        game = new Game("DKE", new CommandLineProperties(args));
        joined();
        return game;
    }

    void joined() throws Exception {
        waitFor(() -> pieces().length == 3 && game.timeString != null, "the units and the game time");
        // A fixed size so the units' screen points are the same in every test.
        SwingUtilities.invokeAndWait(() -> { game.setSize(1200, 900); game.validate(); });
    }

    /**
     * The first unused logN.txt in the working directory; earlier logs are kept.
     */
    static File nextLogFile() {
        int n = 0;
        while (new File("log" + n + ".txt").exists())
            n++;
        return new File("log" + n + ".txt");
    }

    static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        // 200 tries 50 ms apart: about 10 s before failing.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean())
                return;
            Thread.sleep(50);
        }
        fail("Timed out waiting for " + what);
    }

    Piece[] pieces() {
        // A rectangle from -100000 to 100000 on each axis, covering every piece.
        Enumeration e = game.getPiecesIntersecting(new Rectangle(-100000, -100000, 200000, 200000));
        List<Piece> found = new ArrayList<>();
        while (e.hasMoreElements())
            found.add((Piece) e.nextElement());
        return found.toArray(new Piece[0]);
    }

    Piece piece(int handle) {
        for (Piece p : pieces())
            if (p.getHandle() == handle)
                return p;
        return null;
    }

    /** The next line that the server prints starting with prefix, waited for; the lines before it are passed. */
    String serverLine(String prefix) throws InterruptedException {
        String[] found = new String[1];
        waitFor(() -> {
            String out = serverOut.toString();
            // Only complete lines count. Splitting with -1 leaves a trailing empty string, hence
            // the length minus 1.
            String[] lines = out.substring(0, out.lastIndexOf('\n') + 1).split("\n", -1);
            // linesRead persists across calls, so each line is matched at most once and skipped
            // lines are never seen again.
            for (; found[0] == null && linesRead < lines.length - 1; linesRead++)
                if (lines[linesRead].startsWith(prefix))
                    found[0] = lines[linesRead];
            return found[0] != null;
        }, "the server to print " + prefix);
        return found[0];
    }

    /** The id of the action that the server printed for unit h and action type. */
    long actionId(int h, String type) throws InterruptedException {
        String l = serverLine("action");
        if (!l.contains(" unit " + h + " " + type))
            fail("Expected " + type + " of unit " + h + ", the server got: " + l);
        // The action's id is the second word of the line.
        return Long.parseLong(l.split(" ")[1]);
    }

    Component boardComponent() {
        return game.board.getComponent(0);
    }

    Point at(int handle) {
        return game.board.getScreenPoint(piece(handle).getPosition());
    }

    /** A mouse press on the board, as AWT delivers it. */
    void press(Point p, int modifiersEx, int button) throws Exception {
        // Sent on the event thread and waited for, so checks after it see its effect.
        SwingUtilities.invokeAndWait(() -> boardComponent().dispatchEvent(new MouseEvent(boardComponent(),
                MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), modifiersEx, p.x, p.y, 1, false, button)));
    }

    void leftClick(Point p) throws Exception {
        // Both the button and its down mask are set; the listener reads the button from the
        // modifiers.
        press(p, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
    }

    void ctrlClick(Point p) throws Exception {
        press(p, InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
    }

    void rightClick(Point p) throws Exception {
        press(p, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
    }

    /** Clicks the item of the open action menu with that text. */
    void chooseAction(String text) throws Exception {
        AbstractButton item = button(game.actionMenu, text);
        SwingUtilities.invokeAndWait(() -> item.doClick());
    }

    JMenuItem menuItem(String text) {
        return (JMenuItem) button(game.getJMenuBar(), text);
    }

    /** The first component under c that is a button with that text, or null. */
    static AbstractButton button(Container c, String text) {
        // A JMenu keeps its items in its popup, which getMenuComponents returns.
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        for (Component child : children) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            AbstractButton b = child instanceof Container ? button((Container) child, text) : null;
            if (b != null)
                return b;
        }
        return null;
    }

    static Component named(Container c, String name) {
        for (Component child : all(c, Component.class))
            if (name.equals(child.getName()))
                return child;
        return null;
    }

    /** The texts that the panel's list of that name shows. */
    List<String> shown(String listName) {
        JList list = (JList) named(game.pieceInfoPanel, listName);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++)
            texts.add(list.getModel().getElementAt(i).toString());
        return texts;
    }

    /** The dialog with that title once it shows. */
    static JDialog dialog(String title) throws InterruptedException {
        JDialog[] found = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    found[0] = (JDialog) w;
            return found[0] != null;
        }, "the dialog " + title);
        return found[0];
    }

    /** Clicks a button of a dialog without waiting for what it opens. */
    static void click(Container c, String text) {
        AbstractButton b = button(c, text);
        // invokeLater, because the click may open a modal dialog that would block invokeAndWait.
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    /** Closes a message dialog and waits until it is gone. */
    static void close(JDialog d) throws InterruptedException {
        click(d, "OK");
        waitFor(() -> !d.isShowing(), "the dialog to close");
    }

    /** All the components of that type under c. */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(all((Container) child, type));
        }
        return found;
    }

    /** The texts of the labels under c. */
    static String text(Container c) {
        StringBuilder s = new StringBuilder();
        for (JLabel label : all(c, JLabel.class))
            s.append(label.getText()).append('\n');
        return s.toString();
    }

    /** The live threads running code of a class whose name ends with className. */
    static List<Thread> threadsIn(String className) {
        // A thread counts while any frame of its stack is in such a class.
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().endsWith(className)))
                .map(Map.Entry::getKey).collect(Collectors.toList());
    }

    static Thread async(ThrowingRunnable r) {
        Thread t = new Thread(() -> {
            try {
                r.run();
            } catch (Exception e) {
                // Checked exceptions are wrapped, and only this thread ends; the test notices
                // through its later waits.
                throw new RuntimeException(e);
            }
        });
        t.start();
        return t;
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }
}
