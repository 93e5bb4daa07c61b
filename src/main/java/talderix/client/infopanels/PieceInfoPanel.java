/*
 * Swing side panel that mirrors one selected piece along with game-wide time and warnings.
 * setPiece stores the piece and rebuilds the name, type and three lists, while each update method
 * rebuilds one list from the piece's current state and can be called alone when that state
 * changes. Warnings pile up in their own Vector, apart from the selected piece. The abort button
 * passes the selected action to the game or to the piece, depending on whether it is the executing
 * one.
 */
package talderix.client.infopanels;

import talderix.client.Action;
import talderix.client.Game;
import talderix.client.Piece;
import talderix.client.Property;
import talderix.game.dke.Def;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The panel beside the board: the game time, the warnings of all units, and
 * the selected unit's name, type, properties, messages and actions.
 */
public class PieceInfoPanel extends JPanel {

    /** The game this panel belongs to. */
    private Game game;

    /** The piece shown, or null. */
    private Piece piece;

    private JLabel timeLabel = new JLabel(" ");
    private JLabel nameLabel = new JLabel(" ");
    private JLabel typeLabel = new JLabel(" ");
    private JList propertyList = new JList();
    private JList messageList = new JList();
    private JList actionList = new JList();
    private JList warningList = new JList();
    /**
     * Backing store for warningList, holding every warning this panel has received, newest at
     * index 0.
     */
    private Vector warnings = new Vector();

    /** Create the panel. Called before the game has its board. */
    public PieceInfoPanel(Game game) {
        this.game = game;

        propertyList.setName("properties");
        messageList.setName("messages");
        actionList.setName("actions");
        warningList.setName("warnings");
        timeLabel.setName("time");
        nameLabel.setName("name");
        typeLabel.setName("type");

        // A click on the property list only logs the shown piece, and only when logging is on and
        // a piece is selected.
        propertyList.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (piece != null && Game.LOG)
                        PieceInfoPanel.this.game.pieceInfoLog(piece);
                }
            });

        JButton abortButton = new JButton("Abort action");
        abortButton.setName("abort");
        abortButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    abortSelectedAction();
                }
            });

        // Sections stack vertically in the order added: time, unit, properties, messages, actions
        // with the abort button under the list, then warnings.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(section("Game time", timeLabel));
        JPanel unit = new JPanel();
        unit.setLayout(new BoxLayout(unit, BoxLayout.Y_AXIS));
        unit.add(nameLabel);
        unit.add(typeLabel);
        add(section("Unit", unit));
        add(section("Properties", new JScrollPane(propertyList)));
        add(section("Messages", new JScrollPane(messageList)));
        JPanel actions = new JPanel();
        actions.setLayout(new BoxLayout(actions, BoxLayout.Y_AXIS));
        actions.add(new JScrollPane(actionList));
        actions.add(abortButton);
        add(section("Actions", actions));
        add(section("Warnings", new JScrollPane(warningList)));
        setPreferredSize(new Dimension(250, 600));
    }

    private JComponent section(String title, JComponent c) {
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(BorderFactory.createTitledBorder(title));
        p.add(c, BorderLayout.CENTER);
        return p;
    }

    /** Show a piece, or nothing for null. */
    public void setPiece(Piece p) {
        // The field is set before the refreshes because each update method reads it.
        piece = p;
        nameLabel.setText(p == null ? " " : p.getName());
        typeLabel.setText(p == null ? " " : p.getType());
        updatePropertyDisplay();
        updateMessageDisplay();
        updateActionDisplay();
    }

    /** Show the piece's properties, leaving out the blocked ones if the game blocks them. */
    public void updatePropertyDisplay() {
        Vector v = new Vector();
        // Null entries are skipped, and a property is dropped only when the game blocks selected
        // properties and Def marks its name blocked; with blocking off, every non-null property
        // shows.
        if (piece != null) {
            Property[] props = piece.getProperties();
            for (int i = 0; i < props.length; ++i)
                if (props[i] != null && !(game.isSelectedPropertiesBlocked()
                                          && Def.isPropertyBlocked(props[i].getName())))
                    v.addElement(props[i]);
        }
        propertyList.setListData(v);
    }

    public void updateMessageDisplay() {
        Vector v = new Vector();
        if (piece != null)
            for (Enumeration e = piece.getMessages(); e.hasMoreElements(); )
                v.addElement(e.nextElement());
        messageList.setListData(v);
    }

    /** Show the executing action first, then the queued ones. */
    public void updateActionDisplay() {
        // Keeping the executing action at index 0 is what lets abortSelectedAction tell it apart
        // from queued ones.
        Vector v = new Vector();
        if (piece != null) {
            if (piece.getExecutingAction() != null)
                v.addElement(piece.getExecutingAction());
            v.addAll(piece.getAllQueuedActions());
        }
        actionList.setListData(v);
    }

    public void updateTime(String s) {
        timeLabel.setText(s);
    }

    /** Show a warning of any unit, newest first. */
    public void warningMessage(String s) {
        // Inserting at the front keeps the newest warning first; the whole Vector is then handed
        // back to the list.
        warnings.insertElementAt(s, 0);
        warningList.setListData(warnings);
    }

    /** Abort the action selected in the list: the executing one, or a queued one. */
    private void abortSelectedAction() {
        Action a = (Action) actionList.getSelectedValue();
        if (piece == null || a == null)
            return;
        // Index 0 alone is not enough, since with no executing action index 0 holds the first
        // queued one. Example: nothing executing and queue [A, B]; selecting A fails the identity
        // check and goes to the else branch.
        if (actionList.getSelectedIndex() == 0 && a == piece.getExecutingAction())
            game.abortExecutingAction(piece);
        else {
            // The queued action is removed from the piece here, so the list is rebuilt and the
            // board repainted afterwards.
            piece.abortQueuedAction(a);
            if (Game.LOG)
                game.abortQueuedActionLog(a);
            updateActionDisplay();
            game.repaint();
        }
    }
}
