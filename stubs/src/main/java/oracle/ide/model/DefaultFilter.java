// Stand-in of the IDE host: the default ordering of elements in trees.
package oracle.ide.model;

import java.util.Comparator;

public class DefaultFilter
{
  /** Orders folders before other elements, then by short label ignoring case. */
  public static final Comparator folderFirstComparator = new Comparator()
  {
    public int compare(Object a, Object b)
    {
      boolean fa = a instanceof Folder;
      boolean fb = b instanceof Folder;
      if (fa != fb)
      {
        return fa ? -1 : 1;
      }
      return String.CASE_INSENSITIVE_ORDER.compare(label(a), label(b));
    }

    private String label(Object o)
    {
      String s = o instanceof Displayable ? ((Displayable)o).getShortLabel() : String.valueOf(o);
      return s != null ? s : "";
    }
  };

  private DefaultFilter()
  {
  }
}
