package talderix.client;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/** A component draws the map board. */
class BoardComponent extends JComponent {
    private final Board owner;

    /** Create board component. */
    BoardComponent(Board owner) {
        super();        
        this.owner = owner;
    }

    /** Get the minimum size of this component. */
    public Dimension getMinimumSize() {
        return new Dimension(200, 200);
    }

    
    /* Changes the size of the board part according to changes of the window containing the whole client. */
    public void reshape(int x, int y, int width, int height) {
       
        if (owner.map != null) {
            // make sure the center of the map is preserved
            Position center = owner.map.getCenter();
            super.reshape(x, y, width, height);
            owner.adjustZoom(center);
        } else {
            super.reshape(x, y, width, height);
        }
    }
	
		
    /** Draw the board. */
    public void paintComponent(Graphics g) {
        owner.repaintOffscreenBuffer(getSize());
        g.drawImage(owner.offscreenBuffer, 0, 0, this);
    }
} // BoardComponent
