// Stand-in of the IDE host: the id of a dockable view, "Type:Name".
package oracle.ide.layout;

/** The id of a dockable view: a type (the factory's category) and a name, written "Type:Name". */
public final class ViewId
{
  private final String _type;
  private final String _name;

  public ViewId(String type, String name)
  {
    _type = type;
    _name = name;
  }

  /** Parses "Type:Name"; without a colon the whole string is the name. */
  public ViewId(String id)
  {
    int colon = id.indexOf(':');
    _type = colon >= 0 ? id.substring(0, colon) : null;
    _name = colon >= 0 ? id.substring(colon + 1) : id;
  }

  public String getType()
  {
    return _type;
  }

  public String getName()
  {
    return _name;
  }

  public String getId()
  {
    return _type != null ? _type + ":" + _name : _name;
  }

  public boolean equals(Object o)
  {
    return o instanceof ViewId && getId().equals(((ViewId) o).getId());
  }

  public int hashCode()
  {
    return getId().hashCode();
  }
}
