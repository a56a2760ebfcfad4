/*
 * Tests the Structure window, an ExplorerWindowImpl, by selecting rows in the Applications
 * window's project tree and checking what the window then shows. The six tests run in their Order
 * numbers and share static state: the IDE started once in start, the pin, and explorer
 * registrations. So Outline, registered for Node in test 2, is the tab test 5 picks and one of
 * Node's types in test 6. UI steps run through IdeFixture.onEdt, with IdeFixture.settle between
 * steps so that work the selection triggers has landed before the next assertions.
 */
package oracle.ideimpl.explorer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.ListResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.JTree;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.docking.DockStation;
import oracle.ide.explorer.Explorer;
import oracle.ide.explorer.ExplorerInfo;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.layout.Layouts;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.IdeFixture;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.icons.OracleIcons;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The Structure window as the launcher shows it, driven through the Applications window. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StructureWindowTest {

  /** A second structure explorer for nodes. */
  public static class Outline extends Explorer {
    private final JLabel gui = new JLabel("outline");

    public Component getGUI() {
      return gui;
    }
  }

  @TempDir
  static Path dir;
  static NavigatorWindow projects;
  static JTree navigator;
  /**
   * The view ExplorerManager reports last, taken in start as the Structure window that every test
   * drives.
   */
  static ExplorerWindowImpl window;

  @BeforeAll
  static void start() throws Exception {
    // One application Shop with a single project Model and three files; the tests select rows by
    // these labels.
    File app = IdeFixture.writeApplication(dir.toFile(), "Shop", new String[] { "Model" },
                                           "A.txt", "B.txt", "C.txt");
    IdeFixture.start(app);
    projects = IdeFixture.onEdt(() -> (NavigatorWindow) DockStation.getDockStation()
        .findDockable(new ViewId("ApplicationNavigator", "ProjectNavigatorName")));
    navigator = projects.getTreeExplorer().getJTree();
    // Relies on start leaving the Structure window as the manager's last view; otherwise the cast
    // fails.
    window = (ExplorerWindowImpl) ExplorerManager.getExplorerManager().getLastView();
  }

  /** Selects the navigator row with the label, expanding rows until it shows. */
  static Node select(String label) throws Exception {
    Node node = IdeFixture.onEdt(() -> {
      // The bound is read again on each pass, so rows added by an expansion are visited too and
      // the whole tree opens in this one loop.
      for (int i = 0; i < navigator.getRowCount(); i++) {
        navigator.expandRow(i);
      }
      navigator.requestFocusInWindow();
      // A label that is not shown gives row -1, for which getPathForRow returns null and the cast
      // below throws.
      int row = IdeFixture.rows(navigator).indexOf(label);
      // Clearing first makes the new selection a change even when the row was already selected.
      navigator.clearSelection();
      navigator.setSelectionRow(row);
      return (Node) ((TNode) navigator.getPathForRow(row).getLastPathComponent()).getData();
    });
    // Settled off the event thread so the Structure window has followed the selection before
    // callers assert.
    IdeFixture.settle();
    return node;
  }

  static String shownText() {
    // The first label anywhere inside the window's GUI; tests read it after the selection is
    // cleared or the pinned node is closed.
    return IdeFixture.find(JLabel.class, l -> ((JComponent) window.getGUI()).isAncestorOf(l))
        .get(0).getText();
  }

  @Test
  @Order(1)
  void followsTheSelection() throws Exception {
    Node a = select("A.txt");
    IdeFixture.onEdt(() -> {
      // A selected file gets the default tree explorer, rooted at the selected node, with the
      // file's label in the title.
      assertTrue(window.getExplorer() instanceof BaseTreeExplorer);
      assertSame(a, ((TreeExplorer) window.getExplorer()).getRoot().getData());
      assertEquals("A.txt - ExplorerArb 0", window.getTitleName());
      // Clearing the selection changes what the window shows; that text is checked only after
      // settling.
      navigator.clearSelection();
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertEquals("ExplorerArb 1", shownText());
      return null;
    });
  }

  @Test
  @Order(2)
  void tabsSwitchTheExplorer() throws Exception {
    // A second explorer type for all nodes, so the window shows two tabs; this registration stays
    // in place for the later tests.
    ExplorerManager.getExplorerManager().register(Node.class, Outline.class, null);
    select("B.txt");
    IdeFixture.onEdt(() -> {
      assertEquals(2, window.getTabs().getPageCount());
      assertTrue(window.getTabs().isShowing());
      ((AbstractButton) window.getTabs().getComponent(1)).doClick();
      assertTrue(window.getExplorer() instanceof Outline);
      // With the last tab active, the action held as next is disabled and previous is enabled;
      // performing previous leaves Outline, after which the two states swap.
      IdeAction previous = IdeAction.get(70);
      IdeAction next = IdeAction.get(71);
      next.update(window.getContext(null));
      assertFalse(next.isEnabled());
      previous.update(window.getContext(null));
      assertTrue(previous.isEnabled());
      previous.performAction(window.getContext(null));
      assertFalse(window.getExplorer() instanceof Outline);
      previous.update(window.getContext(null));
      assertFalse(previous.isEnabled());
      next.update(window.getContext(null));
      assertTrue(next.isEnabled());
      return null;
    });
  }

  static void clickPin() {
    // The first toggle button in the window's toolbar; in test 5 one click pins and the next
    // unpins.
    IdeFixture.find(JToggleButton.class, b -> window.getToolbar().isAncestorOf(b)).get(0).doClick();
  }

  @Test
  @Order(3)
  void pinKeepsTheNodeUntilItCloses() throws Exception {
    Node a = select("A.txt");
    IdeFixture.onEdt(() -> {
      clickPin();
      assertTrue(window.isPinned());
      assertEquals("A.txt", window.getTabName());
      return null;
    });
    select("B.txt");
    IdeFixture.onEdt(() -> {
      assertSame(a, window.getContext().getNode());
      assertEquals("A.txt", window.getTabName());
      // Moving the node's URL keeps the pin on the same node and renews the title from the new
      // name.
      a.setURL(new File(dir.toFile(), "Model/src/A2.txt").toURI().toURL());
      assertSame(a, window.getContext().getNode());
      assertEquals("A2.txt - ExplorerArb 0", window.getTitleName());
      clickPin();
      assertTrue(window.isPinned());
      // Closing the pinned node drops the pin, and the window shows a text in place of the closed
      // node.
      a.close();
      assertFalse(window.isPinned());
      assertEquals("ExplorerArb 2", shownText());
      return null;
    });
    // Closed and shown again, the window shows the selection, not the closed node.
    IdeFixture.settle();
    Node c = select("C.txt");
    IdeFixture.onEdt(() -> {
      // Hides the window, then reopens it through the View menu item for Ide.EXPLORER_CMD_ID.
      DockStation.getDockStation().setDockableVisible(window, false);
      menuItem("View", IdeAction.find("Ide.EXPLORER_CMD_ID")).doClick();
      return null;
    });
    IdeFixture.settle();
    // Reopened, the window follows the current selection C.txt.
    assertSame(c, IdeFixture.onEdt(() -> window.getContext().getNode()));
  }

  @Test
  @Order(4)
  void actionsToggleTheTabsOpenTheWindowAndSelectInStructure() throws Exception {
    Node b = select("B.txt");
    IdeFixture.onEdt(() -> {
      IdeAction select = IdeAction.find("Explorer.SELECT_IN_STRUCTURE_CMD_ID");
      // The Navigate menu item is enabled for the navigator's selection, yet the same action
      // updated for the Structure window's own context is disabled.
      assertTrue(menuItem("Navigate", select).isEnabled());
      select.update(window.getContext(null));
      assertFalse(select.isEnabled());

      // Each click of this View menu item flips whether the tabs show.
      AbstractButton toggle = menuItem("View", IdeAction.find("Explorer.TOGGLE_TOOLBAR_CMD_ID"));
      toggle.doClick();
      assertFalse(window.getTabs().isShowing());
      toggle.doClick();
      assertTrue(window.getTabs().isShowing());

      DockStation.getDockStation().setDockableVisible(window, false);
      assertFalse(window.getGUI().isShowing());
      // A context naming the hidden window and node b; the action fetched by id 67 shows the
      // window again on b.
      Context context = new Context();
      context.setView(window);
      context.setNode(b);
      IdeAction.get(67).performAction(context);
      assertTrue(window.getGUI().isShowing());
      assertSame(b, window.getContext().getNode());
      return null;
    });
    IdeFixture.settle();
    // After settling, the last active view belongs to the Structure window.
    assertSame(window, Ide.getMainWindow().getLastActiveView().getOwner());
  }

  /** The menu's item for the action, updated for the navigator's selection. */
  static AbstractButton menuItem(String menu, IdeAction action) {
    // Focuses the navigator first, because the action is updated against the last active view's
    // context.
    navigator.requestFocusInWindow();
    action.update(Ide.getMainWindow().getLastActiveView().getContext());
    for (Component item : MenuManager.getJMenu(menu).getMenuComponents()) {
      // Matches by action identity, not by label; if no item is bound to the action, the test
      // fails with the menu's name.
      if (item instanceof AbstractButton && ((AbstractButton) item).getAction() == action) {
        return (AbstractButton) item;
      }
    }
    throw new AssertionError(menu);
  }

  @Test
  @Order(5)
  void layoutRestoresThePinnedNodeAndExplorer() throws Exception {
    Node b = select("B.txt");
    File saved = new File(dir.toFile(), "layout.properties");
    IdeFixture.onEdt(() -> {
      // Pins on B.txt, switches to the Outline tab, saves the layout, then unpins so the restore
      // has a change to undo.
      clickPin();
      ((AbstractButton) window.getTabs().getComponent(1)).doClick();
      Layouts.getLayouts().save(saved);
      clickPin();
      return null;
    });
    select("C.txt");
    IdeFixture.onEdt(() -> {
      assertFalse(window.isPinned());
      // Restoring brings back the pin on B.txt and the Outline explorer, even though C.txt is now
      // selected.
      Layouts.getLayouts().restore(saved);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertTrue(window.isPinned());
      assertSame(b, window.getContext().getNode());
      assertTrue(window.getExplorer() instanceof Outline);
      return null;
    });
  }

  /** A dynamically offered explorer. */
  public static class Dynamic extends Outline {
  }

  /** Icons by index: an icon, then one that cannot load. */
  public static class Icons extends ArrayResourceBundle {
    static final Icon ICON = new ImageIcon(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB));

    /**
     * Index 0 is looked up for Integer in test 6; index 1 is looked up for Long, which falls back
     * to the standard icon.
     */
    protected Object[] getContents() {
      return new Object[] { ICON, "missing.png" };
    }
  }

  @Test
  @Order(6)
  void registryCalls() throws Exception {
    // Calls ExplorerManagerImpl directly, away from the UI, except for the last block, which runs
    // on the event thread.
    ExplorerManagerImpl manager = (ExplorerManagerImpl) ExplorerManager.getExplorerManager();
    Icon standard = OracleIcons.getIcon("structure.png");
    Icon icon = new ImageIcon(new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB));
    // Registration order sets list order, so getExplorerTypes gives Outline before
    // BaseTreeExplorer for Integer.
    manager.register(Integer.class, Outline.class, null, "Numbers", icon);
    manager.register(Integer.class, BaseTreeExplorer.class, null, "Tree", new Icons(), 0);
    // For Long the icon comes from bundle index 1, and for Short from a key that the empty bundle
    // lacks; both lookups give the standard icon.
    manager.register(Long.class, BaseTreeExplorer.class, null, null, new Icons(), 1);
    manager.register(Short.class, BaseTreeExplorer.class, null, null, new ListResourceBundle() {
      protected Object[][] getContents() {
        return new Object[0][];
      }
    }, "missing.png");
    assertEquals(List.of(Outline.class, BaseTreeExplorer.class), manager.getExplorerTypes(Integer.class));
    assertEquals("Numbers", manager.getExplorerCaption(Outline.class, Integer.class));
    // A pair with no registration gets the class name as its caption.
    assertEquals(Outline.class.getName(), manager.getExplorerCaption(Outline.class, String.class));
    assertSame(icon, manager.getExplorerIcon(Outline.class, Integer.class));
    assertSame(Icons.ICON, manager.getExplorerIcon(BaseTreeExplorer.class, Integer.class));
    // Looked up twice, so a repeated call for the same pair still returns the standard icon.
    for (int i = 0; i < 2; i++) {
      assertSame(standard, manager.getExplorerIcon(BaseTreeExplorer.class, Long.class));
      assertSame(standard, manager.getExplorerIcon(BaseTreeExplorer.class, Short.class));
    }
    assertSame(standard, manager.getExplorerIcon(Outline.class, String.class));

    ExplorerInfo info = new ExplorerInfo() {
      public Class getExplorerType() {
        return Dynamic.class;
      }

      public String getExplorerCaption() {
        return "Dynamic";
      }

      public Icon getExplorerIcon() {
        return icon;
      }

      public float getExplorerWeight(Element node) {
        return 0.9f;
      }
    };
    // A registration for a subtype already looked up stays with the subtype.
    List<?> forNodes = manager.getExplorerTypes(Node.class);
    manager.getExplorerTypes(Workspace.class);
    manager.register(Workspace.class, Dynamic.class, null);
    assertEquals(forNodes, manager.getExplorerTypes(Node.class));
    assertEquals(forNodes, manager.getExplorerTypes(Project.class));
    // Workspace's list is then Dynamic alone, not Node's types with Dynamic added.
    assertEquals(List.of(Dynamic.class), manager.getExplorerTypes(Workspace.class));

    manager.registerDynamic(info);
    Node node = new Node(null);
    // With the dynamic info registered, Dynamic comes first for a plain node, ahead of the two
    // Node types.
    assertEquals(List.of(Dynamic.class, BaseTreeExplorer.class, Outline.class),
                 manager.getExplorerTypes(node));
    assertEquals("Dynamic", manager.getExplorerCaption(Dynamic.class, null));
    assertSame(icon, manager.getExplorerIcon(Dynamic.class, null));
    manager.unregister(info);
    // Unregistering the info leaves Node's two types in their order.
    assertEquals(List.of(BaseTreeExplorer.class, Outline.class), manager.getExplorerTypes(node));

    IdeFixture.onEdt(() -> {
      assertSame(Ide.getActiveProject(),
                 manager.createTreeExplorer(Ide.getActiveProject()).getRoot().getData());
      // The Applications window supports structure; the Structure window itself does not.
      assertTrue(manager.supportsStructure(projects));
      assertFalse(manager.supportsStructure(window));
      return null;
    });
  }
}
