// Stand-in of the IDE host: names the content page of the project properties dialog.
package oracle.ide.model.panels;

public final class ProjectContentNavigable
{
  /** Label of the project content page. */
  public static final String PROPERTIES_NODE_LABEL = "ProjectContent";

  private ProjectContentNavigable()
  {
  }
}
