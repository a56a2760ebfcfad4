package oracle.ide.navigator;

import oracle.ide.model.Workspace;

/**
 * Tells an {@link ApplicationChangeListener} that an application was left or
 * entered. The application may be null (no application shown).
 */
public final class ApplicationChangeEvent {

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
}
