// Stand-in of the IDE host: a modal dialog showing an exception and its stack trace.
package oracle.javatools.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows an exception: its message above its stack trace.
 */
public final class ExceptionDialog {

  private ExceptionDialog() {
  }

  /** Shows the exception in a modal error dialog. */
  public static void showExceptionDialog(Component parent, Throwable t) {
    StringWriter trace = new StringWriter();
    t.printStackTrace(new PrintWriter(trace));
    JTextArea area = new JTextArea(trace.toString());
    area.setEditable(false);
    JScrollPane scroll = new JScrollPane(area);
    scroll.setPreferredSize(new Dimension(560, 240));
    JPanel panel = new JPanel(new BorderLayout(0, 8));
    panel.add(new JLabel(String.valueOf(t.getMessage())), BorderLayout.NORTH);
    panel.add(scroll, BorderLayout.CENTER);
    JOptionPane.showMessageDialog(parent, panel, t.getClass().getName(), JOptionPane.ERROR_MESSAGE);
  }
}
