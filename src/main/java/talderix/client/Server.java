package talderix.client;

import java.awt.image.BufferedImage;
import java.util.Set;

/** The game server, as seen by the client. */
public interface Server {
    /** Connects to a server; true on success. */
    public boolean connect(String host, int port);

    /** The roles that the server offers, as Strings. */
    public Set getAvailableRoles();

    /** Joins the game as a role; true if the server accepted it. */
    public boolean joinAsRole(String role);

    /** Loads the map picture and the piece symbols. */
    public BufferedImage getMap();

    public void startGame();

    /** Sends an action for a piece; returns the action's id. */
    public long doAction(int piecehandle, Action action);

    public void abortAction(long actionId);

    public void disconnect();
}
