/*
 * Hosts the application navigator as a docked window whose content is a drawer window holding
 * several hosted navigator views, with a combo box at the top for picking the active workspace.
 * The combo box lists one entry per open workspace, kept in name order by an observer on the
 * workspace collection, followed by two action strings that start the new-application and
 * open-application commands. Selecting a workspace entry makes it current and active in the IDE.
 * It then sends application change events, first to hosted windows and then to registered
 * listeners, and keeps the last event so that windows added later catch up. A card layout shows a
 * start panel with the same two actions until a workspace exists. Layout load and save each work
 * across two calls: the first is delegated to the drawer window, and the second handles the base
 * class and the remembered workspace URL.
 */
package oracle.ide.navigator;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.OpenCommandData;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.MenuToolButton;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockableWindow;
import oracle.ide.docking.DrawerWindow;
import oracle.ide.docking.DrawerWindowConfig;
import oracle.ide.docking.LazyDrawerUpdateProvider;
import oracle.ide.explorer.IconOverlayCache;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.layout.LayoutResetEvent;
import oracle.ide.layout.LayoutResetListener;
import oracle.ide.layout.Layouts;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.nulls.NullIcon;
import oracle.ide.performance.PerformanceLogger;
import oracle.ide.resource.IdeArb;
import oracle.ide.resource.ModelArb;
import oracle.ide.util.PropertyAccess;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ideimpl.navigator.AppPickerUI;
import oracle.ideimpl.navigator.NavigatorArb;
import oracle.ideimpl.navigator.TaskButton;
import oracle.ideri.navigator.DefaultNavigatorWindow;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.layout.VerticalFlowLayout;

final class ApplicationNavigatorWindow
  extends DefaultNavigatorWindow
  implements ApplicationChangeNotifier, LazyDrawerUpdateProvider
{
  /**
   * Delegates to the drawer window once it exists, so commands resolve against the drawer's
   * controller; before createDrawerWindow runs in the constructor, the base class controller
   * answers.
   */
  @Override
  public Controller getController() {
    return _drawerWindow != null ? _drawerWindow.getController()
                                 : super.getController();
  }

  /**
   * Creates the drawer window that hosts the navigator drawers.
   */
  private void createDrawerWindow() {
    // Copies the tab icon, names, type and the header toolbar into the config, so the drawer shows
    // the same header this window builds; topComponent must already hold the toolbar when this
    // runs.
    DrawerWindowConfig c = new DrawerWindowConfig();
    c.icon(getTabIcon());
    c.tabName(getTabName());
    c.titleName(getTitleName());
    c.topComponent(topComponent());
    c.type(getType());
    
    // The drawer window takes the same id and this window as its owner; getController, getGUI, the
    // layout methods and the hosted-window methods all delegate to the field set here.
    _drawerWindow = new DrawerWindow(getId(), this, c);
  }
  
  ApplicationNavigatorWindow(Context ctx, String id) {

    super(ctx, id);
    
    // Focus tracking starts before any GUI exists; until getGUI builds gui, the view never counts
    // as active.
    registerActivationListener();

    // The picker UI is given the combo box here and the menu button later, in initToolbarArea.
    _pickerUI.setComboBox(_appPicker);

    _appPicker.setSelectedItem(null);
    // The two action strings are added before any workspace entry; later inserts place workspaces
    // ahead of the first non-DisplayURL item, so these two stay last in the list.
    _appPicker.addItem(Res.getString(Res.NEW_APPLICATION_MENU_ITEM));
    _appPicker.addItem(Res.getString(Res.OPEN_APPLICATION_MENU_ITEM));

    // Set the name property (used by automation)
    _appPicker.setName(id + ".applicationPicker");

    // Create a layout manager that will place the combo box on the left side
    // of the east side of the docked window and the menu button on the right
    // side of the east side of the docked window.  This is necessary since
    // the JComboBox is fixed height and the JToolbar grows the JComboBox to
    // maximize the height.  The menu button needs to be flush to the right
    // so it aligns nice and neat regardless of the dockable window width.
    topComponent.setLayout(new LayoutManager() {
      // Returns the first direct child of the given type, or null; both layout methods need the
      // toolbar to hold a combo box and a button when they run.
      private <T extends Component> T getFirst(Container parent, Class<T> type) {
        for (int i = 0; i < parent.getComponentCount(); i++) {
          if (type.isInstance(parent.getComponent(i))) {
            return type.cast(parent.getComponent(i));
          }
        }
        return null;
      }
      // Example: a parent 200 pixels wide with the 4-pixel side insets and a button preferring 16
      // pixels gives w 192 and buttonWidth 20. The combo box gets 192 - 20 - 3 = 169 pixels at x
      // 4, and the button sits at x 4 + 169 + 3 = 176 and ends at 196, flush with the right inset.
      public void layoutContainer(Container parent) {
        JComboBox box = getFirst(parent, JComboBox.class);
        AbstractButton button = getFirst(parent, AbstractButton.class);
        Dimension buttonPS = button.getPreferredSize();
        Insets insets = parent.getInsets();
        int w = parent.getWidth() - (insets.left + insets.right);
        int h = parent.getHeight() - (insets.top + insets.bottom);
        // The button is never narrower than 20 pixels; the 3-pixel gap between the two parts must
        // match the one in preferredLayoutSize.
        int buttonWidth = Math.max(20, buttonPS.width);

        box.setBounds(insets.left, insets.top,
                      w - buttonWidth - 3, h);
        button.setBounds(insets.left + box.getWidth() + 3, insets.top,
                         buttonWidth, h);
      }
      public void removeLayoutComponent(Component comp) {
      }
      // A zero minimum lets the docked window shrink the header freely, matching the zero minimum
      // width given to the combo box below.
      public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
      }
      // Width is the insets, the combo box preferred width, the button width (at least 20) and the
      // 3-pixel gap; for insets 4 + 4, a 150-wide box and a 16-wide button that is 8 + 150 + 20 +
      // 3 = 181.
      public Dimension preferredLayoutSize(Container parent) {
        JComboBox box = getFirst(parent, JComboBox.class);
        AbstractButton button = getFirst(parent, AbstractButton.class);
        Dimension d = new Dimension();
        Insets insets = parent.getInsets();
        d.width = insets.left + insets.right;
        d.height = insets.top + insets.bottom;
        d.width += box.getPreferredSize().width;
        d.width += Math.max(button.getPreferredSize().width, 20);
        d.width += 3;
        // The height is the largest of the insets, the combo box, the button
        // and a fixed minimum.
        d.height = Math.max(d.height, box.getPreferredSize().height);
        d.height = Math.max(d.height, button.getPreferredSize().height);
        d.height = Math.max(d.height, 26);
        return d;
      }
      public void addLayoutComponent(String name, Component comp) {
      }
    });

    // These insets, 3 top and bottom and 4 left and right, are the ones both layout methods
    // subtract.
    topComponent.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));

    // Only the minimum width is zeroed, so the combo box can shrink with a narrow window while
    // keeping its minimum height.
    Dimension minSize = _appPicker.getMinimumSize();
    minSize.width = 0;
    _appPicker.setMinimumSize(minSize);

    // One object serves as the workspace node listener and as the item and popup listener of the
    // combo box.
    class AppPickerListener extends NodeListener
                            implements ItemListener, ActionListener,
                                       PopupMenuListener {
      /**
       * Repainting lets the renderer switch the entry between the italic and normal fonts as the
       * workspace's dirty state changes.
       */
      public void nodeDirtyStateChanged(NodeEvent e, boolean isNowDirty) {
        _appPicker.repaint();
      }

      // Set while the selection is being restored programmatically
      boolean ignoreStateChangedEvent = false;
      
      public void itemStateChanged(ItemEvent e) {
        // Selections made while restoring the current workspace after an action entry was picked
        // are skipped, so they fire no events.
        if(ignoreStateChangedEvent) return;
        
        Object item = e.getItem();
        int stateChange = e.getStateChange();
        // Only workspace entries take part here; a chosen action string is handled when the popup
        // closes.
        if (item instanceof DisplayURL) {
          try { 
            DisplayURL display = (DisplayURL)item;

            // The cast expects every DisplayURL in the list to wrap a Workspace; a failed cast
            // ends in the catch below.
            Workspace ws = (Workspace)display._node;
            // While the observer removes an entry and the list holds three items, that one
            // workspace plus the two action strings, its deselection announces the removed
            // workspace with the same event kind used for the outgoing workspace on a switch.
            if (stateChange == ItemEvent.DESELECTED && removingApplication &&
                _appPicker.getItemCount() == 3) {
              // Only ONE workspace exists, and has been deselected
              fireApplicationChangeEvent(new ApplicationChangeEvent(1,
                                                                    ws));
            } else if (stateChange == ItemEvent.SELECTED &&
                       _currentWorkspace != ws) {
              // On a real switch the outgoing workspace, null on the first selection, is announced
              // first. The field, ensureOpen and the IDE's active workspace follow, then the
              // incoming workspace is announced, and view listeners are told last.
              fireApplicationChangeEvent(new ApplicationChangeEvent(1,
                                                                    _currentWorkspace));
              _currentWorkspace = ws;
              if (_currentWorkspace != null) {
                ws.ensureOpen();
              }
              Ide.setActiveWorkspace(ws);
              fireApplicationChangeEvent(new ApplicationChangeEvent(2,
                                                                    ws));
              
              // View listeners can now rebuild their context from getContext, which already
              // reflects the new workspace.
              ViewSelectionEvent event = new ViewSelectionEvent(ApplicationNavigatorWindow.this);
              fireViewSelectionChanged(event);
            }
          } catch (Exception ex) {
            // Any failure during the switch is printed and not passed back into Swing's event
            // dispatch.
            ex.printStackTrace();
          }
        }
      }
      
      public void actionPerformed(ActionEvent e) { }

      /**
       * Set by popupMenuCanceled and read when the popup closes, so an action entry left selected
       * by a canceled popup does not start its command.
       */
      private boolean _canceled = false;
      
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // With two items or fewer the list holds no workspace entry, and nothing is done here.
        if( _appPicker.getItemCount() > 2 ) {
          Object item = _appPicker.getSelectedItem();
          if( item != null ) {
            if (item.equals(Res.getString(Res.NEW_APPLICATION_MENU_ITEM))) {
              // Restore the current application so the action entry does not stay selected
              ignoreStateChangedEvent = true;
              // A fresh DisplayURL is enough because JComboBox selects the listed element that
              // equals it; the ignore flag keeps itemStateChanged from treating this as a switch.
              _appPicker.setSelectedItem(new DisplayURL(_currentWorkspace));
              ignoreStateChangedEvent = false;
              // The command is queued with invokeLater so it runs after the popup has closed; the
              // new-application command also needs the enabled flag kept up to date in getGUI.
              if(!_canceled && enabledNewApplication) {
                EventQueue.invokeLater(new Runnable() {
                 @Override
                 public void run() {
                   invokeCreateNewApplication();
                 } 
                });
              }
            } else if (item.equals(Res.getString(Res.OPEN_APPLICATION_MENU_ITEM))) {
              ignoreStateChangedEvent = true;
              _appPicker.setSelectedItem(new DisplayURL(_currentWorkspace));
              ignoreStateChangedEvent = false;
              if(!_canceled) {
                EventQueue.invokeLater(new Runnable() {
                 @Override
                 public void run() {
                   invokeOpenApplication();
                 } 
                });
              }
            }
          }
        }
        // Cleared on every close so the next popup starts uncanceled.
        _canceled = false;
      }

      public void popupMenuCanceled(PopupMenuEvent e) {
        _canceled = true;
      } 
    }

    AppPickerListener listener = new AppPickerListener();
    // The listener is registered for every Workspace node, not only those in the list, and also
    // watches the combo box's selection and popup events.
    Node.addNodeListenerForType(Workspace.class, listener);
    _appPicker.addItemListener(listener);
    _appPicker.addPopupMenuListener(listener);

    // Renders workspace entries with icon overlays, a path tooltip and an italic font for dirty
    // workspaces, and renders the action strings plainly.
    class AppPickerRenderer extends DefaultListCellRenderer {
      private final Font _normal;
      private final Font _italic;

      AppPickerRenderer() {
        // Both fonts are fixed when the renderer is built: the look-and-feel combo box font and an
        // italic copy used for dirty workspaces.
        _normal = UIManager.getFont("ComboBox.font");
        _italic = _normal.deriveFont(Font.ITALIC);
      }

      /**
       * Falls back to the standard combo box renderer name when no name is set.
       */
      @Override
      public String getName() {
        String name = super.getName();
        if (name != null)
          return name;
        return "ComboBox.renderer";
      }
      
      @Override
      public Component getListCellRendererComponent(
          JList list,
          Object value,
          int index,
          boolean isSelected,
          boolean cellHasFocus) {
        final JLabel comp = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected,
                                                         cellHasFocus);
        // Off the event thread only the default rendering is returned, since the rest changes the
        // combo box itself and queries workspace state.
        if( ! SwingUtilities.isEventDispatchThread() ) {
          return comp;
        }
        // "ComboBox.renderer" for the combo box itself, "ComboBox.listRenderer" for the popup list
        comp.setName(index == -1 ? "ComboBox.renderer" : "ComboBox.listRenderer");
        if( value instanceof DisplayURL ) {
          DisplayURL displayURL = (DisplayURL)value;
          // Entries wrapping other nodes keep the default rendering.
          if( !(displayURL._node instanceof Workspace) ) {
            return comp;
          }
          Workspace workspace = (Workspace)displayURL._node;
          IconOverlayCache cache = IconOverlayCache.getInstance();
          // The overlay cache supplies the icon with overlays added and extends the platform path
          // of the workspace file into the tooltip text.
          Icon theIcon = cache.getRendererIcon(workspace, workspace.getIcon());
          String toolTipText = URLFileSystem.getPlatformPathName(workspace.getURL());
          String overlayToolTipText = cache.getRendererToolTipText(workspace, toolTipText);
          comp.setToolTipText(overlayToolTipText);
          comp.setFont(workspace.isDirty() ? _italic : _normal);
          // For the cell in the closed combo box, the font and tooltip are copied onto the combo
          // box too, so the header itself shows the dirty state and path.
          if (index < 0) {
            if(workspace.isDirty()) {
              _appPicker.setFont(_italic);
            } else {
              _appPicker.setFont(_normal);
            }
            _appPicker.setToolTipText(overlayToolTipText);
          }

          comp.setIcon(theIcon);
        } else if( value instanceof String ) {
          final String itemName = (String)value;
          if (itemName.equals(Res.getString(Res.NEW_APPLICATION_MENU_ITEM))) {
            // The new-application entry is drawn with the disabled foreground while its command is
            // disabled, matching the check in popupMenuWillBecomeInvisible.
            if (! enabledNewApplication) {
              comp.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
            }
          }
          comp.setFont(_normal);
          // Action strings get the empty icon and no tooltip; clearing the combo box tooltip drops
          // one left over from a workspace entry.
          comp.setIcon(NULL_ICON);
          _appPicker.setToolTipText(null);
          comp.setToolTipText(null);
        }
        return comp;
      }
    }

    _appPicker.setRenderer(new AppPickerRenderer());

    // Create the drawer window; this sets itself as the drawer window.
    createDrawerWindow();
    
    // After a layout reset, this window is activated again in the dock station.
    Layouts.getLayouts().addLayoutResetListener(new LayoutResetListener() {
        public void afterLayoutReset(LayoutResetEvent e) {
          final DockStation ds = DockStation.getDockStation();
          ds.activateDockable(ApplicationNavigatorWindow.this);
                  
        }
      });
  }

  @Override
  protected String getNavigatorID() {
    return NAVIGATOR_ID;
  }

  /**
   * Looks for the context's node in the hosted navigators, mostly through work queued on the event
   * thread. Returns false only when there is no hosted list; otherwise it returns true, either
   * because a navigator searched directly found the node or before the queued searches have run.
   */
  public boolean openContext(Context context) {
    final Context ctx = context;

    // Shared by every queued task: the first navigator that finds the node sets it, and later
    // tasks and the final prompt read it.
    final AtomicBoolean searchResult = new AtomicBoolean();
    // The caller's wish for a prompt is captured before the flag is cleared in the same context
    // that is handed to every hosted navigator.
    final boolean promptUserWhenNotFound =
      ctx.getBoolean("REFRESH_CMD_ID.promptUserWhenNotFound");
    // Always disable the popup dialog of the hosted navigators; this window
    // shows at most one dialog itself.
    ctx.setBoolean("REFRESH_CMD_ID.promptUserWhenNotFound", false);

    searchResult.set(false);

    // Queued first, so the workspace switch runs before any search task queued below; invokeLater
    // runs tasks in the order they were queued.
    SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          Workspace crWs = getCurrentWorkspace();
          Workspace ctxWs = context.getWorkspace();
          
          // Only a non-null, different workspace is selected, which sends the change events
          // through itemStateChanged.
          if (ctxWs != null && !ctxWs.equals(crWs)) {
            selectApplication(ctxWs);
          }
        }
    });
      
    List<DockableWindow> hostedDockables = getHostedDockables();

    if (hostedDockables == null) {
        return false;
    }

    for (DockableWindow hostedDockable : hostedDockables) {

        // Stops early once a navigator searched directly in this loop has found the node.
        if (searchResult.get()) {
            return true;
        }
        
        if (!(hostedDockable instanceof NavigatorWindow)) {
          continue;
        }
        
        final NavigatorWindow navigator = (NavigatorWindow)hostedDockable;
        
        // When the node is found within this navigator, activate the
        // dockable drawer.
        final Runnable activationTask = new Runnable() {
          @Override
          public void run() {
            // Brings the window forward, activates it in the dock and then opens, activates and
            // expands the drawer of the navigator that found the node, ending with focus on its
            // tree.
            show();
            DockStation.getDockStation().activateDockable(ApplicationNavigatorWindow.this);
            // Only show the drawer if it is not already showing.
            if(!_drawerWindow.showing(navigator)) {
              _drawerWindow.show(navigator);
            }
            _drawerWindow.activate(navigator, true);
            _drawerWindow.expand(navigator);
            navigator.getTreeExplorer().getJTree().requestFocusInWindow();
          }
        };

        // Async navigators are searched directly on the calling thread and only their activation
        // is queued; every other navigator gets its own queued task.
        if (AsyncNavigatorWindow.class.isAssignableFrom(navigator.getClass())) {
          searchResult.set(navigator.openContext(ctx, false));
          if (searchResult.get() && ctx.getBoolean("REFRESH_CMD_ID.expandAndActivateOnFind")) {
              SwingUtilities.invokeLater(activationTask);
          }
          continue;
        }

        // Each queued task skips its search once an earlier one has found the node, so later
        // navigators in the list are not searched.
        final Runnable runInAWT = new Runnable() {
          @Override
          public void run() {
            if (searchResult.get()) {
                return;
            }
            searchResult.set(navigator.openContext(ctx, false));
            
            if (searchResult.get()) {
              if (ctx.getBoolean("REFRESH_CMD_ID.expandAndActivateOnFind")) {
                activationTask.run();
              }
            }
          }
        };
        SwingUtilities.invokeLater(runInAWT);
    }
    
    // Queued after all search tasks, so it sees their combined result. It prompts only when
    // nothing was found, the caller asked for a prompt, the context's AutoSelecter flag is off and
    // the context has a node.
    SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
            if (!searchResult.get() && promptUserWhenNotFound && 
                !ctx.getBoolean("oracle.ide.model.ProjectContent.AutoSelecter") &&
                ctx.getNode() != null) {
                String nodeLabel = ctx.getNode().getShortLabel();
                Workspace workspace = ctx.getWorkspace();

                // The message also names the context's workspace when it has one.
                if (workspace != null) {
                    String prompt = NavigatorArb.format(8, nodeLabel,
                            workspace.getShortLabel());
                    displayNodeNotFound(prompt);
                } else {
                    String prompt = NavigatorArb.format(7, nodeLabel);
                    displayNodeNotFound(prompt);
                }
            }
        }
    });
    
    return true;
  }
  
  private void displayNodeNotFound(String prompt) {
      // The dialog title comes from a resource with its mnemonic marker stripped, and the main
      // window is the parent.
      String title = StringUtils.stripMnemonic(IdeArb.getString(356));
      MessageDialog.information(Ide.getMainWindow(), prompt, title, null);
  }
  
  /**
   * Selecting through the combo box rather than setting the field runs itemStateChanged, which
   * sends the change events; null is ignored, and a workspace that is not listed leaves the
   * selection as it is.
   */
  void selectApplication(Workspace application) {
    if (application != null) {
      _appPicker.setSelectedItem(new DisplayURL(application));
    }
  }

  @Override
  public Context getContext(EventObject event) {
    // The current workspace becomes the context's workspace, node and element, with its current
    // active project, so menus and commands act on the selected application; with none, workspace
    // and project are cleared while the base class node and element stay.
    Context context = super.getContext(event);

    if (_currentWorkspace != null) {
      Project project = _currentWorkspace.currentActiveProject();

      context.setWorkspace(_currentWorkspace);
      context.setNode(_currentWorkspace);
      context.setElement(_currentWorkspace);
      context.setProject(project);
    } else {
      context.setWorkspace(null);
      context.setProject(null);
    }

    return context;
  }

  @Override
  protected Workspace getCurrentWorkspace() {
    return _currentWorkspace;
  }

  @Override
  public boolean isUsingDrawer() {
    return true;
  }

  /**
   * Header toolbar holding the combo box and the menu button; it reports itself as the active view
   * toolbar only while focus is inside this window's GUI, as tracked by
   * registerActivationListener.
   */
  private JComponent topComponent =
    new Toolbar() {
      {
        forcePrimaryViewToolbar(true);
      }

      protected boolean isActiveViewToolbar() {
        return _activeView;
      }
    };

  @Override
  public JComponent topComponent() {
    return topComponent;
  }

  @Override
  protected void addToNorth(JComponent comp) {
    // The replacement header is handed to the drawer window once it exists, so both keep the same
    // component.
    topComponent = comp;
    if (_drawerWindow != null) {
      _drawerWindow.topComponent(comp);
    }
  }

  @Override
  public Component getGUI() {

    // Built once: a card panel whose start card holds the new and open buttons and whose navigator
    // card holds the drawer window's GUI; CardLayout shows the first card added, the start card,
    // by default.
    if (gui == null) {
      guiCardLayout = new CardLayout();
      gui = new JPanel(guiCardLayout);
      gui.setOpaque(false);

      // add the start page stuff:
      JPanel startPanel =
        new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));

      // Add a matte border at the top only.
      startPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
                                                           new Color(0xccccccCC)));
      startPanel.setOpaque(false);
      final AbstractButton newButton =
        newStartButton(Res.getString(Res.NEW_APPLICATION_MENU_ITEM),
                       OracleIcons.getIcon("header/createapplication.png"));
      newButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            invokeCreateNewApplication();
          }
        });
      startPanel.add(newButton);
    
      // The start button and the combo box entry follow the command's enabled state: the current
      // state is copied here and later changes arrive through the listener. When the command is
      // missing, enabledNewApplication keeps its default of true.
      IdeAction action = IdeAction.find(NEW_APPLICATION_CMD_ID);
      if (action != null){
        newButton.setEnabled(action.isEnabled());
        enabledNewApplication = action.isEnabled();
        action.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
              if ("enabled".equals(evt.getPropertyName())) {
                // The new value is parsed from its string form, so anything other than true,
                // ignoring case, disables.
                boolean toEnable = Boolean.parseBoolean(evt.getNewValue().toString());
                newButton.setEnabled(toEnable);
                enabledNewApplication = toEnable;
              }
            }
          }
                                         );
      }
      else {
        // The command may not be available
        LOG.log(Level.WARNING, NEW_APPLICATION_CMD_ID + " command was null in navigator. Not fatal, continuing...");
      }

      AbstractButton openButton =
        newStartButton(Res.getString(Res.OPEN_APPLICATION_MENU_ITEM),
                       OracleIcons.getIcon("header/openapplication.png"));
      openButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            invokeOpenApplication();
          }
        });
      startPanel.add(openButton);
      startPanel.setBackground(UIManager.getColor("window"));
      gui.add(startPanel, "start");

      // Get the GUI from the DrawerWindow before initializing the common items.
      Component navigatorGUI = _drawerWindow.getGUI();

      super.initCommonItems();

      gui.add(navigatorGUI, "navigator");

      // Attaching comboWorkspaces keeps the combo box in step with workspaces opened or closed
      // later; the navigator card is shown now only if a workspace is already open.
      Workspaces workspaces = Ide.getWorkspaces();
      workspaces.attach(comboWorkspaces);
      if (workspaces.size() > 0) {
        guiCardLayout.show(gui, "navigator");
      }
    }
    return gui;
  }

  private void insertDisplayURLAtPosition(DisplayURL displayURL, int position) {
    // Every workspace entry enters through this method, so it starts observing its workspace for
    // the working-set marker; removeDisplayURLFromPosition stops that.
    displayURL.startMonitoringWorkspace();
    _appPicker.insertItemAt(displayURL, position);
  }

  private void removeDisplayURLFromPosition(DisplayURL displayURL, int position) {
    // The caller passes the entry found at this index, so the detached entry and the removed item
    // are the same.
    displayURL.stopMonitoringWorkspace();
    _appPicker.removeItemAt(position);
  }

  private void correctSelectionAfterWorkspaceRemoval() {
    // When workspaces remain, the selection the combo box model moved during removal is kept as it
    // is.
    if (isLastWorkspaceRemoved()) {
      resetToBlankNavigator();
    }
  }

  private void resetToBlankNavigator() {
    // Change events for the removed workspace were already sent by itemStateChanged during
    // removal; this clears the field, shows the start card and tells view listeners.
    _currentWorkspace = null;
    guiCardLayout.show(gui, "start");
    ViewSelectionEvent event = new ViewSelectionEvent(this);
    fireViewSelectionChanged(event);
  }
  
  private boolean isLastWorkspaceRemoved() {
      return Ide.getWorkspaces().size() == 0;
  }

  private void invokeCreateNewApplication() {

    // Nothing happens when the command is not registered; otherwise the action is marked with the
    // invokedFrom value and run with this window's context, and failures are printed.
    IdeAction action = IdeAction.find(NEW_APPLICATION_CMD_ID);

    if (action != null) {
      try {
        action.putValue("invokedFrom", ACTION_INVOKED_FROM_VALUE);
        action.performAction(getContext());
      }
      catch(Exception ex) {
        // Action should prevent its own exceptions
        ex.printStackTrace();
      }
    }
  }

  private void invokeOpenApplication() {

    // Get the current workspaces
    Workspaces workspaces = Ide.getWorkspaces();

    // Create a Context whose element is the workspaces.
    Context context = getContext();
    // The context's element is the workspace collection, with workspace, project and node cleared,
    // so the open command does not act on the current application.
    context.setElement(workspaces);
    context.setWorkspace(null);
    context.setProject(null);
    context.setNode(null);

    OpenCommandData data = new OpenCommandData(true);
    data.dialogTitle = NavigatorArb.getString(11);

    // Start the dialog in the last opened workspace directory.
    URL lastOpenedWorkspace =
      Ide.getDTCache().getURL("oracle.ide.cmd.OpenCommand.last-opened-workspace-dir");
    // The last directory a workspace was opened from is used only while it still exists; otherwise
    // the dialog keeps its own start directory.
    if (lastOpenedWorkspace != null &&
        URLFileSystem.exists(lastOpenedWorkspace)) {
      data.directoryURL = lastOpenedWorkspace;
    }
    
    DefaultURLFilter filters = new DefaultURLFilter(NavigatorArb.getString(12));
    filters.addExtension(".jws");

    data.urlFilter = filters;
    IdeAction openAction = IdeAction.find(9);

    // The data sits on the shared action only for this call; the finally block clears it even when
    // the command fails, so later uses of the action do not pick it up.
    openAction.putValue("UserData", data);

    try {
      openAction.performAction(context);
    } catch (Exception ex) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                          ex);
    } finally {
      openAction.putValue("UserData", null);
    }
  }

  private static AbstractButton newStartButton(final String text,
                                               final Icon icon) {
    // Builds a start-card button with bold text and the given icon.
    TaskButton button = new TaskButton(ApplicationNavigatorWindow.class.getName());
    button.setText(text);
    button.setIcon(icon);
    button.setFont(button.getFont().deriveFont(Font.BOLD));
    return button;
  }
  
  public void updateVisibleActions(UpdateMessage updateMessage) {
    // Forwarded to the drawer window, which holds the visible navigators.
    _drawerWindow.updateVisibleActions(updateMessage);
  }
  
  @Override
  public Workspace currentApplication() { 
    // May be null when no application is selected.
    return _currentWorkspace;
  }

  /**
   * Combo box entry wrapping a node, normally a workspace; its label is the file name without
   * .jws, reformatted through a resource pattern when the workspace's working set excludes
   * projects.
   */
  private class DisplayURL implements Observer {
    DisplayURL(Node node) {
      // A null node is rejected, so every entry has a node for toString, equals and the monitoring
      // calls.
      if (node == null)
        throw new IllegalArgumentException();

      _node = node;
    }

    void startMonitoringWorkspace() {
      // Only workspaces are observed; the filtered flag is computed right away and again on each
      // structure change.
      if( _node instanceof Workspace ) {
        _node.attach(this);
        updateFilteredStatus();
      }
    }

    void stopMonitoringWorkspace() {
      _node.detach(this);
    }

    void updateFilteredStatus() {
      // The working-set check runs on a background thread and writes filtered there; done runs on
      // the event thread and repaints, so the renderer picks up the new label.
      SwingWorker swingWorker = new SwingWorker() {
          protected Object doInBackground() {
            filtered = false;
            WorkingSets instance = WorkingSets.getInstance((Workspace)_node);
            if (instance != null) {
              WorkingSet currentWorkingSet = instance.getCurrentWorkingSet();
              // Filtered means there is a current working set, it is not the all-files set, and it
              // excludes at least one project.
              if (currentWorkingSet != null &&
                  !WorkingSets.ALL_FILES_WORKING_SET_LABEL.equals(currentWorkingSet.getName()) &&
                  currentWorkingSet.getExcludedProjectList() != null &&
                  currentWorkingSet.getExcludedProjectList().size() > 0) {
                filtered = true;
              }
            }
            return null;
          }
          
          protected void done() {
            _appPicker.repaint();
          }
        };
      swingWorker.execute();

    }

    public void update(Object observed, UpdateMessage change) {
      // Other update kinds are ignored.
      if (change.getMessageID() == UpdateMessage.STRUCTURE_CHANGED) {
        updateFilteredStatus();
      }
    }

    @Override
    public String toString() {
      // Starts from URLFileSystem.getName and, for a .jws file, uses the file name without that
      // suffix, so a URL ending in app.jws shows as app; comboWorkspaces sorts entries by this
      // label.
      String displayName = URLFileSystem.getName(_node.getURL());
      URL url = _node.getURL();
      
      if (URLFileSystem.hasSuffix(url, ".jws")) {
        String fileName = URLFileSystem.getFileName(url);
        displayName = fileName.substring(0, fileName.length() - ".jws".length());
      }
      
      if (filtered) {
        displayName = Res.format(3, displayName);
      }
      
      return displayName;
    }

    // Equality is based on the long label, so adding an already present
    // workspace finds the existing entry.
    @Override
    public boolean equals(Object o) {
      // Any other class, such as the two action strings, is never equal; the same node or an equal
      // long label is, which lets setSelectedItem with a fresh DisplayURL find the listed entry.
      if (o == null || (o.getClass() != this.getClass())) {
        return false;
      }
      DisplayURL other = (DisplayURL)o;
      return _node == other._node ||
          _node.getLongLabel().equals(other._node.getLongLabel());
    }
    /**
     * Written by the background worker in updateFilteredStatus and read by toString on the event
     * thread.
     */
    private boolean filtered = false;
    private final Node _node;
  }

  ///////////////////////////////////////////////////////////////////////////
  //
  // ApplicationChangeNotifier
  //
  ///////////////////////////////////////////////////////////////////////////
  public final void addApplicationChangeListener(ApplicationChangeListener listener) {
        
    // Null and already registered listeners are ignored; the rest are called in the order added,
    // after the hosted windows.
    if (listener != null) {
      if (!_applicationChangeListeners.contains(listener)) {
        _applicationChangeListeners.add(listener);
      }
    }
  }
  
  public final void removeApplicationChangeListener(ApplicationChangeListener listener) {
    if (listener != null) {
      _applicationChangeListeners.remove(listener);
    }
  }
  
  /**
   * Copy-on-write list of hosted windows; those that implement the listener interface hear
   * application changes before registered listeners, and getHostedDockables returns this list
   * itself.
   */
  final List<DockableWindow> hostedWindows =
    new CopyOnWriteArrayList<DockableWindow>();

  /**
   * The most recent event sent, replayed to each window hosted afterwards so it starts with the
   * current application; null until the first event.
   */
  private ApplicationChangeEvent last;

  @Override
  protected void addFirstHostedWindow(DockableWindow toHost) {
      _firstDrawer = null;
      
      addHostedWindow(toHost);
  }
  
  @Override
  protected void aboutToAddHostedWindows() {
    _firstDrawer = null;
  }
  
  @Override
  public void finishedAddingHostedWindows() {
    // Call the getGUI() methods on *this* and the *DrawerWindow* now
    // so that everything is initialized with all of the hosted
    // windows.
    getGUI();
    _drawerWindow.getGUI();
    
    _drawerWindow.expandFirstDrawer();
  }
     
    
  @Override
  public final void addHostedWindow(DockableWindow toHost) {
      // Windows added without a weight get 0.0.
      addHostedWindow(toHost, 0.0f);
  }
  
  @Override
  public final void addHostedWindow(DockableWindow toHost, final float weight) {
    // Records the window and replays the last event before the drawer is created; removing a
    // drawer already present first leaves one drawer for the window even if it is added twice.
    addHostedWindowWithoutAddingDrawer(toHost);
    
    _drawerWindow.removeIfPresent(toHost);

    // Add the new window to the drawer:
    _drawerWindow.addDrawer(toHost, weight);
  }  
    
  /**
   * Also used by loadDrawers for drawers the drawer window has already restored, where only the
   * hosted list and the replay are needed.
   */
  private void addHostedWindowWithoutAddingDrawer(final DockableWindow toHost) {
    hostedWindows.add(toHost);
    
    ApplicationChangeEvent e = last;
    
    if (e != null) {
      // Only the new window gets the replay; every other receiver already saw this event.
      fireApplicationChangeEventImpl(e, Collections.singleton(toHost));
    }
  }
  
  @Override
  public List<DockableWindow> getHostedDockables() {
    return hostedWindows;
  }  
  
  private void fireApplicationChangeEvent(ApplicationChangeEvent event) {
    // Hosted windows are told before registered listeners, and the event becomes last only after
    // both have been called.
    fireApplicationChangeEventImpl(event, hostedWindows);
    fireApplicationChangeEventImpl(event, _applicationChangeListeners);

    last = event;
  }
  
  private void fireApplicationChangeEventImpl(ApplicationChangeEvent event,
                                              Collection listeners) {
    // Iterates over a copy, so a listener that adds or removes listeners while being called does
    // not disturb the loop; each call is timed in nanoseconds and logged under the listener's
    // class name.
    Iterator iter = new ArrayList(listeners).iterator();
    while (iter.hasNext()) {
      Object listenerObj = iter.next();
      // Hosted windows that are not listeners are skipped.
      if (listenerObj instanceof ApplicationChangeListener) {
        try {
          ApplicationChangeListener listener =
            (ApplicationChangeListener) listenerObj;
          long startTime = System.nanoTime();
          listener.applicationChanged(event);
          long endTime = System.nanoTime();
          PerformanceLogger.get().log("ApplicationChangeListener.applicationChanged",
                                      listener.getClass().getName(),
                                      endTime - startTime);
        } catch (ThreadDeath td) {
          // ThreadDeath is passed on so thread stopping still works; any other failure is
          // reported, and the remaining listeners are still called.
          throw td;
        }
        catch(Throwable t) {
          FeedbackManager.reportException(t);
        } 
      }
    }
  }

  @Override
  protected void initToolbarArea() {
    // Fills the combo box from the open workspaces, drops workspaces whose file is gone from the
    // collection and the node cache, selects the initial application, then adds the combo box and
    // menu button to the header before the base class finishes the toolbar.
    Workspaces workspaces = Ide.getWorkspaces();
    Iterator iter = workspaces.getChildren();
    // i counts only inserted entries, so each goes right after the previous one and ahead of the
    // two action strings.
    for (int i = 0; iter.hasNext(); ) {
      Object workspaceObj = iter.next();
      if (workspaceObj instanceof Workspace) {
        Workspace workspace = (Workspace)workspaceObj;
        if (URLFileSystem.exists(workspace.getURL())) {
          if (Ide.getWorkspaces().containsChild(workspace)) {
            DisplayURL display = new DisplayURL(workspace);
            insertDisplayURLAtPosition(display, i++);
          }
        } else {
          workspaces.remove(workspace);
          NodeFactory.uncache(workspace.getURL());
        }
      }
    }

    initSelectedApplication();
    topComponent.add(_appPicker);
    
    MouseAdapter mouseListener = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // skip if there is no active Workspace
        // With no current workspace there is no context for the menu, so the click is ignored.
        if (_currentWorkspace == null){
          return;
        }

        // Show the application context menu on a right click.
        if (SwingUtilities.isRightMouseButton(e)) {
          _appPicker.requestFocus();
          // getContext puts the current workspace into the context, so the menu acts on the
          // selected application.
          Context workspaceContext = getContext(e);
          getContextMenu().show(workspaceContext);
        }
      }
    };
    
    // The listener goes on the combo box's child components rather than on the combo box itself.
    for (Component comp : _appPicker.getComponents()) {
      if (comp != null) {
        comp.addMouseListener(mouseListener);
      }
    }
    
    // This action's actionPerformed does nothing; the button exists for the popup built from the
    // context menu.
    ToggleAction nopAction = new ToggleAction(Res.getString(4),
                                              ModelArb.getIcon(12)) {
      @Override
      public void actionPerformed(ActionEvent e) {}
    };
    final ContextMenu contextMenu = getContextMenu();
    MenuToolButton appMenu = new MenuToolButton(nopAction) {
      // When the popup hides, the button is disarmed and unselected and this listener removed,
      // since createMenu adds it again on each press.
      private PopupMenuListener _popupMenuListener = new PopupMenuListener() {
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
          removePML();
        }
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }
        public void popupMenuCanceled(PopupMenuEvent e) {
        }
      };

      private void removePML() {
        getModel().setArmed(false);
        setSelected(false);
        
        _popup.removePopupMenuListener(_popupMenuListener);
      }
      
      protected JPopupMenu createPopupMenu() {
        // The popup is the context menu's own GUI, stored in _popup for createMenu and removePML
        // to use.
        _popup = (JPopupMenu)contextMenu.getGUI(true);
        return _popup;
      }
      
      @Override
      protected MouseListener createButtonMouseListener() {
        // Wraps the base listener so the context menu is prepared before the base class reacts to
        // a press; only press and release are passed on.
        final MouseListener superListener = super.createButtonMouseListener();

        return new MouseAdapter() {
          public void mousePressed(MouseEvent e) {
            createMenu();
            superListener.mousePressed(e);
          }
          
          public void mouseReleased(MouseEvent e) {
            superListener.mouseReleased(e);
          }
        };
      }

      private void createMenu() {
        // Prepares the context menu with the current workspace as both element and node and no
        // project, then watches the popup so the button resets when it closes.
        Context context = ApplicationNavigatorWindow.this.getContext();
        Workspace workspace = context.getWorkspace();
        context.setElement(workspace);
        context.setProject(null);
        context.setNode(workspace);
        contextMenu.prepareShow(context);
        _popup.addPopupMenuListener(_popupMenuListener);
      }

      @Override
      protected KeyListener createButtonKeyListener() {
        final KeyListener superKeyListener = super.createButtonKeyListener();
        // Key presses prepare the menu in the same way before the base listener runs; typed and
        // released keys are passed straight through.
        return new KeyListener() {
          public void keyTyped(KeyEvent e) {
            superKeyListener.keyTyped(e);
          }

          public void keyPressed(KeyEvent e) {
            createMenu();
            superKeyListener.keyPressed(e);
          }

          public void keyReleased(KeyEvent e) {
            superKeyListener.keyReleased(e);
          }
        };
      }
    };
    appMenu.setPaintPopUpIndicator(false);
    topComponent.add(appMenu);
    // The picker UI now has both the combo box and the button.
    _pickerUI.setButton(appMenu);
    appMenu.setFocusable(true);
    super.initToolbarArea();
  }

  @Override 
  protected void initSelection() {
    // Reapplies the initial workspace after the base class sets up its own selection.
    super.initSelection();
    initSelectedApplication();
  }

  /**
   * Selects the entry whose workspace URL matches the one restored from the layout. Otherwise it
   * picks the first entry when any workspace is listed, or clears the selection; with two
   * workspaces and no stored URL, n is 4 and index 0 is chosen.
   */
  private void initSelectedApplication() {
    int selectedIndex = -1;
    int n = _appPicker.getItemCount();
    if( _initialWorkspaceURL != null ) {
      for (int i = 0; i < n; i++) {
        Object obj = _appPicker.getItemAt(i);
        if (obj instanceof DisplayURL) {
          DisplayURL displayURL = (DisplayURL)obj;
          if (URLFileSystem.equals(displayURL._node.getURL(),
                                   _initialWorkspaceURL)) {
            // Clearing first means the next line changes the selection, and notifies item
            // listeners, even if that entry was already selected.
            _appPicker.setSelectedItem(null);
            _appPicker.setSelectedIndex(i);
            selectedIndex = i;
            break;
          }
        }
      }
    }
    
    if (selectedIndex == -1) {
      if (n > 2) {
        _appPicker.setSelectedIndex(0);
      } else {
        _appPicker.setSelectedItem(null);
      }
    }
  }
  
  @Override
  public final void loadLayout(PropertyAccess layout) {
    // Works across two calls: the first lets the drawer window read its properties. The second
    // reads the stored workspace URL, selects it, runs the base class load, records the drawers
    // the drawer window restored, and then sets doneLoadLayout so later calls do nothing.
    if (!doneLoadLayout) {
        if (! drawerLayoutLoaded) {
            drawerLayoutLoaded = true;
            
            // Load drawer properties first.
            _drawerWindow.loadLayout(layout);
        }
        else {
            String initialWorkspaceURLStr =
                layout.getProperty(INITIAL_WORKSPACE_URL, null);
            if (initialWorkspaceURLStr != null) {
                _initialWorkspaceURL =
                        URLFactory.newURL(initialWorkspaceURLStr);
                initSelectedApplication();
            }
            
            super.loadLayout(layout);
            
            loadDrawers();
            
            drawerLayoutLoaded = false;
            doneLoadLayout = true;
        }
    }
  }

  private void loadDrawers() {
    // Each drawer view is cast to DockableWindow, so every view the drawer window returns must be
    // one.
    for (View view : _drawerWindow.drawerViews()) {
      addHostedWindowWithoutAddingDrawer((DockableWindow)view);
    }
  }
  
  @Override
  public final void saveLayout(PropertyAccess layout) {
      // When quitting with no application selected this runs on both calls, so the drawers that
      // are saved are those reset here.
      if (Ide.isQuitting() && currentApplication() == null) {
          _drawerWindow.closeAllExpandedDrawers();
          // Expand the first drawer so the layout is persisted when the
          // IDE is closed while the start screen is displayed.
          _drawerWindow.expandFirstDrawer();
      }
        
      // Alternates between two calls like loadLayout: first the drawer window saves, then the base
      // class saves and the selected workspace URL is written. Unlike loading, it is not latched
      // and repeats on every pair of calls.
      if (!drawerLayoutSaved) {
          drawerLayoutSaved = true;
          _drawerWindow.saveLayout(layout);
      }
      else {
          super.saveLayout(layout);

          // Save the URL of the selected workspace in the JComboBox of
          // Applications if we're not running in file-mode.
          Object item = _appPicker.getSelectedItem();

          // If the selected item displays a file, we're not in the file mode.
          if (item instanceof DisplayURL) {
            // The selected entry's workspace URL is stored for loadLayout; when an action string
            // or nothing is selected, the property is removed instead.
            String initialWorkspaceURLStr =
              ((DisplayURL)item)._node.getURL().toString();
            layout.setProperty(INITIAL_WORKSPACE_URL,
                               initialWorkspaceURLStr);
          } else {
            layout.removeProperty(INITIAL_WORKSPACE_URL);
          }
      
          drawerLayoutSaved = false;
      }
  }
  
  private boolean _activeView = false;
  /**
   * Listens for the whole session; the view counts as active whenever the permanent focus owner
   * lies inside gui, and that flag feeds both the picker UI and the toolbar's isActiveViewToolbar.
   */
  private void registerActivationListener() {
    KeyboardFocusManager focusManager =
      KeyboardFocusManager.getCurrentKeyboardFocusManager();
    focusManager.addPropertyChangeListener("permanentFocusOwner",
                                           new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        Component c = (Component)evt.getNewValue();
        // The new focus owner may be null when focus leaves, which counts as inactive.
        boolean activeView =
          gui != null && c != null && SwingUtilities.isDescendingFrom(c, gui);
        _pickerUI.setInActiveView(activeView);
        _activeView = activeView;
      }
    });
  }

  public DrawerWindow getDrawerWindow() {
    return _drawerWindow;
  }

  @Override
  protected String getTitle() {
      // The header label is always empty
      return "";
  }

  /**
   * A lazily loaded drawer view, or the view it decorates, first gets an event with the current
   * application, using the same kind that announces a newly selected workspace, and is then
   * registered for later changes.
   */
  public void afterLazyDrawerLoaded(final View view) {
    ApplicationChangeListener listener = null;
    
    if (view instanceof ApplicationChangeListener) {
      listener = (ApplicationChangeListener)view;
    } else if (view.getViewWithoutDecoration() instanceof ApplicationChangeListener) {
      listener = (ApplicationChangeListener)view.getViewWithoutDecoration();
    }
    
    if (listener == null) {
      return;
    }
    
    ApplicationChangeEvent event = new ApplicationChangeEvent(2,
                                                              currentApplication());
    listener.applicationChanged(event);
    addApplicationChangeListener(listener);
  }
  
  public void replaceHostedView(View oldView, View newView) {
    if (hostedWindows.contains(oldView)
      && newView instanceof DockableWindow) {      
      
      // The new view takes the old view's place at its first position in the hosted list.
      int index = hostedWindows.indexOf(oldView);
      // The new view takes the old view's position. The old view's application listener,
      // or the listener of its undecorated view, is no longer notified.
      hostedWindows.set(index, (DockableWindow)newView);
      removeApplicationChangeListener(oldView);
    }
  }   

  /**
   * Finds the listener the same way afterLazyDrawerLoaded does and removes it from the registered
   * list; the hosted list is not touched.
   */
  private void removeApplicationChangeListener(View view) {
    ApplicationChangeListener listener = null;
    
    if (view instanceof ApplicationChangeListener) {
      listener = (ApplicationChangeListener)view;
    } else if (view.getViewWithoutDecoration() instanceof ApplicationChangeListener) {
      listener = (ApplicationChangeListener)view.getViewWithoutDecoration();
    }
    
    if (listener == null) {
      return;
    }    

    removeApplicationChangeListener(listener);
  }  
    
  /**
   * Attached in getGUI; every update is handled later on the event thread, so changes to the
   * workspace collection reach the combo box through invokeLater.
   */
  final Observer comboWorkspaces =
    new Observer() {
      public void update(Object observed, final UpdateMessage change) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              int mesgID = change.getMessageID();

              if (mesgID == UpdateMessage.CHILD_ADDED) {

                List addObjects = change.getAddObjects();
                if (addObjects != null) {
                  Iterator iter = addObjects.iterator();
                  while (iter.hasNext()) {
                    Object next = iter.next();
                    if (next instanceof Workspace) {
                      Workspace workspace = (Workspace)next;
                      DisplayURL display = new DisplayURL(workspace);
                      // Example: with [alpha, gamma, New, Open], adding beta stops at gamma, which
                      // compares greater, and inserts at 1, while adding delta stops at the first
                      // action string and inserts at 2. Labels compare case-sensitively, and an
                      // entry equal to the new one is reused instead of adding a duplicate.
                      int n = _appPicker.getItemCount();
                      int i;

                      // Insert alphabetically.  Items less than the workspace
                      // come first.
                      for (i = 0; i < n; i++) {
                        Object obj = _appPicker.getItemAt(i);

                        if (obj instanceof DisplayURL) {
                          DisplayURL cur = (DisplayURL)obj;
                          if (cur.equals(display)) {
                            display = cur;
                            break;
                          } else if (cur.toString().compareTo(display.toString()) > 0) {
                            insertDisplayURLAtPosition(display, i);
                            break;
                          }
                        } else {
                          // We're hitting the first action entry in the
                          // combo box; stop the iteration and insert at this
                          // position.
                          insertDisplayURLAtPosition(display, i);
                          break;
                        }
                      }

                      // If we've gone through all of the items, append it
                      // to the back.
                      if (i == n) {
                          insertDisplayURLAtPosition(display, n);
                      }

                      // Select the added workspace so the combo box always
                      // has a selection.
                      _appPicker.setSelectedItem(display);
                    }
                  }
                }

                // Any added workspace switches to the navigator card; when it is the only one,
                // three items with the action strings, the combo box takes focus.
                guiCardLayout.show(gui, "navigator");
                if (_appPicker.getItemCount() == 3) {
                  _appPicker.requestFocus();
                }
              } else if (mesgID == UpdateMessage.CHILD_REMOVED) {
                List removeObjects = change.getRemoveObjects();
                if (removeObjects != null) {
                  Iterator iter = removeObjects.iterator();
                  while (iter.hasNext()) {
                    Object next = iter.next();
                    if (next instanceof Workspace) {
                      Workspace workspace = (Workspace)next;
                      // True only while matching entries are removed, so itemStateChanged can tell
                      // a removal's deselection from a user's choice.
                      removingApplication = true;
                      int count = _appPicker.getItemCount();

                      for (int i = 0; i < count; i++) {
                        Object object = _appPicker.getItemAt(i);
                        if (object instanceof DisplayURL) {
                          DisplayURL displayURL = (DisplayURL)object;
                          // Matching compares the wrapped nodes with equals, not the DisplayURL
                          // long-label equality.
                          if (displayURL._node.equals(workspace)) {
                              removeDisplayURLFromPosition(displayURL, i);
                          }
                        }
                      }                      
                      removingApplication = false;
                    }
                  }
                }
                
                // Runs once after all removals; only an empty collection resets the window to the
                // start card.
                correctSelectionAfterWorkspaceRemoval();
              }
            }
          });
      }
    };

  private final List<ApplicationChangeListener> _applicationChangeListeners = new ArrayList<ApplicationChangeListener>();
  private static final Logger LOG = Logger.getLogger(ApplicationNavigatorWindow.class.getName());

  private JComboBox _appPicker = new JComboBox();
  boolean removingApplication = false;

  /**
   * Selected workspace, or null when none; set only by itemStateChanged and resetToBlankNavigator,
   * and read by getContext, currentApplication and the popup handling.
   */
  private Workspace _currentWorkspace = null;

  /**
   * Created in the constructor by createDrawerWindow; the methods that use it without a null check
   * run after that.
   */
  private DrawerWindow _drawerWindow; // Delegate drawer
  private DockableWindow _firstDrawer;

  /**
   * Read from the layout in loadLayout and used by initSelectedApplication to choose the first
   * selection.
   */
  private URL _initialWorkspaceURL;

  private final AppPickerUI _pickerUI = new AppPickerUI();

  /**
   * Created together with gui in getGUI, before comboWorkspaces is attached, so the observer can
   * switch cards.
   */
  private CardLayout guiCardLayout;
  private JPanel gui;

  // Value passed as "invokedFrom" to the new application action.
  private static final String ACTION_INVOKED_FROM_VALUE =
    "navigatorShortcut";

  /**
   * Layout property holding the selected workspace URL between sessions.
   */
  private static final String INITIAL_WORKSPACE_URL = "initial-workspace-url";
  private static final String NEW_APPLICATION_CMD_ID =
    "oracle.jdeveloper.cmd.NewApplicationCommand";
  private static final Icon NULL_ICON = new NullIcon();

  /** The ID of this navigator */
  private static final String NAVIGATOR_ID = "application-navigator";
  /**
   * Mirrors the new-application command's enabled state; read by the renderer and by the popup
   * handler before starting the command.
   */
  private boolean enabledNewApplication = true;
  /**
   * These flags make loadLayout and saveLayout alternate between the drawer pass and the main
   * pass; doneLoadLayout stops loading after the first full pair.
   */
  private boolean drawerLayoutLoaded;
  private boolean drawerLayoutSaved;
  private boolean doneLoadLayout;
}
