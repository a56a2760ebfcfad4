// Stand-in of the IDE host: the project properties dialog, opened at a page; it shows the project and the page.
package oracle.ide.model.panels;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.model.Project;

public final class ProjectPropertiesDialog
{
  private ProjectPropertiesDialog()
  {
  }

  /** Opens the dialog of the project at the page path (non-modal). */
  public static boolean showDialog(Context context, Component parent, Project project, String[] page)
  {
    if (!GraphicsEnvironment.isHeadless())
    {
      Window owner = parent == null || parent instanceof Window
        ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
      JDialog dialog = new JDialog(owner, project.getShortLabel());
      dialog.getContentPane().add(new JLabel(page != null ? String.join(" / ", page) : ""));
      dialog.pack();
      dialog.setLocationRelativeTo(parent);
      dialog.setVisible(true);
    }
    return true;
  }
}
