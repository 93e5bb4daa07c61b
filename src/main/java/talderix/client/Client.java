/*
 * Receiving-side callbacks: each method is one kind of server notification, covering map heights
 * and hidden points, pieces addressed by an int handle, their properties, positions and actions,
 * game time, replies to sent actions, and the end or pause of a session.
 */
package talderix.client;

import java.awt.Point;
import java.util.Map;
import java.util.Set;

/**
 * The client side of a game, as seen by the communication layer: the
 * calls that the server's messages are turned into.
 */
public interface Client {
    /**
     * Batch form of the single-point update below, carrying arrays of positions and heights
     * instead of one point and one height.
     */
    public void mapUpdate(Point[] positions, int[] heights);

    public void mapUpdate(Point p, int h);

    public void hideMapPoints(Point[] positions);

    public void hideMapPoint(Point p);

    public void unitMessage(int pieceHandle, String s);

    public void timeUpdate(String s);

    public void addPiece(int handle, String name, Position pos, Set actions,
			 Map properties, String type);

    public void updatePiece(int handle, Property[] properties);

    public void updatePiece(int handle, Position pos);

    public void removePiece(int handle);

    public void destroyPiece(int handle);

    public void addPieceAction(int handle, Action action);

    public void removePieceAction(int handle, Action action);

    /**
     * The id is a long, the same type that Server.doAction returns for a sent action, with ok
     * telling whether it was accepted.
     */
    public void actionReply(long id, boolean ok);

    public void connectionLost();

    public void mapLoadingProgressUpdate(double progression);

    public void abortAllActions(int pieceHandle);

    public void gameOver(String msg);

    public void coffeeBreak(String msg);
}
