// Stand-in of the IDE host: a resource bundle whose entries are found by their position in an array.
package oracle.ide.util;

import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Resource bundle with entries by int index; the String key of an entry is its index written in
 * decimal, so the usual locale fallback of ResourceBundle applies.
 */
public abstract class ArrayResourceBundle extends ResourceBundle {

  private Object[] contents;

  /** Returns the entries; the index of an entry is its key. */
  protected abstract Object[] getContents();

  private Object[] contents() {
    if (contents == null) {
      contents = getContents();
    }
    return contents;
  }

  @Override
  protected Object handleGetObject(String key) {
    int index;
    try {
      index = Integer.parseInt(key);
    } catch (NumberFormatException e) {
      return null;
    }
    Object[] c = contents();
    return index >= 0 && index < c.length ? c[index] : null;
  }

  @Override
  public Enumeration<String> getKeys() {
    Vector<String> keys = new Vector<String>();
    for (int i = 0; i < contents().length; i++) {
      keys.add(Integer.toString(i));
    }
    if (parent != null) {
      for (String k : Collections.list(parent.getKeys())) {
        if (!keys.contains(k)) {
          keys.add(k);
        }
      }
    }
    return keys.elements();
  }

  private Object getObjectImpl(int index) {
    return getObject(Integer.toString(index));
  }

  /** Returns the text at the index. */
  public String getStringImpl(int index) {
    return (String) getObjectImpl(index);
  }

  /** Returns the text at the index with its {n} slots filled by the arguments. */
  public String formatImpl(int index, Object... arguments) {
    return MessageFormat.format(getStringImpl(index), arguments);
  }

  private Object find(int index) {
    try {
      return getObjectImpl(index);
    } catch (MissingResourceException e) {
      return null;
    }
  }

  /**
   * Returns the icon at the index: an Icon entry, an icon of an Image entry or of the image
   * resource the entry names; null when there is none.
   */
  public Icon getIconImpl(int index) {
    Object o = find(index);
    if (o instanceof Icon) {
      return (Icon) o;
    }
    if (o instanceof Image) {
      return new ImageIcon((Image) o);
    }
    if (o instanceof String && ((String) o).length() > 0) {
      URL url = getClass().getResource((String) o);
      if (url != null) {
        ImageIcon icon = new ImageIcon(url);
        if (icon.getImageLoadStatus() == MediaTracker.COMPLETE) {
          return new ImageIcon(icon.getImage());
        }
      }
    }
    return null;
  }
}
