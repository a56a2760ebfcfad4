// Stand-in of the IDE host: the attribute bits of elements.
package oracle.ide.model;

public final class ElementAttributes
{
  public static final int ACTIVE = 1;
  public static final int DECORATES_DATA_ELEMENT = 1 << 1;
  public static final int HIDE_CHILDREN = 1 << 2;
  public static final int COMPOSITE = 1 << 3;
  public static final int DELETEABLE = 1 << 4;
  public static final int ERASEABLE = 1 << 5;
  public static final int REMOVEABLE = 1 << 6;

  private ElementAttributes()
  {
  }
}
