// Stand-in of the IDE host: an application read from and written to its *.jws file (its project files, one relative path a line).
package oracle.ide.model;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;

public class Workspace extends Node implements Folder
{
  private List<Project> _projects;
  private final HashStructure _userProperties = new HashStructure();

  public Workspace(URL url)
  {
    super(url);
  }

  /** The projects, read from the file on first use. */
  private synchronized List<Project> projectList()
  {
    if (_projects == null)
    {
      _projects = new ArrayList<Project>();
      File file = URLFileSystem.toFile(getURL()).getAbsoluteFile();
      if (file.isFile())
      {
        try
        {
          for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
          {
            line = line.trim();
            if (line.length() > 0)
            {
              File pf = new File(file.getParentFile(), line).toPath().normalize().toFile();
              Node node = NodeFactory.findOrCreate(URLFactory.newFileURL(pf));
              if (node instanceof Project && !_projects.contains(node))
              {
                ((Project)node).setWorkspace(this);
                _projects.add((Project)node);
              }
            }
          }
        }
        catch (IOException e)
        {
          throw new IllegalStateException(e);
        }
      }
    }
    return _projects;
  }

  protected void openImpl() throws IOException
  {
    projectList();
  }

  /** Opens the application when it is not open. */
  public void ensureOpen() throws IOException
  {
    open();
  }

  /** Closes the projects and forgets them, so the next use reads the file again. */
  protected void closeImpl()
  {
    List<Project> projects;
    synchronized (this)
    {
      projects = _projects != null ? new ArrayList<Project>(_projects) : new ArrayList<Project>();
    }
    for (Project p : projects)
    {
      p.close();
    }
    synchronized (this)
    {
      _projects = null;
    }
  }

  /** Writes the project files relative to the application's folder, one a line. */
  protected void saveImpl() throws IOException
  {
    File file = URLFileSystem.toFile(getURL()).getAbsoluteFile();
    File dir = file.getParentFile();
    dir.mkdirs();
    StringBuilder text = new StringBuilder();
    for (Project p : projects())
    {
      text.append(dir.toPath().relativize(URLFileSystem.toFile(p.getURL()).getAbsoluteFile().toPath())
                  .toString().replace(File.separatorChar, '/')).append('\n');
    }
    Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
  }

  /** The file name without ".jws". */
  public String getShortLabel()
  {
    String name = super.getShortLabel();
    return name.endsWith(".jws") ? name.substring(0, name.length() - 4) : name;
  }

  /** All the projects. */
  public synchronized Collection<Project> projects()
  {
    return Collections.unmodifiableList(new ArrayList<Project>(projectList()));
  }

  public boolean mayHaveChildren()
  {
    return true;
  }

  /** The projects that the current working set does not leave out. */
  public Iterator getChildren()
  {
    WorkingSet set = WorkingSets.getInstance(this).getCurrentWorkingSet();
    List<Project> children = new ArrayList<Project>();
    for (Project p : projects())
    {
      if (!set.isExcluded(p))
      {
        children.add(p);
      }
    }
    return children.iterator();
  }

  public synchronized int size()
  {
    return projectList().size();
  }

  public synchronized boolean containsChild(Element element)
  {
    return projectList().contains(element);
  }

  /** The active project: the first project, or null. */
  public synchronized Project currentActiveProject()
  {
    return projectList().isEmpty() ? null : projectList().get(0);
  }

  /** Adds the project and marks the application dirty; fires CHILD_ADDED when notify is set. */
  public boolean add(Project project, boolean notify)
  {
    synchronized (this)
    {
      if (projectList().contains(project))
      {
        return false;
      }
      projectList().add(project);
      project.setWorkspace(this);
    }
    markDirty(true);
    if (notify)
    {
      UpdateMessage.fireChildAdded(this, project);
    }
    return true;
  }

  public boolean canRemove(Element element)
  {
    return containsChild(element);
  }

  public boolean remove(Element element)
  {
    return element instanceof Project && remove((Project)element, true);
  }

  /** Removes the project and marks the application dirty; fires CHILD_REMOVED when notify is set. */
  public boolean remove(Project project, boolean notify)
  {
    synchronized (this)
    {
      if (!projectList().remove(project))
      {
        return false;
      }
      if (project.getWorkspace() == this)
      {
        project.setWorkspace(null);
      }
    }
    markDirty(true);
    if (notify)
    {
      UpdateMessage.fireChildRemoved(this, project);
    }
    return true;
  }

  /** The user properties of the application (kept in memory). */
  public HashStructure getUserPropertiesOnly()
  {
    return _userProperties;
  }

  /** A string property of the application; an application file holds none, so always null. */
  public String getProperty(String key)
  {
    return null;
  }
}
