// Stand-in of the IDE host: string properties that can be read, written and removed.
package oracle.ide.util;

/**
 * Access to a store of String properties.
 */
public interface PropertyAccess {

  /** Returns the value of the key, or the default when it is not set. */
  String getProperty(String key, String defaultValue);

  /** Sets the value of the key; a null value removes it. */
  void setProperty(String key, String value);

  /** Removes the key. */
  void removeProperty(String key);
}
