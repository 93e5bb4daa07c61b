/*
 * Shows a message in a modal dialog with one OK button and returns once the user dismisses it.
 * Each call builds its own dialog, so nothing is shared between calls.
 */
package talderix.client.dialogs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Error {

  private Error() { }

  /**
   * Hides the one dialog it was built with, letting the blocking show call in display return.
   */
  static class OKAction implements ActionListener {
    JDialog dialog;

    public OKAction(JDialog main) {
      dialog = main;
    }

    public void actionPerformed(ActionEvent e) {
      dialog.setVisible(false);
    }

  }

  public static void display (String msg, Frame frame) {

    int border = 10;
    JDialog dialog = new JDialog(frame, "Error", true);
    JLabel text = new JLabel(msg);
    text.setAlignmentX(JLabel.CENTER_ALIGNMENT);
    JButton button = new JButton("OK");
    button.addActionListener(new Error.OKAction(dialog));
    
    JPanel content = new JPanel();
    content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
    content.setBorder(BorderFactory.createEmptyBorder(border, border, border, border));
    content.add(text);
    // Keeps a 10-pixel gap between the message and the button, the same size as the outer border.
    content.add(Box.createVerticalStrut(border));
    content.add(button);

    dialog.getContentPane().setLayout(new BorderLayout());
    dialog.getContentPane().add(content);

    dialog.getRootPane().setDefaultButton(button);

    dialog.pack();
    dialog.setLocationRelativeTo(frame);
    // Blocks until OK, Enter or the close button hides the dialog; dispose then releases the
    // window.
    dialog.setVisible(true);
    dialog.dispose();

  }

}
