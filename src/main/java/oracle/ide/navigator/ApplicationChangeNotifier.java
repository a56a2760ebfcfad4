package oracle.ide.navigator;

import oracle.ide.model.Workspace;

/**
 * A view that shows one application at a time and tells listeners when it
 * changes.
 */
public interface ApplicationChangeNotifier {

  /**
   * Returns the application currently shown, or null.
   */
  Workspace currentApplication();

  void addApplicationChangeListener(ApplicationChangeListener listener);

  void removeApplicationChangeListener(ApplicationChangeListener listener);
}
