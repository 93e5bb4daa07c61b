package talderix.client;

import java.awt.Dimension;

import javax.swing.JButton;

/** A zoom out button. */
class ZoomOutButton extends JButton {
    private final Board owner;

    /** Create the zoom out button. */
    ZoomOutButton(Board owner) {
        super();        
        this.owner = owner;
    }

    /** Get the preferred size of the button. */
    public Dimension getPreferredSize() {
        int h = getMinimumSize().height;
        return new Dimension(h, h);
    }
} // ZoomOutButton
