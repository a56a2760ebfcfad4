// Stand-in of the IDE host: the manager of the Structure window and of the explorers it shows.
package oracle.ide.explorer;

import java.util.List;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockableViewManager;
import oracle.ide.model.Element;
import oracle.ide.view.View;

/**
 * The manager of the Structure window: the registry of explorers per data type (kept by the
 * subclass) and the handling of "select in Structure" (an action made by the add-in). The
 * installed manager is kept statically.
 */
public abstract class ExplorerManager extends DockableViewManager
{
  private static ExplorerManager _manager;

  private static final String SELECT_IN_STRUCTURE = "Explorer.SELECT_IN_STRUCTURE_CMD_ID";

  public static ExplorerManager getExplorerManager()
  {
    return _manager;
  }

  public static void setExplorerManager(ExplorerManager manager)
  {
    _manager = manager;
  }

  /** Also handles "select in Structure". */
  public void initialize()
  {
    super.initialize();
    IdeAction select = IdeAction.find(SELECT_IN_STRUCTURE);
    if (select != null)
    {
      select.addController(this);
    }
  }

  /** "Select in Structure" shows the Structure window for the context. */
  public boolean handleEvent(IdeAction action, Context context)
  {
    if (action != null && action == IdeAction.find(SELECT_IN_STRUCTURE))
    {
      showView(context);
      return true;
    }
    return super.handleEvent(action, context);
  }

  /** "Select in Structure" is enabled for views that support structure. */
  public boolean update(IdeAction action, Context context)
  {
    if (action != null && action == IdeAction.find(SELECT_IN_STRUCTURE))
    {
      action.setEnabled(context != null && supportsStructure(context.getView()));
      return true;
    }
    return super.update(action, context);
  }

  /** Registers the explorer type to show for a data type, in views of the view type (any when null). */
  public abstract void register(Class dataType, Class explorerType, Class viewType);

  /** Whether the Structure window follows the view. */
  public abstract boolean supportsStructure(View view);

  /** The explorer types for the node, best first. */
  public abstract List getExplorerTypes(Element node, Context context);

  public abstract Icon getExplorerIcon(Class explorerType, Class dataType);

  public abstract String getExplorerCaption(Class explorerType, Class dataType);

  /** The explorer that the host view shows for the context's node, made or reused. */
  public abstract Explorer getExplorerForHost(View host, Context context);
}
