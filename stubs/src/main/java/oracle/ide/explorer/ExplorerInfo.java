// Stand-in of the IDE host: describes an explorer offered for nodes it weighs.
package oracle.ide.explorer;

import javax.swing.Icon;

import oracle.ide.model.Element;

/** An explorer type offered dynamically: its caption, icon and weight for a node. */
public interface ExplorerInfo
{
  Class getExplorerType();

  String getExplorerCaption();

  Icon getExplorerIcon();

  /** The explorer's weight for the node (higher first); NaN when it does not apply. */
  float getExplorerWeight(Element node);
}
