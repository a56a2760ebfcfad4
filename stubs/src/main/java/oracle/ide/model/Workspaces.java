// Stand-in of the IDE host: the open applications, a folder of Workspace with the active one.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

public class Workspaces implements Folder, Subject
{
  private final List<Workspace> _workspaces = new ArrayList<Workspace>();
  private final CopyOnWriteArrayList<Observer> _observers = new CopyOnWriteArrayList<Observer>();
  private final Attributes _attributes = new Attributes();
  private Workspace _active;

  public Workspaces()
  {
  }

  public String getShortLabel()
  {
    return "";
  }

  public String getLongLabel()
  {
    return "";
  }

  public Icon getIcon()
  {
    return Node.BLANK_ICON;
  }

  public String getToolTipText()
  {
    return "";
  }

  public Attributes getAttributes()
  {
    return _attributes;
  }

  public Object getData()
  {
    return this;
  }

  public void attach(Observer observer)
  {
    _observers.addIfAbsent(observer);
  }

  public void detach(Observer observer)
  {
    _observers.remove(observer);
  }

  public void notifyObservers(Object observed, UpdateMessage change)
  {
    for (Observer o : _observers)
    {
      o.update(observed, change);
    }
  }

  public boolean mayHaveChildren()
  {
    return true;
  }

  public synchronized Iterator getChildren()
  {
    return new ArrayList<Workspace>(_workspaces).iterator();
  }

  public synchronized int size()
  {
    return _workspaces.size();
  }

  public synchronized boolean containsChild(Element element)
  {
    return _workspaces.contains(element);
  }

  public boolean canAdd(Element element)
  {
    return element instanceof Workspace && !containsChild(element);
  }

  /** Adds an application and fires CHILD_ADDED. */
  public boolean add(Element element)
  {
    synchronized (this)
    {
      if (!canAdd(element))
      {
        return false;
      }
      _workspaces.add((Workspace)element);
    }
    UpdateMessage.fireChildAdded(this, element);
    return true;
  }

  public boolean canRemove(Element element)
  {
    return containsChild(element);
  }

  /** Removes an application and fires CHILD_REMOVED; when it was the active one, the first left becomes active. */
  public boolean remove(Element element)
  {
    synchronized (this)
    {
      if (!_workspaces.remove(element))
      {
        return false;
      }
      if (_active == element)
      {
        _active = _workspaces.isEmpty() ? null : _workspaces.get(0);
      }
    }
    UpdateMessage.fireChildRemoved(this, element);
    return true;
  }

  /** The active application, or null. */
  public synchronized Workspace getActiveWorkspace()
  {
    return _active;
  }

  /** Makes an application the active one, adding it when it is not open. */
  public void setActiveWorkspace(Workspace workspace)
  {
    if (workspace != null && !containsChild(workspace))
    {
      add(workspace);
    }
    synchronized (this)
    {
      _active = workspace;
    }
  }
}
