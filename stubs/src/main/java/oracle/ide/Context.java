// Stand-in of the IDE host: what an action works on (element, node, project, application, view, event, selection, properties).
package oracle.ide;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.view.View;

public class Context
{
  private Element _element;
  private Node _node;
  private Project _project;
  private Workspace _workspace;
  private View _view;
  private EventObject _event;
  private Element[] _selection;
  private final Map<String, Object> _properties = new HashMap<String, Object>();

  public Context()
  {
  }

  public Context(Workspace workspace, Project project)
  {
    _workspace = workspace;
    _project = project;
  }

  /** A copy of the context (the properties are copied, not shared). */
  public Context(Context context)
  {
    if (context != null)
    {
      _element = context._element;
      _node = context._node;
      _project = context._project;
      _workspace = context._workspace;
      _view = context._view;
      _event = context._event;
      _selection = context._selection;
      _properties.putAll(context._properties);
    }
  }

  /** A context on the IDE's active application and project. */
  public static Context newIdeContext()
  {
    return new Context(Ide.getActiveWorkspace(), Ide.getActiveProject());
  }

  /**
   * A context for a view and an event of it: the view's selection, and, when one element is
   * selected, the context of that element; else the active application and project.
   */
  public static Context newIdeContext(View view, EventObject event)
  {
    Element[] selection = view != null ? view.getSelection() : null;
    Context context = selection != null && selection.length == 1
      ? newIdeContext(selection[0]) : newIdeContext();
    if (selection != null)
    {
      context.setSelection(selection);
    }
    context.setView(view);
    context.setEvent(event);
    return context;
  }

  /**
   * A context on an element: it is the element and the selection, the node when it is one,
   * and the application and project are the element's own when it is one, else the active ones.
   */
  public static Context newIdeContext(Element element)
  {
    Context context = newIdeContext();
    context.setElement(element);
    if (element != null)
    {
      context.setSelection(new Element[] { element });
    }
    if (element instanceof Node)
    {
      context.setNode((Node)element);
    }
    if (element instanceof Workspace)
    {
      Workspace workspace = (Workspace)element;
      context.setWorkspace(workspace);
      context.setProject(workspace.currentActiveProject());
    }
    else if (element instanceof Project)
    {
      Project project = (Project)element;
      context.setProject(project);
      if (project.getWorkspace() != null)
      {
        context.setWorkspace(project.getWorkspace());
      }
    }
    return context;
  }

  public Element getElement()
  {
    return _element;
  }

  public void setElement(Element element)
  {
    _element = element;
  }

  public Node getNode()
  {
    return _node;
  }

  public void setNode(Node node)
  {
    _node = node;
  }

  public Project getProject()
  {
    return _project;
  }

  public void setProject(Project project)
  {
    _project = project;
  }

  public Workspace getWorkspace()
  {
    return _workspace;
  }

  public void setWorkspace(Workspace workspace)
  {
    _workspace = workspace;
  }

  public View getView()
  {
    return _view;
  }

  public void setView(View view)
  {
    _view = view;
  }

  public EventObject getEvent()
  {
    return _event;
  }

  public void setEvent(EventObject event)
  {
    _event = event;
  }

  /** The selected elements; the element alone when no selection is set; empty when neither is. */
  public Element[] getSelection()
  {
    if (_selection != null)
    {
      return _selection;
    }
    return _element != null ? new Element[] { _element } : new Element[0];
  }

  public void setSelection(Element[] selection)
  {
    _selection = selection;
  }

  public Object getProperty(String key)
  {
    return _properties.get(key);
  }

  public void setProperty(String key, Object value)
  {
    _properties.put(key, value);
  }

  public boolean containsProperty(String key)
  {
    return _properties.containsKey(key);
  }

  /** The boolean property; false when it is not set. */
  public boolean getBoolean(String key)
  {
    return Boolean.TRUE.equals(_properties.get(key));
  }

  public void setBoolean(String key, boolean value)
  {
    _properties.put(key, Boolean.valueOf(value));
  }

  public void setInt(String key, int value)
  {
    _properties.put(key, Integer.valueOf(value));
  }
}
