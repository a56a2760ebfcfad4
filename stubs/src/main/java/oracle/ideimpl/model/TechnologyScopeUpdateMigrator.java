// Stand-in of the IDE host: the migration that records a project's technologies (never needed here).
package oracle.ideimpl.model;

/** The technology-scope migration; its class name is the migration's key in a project's version. */
public class TechnologyScopeUpdateMigrator
{
  public TechnologyScopeUpdateMigrator()
  {
  }
}
