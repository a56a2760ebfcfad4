// Stand-in of the IDE host: adds the context's node (or selected nodes) to the context's project content, undoably.
package oracle.ide.cmd;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.Workspace;

public class AddContentCommand
{
  public static final int ADD_URL_TO_PROJECT_CMD_ID =
    Ide.findOrCreateCmdID("oracle.ide.cmd.AddContentCommand.ADD_URL_TO_PROJECT_CMD_ID");
  public static final int ADD_TO_PROJECT_CMD_ID =
    Ide.findOrCreateCmdID("oracle.ide.cmd.AddContentCommand.ADD_TO_PROJECT_CMD_ID");

  private Context _context;

  public void setContext(Context context)
  {
    _context = context;
  }

  /** Adds the content; 0 when something was added, 1 otherwise. Recorded for undo. */
  public int doit()
  {
    Project project = _context != null ? _context.getProject() : null;
    if (project == null)
    {
      return 1;
    }
    List<Node> nodes = new ArrayList<Node>();
    if (_context.getNode() != null)
    {
      nodes.add(_context.getNode());
    }
    else
    {
      for (Element e : _context.getSelection())
      {
        if (e instanceof Node && !(e instanceof Project) && !(e instanceof Workspace))
        {
          nodes.add((Node)e);
        }
      }
    }
    final List<Node> added = new ArrayList<Node>();
    for (Node node : nodes)
    {
      URL url = node.getURL();
      if (url == null || project.containsChild(node))
      {
        continue;
      }
      project.add(node, ProjectContent.CONTENT_SET_KEY);
      added.add(node);
    }
    if (added.isEmpty())
    {
      return 1;
    }
    CommandProcessor.getInstance().addEdit(new AddContentEdit(project, added));
    return 0;
  }

  /** Adds the content as doit(); no prompt is shown either way. */
  public int doit(boolean quiet)
  {
    return doit();
  }

  /** The undo record of an addition. */
  private static final class AddContentEdit extends AbstractUndoableEdit
  {
    private final Project _project;
    private final List<Node> _added;

    AddContentEdit(Project project, List<Node> added)
    {
      _project = project;
      _added = added;
    }

    public void undo()
    {
      super.undo();
      for (Node node : _added)
      {
        _project.remove(node);
      }
    }

    public void redo()
    {
      super.redo();
      for (Node node : _added)
      {
        _project.add(node, ProjectContent.CONTENT_SET_KEY);
      }
    }

    public String getPresentationName()
    {
      StringBuilder name = new StringBuilder();
      for (Node node : _added)
      {
        name.append(name.length() > 0 ? ", " : "").append(node.getShortLabel());
      }
      return name.toString();
    }
  }
}
