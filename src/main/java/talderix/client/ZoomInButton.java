package talderix.client;

import java.awt.Dimension;

import javax.swing.JButton;

/** A zoom in button. */
class ZoomInButton extends JButton {
    private final Board owner;

    /** Create the zoom in button. */
    ZoomInButton(Board owner) {
        super();        
        this.owner = owner;
    }

    /** Get the preferred size of the button. */
    public Dimension getPreferredSize() {
        int h = getMinimumSize().height;
        return new Dimension(h, h);
    }
} // ZoomInButton
