// Stand-in of the IDE host: a path of root directories that may hold URLs.
package oracle.ide.file;

import java.net.URL;

import oracle.ide.net.URLPath;

public class Path
{
  private final URLPath _roots;

  public Path(URLPath roots)
  {
    _roots = roots;
  }

  /** True when the URL is one of the roots or lies in one. */
  public boolean contains(URL url)
  {
    return url != null && _roots.toRelativePath(url) != null;
  }
}
