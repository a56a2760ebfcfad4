// Stand-in of the IDE host: bit flags kept on explorer tree nodes.
package oracle.ide.explorer;

/** Bit flags of a {@link TNode}. */
public interface TNodeConstants
{
  /** Set once the node's children have been loaded. */
  int IS_OPENED = 0x40000000;
}
