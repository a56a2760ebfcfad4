// Stand-in of the IDE host: tells that the window layout was reset.
package oracle.ide.layout;

/** Sent after the layouts were reset. */
public class LayoutResetEvent
{
}
