// Stand-in of the IDE host: makes a peek showing the first lines of a document.
package oracle.ide.peek;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.ui.ghost.GhostPointingPalette;

/**
 * Makes peeks of documents.
 */
public final class PeekHelper {

  private static final int MAX_LINES = 20;

  private PeekHelper() {
  }

  /**
   * Returns a peek showing the first lines of the document at the URL below the area of the
   * component, or null when the URL is not a readable file.
   */
  public static Peek createPeek(URL url, JComponent owner, Rectangle area) {
    if (url == null) {
      return null;
    }
    if ("file".equals(url.getProtocol()) && !URLFileSystem.isRegularFile(url)) {
      return null;
    }
    StringBuilder text = new StringBuilder();
    try (BufferedReader r = new BufferedReader(
           new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
      String line;
      for (int i = 0; i < MAX_LINES && (line = r.readLine()) != null; i++) {
        text.append(line).append('\n');
      }
    } catch (IOException e) {
      return null;
    }
    JTextArea area2 = new JTextArea(text.toString());
    area2.setEditable(false);
    JScrollPane scroll = new JScrollPane(area2);
    scroll.setPreferredSize(new Dimension(Math.max(area.width, 400), 300));
    return new Peek(new GhostPointingPalette(scroll), owner, area);
  }
}
