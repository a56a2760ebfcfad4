// Stand-in of the IDE host: a working set, the projects of an application left out of view and file filters per project.
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.ide.util.PatternFilters;

public class WorkingSet
{
  private final String _name;
  private final List<Project> _excluded = new ArrayList<Project>();
  private final Map<Project, PatternFilters> _filters = new HashMap<Project, PatternFilters>();

  WorkingSet(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public boolean isEditable()
  {
    return true;
  }

  /** Leaves the project out of the working set; the URLs are those of its files kept in (none here). */
  public synchronized void excludeProject(Project project, Set<URL> includedURLs)
  {
    if (!_excluded.contains(project))
    {
      _excluded.add(project);
    }
  }

  public synchronized void includeProject(Project project)
  {
    _excluded.remove(project);
  }

  public synchronized boolean isExcluded(Project project)
  {
    return _excluded.contains(project);
  }

  public boolean isIncluded(Project project)
  {
    return !isExcluded(project);
  }

  /** The projects left out. */
  public synchronized List<Project> getExcludedProjectList()
  {
    return new ArrayList<Project>(_excluded);
  }

  /** The file filters of the project, or null when it has none. */
  public synchronized PatternFilters getPatternFilters(Project project)
  {
    return _filters.get(project);
  }

  public synchronized PatternFilters getOrCreatePatternFilters(Project project)
  {
    PatternFilters filters = _filters.get(project);
    if (filters == null)
    {
      filters = new PatternFilters();
      _filters.put(project, filters);
    }
    return filters;
  }
}
