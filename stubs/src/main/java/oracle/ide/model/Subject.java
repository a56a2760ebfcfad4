// Stand-in of the IDE host: a thing observers attach to, told of its changes by UpdateMessage.
package oracle.ide.model;

public interface Subject
{
  void attach(Observer observer);

  void detach(Observer observer);

  void notifyObservers(Object observed, UpdateMessage change);
}
