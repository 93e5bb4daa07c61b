/*
 * Holds the map picture and a per-pixel visibility grid of the same size. loadMap draws a picture
 * darkened by a translucent black layer and marks every pixel hidden. updatePoint paints one pixel
 * and marks it visible. hidePoint darkens a visible pixel again. setSize reallocates both image
 * and grid, which discards all earlier state.
 */
package talderix.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * (Graphical) map info that is given to the client on startup. Behaves a bit
 * like a Piece, only without actions etc.
 * 
 */
public class Map {
    private Dimension size;
    private BufferedImage map;

    private boolean[][] visibleAutomatons;

    public Map() {
	clear();
    }

    public Dimension getSize() {
	return new Dimension(size);
    }

    public Position getCenter() {
	return new Position(size.width / 2.0,
			    size.height / 2.0);
    }

    public Image getImage() {
	return map;
    }

    public void clear() {
	setSize(new Dimension(0, 0));
    }

    /**
     * Loads the picture that makes up the map.
     * 
     * @param m The map itself.
     */
    public void loadMap(BufferedImage m) {
	if (m == null) {
	    clear();
	    return;
	}

	setSize(new Dimension(m.getWidth(), m.getHeight()));
	// setSize has just marked every pixel visible, so they are reset to hidden here.
	for (int i = 0; i < size.width; i++)
	    for (int j = 0; j < size.height; j++)
		visibleAutomatons[i][j] = false;

	Graphics mapGraphics = map.getGraphics();
	mapGraphics.drawImage(m, 0, 0, size.width, size.height, null);
	mapGraphics.setColor(new Color(0, 0, 0, 64));
	mapGraphics.fillRect(0, 0, size.width, size.height);
    }

    public void hidePoint(Point p) {
	if (p.x >= size.width || p.y >= size.height || p.x < 0 || p.y < 0) {
	    return;
	}
	// A pixel that is already hidden is left alone, so repeated calls do not keep darkening it.
	if (!visibleAutomatons[p.x][p.y])
	    return;

	visibleAutomatons[p.x][p.y] = false;
	int tmp = map.getRGB(p.x, p.y);
	// The two masked shifts take half and a quarter of each color channel, giving three quarters
	// of it. A channel of 200 becomes 100 + 50 = 150. The masks stop bits from spilling into the
	// next channel.
	map.setRGB(p.x, p.y, ((tmp >> 1) & 0x7f7f7f) + ((tmp >> 2) & 0x3f3f3f));
    }

    public void updatePoint(Point p, int color) {
	if (p.x >= size.width || p.y >= size.height ||
	    p.x < 0 || p.y < 0) {
	    return;
	}

	visibleAutomatons[p.x][p.y] = true;
	map.setRGB(p.x, p.y, color);
    }

    public void setSize(Dimension s) {
	size = new Dimension(s);
	if (s.width > 0 || s.height > 0) {
	    visibleAutomatons = new boolean[s.width][s.height];
	    for (int i = 0; i < s.width; i++)
		for (int j = 0; j < s.height; j++)
		    visibleAutomatons[i][j] = true;
	    map = new BufferedImage(s.width, s.height, BufferedImage.TYPE_3BYTE_BGR);
	    Graphics g=map.getGraphics();
            g.setColor(Color.white);
	    g.fillRect(0,0,s.width,s.height);
	} else {
	    map = null;
	}
    }


}
