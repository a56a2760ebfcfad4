// Stand-in of the IDE host: the IDE's start options.
package oracle.ide;

/** Start options of the IDE. */
public class IdeArgs {
  private final boolean _createUI;

  IdeArgs(boolean createUI) {
    _createUI = createUI;
  }

  /** Whether the IDE runs with a user interface. */
  public boolean getCreateUI() {
    return _createUI;
  }
}
