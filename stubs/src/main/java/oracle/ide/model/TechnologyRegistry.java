// Stand-in of the IDE host: the technology registry; only its logger.
package oracle.ide.model;

import java.util.logging.Logger;

public final class TechnologyRegistry
{
  private TechnologyRegistry()
  {
  }

  public static Logger getLogger()
  {
    return Logger.getLogger(TechnologyRegistry.class.getName());
  }
}
