// Stand-in of the IDE host: makes file: URLs.
package oracle.ide.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public final class URLFactory
{
  private URLFactory()
  {
  }

  /** The file: URL of a file; a directory's URL ends with a slash. */
  public static URL newFileURL(File file)
  {
    try
    {
      return file.getAbsoluteFile().toURI().toURL();
    }
    catch (MalformedURLException e)
    {
      throw new IllegalArgumentException(e);
    }
  }

  /** The directory URL of a sub-directory (or relative path) of a directory. */
  public static URL newDirURL(URL dir, String relativePath)
  {
    URL url = newURL(dir, relativePath);
    String s = url.toExternalForm();
    return s.endsWith("/") ? url : newURL(s + "/");
  }

  /** The URL of a relative path resolved against a directory URL. */
  public static URL newURL(URL dir, String relativePath)
  {
    String base = dir.toExternalForm();
    if (!base.endsWith("/"))
    {
      base = base + "/";
    }
    try
    {
      return new URL(new URL(base), relativePath);
    }
    catch (MalformedURLException e)
    {
      throw new IllegalArgumentException(e);
    }
  }

  /** Parses a URL; a string without a protocol counts as a file path. Null when it cannot be parsed. */
  public static URL newURL(String spec)
  {
    if (spec == null)
    {
      return null;
    }
    try
    {
      return new URL(spec);
    }
    catch (MalformedURLException e)
    {
      return newFileURL(new File(spec));
    }
  }
}
