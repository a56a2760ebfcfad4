// Stand-in of the IDE host: a described filter of files by extension (the open command keeps to its own *.jws filter).
package oracle.ide.net;

public class DefaultURLFilter
{
  public DefaultURLFilter(String description)
  {
  }

  public void addExtension(String extension)
  {
  }
}
