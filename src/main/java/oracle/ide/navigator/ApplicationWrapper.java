package oracle.ide.navigator;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

import oracle.ide.model.Attributes;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ideimpl.navigator.NavigatorArb;

/**
 * The root of a navigator that shows one application at a time: its children
 * are the projects of the current application, and the application's changes
 * are passed on to the wrapper's observers. Without an application it has no
 * children and is labelled as the Applications navigator. As a folder it
 * answers canRemove and containsChild for the current application.
 */
public final class ApplicationWrapper implements Folder, Subject {

  private final CopyOnWriteArrayList<Observer> _observers = new CopyOnWriteArrayList<Observer>();
  private final Attributes _attributes = new Attributes();
  private Workspace _application;

  /**
   * Passes the application's changes on to this wrapper's observers.
   */
  private final Observer _relay = new Observer() {
    public void update(Object observed, UpdateMessage change) {
      notifyObservers(ApplicationWrapper.this, change);
    }
  };

  /**
   * Creates a wrapper with no application.
   */
  public ApplicationWrapper() {
  }

  /**
   * Sets the application whose projects this wrapper shows; null for none.
   */
  public synchronized void setApplication(Workspace application) {
    if (_application == application) {
      return;
    }
    if (_application != null) {
      _application.detach(_relay);
    }
    _application = application;
    if (_application != null) {
      _application.attach(_relay);
    }
  }

  private synchronized Workspace getApplication() {
    return _application;
  }

  /**
   * Returns the application shown, or null.
   */
  public Object getData() {
    return getApplication();
  }

  public Attributes getAttributes() {
    return _attributes;
  }

  public boolean mayHaveChildren() {
    return true;
  }

  /**
   * Returns the children of the application: its projects.
   */
  public Iterator getChildren() {
    Workspace application = getApplication();
    if (application == null) {
      return Collections.emptyList().iterator();
    }
    Iterator children = application.getChildren();
    return children != null ? children : Collections.emptyList().iterator();
  }

  public boolean canRemove(Element element) {
    Workspace application = getApplication();
    return application != null && application.canRemove(element);
  }

  public boolean containsChild(Element element) {
    Workspace application = getApplication();
    return application != null && application.containsChild(element);
  }

  public String getShortLabel() {
    Workspace application = getApplication();
    return application != null ? application.getShortLabel()
                               : NavigatorArb.getString(NavigatorArb.APP_NAVIGATOR_TOOLBAR);
  }

  public String getLongLabel() {
    Workspace application = getApplication();
    return application != null ? application.getLongLabel() : getShortLabel();
  }

  public Icon getIcon() {
    Workspace application = getApplication();
    return application != null ? application.getIcon() : null;
  }

  public String getToolTipText() {
    Workspace application = getApplication();
    return application != null ? application.getToolTipText() : getShortLabel();
  }

  public void attach(Observer observer) {
    _observers.addIfAbsent(observer);
  }

  public void detach(Observer observer) {
    _observers.remove(observer);
  }

  public void notifyObservers(Object observed, UpdateMessage change) {
    for (Observer observer : _observers) {
      observer.update(observed, change);
    }
  }

}
