// Stand-in of the IDE host: the migrations a project has had; every project counts as migrated.
package oracle.ide.model;

public class ProjectVersion
{
  public ProjectVersion(Project project)
  {
  }

  /** True: every migration counts as done. */
  public boolean containsKey(String migratorKey)
  {
    return true;
  }
}
