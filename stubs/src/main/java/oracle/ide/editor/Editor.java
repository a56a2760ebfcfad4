// Stand-in of the IDE host: an editor, a plain read-only text view of a node's file.
package oracle.ide.editor;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.view.View;

/** An editor: shows the text of its context's node's file, read-only. */
public class Editor extends View {
  private Context _context;
  private final JTextArea _text = new JTextArea();
  private final JScrollPane _gui = new JScrollPane(_text);

  Editor(Context context) {
    _context = context;
    _text.setEditable(false);
    _gui.putClientProperty(VIEW_PROPERTY, this);
    reload();
  }

  /** The node shown. */
  public Node getNode() {
    return _context != null ? _context.getNode() : null;
  }

  /** Reads the node's file again. */
  void reload() {
    Node node = getNode();
    URL url = node != null ? node.getURL() : null;
    String text = "";
    if (url != null) {
      try (InputStream in = url.openStream()) {
        text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      } catch (IOException e) {
        text = e.toString();
      }
    }
    _text.setText(text);
    _text.setCaretPosition(0);
  }

  @Override
  public Context getContext() {
    return _context;
  }

  @Override
  public void setContext(Context context) {
    _context = context;
  }

  @Override
  public Component getGUI() {
    return _gui;
  }
}
