// Stand-in of the IDE host: marks an element that auto-selection skips.
package oracle.ide.model;

public interface NonAutoSelectable
{
}
