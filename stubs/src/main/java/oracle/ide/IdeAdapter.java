// Stand-in of the IDE host: an empty IdeListener to extend.
package oracle.ide;

/** An IdeListener that does nothing; subclasses override what they need. */
public class IdeAdapter implements IdeListener {
  public void mainWindowClosing(IdeEvent e) {
  }
}
