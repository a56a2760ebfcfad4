// Stand-in of the IDE host: the name, source path and class path of a library.
package oracle.ide.file;

public class LibraryPaths
{
  private final String _name;
  private final Path _sourcePath;
  private final Path _classPath;

  public LibraryPaths(String name, Path sourcePath, Path classPath)
  {
    _name = name;
    _sourcePath = sourcePath;
    _classPath = classPath;
  }

  public String getLibraryName()
  {
    return _name;
  }

  public Path getSourcePath()
  {
    return _sourcePath;
  }

  public Path getClassPath()
  {
    return _classPath;
  }
}
