// Stand-in of the IDE host: what the open command's file chooser shows (title, start directory).
package oracle.ide.cmd;

import java.net.URL;

import oracle.ide.net.DefaultURLFilter;

public class OpenCommandData
{
  public String dialogTitle;
  public URL directoryURL;
  /** Not read: the host's open command keeps to its own *.jws filter. */
  public DefaultURLFilter urlFilter;

  public OpenCommandData(boolean multiSelection)
  {
  }
}
