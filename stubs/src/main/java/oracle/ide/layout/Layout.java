// Stand-in of the IDE host: a property store for window layouts and IDE settings, saved to a file.
package oracle.ide.layout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.ide.util.PropertyAccess;

/** String properties that can be saved to and loaded from a properties file. */
public class Layout implements PropertyAccess
{
  private final Properties _props = new Properties();

  public Layout()
  {
  }

  public synchronized String getProperty(String key, String defaultValue)
  {
    return _props.getProperty(key, defaultValue);
  }

  public synchronized void setProperty(String key, String value)
  {
    if (value == null)
    {
      _props.remove(key);
    }
    else
    {
      _props.setProperty(key, value);
    }
  }

  public synchronized void removeProperty(String key)
  {
    _props.remove(key);
  }

  /** Whether the key's value, or the default when it is unset, equals value ignoring case. */
  public boolean isPropertySet(String key, String value, String defaultValue)
  {
    String v = getProperty(key, defaultValue);
    return v != null && v.equalsIgnoreCase(value);
  }

  /** Writes the properties to the file. */
  public synchronized void save(File file) throws IOException
  {
    File dir = file.getAbsoluteFile().getParentFile();
    if (dir != null)
    {
      dir.mkdirs();
    }
    try (OutputStream out = new FileOutputStream(file))
    {
      _props.store(out, null);
    }
  }

  /** Replaces the properties with those of the file; a missing file leaves them empty. */
  public synchronized void load(File file) throws IOException
  {
    _props.clear();
    if (file.isFile())
    {
      try (InputStream in = new FileInputStream(file))
      {
        _props.load(in);
      }
    }
  }
}
