// Stand-in of the IDE host: receives the change messages of a Subject.
package oracle.ide.model;

public interface Observer
{
  void update(Object observed, UpdateMessage change);
}
