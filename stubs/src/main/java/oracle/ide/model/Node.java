// Stand-in of the IDE host: a document of the model at a URL, with open/close and dirty state.
package oracle.ide.model;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.ide.cmd.RenameMessage;
import oracle.ide.net.URLFileSystem;

public class Node implements Element, Locatable, Subject
{
  /** Blank placeholder icon of nodes. */
  static final Icon BLANK_ICON =
    new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

  private static final Map<Class, List<NodeListener>> _typeListeners =
    new LinkedHashMap<Class, List<NodeListener>>();

  private URL _url;
  private boolean _open;
  private boolean _dirty;
  private final Attributes _attributes =
    new Attributes(ElementAttributes.DELETEABLE | ElementAttributes.ERASEABLE | ElementAttributes.REMOVEABLE);
  private final CopyOnWriteArrayList<Observer> _observers = new CopyOnWriteArrayList<Observer>();
  private final List<NodeListener> _listeners = new ArrayList<NodeListener>();

  public Node(URL url)
  {
    _url = url;
  }

  public URL getURL()
  {
    return _url;
  }

  /** Changes the URL; fires OBJECT_RENAMED on the node and CHILD_RENAMED on the cached parent folder. */
  public void setURL(URL url)
  {
    URL old = _url;
    _url = url;
    NodeFactory.recache(this, old);
    new RenameMessage(UpdateMessage.OBJECT_RENAMED, this, false).fire(this);
    if (url != null)
    {
      Node parent = NodeFactory.find(URLFileSystem.getParent(url));
      if (parent != null)
      {
        new RenameMessage(UpdateMessage.CHILD_RENAMED, this, false).fire(parent);
      }
    }
  }

  /** The file name of the URL. */
  public String getShortLabel()
  {
    return _url != null ? URLFileSystem.getFileName(_url) : "";
  }

  /** The platform path of the URL. */
  public String getLongLabel()
  {
    return _url != null ? URLFileSystem.getPlatformPathName(_url) : getShortLabel();
  }

  public Icon getIcon()
  {
    return BLANK_ICON;
  }

  public String getToolTipText()
  {
    return getLongLabel();
  }

  public Attributes getAttributes()
  {
    return _attributes;
  }

  public Object getData()
  {
    return this;
  }

  public boolean mayHaveChildren()
  {
    return false;
  }

  public Iterator getChildren()
  {
    return Collections.emptyIterator();
  }

  /** Opens the node: tells the listeners, reads it (openImpl) and fires OBJECT_OPENED. */
  public void open() throws IOException
  {
    if (_open)
    {
      return;
    }
    NodeEvent event = new NodeEvent(this);
    for (NodeListener l : listeners())
    {
      l.nodeWillOpen(event);
    }
    openImpl();
    _open = true;
    UpdateMessage.fireObjectOpened(this);
  }

  /** Reads the node's content; a plain node has nothing to read. */
  protected void openImpl() throws IOException
  {
  }

  /** Closes the node: tells the listeners, forgets its content and fires OBJECT_CLOSED. */
  public void close()
  {
    NodeEvent event = new NodeEvent(this);
    for (NodeListener l : listeners())
    {
      l.nodeWillClose(event);
    }
    closeImpl();
    _open = false;
    markDirty(false);
    UpdateMessage.fireObjectClosed(this);
  }

  /** Forgets the node's content; a plain node has nothing to forget. */
  protected void closeImpl()
  {
  }

  /** Writes the node (saveImpl) and clears the dirty state. */
  public void save() throws IOException
  {
    saveImpl();
    markDirty(false);
  }

  /** Writes the node's content; a plain node has nothing to write. */
  protected void saveImpl() throws IOException
  {
  }

  public boolean isDirty()
  {
    return _dirty;
  }

  /** Sets the dirty state and tells the listeners when it changes. */
  public void markDirty(boolean dirty)
  {
    if (_dirty == dirty)
    {
      return;
    }
    _dirty = dirty;
    NodeEvent event = new NodeEvent(this);
    for (NodeListener l : listeners())
    {
      l.nodeDirtyStateChanged(event, dirty);
    }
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

  public void addNodeListener(NodeListener listener)
  {
    synchronized (_listeners)
    {
      _listeners.add(listener);
    }
  }

  public void removeNodeListener(NodeListener listener)
  {
    synchronized (_listeners)
    {
      _listeners.remove(listener);
    }
  }

  /** Adds a listener told about every node of the type (and its subtypes). */
  public static void addNodeListenerForType(Class type, NodeListener listener)
  {
    synchronized (_typeListeners)
    {
      _typeListeners.computeIfAbsent(type, t -> new ArrayList<NodeListener>()).add(listener);
    }
  }

  private List<NodeListener> listeners()
  {
    List<NodeListener> all = new ArrayList<NodeListener>();
    synchronized (_listeners)
    {
      all.addAll(_listeners);
    }
    synchronized (_typeListeners)
    {
      for (Map.Entry<Class, List<NodeListener>> e : _typeListeners.entrySet())
      {
        if (e.getKey().isInstance(this))
        {
          all.addAll(e.getValue());
        }
      }
    }
    return all;
  }

  public String toString()
  {
    return getShortLabel();
  }
}
