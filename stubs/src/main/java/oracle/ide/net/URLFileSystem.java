// Stand-in of the IDE host: file operations over file: URLs.
package oracle.ide.net;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public final class URLFileSystem
{
  private URLFileSystem()
  {
  }

  /** The file of a file: URL. */
  public static File toFile(URL url)
  {
    try
    {
      return new File(url.toURI());
    }
    catch (URISyntaxException | IllegalArgumentException e)
    {
      return new File(url.getPath());
    }
  }

  public static boolean exists(URL url)
  {
    return url != null && toFile(url).exists();
  }

  public static boolean isDirectory(URL url)
  {
    return url != null && toFile(url).isDirectory();
  }

  public static boolean isRegularFile(URL url)
  {
    return url != null && toFile(url).isFile();
  }

  /** The URLs of the entries of a directory, sorted by name; empty when it is no directory. */
  public static URL[] list(URL dir)
  {
    File[] files = toFile(dir).listFiles();
    if (files == null)
    {
      return new URL[0];
    }
    java.util.Arrays.sort(files);
    URL[] urls = new URL[files.length];
    for (int i = 0; i < files.length; i++)
    {
      urls[i] = URLFactory.newFileURL(files[i]);
    }
    return urls;
  }

  /** The last segment of the URL's path, without a trailing slash. */
  public static String getFileName(URL url)
  {
    String path = url.getPath();
    if (path.endsWith("/") && path.length() > 1)
    {
      path = path.substring(0, path.length() - 1);
    }
    String name = path.substring(path.lastIndexOf('/') + 1);
    return java.net.URLDecoder.decode(name.replace("+", "%2B"), java.nio.charset.StandardCharsets.UTF_8);
  }

  /** The name of the URL: its file name. */
  public static String getName(URL url)
  {
    return getFileName(url);
  }

  /** The URL of the directory holding the URL, or null at the root. */
  public static URL getParent(URL url)
  {
    File parent = toFile(url).getParentFile();
    return parent != null ? URLFactory.newFileURL(parent) : null;
  }

  /** The path of the URL's file on this platform. */
  public static String getPlatformPathName(URL url)
  {
    return toFile(url).getPath();
  }

  public static boolean hasSuffix(URL url, String suffix)
  {
    return url != null && url.getPath().endsWith(suffix);
  }

  /** True when both URLs name the same file (a trailing slash does not matter). */
  public static boolean equals(URL a, URL b)
  {
    if (a == null || b == null)
    {
      return a == b;
    }
    return toFile(a).getAbsoluteFile().equals(toFile(b).getAbsoluteFile());
  }
}
