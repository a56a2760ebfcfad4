package oracle.ide.navigator;

import oracle.ide.model.Workspace;

/**
 * Tells an {@link ApplicationChangeListener} that an application was left or
 * entered. The application may be null (no application shown).
 */
public final class ApplicationChangeEvent {

  /**
   * The application was left (it is no longer the current one).
   */
  public static final int APPLICATION_DESELECTED = 1;

  /**
   * The application was entered (it is now the current one).
   */
  public static final int APPLICATION_SELECTED = 2;

  private final int _stateChange;
  private final Workspace _application;

  /**
   * @param stateChange 1 when the application is left, 2 when it is entered
   * @param application the application, possibly null
   */
  public ApplicationChangeEvent(int stateChange, Workspace application) {
    _stateChange = stateChange;
    _application = application;
  }

  /**
   * Returns 1 when the application is left, 2 when it is entered.
   */
  public int getStateChange() {
    return _stateChange;
  }

  /**
   * Returns the application left or entered, possibly null.
   */
  public Workspace getApplication() {
    return _application;
  }

  public String toString() {
    return getClass().getName() + "[stateChange=" + _stateChange +
      ",application=" + _application + "]";
  }
}
