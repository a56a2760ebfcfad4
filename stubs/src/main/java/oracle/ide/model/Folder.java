// Stand-in of the IDE host: an element holding child elements.
package oracle.ide.model;

public interface Folder extends Element
{
  boolean canRemove(Element element);

  boolean containsChild(Element element);
}
