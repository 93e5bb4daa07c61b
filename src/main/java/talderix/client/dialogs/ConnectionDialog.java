/*
 * Asks the user for a game server's host and port in a modal dialog and returns the result as a
 * HostPort, or null when Cancel is pressed. One dialog instance and one HostPort are kept in
 * static fields and reused across calls. showDialog seeds both with the caller's defaults, then
 * blocks in setVisible until a button handler hides the dialog; the handlers write the outcome
 * into the shared HostPort before hiding it.
 */
package talderix.client.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ConnectionDialog extends JDialog {
  private JTextField hostField, portField;
  private static ConnectionDialog dialog;
  /**
   * Shared result object; a HostPort returned earlier is the same instance and is overwritten by
   * the next showDialog call.
   */
  private static HostPort hostPort;

  private ConnectionDialog(Frame owner) {
    super(owner, "Connect to game", true);

    if (hostPort == null) {
      hostPort = new HostPort();
    }

    JButton cancelButton = new JButton("Cancel");
    final JButton connectButton = new JButton("Connect");

    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Nulling the result is how a cancel reaches the caller, since showDialog returns this
        // field once the dialog hides.
        hostPort = null;
        dialog.setVisible(false);
      }
    });

    connectButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String h = hostField.getText();
        // Only a space makes a host invalid; an empty host is accepted.
        if (h.indexOf(' ') != -1) {
          JOptionPane.showMessageDialog(dialog, "Invalid hostname.", "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }
        // The host is stored before the port is parsed, so an invalid port leaves the new host in
        // place while the dialog stays open.
        hostPort.host = h;
        try {
          hostPort.port = Integer.parseInt(portField.getText());
          dialog.setVisible(false);
        } catch (NumberFormatException f) {
          JOptionPane.showMessageDialog(dialog, "Invalid port.", "Error", JOptionPane.ERROR_MESSAGE);
        }
      }
    });

    // Pressing Enter in either field triggers Connect.
    getRootPane().setDefaultButton(connectButton);

    JLabel hostLabel = new JLabel("Hostname");
    hostLabel.setAlignmentX(LEFT_ALIGNMENT);
    JLabel portLabel = new JLabel("Port");

    hostField = new JTextField(25);
    portField = new JTextField(6) {
      public Dimension getMaximumSize() {
        return getPreferredSize();
      }
    };

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    JPanel fields = new JPanel();
    fields.setLayout(gridbag);

    c.anchor = GridBagConstraints.WEST;
    gridbag.setConstraints(hostLabel, c);
    fields.add(hostLabel);

    Component spacer = Box.createHorizontalStrut(10);
    gridbag.setConstraints(spacer, c);
    fields.add(spacer);

    // REMAINDER ends the first row after the host field; RELATIVE below makes the port label
    // next-to-last, so the port field closes the second row.
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(hostField, c);
    fields.add(hostField);

    c.gridwidth = GridBagConstraints.RELATIVE;
    gridbag.setConstraints(portLabel, c);
    fields.add(portLabel);

    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(portField, c);
    fields.add(portField);

    JPanel buttons = new JPanel();
    buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
    buttons.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    buttons.add(Box.createHorizontalGlue());
    buttons.add(cancelButton);
    buttons.add(Box.createRigidArea(new Dimension(10, 0)));
    buttons.add(connectButton);

    Container content = getContentPane();
    JPanel mainpanel = new JPanel();
    mainpanel.setLayout(new BorderLayout());
    mainpanel.add(fields, BorderLayout.CENTER);
    mainpanel.add(buttons, BorderLayout.SOUTH);
    mainpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(mainpanel, BorderLayout.CENTER);

    // The window's close button is ignored, so only Cancel or Connect can end the modal wait.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setResizable(false);
    pack();
  }

  public static HostPort showDialog(Frame owner, String host, int port) {
    if (hostPort == null) {
      hostPort = new HostPort();
    }

    hostPort.host = host;
    hostPort.port = port;

    if (dialog == null) {
      // The dialog is built only once, so later owner arguments affect only its position.
      dialog = new ConnectionDialog(owner);
    }
    dialog.hostField.setText(host);
    dialog.portField.setText(port + "");
    dialog.setLocationRelativeTo(owner);
    // The dialog is modal, so this call returns only after a button handler hides it.
    dialog.setVisible(true);

    return hostPort;
  }
}
