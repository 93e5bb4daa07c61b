/*
 * Static registry that maps piece type names to images. Adding a symbol also builds a ghost
 * version with every pixel's alpha halved. Both tables are keyed by type and are cleared together
 * on removal.
 */
package talderix.client;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Symbols provides a collection of symbols that allow mapping client types to
 * symbols.
 * 
 */
public class Symbols {
    static Hashtable pieceSymbols = new Hashtable();
    static Hashtable ghostSymbols = new Hashtable();

    public static Image getPieceSymbol(String type) {
	return (Image) pieceSymbols.get(type);
    }

    public static Enumeration getAllPieceTypes() {
	return pieceSymbols.keys();
    }

    public static Image getGhostSymbol(String type) {
	return (Image)ghostSymbols.get(type);
    }

    public static void addPieceSymbol(String type, Image b) {
	pieceSymbols.put(type, b);

	// Wait until the image dimensions are known.
	int width = -1, height = -1;
	// getWidth and getHeight return -1 while the image dimensions are still unknown, so this keeps
	// polling until both are available.
	while (width == -1 || height == -1) {
	    width = b.getWidth(null);
	    height = b.getHeight(null);
	}

	// Build a half-transparent copy for the ghost symbol.
	BufferedImage transparentImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	// The image is copied into an ARGB buffer so each pixel's alpha can be read and rewritten.
	transparentImage.getGraphics().drawImage(b,0,0,width,height,null);

	for (int i=0; i<width; ++i) {
	    for (int j=0; j<height; ++j) {
		Color c = new Color(transparentImage.getRGB(i,j),true);
		// Integer division halves the alpha, so 255 becomes 127 and a fully transparent pixel
		// stays 0.
		transparentImage.setRGB(i,j,new Color(c.getRed(),c.getGreen(),c.getBlue(),c.getAlpha()/2).getRGB());
	    }
	}

	ghostSymbols.put(type, transparentImage);
    }

    public static void removePieceSymbol(String type) {
	pieceSymbols.remove(type);
	ghostSymbols.remove(type);
    }
}
