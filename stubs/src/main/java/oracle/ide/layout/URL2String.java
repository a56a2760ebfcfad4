// Stand-in of the IDE host: converts URLs to strings stored in layouts and back.
package oracle.ide.layout;

import java.net.MalformedURLException;
import java.net.URL;

/** Converts a URL to the string kept in a layout, and back. */
public final class URL2String
{
  private URL2String()
  {
  }

  public static String toString(URL url)
  {
    return url != null ? url.toExternalForm() : null;
  }

  /** The URL of the string, or null when it is null or not a URL. */
  public static URL toURL(String s)
  {
    if (s == null)
    {
      return null;
    }
    try
    {
      return new URL(s);
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }
}
