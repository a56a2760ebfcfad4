// Stand-in of the IDE host: the help topic of a part of the IDE.
package oracle.ide.help;

import oracle.ide.Context;

/** A help topic id. */
public class HelpInfo {
  private static final HelpInfo DEFAULT = new HelpInfo(null);

  private final String _topicId;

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

  /** The context it is asked for (not used by the stand-in). */
  public void setContext(Context context) {
  }
}
