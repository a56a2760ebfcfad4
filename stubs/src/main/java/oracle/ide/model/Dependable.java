// Stand-in of the IDE host: a dependency of a project on a source (another project).
package oracle.ide.model;

public interface Dependable
{
  Element getSource();
}
