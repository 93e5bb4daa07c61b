/*
 * Shows a modal About dialog with the game version, credits and contact links. The panel, labels
 * and OK button are built once when the class loads. Each display call wraps that same panel in a
 * fresh dialog, which the OK button hides through the shared static field.
 */
package talderix.client.dialogs;

import talderix.common.TalderixVersion;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class About {

  private static JDialog dialog;
  private static JPanel content;
  private static JButton okButton;

  static {
    JLabel pictureAndLinks = new JLabel();
    pictureAndLinks.setIcon(new ImageIcon(ClassLoader.getSystemClassLoader().getResource("talderix/client/icons/logo.gif")));
    pictureAndLinks.setText("<html><p>Home page: <a href=http://talderix.example/>http://talderix.example/</a></p><p>Mail us at <a href=mailto:team@talderix.example>team@talderix.example</a></p></html>");
    pictureAndLinks.setVerticalTextPosition(JLabel.BOTTOM);
    pictureAndLinks.setHorizontalTextPosition(JLabel.CENTER);

    JLabel creditsAndLicense = new JLabel();
    TalderixVersion gv = new TalderixVersion();
    creditsAndLicense.setText("<html><center><h2>" +
                              "TALDERIX " + gv + 
                              "</h2><p><b>Created by</b></p>" +
                              "<p>Anna Berg</p>" +
                              "<p>Per Holm</p>" +
                              "<p>Lisa Strand</p>" +
                              "<p>Olof Dahl</p>" +
                              "<p>Maria Ek</p>" +
                              "<p>Tomas Falk</p>" +
                              "<p>Eva Norr</p>" +
                              "<p>Johan Vik</p>" +
                              
                              "<p></p>" +
                              "</center>" +
                              "</html>");

    creditsAndLicense.setAlignmentX(JLabel.CENTER_ALIGNMENT);
    

    okButton = new JButton("OK");
    // The listener reads the static dialog field at click time, so it hides whichever dialog
    // display created last.
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
      }
    });
      
    okButton.setAlignmentX(JLabel.CENTER_ALIGNMENT);
    
    int border = 10;
    content = new JPanel();
    content.setLayout(new BorderLayout());
    content.setBorder(BorderFactory.createEmptyBorder(border,border,border,border));
    
    // Credits sit at the left, the logo and links fill the centre, and the OK button spans the
    // bottom.
    content.add(creditsAndLicense, BorderLayout.WEST);
    content.add(pictureAndLinks, BorderLayout.CENTER);
    content.add(okButton, BorderLayout.SOUTH);

  }

  private About() { }

  public static void display(Frame frame) {

    dialog = new JDialog(frame, "About", true);
    dialog.getContentPane().setLayout(new BorderLayout());
    // Adding the shared panel moves it out of any dialog an earlier call built, since an AWT
    // component has at most one parent.
    dialog.getContentPane().add(content);
    // Enter activates OK, so the dialog can be closed from the keyboard.
    dialog.getRootPane().setDefaultButton(okButton);

    dialog.pack();
    dialog.setLocationRelativeTo(frame);
    // The dialog is modal, so this blocks until OK or the window's close button hides it; dispose
    // then frees the dialog.
    dialog.setVisible(true);
    dialog.dispose();

  }

}
