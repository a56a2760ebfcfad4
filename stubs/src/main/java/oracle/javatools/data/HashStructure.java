// Stand-in of the IDE host: a map of named values; a '/'-separated path reaches nested structures.
package oracle.javatools.data;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named values: booleans (kept as strings) and the nested HashStructures a name with '/' passes
 * through; no list is ever put, so a list asked for is empty.
 */
public class HashStructure {

  private final Map<String, Object> values = new LinkedHashMap<String, Object>();

  public HashStructure() {
  }

  private Object getObject(String path) {
    int slash = path.indexOf('/');
    if (slash < 0) {
      return values.get(path);
    }
    Object child = values.get(path.substring(0, slash));
    return child instanceof HashStructure
      ? ((HashStructure) child).getObject(path.substring(slash + 1)) : null;
  }

  private void putObject(String path, Object value) {
    int slash = path.indexOf('/');
    if (slash < 0) {
      values.put(path, value);
      return;
    }
    String name = path.substring(0, slash);
    Object child = values.get(name);
    if (!(child instanceof HashStructure)) {
      child = new HashStructure();
      values.put(name, child);
    }
    ((HashStructure) child).putObject(path.substring(slash + 1), value);
  }

  /** Returns the value at the path as a string, or null. */
  public String getString(String path) {
    Object o = getObject(path);
    return o != null ? o.toString() : null;
  }

  /** Returns the value at the path as a boolean, or the default when unset. */
  public boolean getBoolean(String path, boolean defaultValue) {
    Object o = getObject(path);
    return o != null ? Boolean.parseBoolean(o.toString()) : defaultValue;
  }

  /** Sets a boolean value at the path. */
  public void putBoolean(String path, boolean value) {
    putObject(path, Boolean.toString(value));
  }

  /** Returns the list at the path, or an empty list when unset. */
  @SuppressWarnings("unchecked")
  public <T> List<T> getAsList(String path) {
    Object o = getObject(path);
    return o instanceof List ? (List<T>) o : Collections.<T>emptyList();
  }
}
