package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ideimpl.navigator.NavigatorArb;
import oracle.javatools.dialogs.MessageDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: select in navigator switches to the file's application and selects it, or says once that it is not found. */
class SelectInNavigatorTest {

  @Test
  void selectsTheFileOrSaysNotFound(@TempDir Path dir) throws Exception {
    File shop = IdeFixture.writeApplication(dir.resolve("s").toFile(), "Shop", new String[] { "Web", "Model" }, "A.txt");
    File bank = IdeFixture.writeApplication(dir.resolve("b").toFile(), "Bank", new String[] { "Core", "Ops" }, "K.txt");
    Files.writeString(dir.resolve("s/loose.txt"), "x");
    IdeFixture.start(shop, bank);
    NavigatorWindow host = NavigatorManager.getWorkspaceNavigatorManager().getNavigatorWindow();
    ApplicationNavigatorWindow anw = (ApplicationNavigatorWindow) host;
    NavigatorWindow projects = (NavigatorWindow) anw.getHostedDockables().get(0);
    JTree tree = projects.getTreeExplorer().getJTree();
    Workspace shopApp = (Workspace) NodeFactory.find(URLFactory.newFileURL(shop));
    Workspace bankApp = (Workspace) NodeFactory.find(URLFactory.newFileURL(bank));

    // The host's call on the Applications window, a file of Bank's Ops with no project: Bank
    // becomes current, and the file is selected in the tree that shows it.
    IdeFixture.onEdt(() -> host.openContext(context(bankApp, dir.resolve("b/Ops/src/K.txt"), true)));
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertEquals(bankApp, anw.currentApplication());
      assertEquals("K.txt", selected(tree));
      return null;
    });
    assertEquals(List.of(), messages());

    // Asked of the Projects tree with no project, a file of Shop's Web: it switches back and selects it.
    SwingUtilities.invokeLater(() -> projects.openContext(context(shopApp, dir.resolve("s/Web/src/A.txt"), true), false));
    IdeFixture.settle();
    assertEquals(List.of(), messages());
    IdeFixture.onEdt(() -> {
      assertEquals(shopApp, anw.currentApplication());
      assertEquals("A.txt", selected(tree));
      tree.collapseRow(1);
      tree.setSelectionRow(0);
      return null;
    });

    // Asked in the wrong project (Model): after the search of the application, found in Web, no message.
    MessageDialog.getPersistence().setConfirmed("oracle.ideri.navigator.DefaultNavigatorManagerconfirmSearch", true);
    SwingUtilities.invokeLater(() -> {
      Context ctx = context(shopApp, dir.resolve("s/Web/src/A.txt"), true);
      ctx.setProject((oracle.ide.model.Project) ((TNode) tree.getPathForRow(0).getLastPathComponent()).getData());
      projects.openContext(ctx, false);
    });
    IdeFixture.settle();
    assertEquals(List.of(), messages());
    IdeFixture.onEdt(() -> {
      assertEquals("A.txt", selected(tree));
      return null;
    });

    // A file of no project: one message.
    IdeFixture.onEdt(() -> host.openContext(context(shopApp, dir.resolve("s/loose.txt"), true)));
    IdeFixture.settle();
    assertEquals(List.of(NavigatorArb.format(8, "loose.txt", "Shop")), messages());
  }

  /** The label of the selected row of the tree as it shows. */
  private static String selected(JTree tree) {
    return String.valueOf(tree.getPathForRow(tree.getMinSelectionRow()).getLastPathComponent());
  }

  private static Context context(Workspace app, Path file, boolean prompt) {
    Context ctx = new Context();
    ctx.setWorkspace(app);
    Node node = NodeFactory.findOrCreate(URLFactory.newFileURL(file.toFile()));
    ctx.setNode(node);
    ctx.setElement(node);
    ctx.setBoolean("REFRESH_CMD_ID.promptUserWhenNotFound", prompt);
    return ctx;
  }

  /** The messages of the showing option dialogs, which it closes; waits for late ones a little. */
  private static List<String> messages() throws Exception {
    IdeFixture.settle();
    return IdeFixture.onEdt(() -> {
      List<String> texts = new ArrayList<String>();
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()
            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
          texts.add(String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()));
          w.dispose();
        }
      }
      return texts;
    });
  }
}
