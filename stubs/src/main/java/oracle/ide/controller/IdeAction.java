// Stand-in of the IDE host: a command as a Swing action whose update and perform go to controllers.
package oracle.ide.controller;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.view.View;

/**
 * A command, by id, as a Swing action. {@link #update(Context)} and
 * {@link #performAction(Context)} ask, in turn, the controllers added to the action (newest
 * first), the controller of the context's view, and the host's own command for the id; the first
 * that answers true ends it. A local action (newLocalAction) belongs to one view and takes its
 * context from it. The value "State" is the checked state of check and radio items.
 */
public class IdeAction extends AbstractAction {
  private static final Map<Integer, IdeAction> ACTIONS = new HashMap<>();
  private static final Set<IdeAction> ALL = Collections.newSetFromMap(new WeakHashMap<>());

  private final int _cmdId;
  private final View _view;
  private final List<Controller> _controllers = new CopyOnWriteArrayList<>();
  private Controller _hostCommand;
  private Object _hostName;

  private IdeAction(int cmdId, View view) {
    _cmdId = cmdId;
    _view = view;
    synchronized (ALL) {
      ALL.add(this);
    }
  }

  /** The action for a command id, made when there is none yet. */
  public static IdeAction get(int cmdId) {
    return get(cmdId, null, null);
  }

  /**
   * The action for a command id, made with the name when there is none yet (the host runs no
   * command by class).
   */
  public static synchronized IdeAction get(int cmdId, String cmdClass, String name) {
    IdeAction action = ACTIONS.get(cmdId);
    if (action == null) {
      action = new IdeAction(cmdId, null);
      ACTIONS.put(cmdId, action);
      if (name != null) {
        action.putValue(Action.NAME, name);
      }
    }
    return action;
  }

  /** Like {@link #get(int, String, String)}, also setting the category, mnemonic, icon and enabled state. */
  public static IdeAction get(int cmdId, String cmdClass, String name, String category,
                              int mnemonic, Object bundle, Object icon, Object data,
                              boolean enabled) {
    IdeAction action = get(cmdId, cmdClass, name);
    action.putValue("Category", category);
    if (mnemonic > 0) {
      action.putValue(Action.MNEMONIC_KEY, mnemonic);
    }
    if (icon instanceof Icon) {
      action.putValue(Action.SMALL_ICON, icon);
    }
    if (data != null) {
      action.putValue("UserData", data);
    }
    action.setEnabled(enabled);
    return action;
  }

  /** Same as {@link #get(int, String, String)}. */
  public static IdeAction findOrCreate(int cmdId, String cmdClass, String name) {
    return get(cmdId, cmdClass, name);
  }

  /** The action for a command id, or null. */
  public static synchronized IdeAction find(int cmdId) {
    return ACTIONS.get(cmdId);
  }

  /** The action for a command name, or null. */
  public static IdeAction find(String cmdName) {
    int id = Ide.findCmdID(cmdName);
    return id == -1 ? null : find(id);
  }

  /** Updates every action from its controllers. */
  public static void updateAllActions() {
    List<IdeAction> all;
    synchronized (ALL) {
      all = new ArrayList<>(ALL);
    }
    for (IdeAction action : all) {
      try {
        action.updateAction();
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
  }

  public int getCommandId() {
    return _cmdId;
  }

  /** A copy of this action for one view, with the same id and values and no controllers. */
  public IdeAction newLocalAction(View view) {
    IdeAction local = new IdeAction(_cmdId, view);
    Object[] keys = getKeys();
    if (keys != null) {
      for (Object key : keys) {
        local.putValue((String) key, getValue((String) key));
      }
    }
    local.setEnabled(isEnabled());
    local._hostCommand = _hostCommand;
    local._hostName = _hostName;
    return local;
  }

  public void addController(Controller controller) {
    _controllers.add(0, controller);
  }

  /** Sets the host's own command, asked last; its name is the action's until a controller renames it. */
  void setHostCommand(Controller command) {
    _hostCommand = command;
    _hostName = getValue(Action.NAME);
  }

  /** Sets the checked state. */
  public void setState(boolean state) {
    putValue("State", state);
  }

  /** Puts a value. */
  public void putValueDirectly(String key, Object value) {
    putValue(key, value);
  }

  @Override
  public void putValue(String key, Object value) {
    super.putValue(key, value);
    if ("State".equals(key)) {
      super.putValue(Action.SELECTED_KEY, Boolean.TRUE.equals(value));
    } else if (Action.SELECTED_KEY.equals(key)) {
      super.putValue("State", Boolean.TRUE.equals(value));
    }
  }

  /**
   * The context the action works on: its own view's for a local action, else that of the view
   * holding the source component or the one its popup menu was opened on (see View.VIEW_PROPERTY),
   * else the active view's.
   */
  private Context currentContext(Object source, ActionEvent e) {
    View view = _view;
    if (view == null && source instanceof Component) {
      view = IdeMainWindow.findView((Component) source);
    }
    if (view == null && Ide.getMainWindow() != null) {
      view = Ide.getMainWindow().getLastActiveView();
    }
    return view != null ? view.getContext(e) : Context.newIdeContext();
  }

  private List<Controller> controllers(Context context) {
    List<Controller> list = new ArrayList<>(_controllers);
    View view = context != null ? context.getView() : null;
    Controller viewController = view != null ? view.getController() : null;
    if (viewController != null && !list.contains(viewController)) {
      list.add(viewController);
    }
    if (_hostCommand != null) {
      list.add(_hostCommand);
    }
    return list;
  }

  /** Updates the action for the current context. */
  public void updateAction() {
    update(currentContext(null, null));
  }

  /** Updates the action for a context; true when a controller answered. */
  public boolean update(Context context) {
    if (_hostName != null) {
      putValue(Action.NAME, _hostName);
    }
    for (Controller c : controllers(context)) {
      if (c.update(this, context)) {
        return true;
      }
    }
    return false;
  }

  /** Performs the action in the current context. */
  public void performAction() {
    performAction(currentContext(null, null));
  }

  /** Performs the action in a context; true when a controller handled it. */
  public boolean performAction(Context context) {
    for (Controller c : controllers(context)) {
      if (c.handleEvent(this, context)) {
        return true;
      }
    }
    return false;
  }

  /** Updates the action for the sender's context; a key binding runs it only when enabled. */
  @Override
  public boolean accept(Object sender) {
    try {
      update(currentContext(sender, null));
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
    return isEnabled();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    performAction(currentContext(e.getSource(), e));
    IdeMainWindow.updateVisibleActions();
  }
}
