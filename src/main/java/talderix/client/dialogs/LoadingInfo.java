/*
 * Shows a modal progress dialog while another thread does work. display builds a fresh dialog
 * around one shared panel and blocks until it is hidden. The worker calls update with the fraction
 * done and finally calls hide. The volatile dialog field is the handshake: it is set while display
 * runs and cleared after display returns.
 */
package talderix.client.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoadingInfo {

  private static volatile JDialog dialog;
  private static JPanel content;
  private static JLabel message;
  private static double progress;

  static {

    int border = 10;

    message = new JLabel();
    message.setAlignmentX(JLabel.CENTER_ALIGNMENT);

    JComponent progressbar = new JComponent() {

      public Dimension getPreferredSize() {
        return new Dimension(300, 20);
      }

      // Draws a solid red bar for the part done and a translucent red remainder inside a black
      // outline; at the preferred 300 px width and progress 0.5, the inner 298 px split into 149
      // solid and 149 faint.
      public void paint(Graphics g) {
        int width  = getBounds().width-2;
        int height = getBounds().height-2;

        g.setColor(Color.red);
        g.fillRect(1, 1, (int) Math.rint(width*progress), height);
        g.setColor(new Color(255,0,0,64));
        g.fillRect(1+(int) Math.rint(width*progress), 1, 
                   width-(int) Math.rint(width*progress), height);
        g.setColor(Color.black);
        g.drawRect(0, 0, width+1, height+1);
        
      }

    };

    content = new JPanel();
    content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
    content.setBorder(BorderFactory.createEmptyBorder(border, border, border, border));
    content.add(message);
    content.add(Box.createVerticalStrut(border));
    content.add(progressbar);

  }

  private LoadingInfo() { }

  public static void display (String msg, Frame frame) {

    progress = 0.0;
    dialog = new JDialog(frame, "Please wait...", true);
    message.setText(msg);

    dialog.getContentPane().setLayout(new BorderLayout());
    dialog.getContentPane().add(content);

    dialog.pack();
    dialog.setLocationRelativeTo(frame);
    dialog.setVisible(true);
    dialog.dispose();
    // Clearing the field is what ends the second loop in hide.
    dialog = null;

  }

  /**
   * Takes a fraction from 0.0 (empty) to 1.0 (full); the repaint redraws the bar with it.
   */
  public static void update(double done) {
    progress = done;
    content.repaint();
  }

  /**
   * Blocks until display has been called and has returned, so it must run on a thread other than
   * the one inside display.
   */
  public static void hide() {
    // the map may be loaded before display() shows the dialog, or while it
    // does: wait until it shows, then hide it until display() has returned
    while (dialog == null || !dialog.isShowing())
      try { Thread.sleep(10); } catch (InterruptedException e) { }
    JDialog shown = dialog;
    while (dialog == shown) {
      shown.setVisible(false);
      try { Thread.sleep(10); } catch (InterruptedException e) { }
    }
  }

}
