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
  private static volatile String[] _lastPage;

  private ProjectPropertiesDialog()
  {
  }

  /** Opens the dialog of the project at the page path (non-modal); records the page. */
  public static boolean showDialog(Context context, Component parent, Project project, String[] page)
  {
    _lastPage = page != null ? page.clone() : null;
    if (!GraphicsEnvironment.isHeadless())
    {
      Window owner = parent != null ? SwingUtilities.getWindowAncestor(parent) : null;
      if (parent instanceof Window)
      {
        owner = (Window)parent;
      }
      JDialog dialog = new JDialog(owner, project.getShortLabel());
      dialog.getContentPane().add(new JLabel(page != null ? String.join(" / ", page) : ""));
      dialog.pack();
      dialog.setLocationRelativeTo(parent);
      dialog.setVisible(true);
    }
    return true;
  }

  /** The page path of the last dialog opened, or null. */
  public static String[] getLastPage()
  {
    return _lastPage;
  }
}
