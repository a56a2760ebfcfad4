// Stand-in of the IDE host: what the open command's file chooser shows (title, start directory, filter).
package oracle.ide.cmd;

import java.net.URL;

import oracle.ide.net.DefaultURLFilter;

public class OpenCommandData
{
  /** True when the chooser lets several files be chosen. */
  public final boolean multiSelection;
  public String dialogTitle;
  public URL directoryURL;
  public DefaultURLFilter urlFilter;

  public OpenCommandData(boolean multiSelection)
  {
    this.multiSelection = multiSelection;
  }
}
