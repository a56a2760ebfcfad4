// Stand-in of the IDE host: a property store kept as a tree of nodes with attributes.
package oracle.ide.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Properties stored as a tree: in a key "a.b.c", "a" and "b" name child nodes and "c" is an
 * attribute of the innermost one.
 */
public class DefaultStructuredPropertyAccess implements PropertyAccess {

  private final Map<String, String> attributes = new LinkedHashMap<String, String>();
  private final Map<String, DefaultStructuredPropertyAccess> children =
    new LinkedHashMap<String, DefaultStructuredPropertyAccess>();

  /** Tells whether this node holds attributes. */
  public boolean hasAttributes() {
    return !attributes.isEmpty();
  }

  /** Tells whether this node has child nodes. */
  public boolean hasChildNodes() {
    return !children.isEmpty();
  }

  @Override
  public String getProperty(String key, String defaultValue) {
    int dot = key.indexOf('.');
    if (dot < 0) {
      String value = attributes.get(key);
      return value != null ? value : defaultValue;
    }
    DefaultStructuredPropertyAccess child = children.get(key.substring(0, dot));
    return child != null ? child.getProperty(key.substring(dot + 1), defaultValue) : defaultValue;
  }

  @Override
  public void setProperty(String key, String value) {
    if (value == null) {
      removeProperty(key);
      return;
    }
    int dot = key.indexOf('.');
    if (dot < 0) {
      attributes.put(key, value);
      return;
    }
    children.computeIfAbsent(key.substring(0, dot), k -> new DefaultStructuredPropertyAccess())
        .setProperty(key.substring(dot + 1), value);
  }

  @Override
  public void removeProperty(String key) {
    int dot = key.indexOf('.');
    if (dot < 0) {
      attributes.remove(key);
      return;
    }
    String name = key.substring(0, dot);
    DefaultStructuredPropertyAccess child = children.get(name);
    if (child != null) {
      child.removeProperty(key.substring(dot + 1));
      if (!child.hasAttributes() && !child.hasChildNodes()) {
        children.remove(name);
      }
    }
  }
}
