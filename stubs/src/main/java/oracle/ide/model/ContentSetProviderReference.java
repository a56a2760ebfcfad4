// Stand-in of the IDE host: names a kind of content set of projects and the helper that edits it.
package oracle.ide.model;

import java.net.URL;

public class ContentSetProviderReference
{
  private final String _key;
  private final ContentSetProvider _provider;

  ContentSetProviderReference(String key)
  {
    _key = key;
    _provider = new ContentSetProvider(key);
  }

  public String key()
  {
    return _key;
  }

  public ContentSetProvider contentSetProvider()
  {
    return _provider;
  }

  /** The provider of a kind of content set. */
  public static class ContentSetProvider
  {
    private final ContentSetHelper _helper;

    ContentSetProvider(String key)
    {
      _helper = new ContentSetHelper(key);
    }

    public ContentSetHelper getContentSetHelper()
    {
      return _helper;
    }
  }

  /** Edits the content set of its key in a project's content. */
  public static class ContentSetHelper
  {
    private final String _key;

    ContentSetHelper(String key)
    {
      _key = key;
    }

    /** Removes the URL from the project's content set and marks the project dirty. */
    public void removeContent(URL url, ProjectContent content)
    {
      content.getContentSet(_key).remove(url);
      content.getProject().markDirty(true);
    }
  }
}
