// Stand-in of the IDE host: the help topic of a part of the IDE.
package oracle.ide.help;

import oracle.ide.Context;

/** A help topic id, with the context it is asked for. */
public class HelpInfo {
  private static final HelpInfo DEFAULT = new HelpInfo(null);

  private final String _topicId;
  private Context _context;

  public HelpInfo(String topicId) {
    _topicId = topicId;
  }

  /** The help of whatever has none of its own. */
  public static HelpInfo getDefaultHelpInfo() {
    return DEFAULT;
  }

  public String getHelpTopicID() {
    return _topicId;
  }

  public void setContext(Context context) {
    _context = context;
  }
}
