// Stand-in of the IDE host: a change notification sent by a Subject to its observers.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.ide.Context;

public class UpdateMessage
{
  public static final int CHILD_ADDED = 1;
  public static final int CHILD_REMOVED = 2;
  public static final int CHILD_RENAMED = 3;
  public static final int OBJECT_RENAMED = 4;
  public static final int OBJECT_CLOSED = 5;
  public static final int OBJECT_OPENED = 6;
  public static final int STRUCTURE_CHANGED = 7;
  public static final int PROPERTY_SET = 8;
  public static final int ATTRIBUTE_CHANGED = 9;

  private final int _id;
  private final List _added;
  private final List _removed;
  private Context _context;

  public UpdateMessage(int id)
  {
    this(id, null, null);
  }

  public UpdateMessage(int id, List added, List removed)
  {
    _id = id;
    _added = added != null ? new ArrayList(added) : Collections.EMPTY_LIST;
    _removed = removed != null ? new ArrayList(removed) : Collections.EMPTY_LIST;
  }

  public int getMessageID()
  {
    return _id;
  }

  /** The objects added by the change (never null). */
  public List getAddObjects()
  {
    return _added;
  }

  /** The objects removed by the change (never null). */
  public List getRemoveObjects()
  {
    return _removed;
  }

  /** The IDE context of the change: the active application and project when first asked. */
  public Context getContext()
  {
    if (_context == null)
    {
      _context = Context.newIdeContext();
    }
    return _context;
  }

  /** Sends this message to the subject's observers. */
  public void fire(Subject subject)
  {
    subject.notifyObservers(subject, this);
  }

  public static void fireStructureChanged(Subject subject)
  {
    new UpdateMessage(STRUCTURE_CHANGED).fire(subject);
  }

  public static void fireChildAdded(Subject subject, Object child)
  {
    fireChildAdded(subject, Arrays.asList(child));
  }

  public static void fireChildAdded(Subject subject, List children)
  {
    new UpdateMessage(CHILD_ADDED, children, null).fire(subject);
  }

  public static void fireChildRemoved(Subject subject, Object child)
  {
    fireChildRemoved(subject, Arrays.asList(child));
  }

  public static void fireChildRemoved(Subject subject, List children)
  {
    new UpdateMessage(CHILD_REMOVED, null, children).fire(subject);
  }

  public static void fireObjectOpened(Subject subject)
  {
    new UpdateMessage(OBJECT_OPENED).fire(subject);
  }

  public static void fireObjectClosed(Subject subject)
  {
    new UpdateMessage(OBJECT_CLOSED).fire(subject);
  }
}
