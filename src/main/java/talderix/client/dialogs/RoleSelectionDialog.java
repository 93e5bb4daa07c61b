/*
 * Lets the user pick one role name from a sorted list in a modal dialog and returns the choice.
 * One dialog instance is built on first use and reused. showDialog resets the static result, fills
 * the list and blocks while the dialog shows. Select, Enter or a double click store the
 * highlighted name, while Cancel leaves null. The window close button does nothing, so only the
 * buttons end the dialog.
 */
package talderix.client.dialogs;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class RoleSelectionDialog extends JDialog {
  private JList list;
  /**
   * Built once with the first caller's owner frame; later calls only position it relative to their
   * own owner.
   */
  private static RoleSelectionDialog dialog;
  private static String value = null;

  private RoleSelectionDialog(Frame owner) {
    super(owner, "Pick your role", true);

    JButton cancelButton = new JButton("Cancel");
    final JButton selectButton = new JButton("Select");

    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
      }
    });

    selectButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // getSelectedValue gives null when no row is highlighted, so Select with nothing chosen
        // also returns null.
        value = (String) list.getSelectedValue();
        dialog.setVisible(false);
      }
    });

    getRootPane().setDefaultButton(selectButton);
    list = new JList();
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          // Routes a double click through the Select button, so both paths store the value the
          // same way.
          selectButton.doClick();
        }
      }
    });

    JScrollPane scroll = new JScrollPane(list);
    scroll.setPreferredSize(new Dimension(250, 80));
    scroll.setMinimumSize(new Dimension(250, 80));
    scroll.setAlignmentX(LEFT_ALIGNMENT);

    JPanel main = new JPanel();
    main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));

    JLabel label = new JLabel("Available roles");
    label.setLabelFor(list);
    main.add(label);

    main.add(Box.createRigidArea(new Dimension(0, 5)));
    main.add(scroll);
    main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    JPanel buttons = new JPanel();
    buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
    buttons.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    buttons.add(Box.createHorizontalGlue());
    buttons.add(cancelButton);
    buttons.add(Box.createRigidArea(new Dimension(10, 0)));
    buttons.add(selectButton);

    Container content = getContentPane();
    content.add(main, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);

    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    pack();
  }

  /**
   * Stores the value, then highlights it in the list and scrolls it into view.
   */
  private void setValue(String newValue){
    value = newValue;
    list.setSelectedValue(value, true);
  }

  public static String showDialog(Frame owner, Set roles) {
    if (dialog == null) {
      dialog = new RoleSelectionDialog(owner);
    }
    value = null;

    // Each set element must be a String or the cast throws ClassCastException. Sorting gives a
    // fixed order, e.g. {"pilot", "gunner"} shows as gunner, pilot.
    String[] array = new String[roles.size()];
    Iterator i = roles.iterator();
    for (int j=0; j<array.length; j++) {
      array[j] = (String) i.next();
    }
    Arrays.sort(array);
    dialog.list.setListData(array);
    dialog.setLocationRelativeTo(owner);
    // The dialog is modal, so this returns only after a button hides it.
    dialog.setVisible(true);

    return value;
  }

}
