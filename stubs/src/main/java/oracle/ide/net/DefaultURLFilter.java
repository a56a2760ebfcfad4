// Stand-in of the IDE host: a file chooser filter of files by extension.
package oracle.ide.net;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public class DefaultURLFilter extends FileFilter
{
  private final String _description;
  private final List<String> _extensions = new ArrayList<String>();

  public DefaultURLFilter(String description)
  {
    _description = description;
  }

  public void addExtension(String extension)
  {
    _extensions.add(extension);
  }

  /** Directories, and files with one of the extensions (all files when none is set). */
  public boolean accept(File file)
  {
    if (file.isDirectory() || _extensions.isEmpty())
    {
      return true;
    }
    for (String ext : _extensions)
    {
      if (file.getName().endsWith(ext))
      {
        return true;
      }
    }
    return false;
  }

  public String getDescription()
  {
    return _description;
  }
}
