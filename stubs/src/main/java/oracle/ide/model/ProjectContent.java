// Stand-in of the IDE host: the content sets of a project (its content roots, and an empty resources set).
package oracle.ide.model;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.javatools.data.ListStructure;

public class ProjectContent
{
  /** Key of the set of the content roots that the project file lists. */
  public static final String CONTENT_SET_KEY = "oracle.ide.model.ProjectContent/contentSet";
  /** Key of the resources set, which holds no roots here. */
  public static final String RESOURCES_SET_KEY = "oracle.ide.model.ResourcePaths/resourcesContentSet";

  private static final ContentSetProviderReference[] REFERENCES = {
    new ContentSetProviderReference(CONTENT_SET_KEY),
    new ContentSetProviderReference(RESOURCES_SET_KEY)
  };

  private final Project _project;
  private final Map<String, ContentSet> _sets = new LinkedHashMap<String, ContentSet>();

  ProjectContent(Project project)
  {
    _project = project;
    for (ContentSetProviderReference ref : REFERENCES)
    {
      _sets.put(ref.key(), new ContentSet());
    }
  }

  /** The content of the project (read from its file when not yet read). */
  public static ProjectContent getInstance(Project project)
  {
    return project.getProjectContent();
  }

  public static ContentSetProviderReference[] getContentSetProviderReferences()
  {
    return REFERENCES.clone();
  }

  public Project getProject()
  {
    return _project;
  }

  /** The content set of the key, or null. */
  public ContentSet getContentSet(String key)
  {
    return _sets.get(key);
  }

  /** The keys of the content sets. */
  public ListStructure getContentSetList()
  {
    ListStructure list = new ListStructure();
    list.addAll(_sets.keySet());
    return list;
  }

  Iterable<ContentSet> contentSets()
  {
    return _sets.values();
  }
}
