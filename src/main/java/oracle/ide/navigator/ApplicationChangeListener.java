package oracle.ide.navigator;

import java.util.EventListener;

/**
 * Listens to the application (workspace) shown by the Applications
 * navigator: told when an application is left and when one is entered.
 */
public interface ApplicationChangeListener extends EventListener {

  /**
   * Called when the current application changes.
   *
   * @param event the change, see {@link ApplicationChangeEvent#getStateChange()}
   */
  void applicationChanged(ApplicationChangeEvent event);
}
